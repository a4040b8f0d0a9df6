/*
 * Returns a new StringBuilder already holding the given text, ready for chained appends.
 */
package com.huawei.hms.mlsdk.livenessdetection;

public class StringBuilderFactory {
    public static StringBuilder appendToBuilder(String text) {
        return new StringBuilder().append(text);
    }
}
