package com.huawei.hms.mlsdk.custom;

import java.util.Map;

/**
 * creat model's output data.
 */
public class MLModelOutputs {
    public final Map<Integer, Object> outputs;

    /**
     * creat model's output data.
     *
     * @param outputs model's output data
     */
    public MLModelOutputs(Map<Integer, Object> outputs) {
        this.outputs = outputs;
    }

    /**
     * obtain model output data according to the index.
     *
     * @param index model output data index
     * @param <T> the object that the model outputs
     * @return model output data according to the index
     */
    public final <T> T getOutput(int index) {
        // A null map or a missing index throws IllegalArgumentException. An index that is present
        // but mapped to null returns null.
        if (this.outputs == null || !this.outputs.containsKey(index)) {
            throw new IllegalArgumentException("No output with index: " + index);
        }

        // The cast is unchecked, so a wrong T shows up as a ClassCastException where the caller
        // uses the result.
        return (T) this.outputs.get(index);
    }
}
