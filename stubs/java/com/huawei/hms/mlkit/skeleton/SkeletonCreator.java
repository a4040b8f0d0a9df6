// Stand-in for the HMS Core skeleton module (on the device, not served): its delegate takes the
// box of the pixels that differ from the background as the one body, splits it into a 3 x 5 grid
// and puts a joint at the middle of the body's pixels in 14 of its cells (types 101 to 114, row by
// row, the bottom middle cell left out). Similarity compares the joints of two skeletons, each
// seen within the box of its own joints: 1 for the same pose, lower the further they are apart.
package com.huawei.hms.mlkit.skeleton;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.mlkit.FramePixels;
import com.huawei.hms.mlkit.skeleton.common.IRemoteSkeletonCreator;
import com.huawei.hms.mlkit.skeleton.common.IRemoteSkeletonDelegate;
import com.huawei.hms.mlkit.skeleton.common.JointParcel;
import com.huawei.hms.mlkit.skeleton.common.SkeletonFrameParcel;
import com.huawei.hms.mlkit.skeleton.common.SkeletonOptionsParcel;
import com.huawei.hms.mlkit.skeleton.common.SkeletonParcel;

import java.util.ArrayList;
import java.util.List;

public class SkeletonCreator extends IRemoteSkeletonCreator.Stub {
    @Override
    public IRemoteSkeletonDelegate newRemoteSkeletonDelegate() {
        return new IRemoteSkeletonDelegate.Stub() {
            @Override
            public int initialize(IObjectWrapper wrapper, SkeletonOptionsParcel options) {
                return 0;
            }

            @Override
            public List<SkeletonParcel> detect(Bundle bundle, SkeletonFrameParcel frame, SkeletonOptionsParcel options) {
                List<SkeletonParcel> skeletons = new ArrayList<>();
                int width = frame.bitmap != null ? frame.bitmap.getWidth() : frame.width;
                int height = frame.bitmap != null ? frame.bitmap.getHeight() : frame.height;
                int[] grey = FramePixels.grey(frame.bitmap, frame.bytes, width, height);
                Rect box = grey == null ? null : FramePixels.foreground(grey, width, height);
                if (box == null || options.maxSkeletons < 1) {
                    return skeletons;
                }
                List<JointParcel> joints = new ArrayList<>();
                for (int cell = 0; cell < 15; cell++) {
                    if (cell == 13) {
                        continue;
                    }
                    int left = box.left + box.width() * (cell % 3) / 3;
                    int right = box.left + box.width() * (cell % 3 + 1) / 3;
                    int top = box.top + box.height() * (cell / 3) / 5;
                    int bottom = box.top + box.height() * (cell / 3 + 1) / 5;
                    float sumX = 0, sumY = 0;
                    int count = 0;
                    for (int y = top; y < bottom; y++) {
                        for (int x = left; x < right; x++) {
                            if (Math.abs(grey[y * width + x] - grey[0]) > 48) {
                                sumX += x;
                                sumY += y;
                                count++;
                            }
                        }
                    }
                    float area = Math.max(1, (right - left) * (bottom - top));
                    joints.add(count == 0 ? new JointParcel((left + right) / 2f, (top + bottom) / 2f, 101 + joints.size(), 0f)
                            : new JointParcel(sumX / count, sumY / count, 101 + joints.size(), count / area));
                }
                skeletons.add(new SkeletonParcel(joints));
                return skeletons;
            }

            @Override
            public float calcSimilarity(List<SkeletonParcel> first, List<SkeletonParcel> second, SkeletonOptionsParcel options) {
                int pairs = Math.min(first.size(), second.size());
                if (pairs == 0) {
                    return 0f;
                }
                float sum = 0;
                for (int i = 0; i < pairs; i++) {
                    sum += similarity(first.get(i).joints, second.get(i).joints);
                }
                return sum / pairs;
            }

            @Override
            public int destroy() {
                return 0;
            }
        };
    }

    /** 1 less the mean distance of the joints of the same type, each within its skeleton's box. */
    static float similarity(List<JointParcel> a, List<JointParcel> b) {
        RectF boxA = box(a);
        RectF boxB = box(b);
        float distance = 0;
        int matched = 0;
        for (JointParcel joint : a) {
            for (JointParcel other : b) {
                if (joint.type == other.type) {
                    float dx = (joint.x - boxA.left) / boxA.width() - (other.x - boxB.left) / boxB.width();
                    float dy = (joint.y - boxA.top) / boxA.height() - (other.y - boxB.top) / boxB.height();
                    distance += (float) Math.sqrt(dx * dx + dy * dy);
                    matched++;
                }
            }
        }
        return matched == 0 ? 0f : Math.max(0f, 1f - distance / matched);
    }

    private static RectF box(List<JointParcel> joints) {
        RectF box = new RectF(Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
        for (JointParcel joint : joints) {
            box.set(Math.min(box.left, joint.x), Math.min(box.top, joint.y), Math.max(box.right, joint.x),
                    Math.max(box.bottom, joint.y));
        }
        box.right = Math.max(box.right, box.left + 1);
        box.bottom = Math.max(box.bottom, box.top + 1);
        return box;
    }
}
