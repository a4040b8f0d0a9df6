/*
 * Declares an empty public class with no members in this descriptor package.
 */
package com.huawei.hms.feature.dynamic.descriptors.huawei_module_mlkit_livenessdetection;

public class a_2 {
}
