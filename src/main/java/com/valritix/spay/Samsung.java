package com.valritix.spay;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SamsungPay;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;
import com.valritix.vbrrretail.R;

/**
 * Holds the one SamsungPay of the app, made for the partner service (push provisioning,
 * app to app) whose id is the app's string samsung_pay_service_id.
 */
public class Samsung {

    private static Samsung instance;

    private final SamsungPay samsungPay;

    private Samsung (Context context) {
        samsungPay = new SamsungPay(context, partnerInfo(context));
    }

    public static synchronized Samsung getInstance (Context context) {
        if (instance == null) {
            instance = new Samsung(context);
        }
        return instance;
    }

    static PartnerInfo partnerInfo (Context context) {
        Bundle bundle = new Bundle();
        bundle.putString(SpaySdk.PARTNER_SERVICE_TYPE, SpaySdk.ServiceType.APP2APP.toString());
        return new PartnerInfo(context.getString(R.string.samsung_pay_service_id), bundle);
    }

    public SamsungPay getSamsungPay () {
        return samsungPay;
    }
}
