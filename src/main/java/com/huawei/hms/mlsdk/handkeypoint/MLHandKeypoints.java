package com.huawei.hms.mlsdk.handkeypoint;

import android.graphics.Rect;

import com.huawei.hms.mlsdk.internal.client.Objects;

import java.util.ArrayList;
import java.util.List;

/**
 * Hand keypoint detection result
 */
public class MLHandKeypoints {

    private final List<MLHandKeypoint> handKeypoints = new ArrayList<>();

    private final Rect rect;

    private final float score;

    /**
     * A constructor that creates an {@link MLHandKeypoints}.
     *
     * @param keypoints Keypoint information list corresponding to each hand object.
     * @param rect The rectangle area of a recognized hand
     * @param score Confidence level
     */
    public MLHandKeypoints(List<MLHandKeypoint> keypoints, Rect rect, float score) {
        // Copies the elements into this object's own list, so later changes to the caller's list
        // do not appear here. A null list throws NullPointerException.
        this.handKeypoints.addAll(keypoints);
        this.rect = rect;
        this.score = score;
    }

    /**
     * Obtains all hand keypoints detected from a frame.
     *
     * @return List<MLHandKeypoint> Hand keypoint information set.
     */
    public List<MLHandKeypoint> getHandKeypoints() {
        // Returns the internal list itself, so changes made through it also change this object's
        // equals and hashCode.
        return handKeypoints;
    }

    /**
     * Obtains the rectangle area of the recognized hand.
     *
     * @return Rect Object rect.
     */
    public Rect getRect() {
        return rect;
    }

    /**
     * Obtains the confidence level of the recognized hand.
     *
     * @return handkeypoint score.
     */
    public float getScore() {
        return score;
    }

    /**
     * Obtains hand keypoint information based on the keypoint type ID.
     *
     * @return MLHandKeypoint single hand keypoint information
     */
    public MLHandKeypoint getHandKeypoint(int type) {
        // An empty list yields a new placeholder keypoint built from four -1 arguments, never
        // null.
        if (handKeypoints == null || handKeypoints.size() <= 0) {
            return new MLHandKeypoint(-1, -1, -1, -1);
        }

        // Null entries are skipped and the first entry of the matching type wins. If nothing
        // matches, the same -1 placeholder is returned.
        for (int i = 0; i < handKeypoints.size(); i++) {
            MLHandKeypoint handKeypoint = handKeypoints.get(i);
            if (handKeypoint != null && handKeypoint.getType() == type) {
                return handKeypoint;
            }
        }
        return new MLHandKeypoint(-1, -1, -1, -1);
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof MLHandKeypoints)) {
            return false;
        }
        MLHandKeypoints that = (MLHandKeypoints) object;
        return Objects.equal(handKeypoints, that.getHandKeypoints())
            && Objects.equal(rect, that.getRect())
            && Objects.equal(score, that.getScore());
    }

    @Override
    public int hashCode() {
        // Only the keypoint list is hashed. Objects that are equal have equal lists, so this stays
        // consistent with equals even though rect and score are left out.
        return Objects.hashCode(handKeypoints);
    }
}
