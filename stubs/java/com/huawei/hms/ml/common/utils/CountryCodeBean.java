// Stand-in for the HMS ML common utilities: the device's country, from its SIM, else its locale.
package com.huawei.hms.ml.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class CountryCodeBean {
    private final String countryCode;

    public CountryCodeBean(Context context, boolean fromVendor) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String sim = telephony == null ? null : telephony.getSimCountryIso();
        String country = sim == null || sim.isEmpty() ? Locale.getDefault().getCountry() : sim;
        countryCode = country.isEmpty() ? "UNKNOWN" : country.toUpperCase(Locale.ENGLISH);
    }

    public String getCountryCode() {
        return countryCode;
    }
}
