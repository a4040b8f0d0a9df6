// Stand-in for MindSpore Lite (its native engine is not served): a model of one dense layer, in a
// format of its own, little-endian: the magic "DNS1", int32 inputs n, int32 outputs m, float32
// weights[m][n] row by row, float32 bias[m]. The outputs are weights x inputs + bias.
package com.mindspore.lite;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Model {
    int inputs;
    int outputs;
    float[] weights;
    float[] bias;

    public boolean loadModel(String path) {
        try {
            return parse(Files.readAllBytes(Paths.get(path)));
        } catch (IOException e) {
            return false;
        }
    }

    /** An asset of the app, named from the assets' root. */
    public boolean loadModel(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return parse(in.readAllBytes());
        } catch (IOException e) {
            return false;
        }
    }

    private boolean parse(byte[] bytes) {
        ByteBuffer data = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        if (bytes.length < 12 || data.get(0) != 'D' || data.get(1) != 'N' || data.get(2) != 'S' || data.get(3) != '1') {
            return false;
        }
        data.position(4);
        int n = data.getInt();
        int m = data.getInt();
        if (n < 1 || m < 1 || data.remaining() != 4 * (n * m + m)) {
            return false;
        }
        weights = new float[n * m];
        bias = new float[m];
        data.asFloatBuffer().get(weights).get(bias);
        inputs = n;
        outputs = m;
        return true;
    }

    public void free() {
        weights = null;
        bias = null;
    }
}
