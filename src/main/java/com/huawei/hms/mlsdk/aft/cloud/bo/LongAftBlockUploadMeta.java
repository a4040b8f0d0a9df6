package com.huawei.hms.mlsdk.aft.cloud.bo;

/**
 * Where a block goes: status "1" when the service has it already, its id, and the upload (JSON of MetaInfo).
 */
public class LongAftBlockUploadMeta {
    private String status;
    private String blockId;
    private String meta;

    public String getStatus() {
        return status;
    }

    public String getBlockId() {
        return blockId;
    }

    public String getMeta() {
        return meta;
    }
}
