package com.huawei.hms.mlsdk.aft.cloud.bo;

/**
 * The completion of the whole file.
 */
public class LongAftUploadRequest {
    private String taskId;

    public LongAftUploadRequest() {
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
