package com.huawei.hms.mlsdk.livenessdetection;

import android.os.Bundle;

/**
 * Told by the detection view how a liveness capture goes: its state (1 looking for a face,
 * 2 checking liveness), hints, its result or its error code.
 */
public interface OnMLLivenessDetectCallback {
    void onCompleted(MLLivenessCaptureResult result);

    void onError(int errorCode);

    void onInfo(int infoCode, Bundle bundle);

    void onStateChange(int state, Bundle bundle);
}
