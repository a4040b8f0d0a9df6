/*
 * Empty class with no fields, methods or constructors.
 */
package com.huawei.hms.mlsdk.fr.remote;

public class ConstructorMarker {
}
