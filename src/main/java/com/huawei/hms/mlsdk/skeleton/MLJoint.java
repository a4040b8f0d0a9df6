package com.huawei.hms.mlsdk.skeleton;

/**
 * One joint of a skeleton: its position in image pixels, its type and its score.
 */
public class MLJoint {
    private final float pointX;
    private final float pointY;
    private final int type;
    private final float score;

    public MLJoint(float pointX, float pointY, int type, float score) {
        this.pointX = pointX;
        this.pointY = pointY;
        this.type = type;
        this.score = score;
    }

    public float getPointX() {
        return pointX;
    }

    public float getPointY() {
        return pointY;
    }

    public int getType() {
        return type;
    }

    public float getScore() {
        return score;
    }
}
