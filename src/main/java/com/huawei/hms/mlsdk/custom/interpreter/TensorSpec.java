/*
 * Describes a tensor by an integer data type code and a shape, rejects invalid shapes when
 * constructed, and computes the tensor's size in bytes.
 */
package com.huawei.hms.mlsdk.custom.interpreter;

import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.common.MLException;

import java.util.Arrays;

/**
 * tensor spec: data type and shape of a tensor
 */
public class TensorSpec {
    public final int dataType;

    public final int[] shape;

    /**
     * The shape must be non-null, have at least one dimension, and have every dimension positive;
     * otherwise ExceptionFactory's argument exception is thrown. The array is copied, so later
     * changes by the caller do not affect the spec.
     */
    public TensorSpec(int dataType, int[] shape) {
        if (shape == null) {
            throw ExceptionFactory.createArgumentException("MLCustModel_SDK_InterpretImpl", "shape dimen should not be null",
                "shape dimen should not be null");
        }
        if (shape.length <= 0) {
            throw ExceptionFactory.createArgumentException("MLCustModel_SDK_InterpretImpl", "dimen length should not be zero",
                "dimen length should not be zero");
        }
        for (int val : shape) {
            if (val <= 0) {
                throw ExceptionFactory.createArgumentException("MLCustModel_SDK_InterpretImpl", "dimen item should large than zero",
                    "dimen item should large than zero");
            }
        }
        this.dataType = dataType;
        this.shape = Arrays.copyOf(shape, shape.length);
    }

    public int getDataType() {
        return dataType;
    }

    /**
     * Returns a copy so callers cannot change the stored shape.
     */
    public int[] getShape() {
        return shape.clone();
    }

    /**
     * Multiplies the element size by every dimension: types 1 and 2 use 4 bytes, type 3 uses 1 and
     * type 4 uses 8, and any other type throws code 3. For example, type 1 with shape [1, 224,
     * 224, 3] gives 4 * 150528 = 602112.
     */
    public int getByteSize() throws MLException {
        // bytes per element, by data type
        int byteSize = 4;
        switch (dataType) {
            case 1:
            case 2:
                byteSize = 4;
                break;
            case 3:
                byteSize = 1;
                break;
            case 4:
                byteSize = 8;
                break;
            default:
                SmartLog.e("MLCustModel_SDK_InterpretImpl", "Not supported data type: " + dataType);
                throw new MLException("Not supported data type: " + dataType, 3);
        }
        for (int val : shape) {
            byteSize *= val;
        }
        return byteSize;
    }
}
