/*
 * Runs on the decode thread and turns NV21 preview frames into liveness results. Until two frames
 * have passed the face check in processFace, each frame must pass that check; after that, frames
 * go straight to LivenessAnalyzer.analyseFrame. When a result reports isEnd and the face recheck
 * passes, the result is posted to resultHandler with a rotated bitmap. Progress and face hints are
 * posted to resultHandler along the way. A delayed message turns on low-power mode, which
 * FrameForwarder reads to thin frames, and each qualified face turns it off again. A quit message
 * releases the detector and stops the looper.
 */
package com.huawei.hms.mlsdk.livenessdetection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.io.IOException;

public class LivenessAnalyzeHandler extends Handler {
    public static final String LOG_TAG = "l";
    public final Handler resultHandler;
    /**
     * Cleared on quit, so decode messages that arrive later are ignored.
     */
    public volatile boolean running = true;
    public LivenessAnalyzer analyzer;
    public CameraHolder cameraHolder;
    public MLLivenessCapture capture;
    public MLLivenessCaptureConfig captureConfig;
    public FaceInfo lastFaceInfo;
    public boolean startSent;
    public boolean faceStarted;
    public boolean qualityStarted;
    public long qualityStartTime;
    public long endTime;
    /**
     * Volatile because FrameForwarder reads it on the camera thread and drops frames while one is
     * being analysed.
     */
    public volatile boolean analysing = false;
    public volatile boolean lowPower = false;
    /**
     * Advanced and reset by FrameForwarder, not by this handler.
     */
    public int skipCount = 0;
    /**
     * Counts frames that reached analysis. From 2 on, the face check is skipped at the gate and
     * the start-liveness message has already been sent.
     */
    public int frameCount = 0;
    /**
     * Counts isEnd results that were rejected because the recheck failed. It is never reset, so
     * after two rejections later end results are accepted.
     */
    public int successCount = 0;

    // Enter low-power mode if no qualified face is seen within 20 seconds.
    public final void scheduleLowPowerTimeout() {
        // Dropping the pending timeout first keeps only one pending at a time, so each call
        // restarts the 20-second window.
        removeMessages(R.id.mlkit_liveness_decode_low_power);
        sendMessageDelayed(obtainMessage(R.id.mlkit_liveness_decode_low_power, null), 20000L);
    }

    public LivenessAnalyzeHandler(Context context, Handler resultHandler, CameraHolder myCameraHolder) {
        this.resultHandler = resultHandler;
        this.cameraHolder = myCameraHolder;
        this.capture = MLLivenessCapture.getInstance();
        this.captureConfig = capture.getConfig();
        DetectionSettings setting = new DetectionSettings(captureConfig.getType(), captureConfig.isSwitchMask(), captureConfig.isSwitchSunglass(), null);
        MLApplication application = ApplicationProvider.create().application;
        // The analyzer comes from a static cache, and getInstance also tries to initialize the
        // shared detector.
        analyzer = LivenessAnalyzer.getInstance(application, setting);
        // Starts the first low-power countdown as soon as the handler exists.
        this.scheduleLowPowerTimeout();
    }

