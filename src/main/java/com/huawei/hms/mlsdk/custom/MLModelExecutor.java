package com.huawei.hms.mlsdk.custom;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.common.AppSettingHolder;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLException;
import com.huawei.hms.mlsdk.custom.interpreter.ExceptionFactory;
import com.huawei.hms.mlsdk.custom.interpreter.InferenceTask;
import com.huawei.hms.mlsdk.custom.interpreter.InterpretBridge;
import com.huawei.hms.mlsdk.custom.interpreter.OutputIndexTask;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Executor for a specific custom model which is set by the mlModelExecutorSettings.
 */
public class MLModelExecutor implements Closeable {
    /**
     * The key combines the application's unique key with the settings, so it depends on
     * MLModelExecutorSettings.equals and hashCode. Equal settings in the same application share
     * one executor.
     */
    public static final Map<AppSettingHolder<MLModelExecutorSettings>, MLModelExecutor> executorCache = new HashMap<>();

    public final MLModelExecutorSettings settings;

    public MLApplication application;

    /**
     * Constructor.
     *
     * @param application        the application
     * @param mlModelExecutorSettings the ml model executor settings
     */
    public MLModelExecutor(MLApplication application, MLModelExecutorSettings mlModelExecutorSettings) {
        SmartLog.d(MLModelExecutorSettings.TAG, "MLModelExecutor init, appName=" + application.getAppName());
        this.application = application;
        this.settings = mlModelExecutorSettings;
    }

    /**
     * Obtains the instance of the {@link MLModelExecutor} based on {@link MLModelExecutorSettings}.
     *
     * @param mlModelExecutorSettings settings for {@link #getInstance(MLModelExecutorSettings)}
     * @return the instance of {@link MLModelExecutor}
     * @throws MLException MLException
     */
    public static MLModelExecutor getInstance(MLModelExecutorSettings mlModelExecutorSettings) throws MLException {
        if (mlModelExecutorSettings == null) {
            String msg = "mlModelExecutorSettings should not be null";
            throw ExceptionFactory.create("MLCustModel_SDK_MLModelExecutor",
                "MLModelExecutor getInstance settings is null!", msg);
        }
        MLApplication application = MLApplication.getInstance();
        AppSettingHolder<MLModelExecutorSettings> appSettingHolder
            = AppSettingHolder.create(application.getUniqueKey(), mlModelExecutorSettings);
        // A cached executor is returned without calling init again.
        MLModelExecutor mlModelExecutor = executorCache.get(appSettingHolder);
        if (mlModelExecutor != null) {
            return mlModelExecutor;
        }
        // The executor is built before init, but it is cached only if init returns 0. After a
        // failure nothing is stored, so the next call retries init.
        mlModelExecutor = new MLModelExecutor(application, mlModelExecutorSettings);
        int res = InterpretBridge.getInstance().init(application, mlModelExecutorSettings);
        if (res != 0) {
            String msg = "create model executor failed";
            throw ExceptionFactory.createWithCode("MLCustModel_SDK_MLModelExecutor", msg, msg, 3);
        }

        executorCache.put(appSettingHolder, mlModelExecutor);
        return mlModelExecutor;
    }

    /**
     * Closes the executor and releases all relevant resources.
     *
     * @throws IOException I/O exceptions that may occur during close
     */
    @Override
    public void close() throws IOException {
        // While any inference is running on the shared bridge, close returns without doing
        // anything and the executor stays cached. The count is global rather than per executor, so
        // the caller has to close again later.
        if (InterpretBridge.getInstance().runningCount.get() > 0) {
            return;
        }
        // The key is rebuilt exactly as in getInstance so that the removal finds the same entry.
        AppSettingHolder<MLModelExecutorSettings> appSettingHolder
            = AppSettingHolder.create(application.getUniqueKey(), settings);
        executorCache.remove(appSettingHolder);
        // All executors share the bridge, which is released only once the last cached executor has
        // been removed.
        if (executorCache.isEmpty()) {
            SmartLog.i(MLModelExecutorSettings.TAG, "close mindScope environment");
            InterpretBridge.getInstance().release();
        }
    }

    /**
     * Obtains the model's inference results from the given input data, and specifies the model's input and output format.
     *
     * @param mlModelInputs {@link MLModelInputs}
     * @param inputOutputSettings Input and output settings
     * @return result of the inference task
     */
    public Task<MLModelOutputs> exec(MLModelInputs mlModelInputs, MLModelInputOutputSettings inputOutputSettings) {
        // Null arguments throw on the calling thread rather than failing the returned Task.
        if (mlModelInputs == null || inputOutputSettings == null) {
            String param_invalid = "exec param in invalid";
            throw ExceptionFactory.create("MLCustModel_SDK_MLModelExecutor", param_invalid, param_invalid);
        }

        return Tasks.callInBackground(new InferenceTask(this, mlModelInputs, inputOutputSettings));
    }

    /**
     * Obtain the index of a given output name in the model.
     * When the MLModelOutputs output value is obtained, it can be obtained according to the index value.
     *
     * @param name Output name
     * @return Output index
     */
    public Task<Integer> getOutputIndex(String name) {
        if (name == null) {
            String param_invalid = "getOutputIndex param in invalid";
            throw ExceptionFactory.create("MLCustModel_SDK_MLModelExecutor", "getOutputIndex param is invalid", param_invalid);
        }

        return Tasks.callInBackground(new OutputIndexTask(this, name));
    }

    /**
     * The flag lives on the bridge singleton, so reading or setting it affects every executor.
     */
    public final boolean isStatusCollectionEnabled() {
        return InterpretBridge.getInstance().pending;
    }

    public final void setStatusCollectionEnabled(boolean enabled) {
        InterpretBridge.getInstance().pending = enabled;
    }
}
