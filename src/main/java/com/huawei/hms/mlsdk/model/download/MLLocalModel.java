package com.huawei.hms.mlsdk.model.download;

/**
 * A model that comes with the app: from its assets or from a file path.
 */
public abstract class MLLocalModel {
    protected MLLocalModel() {
    }

    public abstract String getModelName();

    public abstract String getAssetPathFile();

    public abstract String getLocalFullPathFile();
}
