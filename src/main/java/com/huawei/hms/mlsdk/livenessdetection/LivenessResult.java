/*
 * Holds one liveness result that LivenessAnalyzer.analyseFrame copies from the detector's parcel.
 * LivenessAnalyzeHandler checks isEnd to decide when detection is finished, and it may swap bitmap
 * for a rotated copy before posting the result.
 */
package com.huawei.hms.mlsdk.livenessdetection;

import android.graphics.Bitmap;

import com.huawei.hms.mlsdk.internal.client.Objects;

public class LivenessResult {
    public boolean isLive;
    public float score;
    public float yaw;
    public float pitch;
    public float roll;
    /**
     * Set once the detector reports that detection is over; the handler then rechecks the face
     * before accepting the result.
     */
    public boolean isEnd;
    public boolean hasFace;
    public Bitmap bitmap;

    public LivenessResult() {
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public boolean equals(Object another) {
        if (another == this) {
            return true;
        }
        if (!(another instanceof LivenessResult)) {
            return false;
        }
        LivenessResult other = (LivenessResult) another;
        return Objects.equal(isLive, other.isLive);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(isLive);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("MLLivenessDetection{");
        builder.append("isLive=").append(isLive).append(", ");
        builder.append("score=").append(score).append(", ");
        builder.append("yaw=").append(yaw).append(", ");
        builder.append("pitch=").append(pitch).append(", ");
        builder.append("roll=").append(roll).append(", ");
        builder.append("isEnd=").append(isEnd).append(", ");
        builder.append("hasFace=").append(hasFace);
        builder.append('}');
        return builder.toString();
    }

    public LivenessResult(EmptyParams params) {
    }
}
