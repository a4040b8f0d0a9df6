/*
 * Empty class with no fields, methods or behavior of its own.
 */
package com.huawei.hms.mlsdk.livenessdetection;

public class ReservedMarkerJ {
}
