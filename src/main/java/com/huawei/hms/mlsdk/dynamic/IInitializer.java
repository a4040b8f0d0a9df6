package com.huawei.hms.mlsdk.dynamic;

import android.content.Context;
import android.os.IInterface;

/**
 * Gives the delegate of a dynamically loaded module, and the context it runs in.
 */
public interface IInitializer {
    IInterface getDynamicDelegate();

    Context getDynamicContext();
}
