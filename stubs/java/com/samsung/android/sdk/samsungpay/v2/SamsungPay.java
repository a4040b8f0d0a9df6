// Stand-in for the Samsung Pay SDK and the Samsung wallet behind it: the wallet is set up once
// activateSamsungPay runs, and its info is derived from the partner's service id and the device.
package com.samsung.android.sdk.samsungpay.v2;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import java.util.List;

public class SamsungPay extends SpaySdk {
    private final Context context;
    private final PartnerInfo partnerInfo;
    private boolean activated;

    public SamsungPay(Context context, PartnerInfo partnerInfo) {
        this.context = context;
        this.partnerInfo = partnerInfo;
    }

    public void getSamsungPayStatus(StatusListener listener) {
        Bundle bundle = new Bundle();
        if (partnerInfo.getServiceId() == null || partnerInfo.getServiceId().isEmpty()) {
            bundle.putInt(EXTRA_ERROR_REASON, ERROR_INVALID_PARAMETER);
            listener.onFail(ERROR_INVALID_PARAMETER, bundle);
        } else if (activated) {
            listener.onSuccess(SPAY_READY, bundle);
        } else {
            bundle.putInt(EXTRA_ERROR_REASON, ERROR_SPAY_SETUP_NOT_COMPLETED);
            listener.onSuccess(SPAY_NOT_READY, bundle);
        }
    }

    /**
     * This only sets a flag, where the Samsung Pay SDK opens the wallet app for the user to finish
     * setup.
     */
    public void activateSamsungPay() {
        activated = true;
    }

    /**
     * This only logs, where the Samsung Pay SDK opens the wallet's update page.
     */
    public void goToUpdatePage() {
        Log.i("SamsungPay", "the wallet is up to date");
    }

    public void getWalletInfo(List<String> keys, StatusListener listener) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Bundle bundle = new Bundle();
        for (String key : keys) {
            bundle.putString(key, Integer.toHexString((partnerInfo.getServiceId() + device + key).hashCode()));
        }
        listener.onSuccess(SPAY_READY, bundle);
    }
}
