/*
 * Supplies the custom-model parts of the model download flow: the query endpoint, the JSON request
 * body, and how the server's reply becomes a download URL, a file name, an analytics field or a
 * failure exception. Each reader parses the response body with Gson into a ModelUrlQueryResponse
 * and uses only its first data entry. An empty body or an empty list gives an empty string.
 */
package com.huawei.hms.mlsdk.custom.download.strategy;

import com.google.gson.Gson;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.common.MLException;
import com.huawei.hms.mlsdk.custom.download.data.ModelDownloadMeta;
import com.huawei.hms.mlsdk.custom.download.data.ModelDownloadResp;
import com.huawei.hms.mlsdk.custom.download.data.ModelUrlQueryResponse;
import com.huawei.hms.mlsdk.custom.interpreter.ExceptionFactory;
import com.huawei.hms.mlsdk.model.download.MLRemoteModel;
import com.huawei.hms.mlsdk.model.download.impl.ModelResponse;
import com.huawei.hms.mlsdk.model.download.strategy.ModelDownloadStrategy;

public class DownloadManager extends ModelDownloadStrategy {
    public static final String TAG = "MLCustModel_SDK_DownloadManager";

    /**
     * getRequestUrl returns this relative query path.
     */
    public static final String MODEL_URL_QUERY_URL = "/v1/model/downloadInfo";

    /**
     * Check whether the model response has been returned correctly.
     */
    private boolean isRespValid(ModelResponse modelResponse) {
        // Valid means non-null with a non-empty body. Each caller checks the JSON content
        // afterwards.
        if (modelResponse == null) {
            return false;
        }
        String respBody = modelResponse.getResponseBody();
        if (respBody == null || respBody.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * 将modelResponse解析，获取modelUrls集合，再取出第一个的modelUrls实例
     */
    @Override
    public String getDownloadUrl(ModelResponse response) {
        if (!isRespValid(response)) {
            return "";
        }
        ModelUrlQueryResponse modelUrlQueryResponse = new Gson().fromJson(response.getResponseBody(), ModelUrlQueryResponse.class);
        if (modelUrlQueryResponse.getData() == null || modelUrlQueryResponse.getData().size() == 0) {
            SmartLog.e(TAG, "ModelResponse invalid");
            return "";
        }

        ModelDownloadResp modelUrl = modelUrlQueryResponse.getData().get(0);
        if (modelUrl == null) {
            SmartLog.e(TAG, "download Resp is null");
            return "";
        }
        // downloadInfo is itself a JSON string nested inside the reply, shaped like {"url": ...,
        // "method": ...}. It is parsed a second time into ModelDownloadMeta, and only its url is
        // returned.
        String downloadInfo = modelUrl.getDownloadInfo();
        if (downloadInfo == null || downloadInfo.isEmpty()) {
            SmartLog.e(TAG, "downloadInfo empty");
            return "";
        }
        ModelDownloadMeta modelDownloadMeta = new Gson().fromJson(downloadInfo, ModelDownloadMeta.class);
        return modelDownloadMeta.getUrl();
    }

    /**
     * Builds the analytics field from the first entry's model name; for example, "mnist_v2" gives
     * "MLKitCustom-ModuleDownload-mnist_v2".
     */
    @Override
    public String getHaField(ModelResponse response) {
        if (!isRespValid(response)) {
            return "";
        }
        ModelUrlQueryResponse modelUrlQueryResponse = new Gson().fromJson(response.getResponseBody(), ModelUrlQueryResponse.class);
        if (modelUrlQueryResponse.getData() == null || modelUrlQueryResponse.getData().size() == 0) {
            SmartLog.e(TAG, "ModelResponse invalid");
            return "";
        }

        ModelDownloadResp modelUrl = modelUrlQueryResponse.getData().get(0);

        return "MLKitCustom-ModuleDownload-" + modelUrl.getModelName();
    }

    /**
     * get model file name for downloading file with name
     */
    @Override
    public String getModelFileName(ModelResponse response) {
        if (!isRespValid(response)) {
            return "";
        }
        ModelUrlQueryResponse modelUrlQueryResponse = new Gson().fromJson(response.getResponseBody(), ModelUrlQueryResponse.class);
        if (modelUrlQueryResponse.getData() == null || modelUrlQueryResponse.getData().size() == 0) {
            SmartLog.e(TAG, "ModelResponse invalid");
            return "";
        }

        ModelDownloadResp modelUrl = modelUrlQueryResponse.getData().get(0);
        if (modelUrl == null) {
            SmartLog.e(TAG, "download Resp is null");
            return "";
        }
        // This is the same "name.type" form that ConfigManager stores under the model name; for
        // example, "mnist_v2" and "ms" give "mnist_v2.ms".
        return modelUrl.getModelName() + "." + modelUrl.getFileType();
    }

    /**
     * Model "mnist" gives { "modelName": "mnist", "modelType" : 1}. The name is inserted as it is,
     * and modelType is always 1.
     */
    @Override
    public String getRequestBody(MLRemoteModel mlRemoteModel) {
        return "{ \"modelName\": \"" + mlRemoteModel.getModelName() + "\", \"modelType\" : 1}";
    }

    /**
     * Turns a failed query into an exception. A retCode of "8002" raises the ExceptionFactory
     * error with code 19, and any other parsed reply raises MLException code 2. An absent or empty
     * body returns without throwing anything.
     */
    @Override
    public void handleRequestFail(ModelResponse modelResponse) throws MLException {
        if (!isRespValid(modelResponse)) {
            return;
        }
        ModelUrlQueryResponse mModelDownLogQueryResponse = new Gson().fromJson(modelResponse.getResponseBody(),
            ModelUrlQueryResponse.class);
        // "8002": the auth token was rejected by the server
        if ("8002".equals(mModelDownLogQueryResponse.getRetCode())) {
            throw ExceptionFactory
                .createException(TAG, "Token is invalid or expired",
                    "Token is invalid or expired", 19);
        }
        throw new MLException("Download model failed", 2);
    }

    @Override
    public String getRequestUrl() {
        return MODEL_URL_QUERY_URL;
    }
}
