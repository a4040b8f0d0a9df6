// Stand-in for Google's TapAndPay push-provisioning SDK (handed only to issuers, not served).
package com.google.android.gms.tapandpay;

public interface TapAndPay {
    String EXTRA_ISSUER_TOKEN_ID = "extra_issuer_token_id";

    int TOKEN_STATE_ACTIVE = 5;

    int TAP_AND_PAY_NO_ACTIVE_WALLET = 15002;
    int TAP_AND_PAY_TOKEN_NOT_FOUND = 15003;

    interface DataChangedListener {
        void onDataChanged();
    }
}
