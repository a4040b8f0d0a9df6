/*
 * Empty class; its only shown use is an ignored constructor parameter, passed as null.
 */
package com.huawei.hms.mlsdk.fr.remote;

public class DelegateArgument {
}
