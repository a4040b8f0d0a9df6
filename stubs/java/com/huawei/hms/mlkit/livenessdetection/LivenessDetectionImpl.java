// Stand-in for the HMS liveness engine (a native model, not served): the face is the box of the
// frame's pixels (NV21 luma) that differ from its top-left corner; it is centred when its middle lies inside
// the margins it is given. A check ends once a face has been seen in FRAMES frames; the face is live
// when its box moved between them (a printed photo held still doesn't), never otherwise.
package com.huawei.hms.mlkit.livenessdetection;

import android.content.Context;
import android.graphics.Rect;

import com.huawei.hms.mlkit.FramePixels;
import com.huawei.hms.mlkit.livenessdetection.common.LivenessDetectionFaceInfoParcel;
import com.huawei.hms.mlkit.livenessdetection.common.LivenessDetectionFrameParcel;
import com.huawei.hms.mlkit.livenessdetection.common.LivenessDetectionOptionsParcel;
import com.huawei.hms.mlkit.livenessdetection.common.LivenessDetectionParcel;

public final class LivenessDetectionImpl {
    static final int FRAMES = 4;
    static final int MOVED = 4;
    private static final LivenessDetectionImpl INSTANCE = new LivenessDetectionImpl();

    private Rect first;
    private int seen;
    private int moved;

    public static LivenessDetectionImpl getInstance() {
        return INSTANCE;
    }

    public synchronized int initialize(Context context, LivenessDetectionOptionsParcel options) {
        destroy();
        return 0;
    }

    public synchronized LivenessDetectionFaceInfoParcel getFaceInfo(LivenessDetectionFrameParcel frame,
            LivenessDetectionOptionsParcel options, float xScale, float yScale) {
        LivenessDetectionFaceInfoParcel info = new LivenessDetectionFaceInfoParcel();
        info.rotation = frame.rotation * 90;
        Rect face = face(frame);
        if (face != null) {
            info.left = face.left;
            info.top = face.top;
            info.right = face.right;
            info.bottom = face.bottom;
            info.width = face.width();
            info.height = face.height();
            info.isCenter = face.centerX() >= xScale * frame.width && face.centerX() <= (1 - xScale) * frame.width
                    && face.centerY() >= yScale * frame.height && face.centerY() <= (1 - yScale) * frame.height;
        }
        return info;
    }

    public synchronized LivenessDetectionParcel detect(LivenessDetectionFrameParcel frame, LivenessDetectionOptionsParcel options) {
        LivenessDetectionParcel result = new LivenessDetectionParcel();
        Rect face = face(frame);
        result.isFace = face != null;
        if (face == null) {
            return result;
        }
        if (first == null) {
            first = face;
        }
        moved = Math.max(moved, Math.abs(face.centerX() - first.centerX()) + Math.abs(face.centerY() - first.centerY()));
        if (++seen >= FRAMES) {
            result.isEnd = true;
            result.isLive = moved >= MOVED;
            result.score = Math.min(1f, moved / (float) (2 * MOVED));
            destroy();
        }
        return result;
    }

    public synchronized void destroy() {
        first = null;
        seen = 0;
        moved = 0;
    }

    private static Rect face(LivenessDetectionFrameParcel frame) {
        int[] grey = FramePixels.grey(null, frame.bytes, frame.width, frame.height);
        return grey == null ? null : FramePixels.foreground(grey, frame.width, frame.height);
    }
}
