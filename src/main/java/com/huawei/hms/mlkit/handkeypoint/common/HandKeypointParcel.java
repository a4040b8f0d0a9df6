package com.huawei.hms.mlkit.handkeypoint.common;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * One hand found by detect: its keypoints (never null), its rectangle and the rectangle's score.
 */
public class HandKeypointParcel {
    public List<HandJoinParcel> joints = new ArrayList<>();
    public Rect rect;
    public Float rectScore;
}
