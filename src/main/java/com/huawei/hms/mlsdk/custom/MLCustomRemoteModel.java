package com.huawei.hms.mlsdk.custom;

import android.text.TextUtils;

import com.huawei.hms.mlsdk.custom.download.strategy.ConfigManager;
import com.huawei.hms.mlsdk.custom.download.strategy.DownloadManager;
import com.huawei.hms.mlsdk.custom.download.strategy.FileManager;
import com.huawei.hms.mlsdk.custom.interpreter.ArrayUtils;
import com.huawei.hms.mlsdk.custom.interpreter.ExceptionFactory;
import com.huawei.hms.mlsdk.model.download.MLRemoteModel;
import com.huawei.hms.mlsdk.model.download.strategy.ModelConfigManagerStrategy;
import com.huawei.hms.mlsdk.model.download.strategy.ModelDownloadStrategy;
import com.huawei.hms.mlsdk.model.download.strategy.ModelFileManagerStrategy;

import java.util.Arrays;

/**
 * remote model
 */
public class MLCustomRemoteModel extends MLRemoteModel {

    /**
     * The name alone is the model's identity for equals and hashCode.
     */
    public final String modelName;

    /**
     * Each instance owns its own strategy objects. They play no part in equality, so two models
     * with the same name are equal whatever their managers hold.
     */
    public DownloadManager downloadManager = new DownloadManager();

    public ConfigManager configManager = new ConfigManager();

    public FileManager fileManager = new FileManager();

    /**
     * Remote custom model.
     *
     * @param modelName model name
     */
    public MLCustomRemoteModel(String modelName) {
        this.modelName = modelName;
    }

    /**
     * Get the policy for download model.
     *
     * @return the download strategy
     */
    @Override
    public ModelDownloadStrategy getDownloadStrategy() {
        return downloadManager;
    }

    /**
     * Get the policy for model config.
     *
     * @return the config strategy
     */
    @Override
    public ModelConfigManagerStrategy getConfigStrategy() {
        return configManager;
    }

    /**
     * Get the policy for model file.
     *
     * @return the model file strategy
     */
    @Override
    public ModelFileManagerStrategy getFileStrategy() {
        return fileManager;
    }

    /**
     * Get the model name.
     *
     * @return the model name
     */
    @Override
    public String getModelName() {
        return modelName;
    }

    /**
     * Compare two object is equal.
     *
     * @param obj the object to be compared
     * @return if the two is equal return true, else return false
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MLCustomRemoteModel)) {
            return false;
        }
        MLCustomRemoteModel other = (MLCustomRemoteModel) obj;
        return ArrayUtils.isEqual(other.modelName, this.modelName);
    }

    /**
     * Hash code function.
     *
     * @return the hash code
     */
    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.modelName});
    }

    /**
     * Builder for {@link MLCustomRemoteModel}
     */
    public static class Factory {
        public String modelName;

        /**
         * Factory construction method.
         *
         * @param modelName model name
         */
        public Factory(String modelName) {
            // The name is not checked here. A null or empty name fails only when create() is
            // called.
            this.modelName = modelName;
        }

        /**
         * Check remote model name should not be empty and create remote model.
         *
         * @return the remote model.
         */
        public MLCustomRemoteModel create() {
            // Null and "" are both rejected, so a model built here always has a non-empty name.
            if (TextUtils.isEmpty(this.modelName)) {
                String errorDesc = "remote model file name should not be empty!";
                throw ExceptionFactory.create("MLCustModel_SDK_InterpretImpl", errorDesc, errorDesc);
            }
            return new MLCustomRemoteModel(this.modelName);
        }
    }
}
