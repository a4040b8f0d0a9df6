package com.huawei.hms.mlsdk.livenessdetection;

import android.graphics.Bitmap;

public final class MLLivenessCaptureResult {
    Bitmap bitmap;

    boolean isLive;

    float score;

    float yaw;

    float pitch;

    float roll;

    /**
     * Package-private, so results can only be created inside this package.
     */
    MLLivenessCaptureResult() {
    }

    /**
     * get face bitmap
     * @return bitmap
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * get pitch value
     * @return float
     */
    public float getPitch() {
        return pitch;
    }

    /**
     * get roll value
     * @return float
     */
    public float getRoll() {
        return roll;
    }

    /**
     * get score
     * @return float
     */
    public float getScore() {
        return score;
    }

    /**
     * get yaw value
     * @return float
     */
    public float getYaw() {
        return yaw;
    }

    /**
     * is live
     * @return boolean
     */
    public boolean isLive() {
        return isLive;
    }

    @Override
    public String toString() {
        // The bitmap is left out; only the live flag, score and the three angles are printed.
        final StringBuilder sb = new StringBuilder("MLLivenessCaptureResult{");
        sb.append("isLive=")
                .append(isLive);
        sb.append(", score=")
                .append(score);
        sb.append(", yaw=")
                .append(yaw);
        sb.append(", pitch=")
                .append(pitch);
        sb.append(", roll=")
                .append(roll);
        sb.append('}');
        return sb.toString();
    }
}
