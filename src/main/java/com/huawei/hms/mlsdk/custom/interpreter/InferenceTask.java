/*
 * Wraps one inference call as a Callable. call builds a ModelRunRequest from the stored inputs and
 * settings, passes it to the shared InterpretBridge, and returns the resulting MLModelOutputs.
 */
package com.huawei.hms.mlsdk.custom.interpreter;

import com.huawei.hms.mlsdk.custom.MLModelExecutor;
import com.huawei.hms.mlsdk.custom.MLModelInputOutputSettings;
import com.huawei.hms.mlsdk.custom.MLModelInputs;

import java.util.concurrent.Callable;

/**
 * task for model inference
 */
public class InferenceTask implements Callable {
    public final MLModelInputs inputs;

    public final MLModelInputOutputSettings settings;

    public InferenceTask(MLModelExecutor delegate, MLModelInputs inputs, MLModelInputOutputSettings settings) {
        this.inputs = inputs;
        this.settings = settings;
    }

    @Override
    public Object call() throws Exception {
        ModelRunRequest modelRunRequest = new ModelRunRequest(inputs, settings);
        return InterpretBridge.getInstance().runInference(modelRunRequest);
    }
}
