package com.huawei.hms.mlsdk.aft.cloud.bo;

/**
 * A started long transcription: its server task id, block size, key and lifetime in seconds.
 */
public class LongAftStartResult {
    private String taskId;
    private int blockSize;
    private String secretKey;
    private long expireTime;

    public String getTaskId() {
        return taskId;
    }

    public int getBlockSize() {
        return blockSize;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
