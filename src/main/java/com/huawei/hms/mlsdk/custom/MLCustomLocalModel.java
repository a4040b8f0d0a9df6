package com.huawei.hms.mlsdk.custom;

import android.text.TextUtils;

import com.huawei.hms.mlsdk.custom.interpreter.ArrayUtils;
import com.huawei.hms.mlsdk.custom.interpreter.ExceptionFactory;
import com.huawei.hms.mlsdk.custom.interpreter.ModelMetaHolder;
import com.huawei.hms.mlsdk.model.download.MLLocalModel;

import java.util.Arrays;

/**
 * local model
 */
public class MLCustomLocalModel extends MLLocalModel
{
    public String modelName;

    public String assetPathFile;

    public String localFullPathFile;

    /**
     * Local model
     *
     * @param modelName         model name
     * @param assetPathFile     The relative path of the directory where the model file in the Assets directory is located
     * @param localFullPathFile Absolute path of the model file on the device
     * @param modelMetaHolder   model metadata
     */
    public MLCustomLocalModel(String modelName, String assetPathFile, String localFullPathFile, ModelMetaHolder modelMetaHolder) {
        this.modelName = modelName;
        this.assetPathFile = assetPathFile;
        this.localFullPathFile = localFullPathFile;
    }

    /**
     * Get model file relative assets directory path.
     *
     * @return the relative path
     */
    @Override
    public String getAssetPathFile() {
        return assetPathFile;
    }

    /**
     * Get model file device local path.
     *
     * @return the local path
     */
    @Override
    public String getLocalFullPathFile() {
        return localFullPathFile;
    }

    /**
     * Get model name.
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
        if (!(obj instanceof MLCustomLocalModel)) {
            return false;
        }
        MLCustomLocalModel other = (MLCustomLocalModel) obj;
        // Equality covers the name and both paths, and hashCode below hashes the same three
        // fields. Change them together, or equal models could land in different hash buckets.
        return ArrayUtils.isEqual(other.modelName, this.modelName) && ArrayUtils.isEqual(other.assetPathFile, this.assetPathFile) && ArrayUtils.isEqual(other.localFullPathFile, this.localFullPathFile);
    }

    /**
     * hash code function.
     *
     * @return the hash code value
     */
    @Override
    public final int hashCode() {
        // Arrays.hashCode accepts null elements, so a model with one path left unset still hashes.
        return Arrays.hashCode(new Object[]{this.modelName, this.assetPathFile, this.localFullPathFile});
    }

    /**
     * Builder for {@link MLCustomLocalModel}
     */
    public static class Factory {
        public final String modelName;

        public String assetPathFile;

        public String localFullPathFile;

        /**
         * Factory Construction method.
         *
         * @param modelName model name
         */
        public Factory(String modelName) {
            // TextUtils.isEmpty treats null and "" alike, so both are rejected and the builder
            // always holds a non-empty name.
            if (TextUtils.isEmpty(modelName)) {
                String errorDesc = "model name should not be empty!";
                throw ExceptionFactory.create("MLCustModel_SDK_InterpretImpl", "Factory model name should not be empty!", errorDesc);
            }
            this.modelName = modelName;
        }

        /**
         * Set the relative path of model file in assets directory.
         *
         * @param assetPathFile The relative path of the model file in the Assets directory.
         * @return the factory
         */
        public Factory setAssetPathFile(String assetPathFile) {
            // The asset path is checked as soon as it is set. setLocalFullPathFile accepts any
            // value, so for the device path the check is left to create().
            if (TextUtils.isEmpty(assetPathFile)) {
                String errorDesc = "asset model file name should not be empty!";
                throw ExceptionFactory.create("MLCustModel_SDK_InterpretImpl", errorDesc, errorDesc);
            }
            this.assetPathFile = assetPathFile;
            return this;
        }

        /**
         * Set absolute path of model file on the device.
         *
         * @param localFullPathFile Absolute path of the model file on the device,
         *                          you should make sure you can get it.
         * @return the factory
         */
        public Factory setLocalFullPathFile(String localFullPathFile) {
            this.localFullPathFile = localFullPathFile;
            return this;
        }

        /**
         * Check params and create local model.
         *
         * @return the local model
         */
        public MLCustomLocalModel create() {
            // Exactly one of the two paths must be non-empty. For example, asset "m.ms" with no
            // local path passes. Both empty, or both set, throws.
            if ((TextUtils.isEmpty(this.assetPathFile) && TextUtils.isEmpty(this.localFullPathFile)) || (
                    !TextUtils.isEmpty(this.assetPathFile) && !TextUtils.isEmpty(this.localFullPathFile))) {
                String errorDesc = "asset file name and full path should not both be empty or set";
                throw ExceptionFactory.create("MLCustModel_SDK_InterpretImpl", errorDesc, errorDesc);
            }
            // The metadata holder is always null when a model is built through this factory.
            return new MLCustomLocalModel(this.modelName, this.assetPathFile, this.localFullPathFile, null);
        }
    }
}
