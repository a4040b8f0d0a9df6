// Stand-in for MindSpore Lite: runs a compiled dense model on the data set on its input tensor.
package com.mindspore.lite;

import com.mindspore.lite.config.MSConfig;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class LiteSession {
    private MSConfig config;
    private Model model;
    private MSTensor input;
    private MSTensor output;

    public boolean init(MSConfig config) {
        this.config = config;
        return config.isReady();
    }

    public boolean compileGraph(Model model) {
        if (config == null || model.weights == null) {
            return false;
        }
        this.model = model;
        input = new MSTensor(model.inputs);
        output = new MSTensor(model.outputs);
        return true;
    }

    public List<MSTensor> getInputs() {
        return Collections.singletonList(input);
    }

    /** False when the input was not set with exactly its size. */
    public boolean runGraph() {
        if (model == null || input.data == null) {
            return false;
        }
        float[] result = new float[model.outputs];
        for (int o = 0; o < model.outputs; o++) {
            result[o] = model.bias[o];
            for (int i = 0; i < model.inputs; i++) {
                result[o] += model.weights[o * model.inputs + i] * input.data[i];
            }
        }
        output.data = result;
        input.data = null;
        return true;
    }

    /**
     * This is always the single name "output", where MindSpore Lite gives the compiled model's own
     * output tensor names.
     */
    public List<String> getOutputTensorNames() {
        return Collections.singletonList("output");
    }

    public Map<String, MSTensor> getOutputMapByTensor() {
        return Collections.singletonMap("output", output);
    }

    public void free() {
        model = null;
    }
}
