package com.huawei.hms.mlkit.skeleton.common;

/**
 * One joint of a skeleton: position in image pixels, type and score.
 */
public class JointParcel {
    public Float x;
    public Float y;
    public int type;
    public Float score;

    public JointParcel(Float x, Float y, int type, Float score) {
        this.x = x;
        this.y = y;
        this.type = type;
        this.score = score;
    }
}
