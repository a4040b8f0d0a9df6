/*
 * Holds everything tracked about one long transcription: ids, source URI, progress status, sizes,
 * hashes, key, block layout and coding. TaskInfoStore keys the record by localTaskId, falling back
 * to taskId when the local id is null, so the local id must be set before saving to decide where
 * the record is filed. AftBridge reads these fields by their declared names through reflection, so
 * renaming a field changes the keys its callers must pass.
 */
package com.huawei.hms.mlsdk.aft.store;

/**
 * The stored record of a long transcription, keyed by its local id. Status: 1 split, 2 uploading,
 * 3 uploaded, 4 transcribed, 5 failed.
 */
public class TaskInfo {
    /**
     * The key in TaskInfoStore; a record saved with this null is filed under taskId instead.
     */
    private String localTaskId;
    private String taskId;
    private String uri;
    /**
     * One of the codes 1 to 5 listed above; a new record starts at 0, which matches none of them.
     */
    private int status;
    private long contentLength;
    private long createTime;
    private long expireTime;
    private long fileLength;
    private String contentHash;
    private String contentMd5;
    private String secretKey;
    /**
     * Written through setBlockSize and read by no getter here; AftBridge can still read it under
     * the name "blockSize".
     */
    private int blockSize;
    private String encoding;
    private int sampleRate;
    private int threadCount;
    private String filePath;

    public String getLocalTaskId() {
        return localTaskId;
    }

    public void setLocalTaskId(String localTaskId) {
        this.localTaskId = localTaskId;
    }

    /** The server's task id. */
    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** The audio's length in seconds. */
    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setContentHash(String contentHash) {
        this.contentHash = contentHash;
    }

    public void setContentMd5(String contentMd5) {
        this.contentMd5 = contentMd5;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /** The number of blocks the file was split into. */
    public int getThreadCount() {
        return threadCount;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public String getFilePath() {
        return filePath;
    }
}
