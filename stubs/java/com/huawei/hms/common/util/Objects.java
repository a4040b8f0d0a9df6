// Stand-in for the HMS base utilities (Huawei's repository, not served): null-safe equality and hashing.
package com.huawei.hms.common.util;

import java.util.Arrays;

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
