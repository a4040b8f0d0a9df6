/*
 * Checks each model input as it is added through the factory, keeps the accepted ones in call
 * order, and copies them into a fixed array when create is called. Arrays of any shape and direct,
 * native-order ByteBuffers are accepted; other values are rejected with an exception.
 */
package com.huawei.hms.mlsdk.custom;

import com.huawei.hms.mlsdk.common.MLException;
import com.huawei.hms.mlsdk.custom.interpreter.ExceptionFactory;
import com.huawei.hms.mlsdk.custom.interpreter.TensorBuffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Input data of the model's executor.
 */
public class MLModelInputs {
    /**
     * Positions follow the order in which Factory.add accepted each input, so the first accepted
     * input is at index 0.
     */
    public final Object[] inputs;

    public MLModelInputs(List<Object> inputs, TensorBuffer tensorBuffer) {
        // List.toArray copies into a new array, so adding to the factory's list after create does
        // not change this instance.
        this.inputs = inputs.toArray();
    }

    /**
     * A factory for creating MlModelInputs.
     *
     */
    public static class Factory {
        /**
         * Never cleared, so a second create call also includes every input added before the first.
         */
        public final List<Object> inputList = new ArrayList<>();

        /**
         * add model's input data.
         *
         * @param input model input data
         * @return Factory for model input data
         * @throws MLException MLException throw when input is illegal
         */
        public Factory add(Object input) throws MLException {
            if (input == null) {
                String input_dims = "input dims should not be null";
                throw ExceptionFactory.create(MLModelExecutorSettings.TAG, input_dims, input_dims);
            }

            // Any Java array passes, including multidimensional ones such as
            // float[1][224][224][3]; collections and boxed numbers are rejected here.
            if (!input.getClass().isArray() && !(input instanceof ByteBuffer)) {
                String inputObj = "The input object should be ByteBuffer, array, or multidimensional array.";
                throw ExceptionFactory.create(MLModelExecutorSettings.TAG, inputObj, inputObj);
            }

            if (input instanceof ByteBuffer) {
                ByteBuffer buffer = (ByteBuffer) input;
                // The buffer must already use the platform's native byte order; a buffer set to
                // the other order fails with code 2 instead of being reordered.
                if (buffer.order() != ByteOrder.nativeOrder()) {
                    String nativeOrder = "Input ByteBuffer should use native order";
                    throw ExceptionFactory.createWithCode(MLModelExecutorSettings.TAG, nativeOrder, nativeOrder, 2);
                }
                // Heap buffers, such as those from ByteBuffer.wrap, fail here with code 2.
                if (!buffer.isDirect()) {
                    String directByteBuffer = "Input ByteBuffer should be direct ByteBuffer";
                    throw ExceptionFactory.createWithCode(MLModelExecutorSettings.TAG, directByteBuffer, directByteBuffer, 2);
                }
            } else if (!input.getClass().isArray()) {
                return this;
            }

            inputList.add(input);
            return this;
        }

        /**
         * creat model's input data.
         *
         * @return creat model's input data
         */
        public MLModelInputs create() {
            // No count check happens here, so a factory with no accepted inputs yields an empty
            // array.
            return new MLModelInputs(inputList, null);
        }
    }
}
