/*
 * Holds the settings and progress of one task in plain mutable fields: credentials and ids, the
 * audio file and its encoding, the block size and block count, and the prepared, paused and
 * stopped flags. The constructors set the starting values, and after that only the setters change
 * them. The setters do no checks on range or null and need no order of calls.
 */
package com.huawei.hms.mlsdk.aft.task;

import com.huawei.hms.mlsdk.aft.cloud.MLRemoteAftSetting;

public class AftTaskConfig {

    private String appId;

    private String accessToken;

    private String taskId;

    private String secretKey;

    private String filePath;

    /**
     * Starts at 31457280 bytes, which is 30 × 1024 × 1024, and setBlockSize replaces it with any
     * int, including zero or a negative value.
     */
    private int blockSize;

    private String sessionId;

    private boolean prepared;

    private boolean paused;

    private boolean stopped;

    private String encoding;

    private int sampleRate;

    /**
     * An unchecked int, and it starts at 0 because no constructor sets it.
     */
    private int status;

    /**
     * Null when either shorter constructor is used, so any caller that reads options from it needs
     * the three-argument form.
     */
    private MLRemoteAftSetting setting;

    /**
     * A long, so lengths above the int range fit here.
     */
    private long contentLength;

    /**
     * Starts at 1 in the constructor instead of the int default of 0.
     */
    private int threadCount;

    /**
     * Leaves appId and setting null.
     */
    public AftTaskConfig(String accessToken) {
        this(null, accessToken);
    }

    /**
     * Delegates with a null setting.
     */
    public AftTaskConfig(String appId, String accessToken) {
        this(appId, accessToken, null);
    }

    /**
     * Sets only appId, accessToken, setting, blockSize and threadCount, so every other field keeps
     * its Java default (null, false or 0).
     */
    public AftTaskConfig(String appId, String accessToken, MLRemoteAftSetting setting) {
        this.appId = appId;
        this.accessToken = accessToken;
        this.setting = setting;
        // 默认块大小 30 MB
        this.blockSize = 31457280;
        this.threadCount = 1;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isStopped() {
        return stopped;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getEncoding() {
        return encoding;
    }

    public boolean isPaused() {
        return paused;
    }

    public int getStatus() {
        return status;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public MLRemoteAftSetting getSetting() {
        return setting;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getContentLength() {
        return contentLength;
    }

    public int getBlockSize() {
        return blockSize;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public boolean isPrepared() {
        return prepared;
    }
}
