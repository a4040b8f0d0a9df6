// Stand-in for the Samsung Pay SDK (samsungpay.jar, not served): the constants that the app names.
package com.samsung.android.sdk.samsungpay.v2;

public abstract class SpaySdk {
    public static final int SPAY_NOT_SUPPORTED = 0;
    public static final int SPAY_NOT_READY = 1;
    public static final int SPAY_READY = 2;

    public static final int ERROR_INVALID_PARAMETER = -2;
    public static final int ERROR_ADD_CARD_FAILED = -3;
    public static final int ERROR_SPAY_SETUP_NOT_COMPLETED = -356;

    public static final String PARTNER_SERVICE_TYPE = "PartnerServiceType";
    public static final String EXTRA_ERROR_REASON = "errorReason";

    public enum ServiceType {
        APP2APP
    }
}
