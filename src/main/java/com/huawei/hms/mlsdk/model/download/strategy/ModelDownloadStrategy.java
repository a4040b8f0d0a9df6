package com.huawei.hms.mlsdk.model.download.strategy;

import com.huawei.hms.mlsdk.common.MLException;
import com.huawei.hms.mlsdk.model.download.MLRemoteModel;
import com.huawei.hms.mlsdk.model.download.impl.ModelResponse;

/**
 * How a kind of model is asked for from the model service, and read from its answer.
 */
public abstract class ModelDownloadStrategy {
    /** The query's path on the model service. */
    public abstract String getRequestUrl();

    public abstract String getRequestBody(MLRemoteModel model);

    /** Where the model file is fetched from; empty when the answer has none. */
    public abstract String getDownloadUrl(ModelResponse response);

    public abstract String getModelFileName(ModelResponse response);

    public abstract String getHaField(ModelResponse response);

    /** Throws the failure that an answer without a download holds. */
    public abstract void handleRequestFail(ModelResponse response) throws MLException;
}
