package com.huawei.hms.mlsdk.aft.store;

/**
 * One block of a long transcription's file: its plain chunk, its encrypted copy, its number, the
 * server's id for it once known, and its status (0 to send, 1 sent).
 */
public class ChunkInfo {
    private final String uri;
    private final String localTaskId;
    private final String serverTaskId;
    private int status;
    private final int blockNo;
    private final String sourcePath;
    private final String filePath;
    private String blockId;

    public ChunkInfo(String uri, String localTaskId, String serverTaskId, int status, int blockNo, String sourcePath,
            String filePath) {
        this.uri = uri;
        this.localTaskId = localTaskId;
        this.serverTaskId = serverTaskId;
        this.status = status;
        this.blockNo = blockNo;
        this.sourcePath = sourcePath;
        this.filePath = filePath;
    }

    public String getLocalTaskId() {
        return localTaskId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBlockNo() {
        return blockNo;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }
}
