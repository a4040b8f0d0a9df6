/*
 * Bundles one long transcription's audio URI, task id and setting so they travel together to the
 * work thread. Only the constructor writes the fields and there are no setters, so each request
 * stays fixed once made.
 */
package com.huawei.hms.mlsdk.aft.cloud.bo;

import com.huawei.hms.mlsdk.aft.cloud.MLRemoteAftSetting;

/**
 * A long transcription request, handed to the work thread.
 */
public class LongContent {
    private String uri;
    private String taskId;
    private MLRemoteAftSetting setting;

    public LongContent(String uri, String taskId, MLRemoteAftSetting setting) {
        this.uri = uri;
        this.taskId = taskId;
        this.setting = setting;
    }

    public String getUri() {
        return uri;
    }

    public String getTaskId() {
        return taskId;
    }

    public MLRemoteAftSetting getSetting() {
        return setting;
    }
}
