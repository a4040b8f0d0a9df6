/*
 * Encrypts a file with AES-CBC and builds request ids. encryptFile opens the destination and reads
 * the whole source. It then takes a random 16-byte IV and key bytes from KeyUtils, and writes the
 * IV followed by the ciphertext. generateRequestId appends three secure random digits to the
 * current millisecond count.
 */
package com.huawei.hms.mlsdk.aft.util;

import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Sign Utils
 *
 */
public class SignUtils {
    private static final String TAG = "SignUtils";

    /**
     * encrypt a file, writing the iv followed by the encrypted bytes
     *
     * @param sourcePath source path
     * @param destPath dest path
     * @param secretKey secret key
     * @return 0  success, -1  failure
     */
    public static int encryptFile(String sourcePath, String destPath, String secretKey) {
        FileOutputStream destination = null;
        try {
            File source = new File(sourcePath);

            // The destination is created or truncated before the source is read, so a failed read
            // leaves an empty destination file behind.
            destination = FileUtils.openOutputStreamSafely(new File(destPath), false);
            byte[] chunks = FileUtils.readFileBytes(source);
            byte[] iv = EncryptUtils.generateRandomBytes(16);
            byte[] key = KeyUtils.getKeyBytes(secretKey);

            byte[] encryptBytes = AesCbcCipher.encrypt(chunks, key, iv);

            // Layout is the 16-byte IV then the ciphertext. A 20-byte source gives 16 + 32 = 48
            // bytes, and a reader must split at byte 16.
            destination.write(iv);
            destination.write(encryptBytes);
        }
        catch (IOException ex) {
            AftLogger.error(TAG, "e:" + ex.getMessage());
            // -1 is returned only for IOException.
            return -1;
        }
        finally {
            if (destination != null) {
                try {
                    destination.close();
                }
                catch (IOException e) {
                    AftLogger.error(TAG, "e:" + e.getMessage());
                }
            }
        }
        return 0;
    }

    /**
     * generate random digits
     *
     * @param digitCount digit count
     * @return digits
     */
    public static String generateRandomDigits(int digitCount) {
        // If the algorithm lookup fails, the builder stays empty and an empty string is returned.
        StringBuilder builder = new StringBuilder(digitCount);
        try {
            SecureRandom random;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                random = SecureRandom.getInstanceStrong();
            }
            else {
                random = SecureRandom.getInstance("SHA1PRNG");
            }
            for (int i = 0; i < digitCount; i++) {
                // nextInt(10) picks each index 0 to 9 with equal chance.
                builder.append("0123456789".charAt(random.nextInt(10)));
            }
        }
        catch (NoSuchAlgorithmException e) {
            AftLogger.error(TAG, "e:" + e.getMessage());
        }
        return builder.toString();
    }

    /**
     * generate requestId with random digits
     *
     * @return requestId
     */
    public static String generateRequestId() {
        // With a working generator the result is the millisecond count plus exactly three digits,
        // for example 98765 and "307" give "98765307".
        return String.valueOf(System.currentTimeMillis()) + generateRandomDigits(3);
    }
}
