/*
 * Empty marker type taken by one LivenessResult constructor, which sets no fields.
 */
package com.huawei.hms.mlsdk.livenessdetection;

public class EmptyParams {
}
