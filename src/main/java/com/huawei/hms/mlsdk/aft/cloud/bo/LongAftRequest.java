package com.huawei.hms.mlsdk.aft.cloud.bo;

/**
 * A long transcription's result query: the server task id.
 */
public class LongAftRequest {
    private String taskId;

    public LongAftRequest() {
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
