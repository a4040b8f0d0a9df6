package com.huawei.hms.mlsdk.custom;

import android.util.SparseArray;

import com.huawei.hms.mlsdk.common.MLException;
import com.huawei.hms.mlsdk.custom.interpreter.ExceptionFactory;
import com.huawei.hms.mlsdk.custom.interpreter.InterpretResult;
import com.huawei.hms.mlsdk.custom.interpreter.TensorSpec;

import java.util.Locale;

/**
 * Specifies the input and output data format of the model.
 */
public class MLModelInputOutputSettings {

    public final SparseArray<TensorSpec> inputFormats;

    public final SparseArray<TensorSpec> outputFormats;

    public MLModelInputOutputSettings(SparseArray<TensorSpec> inputFormats, SparseArray<TensorSpec> outputFormats,
                                       InterpretResult interpretResult) throws MLException {
        if (inputFormats == null || outputFormats == null) {
            String msg = "inputFormat and outputFormat must be set.";
            throw ExceptionFactory.create(MLModelExecutorSettings.TAG, msg, msg);
        }
        // SparseArray.clone is shallow, and validation runs on the copy. The fields below keep the
        // caller's own arrays, so later puts through the Factory also change this object.
        SparseArray<TensorSpec> clonedInputs = inputFormats.clone();
        int inCount = clonedInputs.size();
        if (inCount == 0) {
            String msg = "input model data formats can't be empty";
            throw ExceptionFactory.createWithCode(MLModelExecutorSettings.TAG, msg, msg, 3);
        }
        // Input indexes must be contiguous from 0 to count - 1.
        for (int i = 0; i < inCount; i++) {
            // SparseArray keys are distinct, so n keys that all lie in [0, n) must cover every
            // index. For example, keys {0, 1, 2} pass, while {0, 2} fails because 2 >= count 2.
            int index = clonedInputs.keyAt(i);
            if (index < 0 || index >= inCount) {
                throw new MLException(
                    String.format(Locale.ENGLISH, "Model input index (%d) is out of range [0, %d]", index,
                        inCount - 1), 5);
            }
        }

        // Output indexes are not range-checked; the outputs only have to be non-empty.
        if (outputFormats.size() == 0) {
            String msg = "output model data formats can't be empty";
            throw ExceptionFactory.createWithCode(MLModelExecutorSettings.TAG, msg, msg, 3);
        }
        this.inputFormats = inputFormats;
        this.outputFormats = outputFormats;
    }

    /**
     * A factory for creating settings for {@link MLModelInputOutputSettings}
     */
    public static class Factory {

        public final SparseArray<TensorSpec> input;

        public final SparseArray<TensorSpec> output;

        /**
         * Construction method for scratch.
         */
        public Factory() {
            this.input = new SparseArray<>();
            this.output = new SparseArray<>();
        }

        /**
         * Construction method
         *
         * @param settings The MLModel input and output specifications structure
         */
        public Factory(MLModelInputOutputSettings settings) {
            if (settings == null) {
                String msg = "settings should not be null";
                throw ExceptionFactory.create(MLModelExecutorSettings.TAG, msg, msg);
            }
            // The factory shares the arrays of the given settings. A later setInputFormat or
            // setOutputFormat therefore also changes that existing settings object.
            this.input = settings.inputFormats;
            this.output = settings.outputFormats;
        }

        /**
         * Set input model data format
         *
         * @param index input data index
         * @param dataType input data type
         * @param dims input data dim
         * @return Factory for creating settings
         */
        public Factory setInputFormat(int index, int dataType, int[] dims) {
            if (dims == null) {
                String input_dims = "input dims should not be null";
                throw ExceptionFactory.create(MLModelExecutorSettings.TAG, input_dims, input_dims);
            }
            // Putting to an index that is already set replaces the earlier spec, so the last call
            // wins.
            input.put(index, new TensorSpec(dataType, dims));
            return this;
        }

        /**
         * Set output model data format
         *
         * @param index output data index
         * @param dataType output Data type
         * @param dims output data dimension
         * @return Factory for creating settings
         */
        public Factory setOutputFormat(int index, int dataType, int[] dims) {
            if (dims == null) {
                String output_dims = "output dims should not be null";
                throw ExceptionFactory.create(MLModelExecutorSettings.TAG, output_dims, output_dims);
            }
            output.put(index, new TensorSpec(dataType, dims));
            return this;
        }

        /**
         * create model input and output settings.
         *
         * @return model input and output settings
         * @throws MLException MLException
         */
        public MLModelInputOutputSettings create() throws MLException {
            // The factory's own arrays are handed over, so settings from repeated create() calls
            // all share and see the same formats.
            return new MLModelInputOutputSettings(input, output, null);
        }
    }
}
