package com.huawei.hms.mlsdk.model.download.strategy;

import com.huawei.hms.mlsdk.model.download.MLRemoteModel;
import com.huawei.hms.mlsdk.model.download.impl.ModelResponse;

import java.util.List;
import java.util.Map;

/**
 * What is recorded of a kind of downloaded model, and when it needs downloading again.
 */
public abstract class ModelConfigManagerStrategy {
    public abstract String getConfigFileName(MLRemoteModel model);

    public abstract Map<String, String> getAddConfigItem(MLRemoteModel model, String hash, ModelResponse response);

    public abstract List<String> getDeleteConfigItem(MLRemoteModel model);

    /** The hash that the service gives for the model file. */
    public abstract String getOriginHash(MLRemoteModel model, ModelResponse response);

    /** Whether the file on disk (its hash under "currentHash") differs from the recorded one. */
    public abstract boolean isModelFileNeedUpdate(MLRemoteModel model, Map<String, String> config);

    /** Whether the service has another version than the recorded one. */
    public abstract boolean isModelVersionNeedUpdated(MLRemoteModel model, ModelResponse response, Map<String, String> config);
}
