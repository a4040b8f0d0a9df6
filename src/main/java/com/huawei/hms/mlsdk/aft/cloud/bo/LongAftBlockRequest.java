/*
 * Describes one block of a long transcription before it is uploaded: its task, number, length and
 * two hashes, each set separately. Fields left unset stay null or 0, so a block number of 0 and an
 * unset one look alike.
 */
package com.huawei.hms.mlsdk.aft.cloud.bo;

/**
 * A block's metadata: its number, length and hashes (of the encrypted block).
 */
public class LongAftBlockRequest {
    private String taskId;
    private int blockNo;
    private long blockLength;
    private String blockHash;
    private String blockMD5;

    public LongAftBlockRequest() {
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setBlockNo(int blockNo) {
        this.blockNo = blockNo;
    }

    public void setBlockLength(long blockLength) {
        this.blockLength = blockLength;
    }

    public void setBlockHash(String blockHash) {
        this.blockHash = blockHash;
    }

    public void setBlockMD5(String blockMD5) {
        this.blockMD5 = blockMD5;
    }
}
