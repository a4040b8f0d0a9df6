/*
 * Empty marker type taken as the last DetectionSettings constructor argument.
 */
package com.huawei.hms.mlsdk.livenessdetection;

public class EmptyOptions {
}
