package com.huawei.hms.mlsdk.model.download;

import com.huawei.hms.mlsdk.model.download.strategy.ModelConfigManagerStrategy;
import com.huawei.hms.mlsdk.model.download.strategy.ModelDownloadStrategy;
import com.huawei.hms.mlsdk.model.download.strategy.ModelFileManagerStrategy;

/**
 * A model downloaded from the model service, with how it is asked for, recorded and stored.
 */
public abstract class MLRemoteModel {
    protected MLRemoteModel() {
    }

    public abstract String getModelName();

    public abstract ModelDownloadStrategy getDownloadStrategy();

    public abstract ModelConfigManagerStrategy getConfigStrategy();

    public abstract ModelFileManagerStrategy getFileStrategy();
}
