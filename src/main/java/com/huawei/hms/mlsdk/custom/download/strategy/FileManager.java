/*
 * Maps a custom model to its storage location. Files live under "custModel/<model name>", the file
 * name is the value ConfigManager records under the model's name, and isNeedUnCompress reports
 * that no unpacking step is needed.
 */
package com.huawei.hms.mlsdk.custom.download.strategy;

import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.model.download.MLRemoteModel;
import com.huawei.hms.mlsdk.model.download.strategy.ModelFileManagerStrategy;

import java.io.File;
import java.util.Map;

public class FileManager extends ModelFileManagerStrategy {

    public static final String TAG = "MLCustModel_SDK_FileManager";
    public static final String FILE_SUFFIX = "custModel";

    @Override
    public String getModelFilePath(MLRemoteModel mlRemoteModel, Map<String, String> config) {
        // Returns the stored "name.type" value, or null if the config has no entry for that name.
        return config.get(mlRemoteModel.getModelName());
    }

    @Override
    public String getModelFolderPath(MLRemoteModel mlRemoteModel) {
        SmartLog.i(TAG, "remoteModel: " + mlRemoteModel.getModelName());
        return FILE_SUFFIX + File.separator + mlRemoteModel.getModelName();
    }

    @Override
    public String getModelFilePath(MLRemoteModel mlRemoteModel, String path) {
        return "";
    }

    @Override
    public boolean isNeedUnCompress() {
        return false;
    }
}
