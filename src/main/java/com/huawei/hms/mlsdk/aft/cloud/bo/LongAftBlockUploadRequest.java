/*
 * Reports that one block has finished uploading, naming its task, its block id and its number;
 * unset fields stay null or 0.
 */
package com.huawei.hms.mlsdk.aft.cloud.bo;

/**
 * The completion of an uploaded block.
 */
public class LongAftBlockUploadRequest {
    private String taskId;
    private String blockId;
    private int blockNo;

    public LongAftBlockUploadRequest() {
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void setBlockNo(int blockNo) {
        this.blockNo = blockNo;
    }
}
