package com.huawei.hms.mlsdk.internal.client;

import java.util.Arrays;

/**
 * Null-safe equality and hashing for the result classes.
 */
public final class Objects {
    private Objects() {
    }

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static int hashCode(Object... values) {
        return Arrays.hashCode(values);
    }
}
