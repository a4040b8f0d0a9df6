package com.huawei.hms.mlsdk.model.download;

/**
 * Told how far a model download has come, in bytes.
 */
public interface MLModelDownloadListener {
    void onProcess(long alreadyDownLength, long totalLength);
}
