package com.huawei.hms.mlsdk.aft.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a task's secret key into the 32 bytes of its AES key: the SHA-256 of the key's text.
 */
public final class KeyUtils {
    private KeyUtils() {
    }

    public static byte[] getKeyBytes(String key) throws IOException {
        if (key == null || key.isEmpty()) {
            throw new IOException("no key");
        }
        try {
            return MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
