package com.huawei.hms.mlsdk.fr.remote;

/**
 * Carries no data; RemoteFrInitializer is only constructed with null.
 */
public class InitializerArgument {
}
