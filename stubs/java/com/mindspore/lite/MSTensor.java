// Stand-in for MindSpore Lite: a float32 tensor of a dense model, its data little-endian.
package com.mindspore.lite;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MSTensor {
    private final int elements;
    float[] data;

    MSTensor(int elements) {
        this.elements = elements;
    }

    /** Its size in bytes. */
    public long size() {
        return 4L * elements;
    }

    public void setData(byte[] bytes) {
        data = null;
        if (bytes.length == size()) {
            data = new float[elements];
            ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer().get(data);
        }
    }

    public void setData(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.capacity()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = buffer.get(i);
        }
        setData(bytes);
    }

    public float[] getFloatData() {
        return data == null ? new float[0] : data.clone();
    }

    /** The model holds floats only. */
    public int[] getIntData() {
        return new int[0];
    }

    public byte[] getByteData() {
        return new byte[0];
    }

    public long[] getLongData() {
        return new long[0];
    }
}