    @Override
    public void handleMessage(Message message) {
        if (running &&
                message.what == R.id.mlkit_liveness_decode) {
            // Discards other queued frames, so the handler never works through a backlog of stale
            // frames.
            removeMessages(R.id.mlkit_liveness_decode);
            Object obj = message.obj;
            if (obj instanceof byte[]) {
                byte[] data = (byte[]) obj;
                Point previewSize = cameraHolder.cameraManager.getCameraSize();
                // Orientation is read from camera index 1 when there is more than one camera,
                // otherwise from index 0.
                int index = Camera.getNumberOfCameras() > 1 ? 1 : 0;
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(index, info);
                int orientation = info.orientation;
                // Maps the sensor orientation to a quadrant: 90 gives 1, 180 gives 2, 270 gives 3,
                // and 0 or any other value gives 0.
                int quadrant = 0;
                if ((orientation == 90)) {
                    quadrant = 1;
                } else if ((orientation == 180)) {
                    quadrant = 2;
                } else if ((orientation == 270)) {
                    quadrant = 3;
                }
                MLFrame original = MLFrame.fromByteArray(data, new MLFrame.Property.Creator().setFormatType(ImageFormat.NV21).setWidth(previewSize.x).setHeight(previewSize.y).setQuadrant(quadrant).create());
                analysing = true;
                // Trace: the first qualified frame makes frameCount 1. The second makes it 2 and
                // sends start-liveness. From then on processFace is no longer called here.
                boolean shouldSendMsg = frameCount >= 2 || processFace(original);
                if (shouldSendMsg) {
                    frameCount = frameCount + 1;
                    try {
                        if (!startSent && frameCount >= 2) {
                            startSent = true;
                            Message msg = obtainMessage(R.id.mlkit_liveness_start_detect_liveness, null);
                            resultHandler.sendMessage(msg);
                        }
                        long startTime = System.currentTimeMillis();
                        // analyseFrame always stores its single result under key 0.
                        SparseArray<LivenessResult> result = analyzer.analyseFrame(original);
                        LivenessResult livenessResult = result.get(0);
                        // processFace is evaluated before successCount in the check below, so
                        // every recheck also posts its face hints and may leave low-power mode.
                        if (resultHandler != null &&
                                livenessResult != null && livenessResult.isEnd) {
                            // Accept the result once the face check passes again, or after two failed rechecks.
                            if (!(processFace(original) || successCount >= 2)) {
                                successCount = successCount + 1;
                            } else {
                                SmartLog.i(LOG_TAG, "XXXDetect Liveness success, Liveness Success:");
                                endTime = System.currentTimeMillis();
                                SmartLog.i("TimeDelay", "analyze LivenessDetection: " + (endTime - startTime));
                                SmartLog.i("TimeDelay", "LivenessDetection EndTime: " + endTime);
                                SmartLog.i("TimeDelay", "one whole process detect time: " + (endTime - qualityStartTime));
                                removeMessages(R.id.mlkit_liveness_decode);
                                Message msg = Message.obtain();
                                Bitmap bt = livenessResult.getBitmap();
                                if (lastFaceInfo == null) {
                                    SmartLog.i(LOG_TAG, "lastFaceInfo is null");
                                } else {
                                    float rotationInfo = lastFaceInfo.rotation;
                                    float detectedAngle = lastFaceInfo.faceRotation;
                                    // rotation stays 0 unless the face rotation is exactly 270 or
                                    // 90. For example, 270 with faceRotation 10 turns the bitmap
                                    // 350 degrees, and 90 with faceRotation 10 turns it 170.
                                    float rotation = 0;
                                    if (Math.abs(270.0f - rotationInfo) == 0) {
                                        rotation = 360.0f - detectedAngle;
                                    } else if (Math.abs(90.0f - rotationInfo) == 0) {
                                        rotation = 180.0f - detectedAngle;
                                    }
                                    if (bt != null) {
                                        Matrix matrix = new Matrix();
                                        matrix.postRotate(rotation);
                                        // Creates a filtered, rotated copy that replaces the
                                        // detector's bitmap in the posted result.
                                        bt = Bitmap.createBitmap(bt, 0, 0, bt.getWidth(), bt.getHeight(), matrix, true);
                                    }
                                }
                                // When lastFaceInfo is null, the bitmap is passed on unrotated.
                                livenessResult.bitmap = bt;
                                msg.obj = livenessResult;
                                msg.what = R.id.mlkit_liveness_decode_succeeded;
                                resultHandler.sendMessage(msg);
                                removeMessages(R.id.mlkit_liveness_decode);
                            }
                        }
                    } catch (IllegalArgumentException e) {
                        // Only IllegalArgumentException is caught here; analyseFrame throws it for
                        // a null frame.
                        SmartLog.e(LOG_TAG, "localAnalyzer IllegalArgumentException:" + e.getMessage());
                    }
                }
                // Cleared whether or not the frame was analysed, so FrameForwarder resumes
                // sending.
                analysing = false;
            }
            removeMessages(R.id.mlkit_liveness_decode);
        }
        // Handled even after running is false. Quitting the looper ends DecodeThread.run, and
        // removing every message also cancels the low-power timeout.
        if (message.what == R.id.mlkit_liveness_quit) {
            try {
                analyzer.release();
            } catch (IOException e) {
                SmartLog.e(LOG_TAG, "Detector stop failed for IOException e = " + e.getMessage());
            }
            Looper.myLooper().quit();
            running = false;
            removeCallbacksAndMessages(null);
        }
        if (message.what == R.id.mlkit_liveness_decode_low_power) {
            SmartLog.d(LOG_TAG, "mlkit Liveness Decode Enter LowPower");
            // Set by the 20-second timeout. processFace clears it when a qualified face appears.
            lowPower = true;

        }
    }

