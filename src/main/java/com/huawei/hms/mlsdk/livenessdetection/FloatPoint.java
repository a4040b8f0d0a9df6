/*
 * Mutable pair of float coordinates with one shared static instance.
 */
package com.huawei.hms.mlsdk.livenessdetection;

public class FloatPoint {
    public static FloatPoint INSTANCE = new FloatPoint();

    public float x;
    public float y;
}
