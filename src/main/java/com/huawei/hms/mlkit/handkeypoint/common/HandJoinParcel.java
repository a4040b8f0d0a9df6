package com.huawei.hms.mlkit.handkeypoint.common;

/**
 * One keypoint of a hand: its type (0 to 20), position in image pixels and score.
 */
public class HandJoinParcel {
    public int type;
    public Float x;
    public Float y;
    public Float score;

    public HandJoinParcel(int type, Float x, Float y, Float score) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.score = score;
    }
}
