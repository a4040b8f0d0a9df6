package com.huawei.hms.mlsdk.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The app's identity for the ML Kit: the strings ml_app_id and ml_api_key of its resources, its
 * package and the SHA-256 of its signing certificate.
 */
public class MLApplicationSetting {
    private static final String ML_SDK_VERSION = "3.12.0.300";

    private final String appId;
    private final String apiKey;
    private final String packageName;
    private final String certFingerprint;

    private MLApplicationSetting(String appId, String apiKey, String packageName, String certFingerprint) {
        this.appId = appId;
        this.apiKey = apiKey;
        this.packageName = packageName;
        this.certFingerprint = certFingerprint;
    }

    public static MLApplicationSetting fromResource(Context context) {
        return new MLApplicationSetting(string(context, "ml_app_id"), string(context, "ml_api_key"),
                context.getPackageName(), certFingerprint(context));
    }

    private static String string(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    /** Hex SHA-256 of the first signing certificate; empty when the app has none. */
    private static String certFingerprint(Context context) {
        StringBuilder hex = new StringBuilder();
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null && signatures.length > 0) {
                for (byte b : MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray())) {
                    hex.append(String.format("%02X", b));
                }
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            hex.setLength(0);
        }
        return hex.toString();
    }

    public String getAppId() {
        return appId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getMLSdkVersion() {
        return ML_SDK_VERSION;
    }

    public String getCertFingerprint() {
        return certFingerprint;
    }

    /** Whether the app takes part in the kit's analytics: it doesn't. */
    public boolean getAcceptHa() {
        return false;
    }
}
