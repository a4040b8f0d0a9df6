package com.huawei.hms.mlsdk.model.download.strategy;

import com.huawei.hms.mlsdk.model.download.MLRemoteModel;

import java.util.Map;

/**
 * Where a kind of downloaded model is stored, relative to the app's files.
 */
public abstract class ModelFileManagerStrategy {
    public abstract String getModelFolderPath(MLRemoteModel model);

    /** The model file's name in its folder, from the recorded config. */
    public abstract String getModelFilePath(MLRemoteModel model, Map<String, String> config);

    public abstract String getModelFilePath(MLRemoteModel model, String path);

    public abstract boolean isNeedUnCompress();
}
