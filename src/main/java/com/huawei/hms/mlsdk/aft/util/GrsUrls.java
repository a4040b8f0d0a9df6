package com.huawei.hms.mlsdk.aft.util;

import com.huawei.hms.ml.grs.GrsUtils;
import com.huawei.hms.mlsdk.common.MLApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Grs Urls
 *
 */
public class GrsUrls {
    public static List<String> getGrsUrls() {
        List<String> urls = GrsUtils.getUrls(MLApplication.getInstance().getAppContext(), false);

        List<String> httpsUrls = new ArrayList<>();

        for (String url : urls) {
            // Lowercasing covers the whole string, path included, not just scheme and host.
            String urlTrimLower = url.trim().toLowerCase(Locale.ENGLISH);

            if (!(urlTrimLower.startsWith("http://") || urlTrimLower.startsWith(
                "https://"))) {
                urlTrimLower = "https://" + urlTrimLower;
            }

            if (!urlTrimLower.endsWith("/")) {
                urlTrimLower = urlTrimLower + "/";
            }

            httpsUrls.add(urlTrimLower);
            AftLogger.error("httpsUtils", "grs url: " + urlTrimLower, true);
        }
        return httpsUrls;
    }
}
