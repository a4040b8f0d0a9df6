// Stand-in for HMS GRS, the route service whose server (Huawei's) tells the ML kit its cloud hosts:
// here the hosts are an app setting, the comma-separated value "ml_service_urls" of the shared
// preferences "grs", which the app or a run sets; with none the list is empty.
package com.huawei.hms.ml.grs;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class GrsUtils {
    public static final String PREFERENCES = "grs";
    public static final String ML_SERVICE_URLS = "ml_service_urls";

    private GrsUtils() {
    }

    public static List<String> getUrls(Context context, boolean isSubscription) {
        String urls = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(ML_SERVICE_URLS, "");
        return urls.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(urls.split(",")));
    }

    /** Each host with a scheme (https unless it has one) and a trailing slash. */
    public static List<String> addHttpsHeaders(List<String> urls) {
        List<String> result = new ArrayList<>();
        for (String url : urls) {
            String host = url.trim().toLowerCase(Locale.ENGLISH);
            if (!host.startsWith("http://") && !host.startsWith("https://")) {
                host = "https://" + host;
            }
            result.add(host.endsWith("/") ? host : host + "/");
        }
        return result;
    }
}
