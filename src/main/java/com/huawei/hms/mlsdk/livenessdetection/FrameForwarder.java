/*
 * Receives camera preview frames and posts them to the decode thread's LivenessAnalyzeHandler. It
 * drops a frame when the handler is not ready, when low-power mode is thinning frames, or while a
 * previous frame is still being analysed.
 */
package com.huawei.hms.mlsdk.livenessdetection;

import android.os.Handler;

import com.huawei.hms.ml.camera.CameraManager;
import com.huawei.hms.ml.common.utils.SmartLog;

public class FrameForwarder implements CameraManager.FrameCallback {
    public DecodeThread decodeThread;
    /**
     * Makes sure the camera-ready timestamp is logged only for the first frame.
     */
    public boolean frameLogged;

    public FrameForwarder(DecodeThread decodeThread) {
        this.decodeThread = decodeThread;
    }

    @Override
    public void onFrame(byte[] data) {
        if (decodeThread != null) {
            if (!frameLogged) {
                frameLogged = true;
                SmartLog.i("TimeDelay", "Camera Ready: " + System.currentTimeMillis());
            }
            // May block up to one second on early frames. A null handler fails the instanceof
            // check, and the frame is dropped.
            Handler handler = decodeThread.awaitHandler();
            if (handler instanceof LivenessAnalyzeHandler) {
                LivenessAnalyzeHandler livenessHandler = (LivenessAnalyzeHandler) handler;

                if (livenessHandler.lowPower) {
                    SmartLog.d("cost", " LowPower mode");
                    // In low-power mode one frame in three goes through. With skipCount at 0 or 1
                    // the frame is skipped and the count goes up; at 2 the count resets to 0 and
                    // the frame is sent.
                    if (livenessHandler.skipCount != 2) {
                        livenessHandler.skipCount = livenessHandler.skipCount + 1;
                        SmartLog.d("cost", "LowPower mode Skip");
                        return;
                    }
                    livenessHandler.skipCount = 0;
                }

                if (!livenessHandler.analysing) {
                    SmartLog.d("cost", "ReceiveFrame  Send Message to analyzer");
                    livenessHandler.obtainMessage(R.id.mlkit_liveness_decode, data).sendToTarget();
                }
            }
        }
    }
}
