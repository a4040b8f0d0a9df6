/*
 * Turns the model download query reply into config entries that record which file holds a custom
 * model and which content hash it was downloaded with. Each method parses the response body with
 * Gson on its own and uses only the first data entry. An absent or empty body, an empty list or a
 * null first entry gives an empty result, or for the update checks, true. Two keys are kept per
 * model: the model name maps to the file name, and the model name plus "-hash" maps to the hash.
 */
package com.huawei.hms.mlsdk.custom.download.strategy;

import com.google.gson.Gson;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.custom.download.data.ModelDownloadResp;
import com.huawei.hms.mlsdk.custom.download.data.ModelUrlQueryResponse;
import com.huawei.hms.mlsdk.model.download.MLRemoteModel;
import com.huawei.hms.mlsdk.model.download.impl.ModelResponse;
import com.huawei.hms.mlsdk.model.download.strategy.ModelConfigManagerStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigManager extends ModelConfigManagerStrategy {
    public static final String TAG = "MLCustModel_SDK_ModelConfigManagerStrategy";
    public static final String FILE_SUFFIX = "custModel";

    /**
     * A response counts as valid only when it is non-null and has a non-empty body; the JSON
     * itself is not checked here.
     */
    private boolean isRespValid(ModelResponse modelResponse) {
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
     * Builds the entries to store after a download. For model "mnist" whose first data entry has
     * modelName "mnist_v2" and fileType "ms", the result is {"mnist-hash": hash, "mnist":
     * "mnist_v2.ms"}. An invalid response gives an immutable empty map, so nothing is stored.
     */
    @Override
    public Map<String, String> getAddConfigItem(MLRemoteModel mlRemoteModel, String hash, ModelResponse modelResponse) {
        if (!isRespValid(modelResponse)) {
            return Collections.emptyMap();
        }
        ModelUrlQueryResponse downloadResp = new Gson().fromJson(modelResponse.getResponseBody(), ModelUrlQueryResponse.class);
        if (downloadResp.getData() == null || downloadResp.getData().size() == 0) {
            SmartLog.e(TAG, "getAddConfigItem ModelResponse invalid");
            return Collections.emptyMap();
        }

        ModelDownloadResp modelUrl = downloadResp.getData().get(0);
        if (modelUrl == null) {
            SmartLog.e(TAG, "getAddConfigItem download Resp is null");
            return Collections.emptyMap();
        }

        Map<String, String> configMap = new HashMap<>();
        // record hash of download model for updating checking
        configMap.put(mlRemoteModel.getModelName() + "-hash", hash);
        // record model file name of target model
        configMap.put(mlRemoteModel.getModelName(), modelUrl.getModelName() + "." + modelUrl.getFileType());
        return configMap;
    }

    /**
     * Lists the same two keys that getAddConfigItem writes, so removing them clears both the file
     * name and the stored hash.
     */
    @Override
    public List<String> getDeleteConfigItem(MLRemoteModel mlRemoteModel) {
        List<String> removeList = new ArrayList<>();
        removeList.add(mlRemoteModel.getModelName());
        removeList.add(mlRemoteModel.getModelName() + "-hash");
        return removeList;
    }

    /**
     * get content md5 base64 from model server response
     */
    @Override
    public String getOriginHash(MLRemoteModel mlRemoteModel, ModelResponse modelResponse) {
        // Every failure case returns an empty string rather than null.
        if (!isRespValid(modelResponse)) {
            return "";
        }
        ModelUrlQueryResponse downloadResp = new Gson().fromJson(modelResponse.getResponseBody(), ModelUrlQueryResponse.class);
        if (downloadResp.getData() == null || downloadResp.getData().size() == 0) {
            SmartLog.e(TAG, "getOriginHash ModelResponse invalid");
            return "";
        }

        ModelDownloadResp modelUrl = downloadResp.getData().get(0);
        if (modelUrl == null) {
            SmartLog.e(TAG, "getOriginHash download Resp is null");
            return "";
        }
        return downloadResp.getData().get(0).getContentMd5Base64();
    }

    /**
     * Decides from the stored config alone and returns false only when the "currentHash" entry and
     * the model's "-hash" entry are both non-empty and equal. A null or empty config, or either
     * value missing or empty, means an update is needed. For example, currentHash "abc" against
     * mnist-hash "abd" returns true.
     */
    @Override
    public boolean isModelFileNeedUpdate(MLRemoteModel mlRemoteModel, Map<String, String> config) {
        if (config == null || config.isEmpty()) {
            SmartLog.e(TAG, "isModelFileNeedUpdate configItem invalid");
            return true;
        }
        String currentHash = config.get("currentHash");
        if (currentHash != null && !currentHash.isEmpty()) {
            String originHash = config.get(mlRemoteModel.getModelName() + "-hash");
            if (originHash != null && !originHash.isEmpty()) {
                boolean updated = !currentHash.equals(originHash);
                if (updated) {
                    return true;
                } else {
                    return false;
                }
            } else {
                SmartLog.e(TAG, "isModelFileNeedUpdate originHash invalid");
                return true;
            }
        } else {
            SmartLog.e(TAG, "isModelFileNeedUpdate currentHash invalid");
            return true;
        }
    }

    /**
     * Compares the stored "-hash" entry with the contentMd5Base64 of the server's first data
     * entry. Any invalid input, a missing stored hash or a different value means the version needs
     * updating. Unlike isModelFileNeedUpdate, an empty stored hash that matches an empty server
     * hash returns false.
     */
    @Override
    public boolean isModelVersionNeedUpdated(MLRemoteModel mlRemoteModel, ModelResponse modelResponse, Map<String, String> config) {
        if (config == null || config.isEmpty()) {
            SmartLog.e(TAG, "isModelVersionNeedUpdated configItem invalid");
            return true;
        }

        if (!isRespValid(modelResponse)) {
            return true;
        }
        ModelUrlQueryResponse downloadResp = new Gson().fromJson(modelResponse.getResponseBody(), ModelUrlQueryResponse.class);
        if (downloadResp.getData() == null || downloadResp.getData().size() == 0) {
            SmartLog.e(TAG, "isModelVersionNeedUpdated ModelResponse invalid");
            return true;
        }

        ModelDownloadResp modelUrl = downloadResp.getData().get(0);
        if (modelUrl == null) {
            SmartLog.e(TAG, "isModelVersionNeedUpdated download Resp is null");
            return true;
        }
        String originHash = config.get(mlRemoteModel.getModelName() + "-hash");
        return originHash == null || !originHash.equals(modelUrl.getContentMd5Base64());
    }

    /**
     * Every model shares one config file name, the same "custModel" string that FileManager uses
     * as its folder root.
     */
    @Override
    public String getConfigFileName(MLRemoteModel mlRemoteModel) {
        return FILE_SUFFIX;
    }
}
