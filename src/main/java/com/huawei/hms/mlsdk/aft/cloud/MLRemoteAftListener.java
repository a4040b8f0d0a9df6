package com.huawei.hms.mlsdk.aft.cloud;

/**
 * Told how the app's transcriptions go. Events: 1 upload finished, 2 paused, 3 destroyed.
 */
public interface MLRemoteAftListener {
    void onResult(String taskId, MLRemoteAftResult result, Object ext);

    void onError(String taskId, int errorCode, String message);

    void onInitComplete(String taskId, Object ext);

    void onUploadProgress(String taskId, double progress, Object ext);

    void onEvent(String taskId, int eventId, Object ext);
}
