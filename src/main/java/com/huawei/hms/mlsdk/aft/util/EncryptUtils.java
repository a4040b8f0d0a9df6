/*
 * Fills a new array with secure random bytes. It uses the strong generator on API 26 and above and
 * SHA1PRNG below that. Any failure returns an empty array.
 */
package com.huawei.hms.mlsdk.aft.util;

import android.os.Build;

import java.security.SecureRandom;

/**
 * Encrypt Utils
 *
 */
public class EncryptUtils {
    private static final String TAG = "EncryptUtils";

    /**
     * generate random bytes
     *
     * @param bytesLength length
     * @return secure random bytes
     */
    public static byte[] generateRandomBytes(int bytesLength) {
        try {
            SecureRandom random;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                random = SecureRandom.getInstanceStrong();
            }
            else {
                random = SecureRandom.getInstance("SHA1PRNG");
            }
            // A negative length throws here; the catch turns this into an empty array.
            byte[] resultBytes = new byte[bytesLength];
            random.nextBytes(resultBytes);
            return resultBytes;
        }
        catch (Exception ex) {
            AftLogger.info(TAG, "generate secure random error" + ex.getMessage(), true);
            return new byte[0];
        }
    }
}
