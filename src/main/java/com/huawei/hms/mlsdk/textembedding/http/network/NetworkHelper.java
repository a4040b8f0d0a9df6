/*
 * Rates the current connection as a small integer by asking the system ConnectivityManager for the
 * active network. Wi-Fi is graded by signal strength, mobile data by subtype and roaming state,
 * and any other connection type counts as good. An exception thrown inside the probing block gives
 * the top score and logs its message.
 */
package com.huawei.hms.mlsdk.textembedding.http.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.common.MLApplication;

public final class NetworkHelper {
    // Returns 1 when offline, otherwise 2 (poor), 3 (fair) or 4 (good) connection quality.
    public static int getNetworkQuality() {
        // wifiSignal holds the result for every branch, including the mobile ones.
        int wifiSignal;
        Context context = MLApplication.getInstance().getAppContext();
        ConnectivityManager connectivityMgr = (ConnectivityManager) context.getSystemService("connectivity");
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        try {
            NetworkInfo activeNetInfo = connectivityMgr.getActiveNetworkInfo();
            if (activeNetInfo == null) {
                return 1;
            }
            // A network that is present but unavailable or not yet connected also counts as
            // offline.
            if (!activeNetInfo.isAvailable() || !activeNetInfo.isConnected()) {
                return 1;
            }
            int type = activeNetInfo.getType();
            int subType;
            String subTypeName;
            if (type == 1) {
                WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService("wifi");
                int rssi = wifiMgr.getConnectionInfo().getRssi();
                SmartLog.i("MLTE_SDK_NetworkHelper", "wifi rssi ===" + String.valueOf(rssi));
                // RSSI is in dBm, where higher is stronger: -60 gives 4, -80 gives 3 and -95 gives
                // 2. The boundary values -75 and -89 give 4 and 3.
                if (rssi < -75 && rssi >= -89) {
                    wifiSignal = 3;
                } else if (rssi < -89) {
                    wifiSignal = 2;
                } else {
                    wifiSignal = 4;
                }
            } else if (type == 0) {
                subType = activeNetInfo.getSubtype();
                switch (subType) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                    case 16:
                        // Subtypes in this first group always rate 2, whatever the roaming state.
                        wifiSignal = 2;
                        break;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                    case 17:
                        // Subtypes in this second group rate 3 at home and drop to 2 while
                        // roaming.
                        if (telephonyManager.isNetworkRoaming()) {
                            wifiSignal = 2;
                            break;
                        } else {
                            wifiSignal = 3;
                            break;
                        }
                    default:
                        subTypeName = activeNetInfo.getSubtypeName();
                        // Unlisted subtypes are matched by name, ignoring case. WCDMA, CDMA2000
                        // and TD-SCDMA follow the second group's roaming rule, and any other name,
                        // null included, rates 4.
                        if (!"WCDMA".equalsIgnoreCase(subTypeName) && !"CDMA2000".equalsIgnoreCase(subTypeName) &&
                                !"TD-SCDMA".equalsIgnoreCase(subTypeName)) {
                            wifiSignal = 4;
                        } else if (telephonyManager.isNetworkRoaming()) {
                            wifiSignal = 2;
                        } else {
                            wifiSignal = 3;
                        }
                }
            } else {
                wifiSignal = 4;
            }
        } catch (Exception e) {
            wifiSignal = 4;
            SmartLog.e("MLTE_SDK_NetworkHelper", e.getMessage());
        }
        return wifiSignal;
    }
}
