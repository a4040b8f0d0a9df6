package com.huawei.hms.mlsdk.common;

import android.util.SparseArray;

/**
 * Base of the frame analyzers: each analyses one frame into its results, keyed from 0.
 */
public abstract class MLAnalyzer<T> {
    public abstract SparseArray<T> analyseFrame(MLFrame frame);

    public void destroy() {
    }
}