    /**
     * Detects the face in a frame, posts hints for it, and reports whether the frame qualifies.
     * The first call also posts start-detect-face, and only once.
     */
    public final boolean processFace(MLFrame frame) {
        if (!faceStarted) {
            faceStarted = true;
            Message msg = obtainMessage(R.id.mlkit_liveness_start_detect_face, null);
            resultHandler.sendMessage(msg);
        }
        long detectFaceStart = System.currentTimeMillis();
        FaceInfo faceInfo = analyzer.detectFaceInfo(frame);
        long detectFaceEnd = System.currentTimeMillis();
        SmartLog.i("TimeDelay", "analyze Face:" + (detectFaceEnd - detectFaceStart));
        SmartLog.i("faceInfo", faceInfo.toString());
        if (!faceInfo.isCenter) {
            // Each hint carries a code object: 1 for an off-centre face, 2 for a mask and 3 for
            // sunglasses. One frame can send several hints.
            Message msg = obtainMessage(R.id.mlkit_liveness_upload_detect_info, 1);
            resultHandler.sendMessage(msg);
        }
        if (faceInfo.isMask) {
            Message msg = obtainMessage(R.id.mlkit_liveness_upload_detect_info, 2);
            resultHandler.sendMessage(msg);
        }
        if (faceInfo.isSunglass) {
            Message msg = obtainMessage(R.id.mlkit_liveness_upload_detect_info, 3);
            resultHandler.sendMessage(msg);
        }
        boolean keepDetect;
        // A frame qualifies only when the face is centred. A mask or sunglasses reject it only if
        // the matching switch is on in the capture config.
        keepDetect = faceInfo.isCenter;
        if (keepDetect) {
            if (captureConfig.isSwitchMask() && captureConfig.isSwitchSunglass()) {
                keepDetect = !faceInfo.isMask && !faceInfo.isSunglass;
            } else if (captureConfig.isSwitchMask()) {
                keepDetect = !faceInfo.isMask;
            } else if (captureConfig.isSwitchSunglass()) {
                keepDetect = !faceInfo.isSunglass;
            }
        }
        if (keepDetect) {
            // Keeps the latest qualified face, whose rotation later turns the result bitmap.
            lastFaceInfo = faceInfo;
            lowPower = false;
            if (!qualityStarted) {
                qualityStarted = true;
                // Set once, at the first qualified face; the whole-process time log is measured
                // from it.
                qualityStartTime = detectFaceStart;
                SmartLog.i("TimeDelay", "LivenessDetection StartTime: " + qualityStartTime);
                SmartLog.i("TimeDelay", "LivenessDetection quality: " + (System.currentTimeMillis() - qualityStartTime));
            }
            scheduleLowPowerTimeout();
        }
        return keepDetect;
    }
}
