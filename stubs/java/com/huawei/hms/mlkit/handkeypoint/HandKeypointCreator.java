// Stand-in for the HMS Core hand keypoint module (on the device, not served): its delegate takes
// the box of the pixels that differ from the background as the one hand, scores it by how much of
// the box they fill, and places the wrist and the four joints of each finger within the box.
package com.huawei.hms.mlkit.handkeypoint;

import android.graphics.Rect;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.mlkit.FramePixels;
import com.huawei.hms.mlkit.handkeypoint.common.HandJoinParcel;
import com.huawei.hms.mlkit.handkeypoint.common.HandKeypointFrameParcel;
import com.huawei.hms.mlkit.handkeypoint.common.HandKeypointOptionsParcel;
import com.huawei.hms.mlkit.handkeypoint.common.HandKeypointParcel;
import com.huawei.hms.mlkit.handkeypoint.common.IRemoteHKPCreator;
import com.huawei.hms.mlkit.handkeypoint.common.IRemoteHKPDelegate;

import java.util.ArrayList;
import java.util.List;

public class HandKeypointCreator extends IRemoteHKPCreator.Stub {
    static final int RECT_ONLY = 2;

    @Override
    public IRemoteHKPDelegate newRemoteHandKeypointDelegate() {
        return new IRemoteHKPDelegate.Stub() {
            @Override
            public int initialize(IObjectWrapper wrapper, HandKeypointOptionsParcel options) {
                return 0;
            }

            @Override
            public List<HandKeypointParcel> detect(HandKeypointFrameParcel frame, HandKeypointOptionsParcel options) {
                List<HandKeypointParcel> hands = new ArrayList<>();
                int width = frame.bitmap != null ? frame.bitmap.getWidth() : frame.width;
                int height = frame.bitmap != null ? frame.bitmap.getHeight() : frame.height;
                int[] grey = FramePixels.grey(frame.bitmap, frame.bytes, width, height);
                Rect box = grey == null ? null : FramePixels.foreground(grey, width, height);
                if (box == null || options.maxHandResults < 1) {
                    return hands;
                }
                int filled = 0;
                for (int y = box.top; y < box.bottom; y++) {
                    for (int x = box.left; x < box.right; x++) {
                        if (Math.abs(grey[y * width + x] - grey[0]) > 48) {
                            filled++;
                        }
                    }
                }
                float score = filled / (float) (box.width() * box.height());
                HandKeypointParcel hand = new HandKeypointParcel();
                hand.rect = box;
                hand.rectScore = score;
                if (options.sceneType != RECT_ONLY) {
                    hand.joints.add(new HandJoinParcel(0, box.exactCenterX(), (float) box.bottom - 1, score));
                    // Joints sit on a fixed grid of fifths within the box rather than being found
                    // in the image as the real module does; in a 100x100 box at the origin, the
                    // first finger's first joint lands at (10, 10) with index 4.
                    for (int finger = 0; finger < 5; finger++) {
                        for (int joint = 0; joint < 4; joint++) {
                            float x = box.left + box.width() * (finger + 0.5f) / 5;
                            float y = box.top + box.height() * (joint + 0.5f) / 5;
                            hand.joints.add(new HandJoinParcel(1 + finger * 4 + (3 - joint), x, y, score));
                        }
                    }
                }
                hands.add(hand);
                return hands;
            }

            @Override
            public int destroy() {
                return 0;
            }
        };
    }
}
