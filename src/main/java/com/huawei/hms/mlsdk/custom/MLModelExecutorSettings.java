package com.huawei.hms.mlsdk.custom;

import com.huawei.hms.mlsdk.custom.interpreter.ArrayUtils;
import com.huawei.hms.mlsdk.custom.interpreter.ExceptionFactory;
import com.huawei.hms.mlsdk.custom.interpreter.InterpretOptions;

import java.util.Arrays;

/**
 * Model executor settings.
 * Either a MLCustomLocalModel or the MLCustomRemoteModel must be specified.
 */
public class MLModelExecutorSettings {
    /**
     * TAG for Model Executor Settings.
     */
    public static final String TAG = "MLCustModel_SDK_MLModelExecutor";

    /**
     * When built through the Factory, exactly one of localModel and remoteModel is non-null.
     */
    public final MLCustomLocalModel localModel;

    public final MLCustomRemoteModel remoteModel;

    /**
     * The public constructors do not enforce the one-model rule; only Factory.create() does.
     */
    public MLModelExecutorSettings(MLCustomLocalModel localModel, MLCustomRemoteModel remoteModel) {
        this.localModel = localModel;
        this.remoteModel = remoteModel;
    }

    public MLModelExecutorSettings(MLCustomLocalModel localModel, MLCustomRemoteModel remoteModel, InterpretOptions interpretOptions) {
        this.localModel = localModel;
        this.remoteModel = remoteModel;
    }

    /**
     * get local model
     *
     * @return the local model
     */
    public MLCustomLocalModel getLocalModel() {
        return localModel;
    }

    /**
     * get remote model
     *
     * @return the remote model
     */
    public MLCustomRemoteModel getRemoteModel() {
        return remoteModel;
    }

    /**
     * Check two object is equal.
     *
     * @param obj the object to be compared
     * @return if the two is equal return true, else return false
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MLModelExecutorSettings)) {
            return false;
        }
        MLModelExecutorSettings other = (MLModelExecutorSettings) obj;
        // Equality covers both models. These settings form part of the executor cache key, so
        // changing this changes which callers share an executor.
        return ArrayUtils.isEqual(other.localModel, this.localModel) && ArrayUtils.isEqual(other.remoteModel, this.remoteModel);
    }

    /**
     * Hash code function.
     *
     * @return the hash code
     */
    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.localModel, this.remoteModel});
    }

    /**
     * A factory for creating settings for {@link MLModelExecutor}
     */
    public static class Factory {

        public MLCustomLocalModel localModel;

        public MLCustomRemoteModel remoteModel;

        /**
         * Construction method
         *
         * @param localModel The local model to execute
         */
        public Factory(MLCustomLocalModel localModel) {
            this.localModel = localModel;
        }

        /**
         * Construction method
         *
         * @param remoteModel The remote model to execute
         */
        public Factory(MLCustomRemoteModel remoteModel) {
            this.remoteModel = remoteModel;
        }

        /**
         * Check parameters are legal, and then create setting for model source.
         *
         * @return the settings for {@link MLModelExecutor}
         */
        public MLModelExecutorSettings create() {
            // Neither model set.
            if (localModel == null && remoteModel == null) {
                String msg = "Either a local model or remote model must be set";
                throw ExceptionFactory.create("MLCustModel_SDK_MLModelExecutor", msg, msg);
            }
            // Both models set.
            if (localModel != null && remoteModel != null) {
                String msg = "Only one of the local model and remote model can be set at the same time";
                throw ExceptionFactory.create("MLCustModel_SDK_MLModelExecutor", msg, msg);
            }
            return new MLModelExecutorSettings(localModel, remoteModel, null);
        }
    }
}
