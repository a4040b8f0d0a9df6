/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.huawei.hms.mlsdk.custom.interpreter;

public class ModelMetaHolder {
}
