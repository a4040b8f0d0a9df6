/*
 * Immutable hand joint with x and y, a type code and a score. The type constants put the wrist at
 * 0, and each finger takes four consecutive codes from FIRST to FOURTH: thumb 1-4, forefinger 5-8,
 * middle 9-12, ring 13-16, little 17-20. Equality and hashing cover all four fields.
 */
package com.huawei.hms.mlsdk.handkeypoint;

import com.huawei.hms.common.util.Objects;

public class MLHandKeypoint {
    public static final int TYPE_FOREFINGER_FIRST = 5;
    public static final int TYPE_FOREFINGER_FOURTH = 8;
    public static final int TYPE_FOREFINGER_SECOND = 6;
    public static final int TYPE_FOREFINGER_THIRD = 7;
    public static final int TYPE_LITTLE_FINGER_FIRST = 17;
    public static final int TYPE_LITTLE_FINGER_FOURTH = 20;
    public static final int TYPE_LITTLE_FINGER_SECOND = 18;
    public static final int TYPE_LITTLE_FINGER_THIRD = 19;
    public static final int TYPE_MIDDLE_FINGER_FIRST = 9;
    public static final int TYPE_MIDDLE_FINGER_FOURTH = 12;
    public static final int TYPE_MIDDLE_FINGER_SECOND = 10;
    public static final int TYPE_MIDDLE_FINGER_THIRD = 11;
    public static final int TYPE_RING_FINGER_FIRST = 13;
    public static final int TYPE_RING_FINGER_FOURTH = 16;
    public static final int TYPE_RING_FINGER_SECOND = 14;
    public static final int TYPE_RING_FINGER_THIRD = 15;
    public static final int TYPE_THUMB_FIRST = 1;
    public static final int TYPE_THUMB_FOURTH = 4;
    public static final int TYPE_THUMB_SECOND = 2;
    public static final int TYPE_THUMB_THIRD = 3;
    public static final int TYPE_WRIST = 0;
    private final float pointX;
    private final float pointY;
    private final float score;
    private final int type;

    /**
     * Argument order is x, y, type, score, which differs from the field order.
     */
    public MLHandKeypoint(float pointX, float pointY, int type, float score) {
        this.pointX = pointX;
        this.pointY = pointY;
        this.type = type;
        this.score = score;
    }

    public float getPointX() {
        return this.pointX;
    }

    public float getPointY() {
        return this.pointY;
    }

    public int getType() {
        return this.type;
    }

    public float getScore() {
        return this.score;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MLHandKeypoint)) {
            return false;
        }
        MLHandKeypoint another = (MLHandKeypoint) obj;
        // Compares boxed values, so Float.equals rules apply: two NaN coordinates count as equal,
        // while 0.0f and -0.0f differ.
        if (!Objects.equal(Float.valueOf(this.pointX), Float.valueOf(another.getPointX())) || !Objects.equal(Float.valueOf(this.pointY), Float.valueOf(another.getPointY())) || !Objects.equal(Integer.valueOf(this.type), Integer.valueOf(another.getType())) || !Objects.equal(Float.valueOf(this.score), Float.valueOf(another.getScore()))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same four boxed values that equals compares, so equal keypoints get equal
        // hashes.
        return Objects.hashCode(Float.valueOf(this.pointX), Float.valueOf(this.pointY), Integer.valueOf(this.type), Float.valueOf(this.score));
    }
}
