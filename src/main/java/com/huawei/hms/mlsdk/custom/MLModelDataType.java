package com.huawei.hms.mlsdk.custom;

/**
 * Input and output data type for the model's executor.
 */
public class MLModelDataType {
    /**
     * 32-bit floating point data type.
     */
    public static final int FLOAT32 = 1;

    /**
     * 32-bit integer data type.
     */
    public static final int INT32 = 2;

    /**
     * 8-bit integer data type.
     */
    public static final int BYTE = 3;

    /**
     * Long integer data type.
     */
    public static final int LONG = 4;
}
