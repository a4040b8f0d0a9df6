/*
 * Marker interface in the liveness package that declares no methods.
 */
package com.huawei.hms.mlsdk.livenessdetection;

public interface LivenessCallback {
}
