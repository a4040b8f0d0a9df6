/*
 * Finds the position of a named output tensor among the loaded model's outputs. It runs as a
 * Callable against the shared InterpretBridge and fails with code 2 if no model is initialized.
 */
package com.huawei.hms.mlsdk.custom.interpreter;

import com.huawei.hms.mlsdk.custom.MLModelExecutor;
import com.mindspore.lite.MSTensor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * get output index of specify tensor name
 */
public class OutputIndexTask implements Callable {
    public final String tensorName;

    public OutputIndexTask(MLModelExecutor delegate, String tensorName) {
        this.tensorName = tensorName;
    }

    // returns -1 if the model has no output tensor with that name
    @Override
    public Object call() throws Exception {
        InterpretBridge bridge = InterpretBridge.getInstance();
        if (!bridge.initialized) {
            throw ExceptionFactory.createException("MLCustModel_SDK_InterpretBridge",
                "getOutputIndex model does not initial", "model does not initial", 2);
        }
        ModelInterpreter interpreter = bridge.interpreter;
        int outputIndex = -1;
        // The outputs are a LinkedHashMap, so the index is the position in insertion order. Names
        // match case-insensitively and the first match wins; for outputs "prob", "Label", "box"
        // and the name "label", the result is 1. A null or empty map also gives -1.
        LinkedHashMap<String, MSTensor> outputs = interpreter.outputs;
        if (outputs != null && outputs.size() != 0) {
            Set<Map.Entry<String, MSTensor>> entries = interpreter.outputs.entrySet();
            int index = 0;
            for (Map.Entry<String, MSTensor> entry : entries) {
                if (entry.getKey().equalsIgnoreCase(tensorName)) {
                    outputIndex = index;
                    break;
                } else {
                    index++;
                }
            }
        }
        return outputIndex;
    }
}
