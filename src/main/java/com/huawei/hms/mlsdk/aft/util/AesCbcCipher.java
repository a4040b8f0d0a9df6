/*
 * Encrypts a whole buffer with AES in CBC mode with PKCS5 padding in one doFinal. Bad arguments
 * and any security exception yield an empty array rather than an exception, so callers must check
 * the length.
 */
package com.huawei.hms.mlsdk.aft.util;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Aes Cbc Cipher
 *
 */
public final class AesCbcCipher {
    /**
     * cbc encrypt
     *
     * @param message data
     * @param secretKey secret key
     * @param ivForCipher iv
     * @return bytes
     */
    public static byte[] encrypt(byte[] message, byte[] secretKey, byte[] ivForCipher) {
        // Only minimum lengths are checked. The key is used whole (16, 24 or 32 bytes), and CBC
        // needs a 16-byte IV, so other sizes fail in init and return empty.
        if (message == null || message.length == 0 || secretKey == null
                || secretKey.length < 16 || ivForCipher == null
                || ivForCipher.length < 16) {
            AftLogger.error("AesCbc", "cbc encrypt param is not right");
            return new byte[0];
        }

        try {
            SecretKeySpec key = new SecretKeySpec(secretKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(ivForCipher);
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            // Padding rounds up to the next 16-byte block: 20 bytes give 32, and exactly 16 give
            // 32.
            return cipher.doFinal(message);
        }
        catch (GeneralSecurityException ex) {
            AftLogger.error("AesCbc", " cbc encrypt data error" + ex.getMessage());
            return new byte[0];
        }
    }
}
