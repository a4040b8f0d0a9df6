/*
 * The host must call the lifecycle methods in order. onCreate builds the message handler, starts
 * its decode thread and attaches the frame, size and surface callbacks. onResume reopens the
 * camera when a surface is held, onPause stops the preview, and onDestroy shuts down the handler
 * before releasing the camera. Surface and size state reach the view through the static setters,
 * which also react to a lost surface.
 */
package com.huawei.hms.mlsdk.livenessdetection;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.hms.ml.camera.CameraManager;
import com.huawei.hms.ml.common.utils.SmartLog;

import java.util.concurrent.CountDownLatch;

/**
 * The camera preview of a liveness capture: it opens the camera on its surface, hands every frame
 * to the decode thread and reports through its callback. The statics are its accessors for the
 * helper classes beside it.
 */
public class MLLivenessDetectView extends FrameLayout {
    private static final String TAG = "MLLivenessSurfaceView";

    /** Opened each time the preview has been laid out for the camera's size. */
    public static CountDownLatch layoutLatch = new CountDownLatch(1);

    /**
     * Created together with the view; onCreate attaches its frame and size callbacks.
     */
    public final CameraManager cameraManager;
    private final Context context;
    private final int options;
    private final Rect faceFrame;
    private final OnMLLivenessDetectCallback detectCallback;
    private final SurfaceView preview;
    /**
     * Null until onCreate runs, so onDestroy depends on onCreate having been called.
     */
    private LivenessMessageHandler messageHandler;
    /**
     * Stays at (0,0) until setPreviewSize stores the camera's size.
     */
    private Point previewSize = new Point();
    private int previewHeight;
    private boolean surfaceCreated;
    /**
     * Kept so onResume can reopen the camera on the same surface; it is cleared when the surface
     * goes away.
     */
    private SurfaceHolder surfaceHolder;

    private MLLivenessDetectView(Builder builder) {
        super(builder.context);
        context = builder.context;
        options = builder.options;
        faceFrame = builder.faceFrame;
        detectCallback = builder.detectCallback;
        cameraManager = new CameraManager(context);
        preview = new SurfaceView(context);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onCreate(Bundle savedInstanceState) {
        messageHandler = new LivenessMessageHandler(context, cameraManager, new CaptureEventHandler(this));
        // The decode thread is started before the frame callback is set, so frames are only
        // forwarded once the thread is running.
        messageHandler.startDecodeThread();
        messageHandler.decodeThread.start();
        cameraManager.setFrameCallback(new FrameForwarder(messageHandler.decodeThread));
        cameraManager.setCameraSizeListener(new PreviewSizeListener(this));
        preview.getHolder().addCallback(new PreviewSurfaceCallback(this));
    }

    public void onResume() {
        if (surfaceHolder != null) {
            // Before the first openCamera, or after the surface is lost, the holder is null and
            // nothing is opened.
            openCamera(this, surfaceHolder);
        }
    }

    public void onPause() {
        cameraManager.stopPreview();
    }

    public void onDestroy() {
        messageHandler.quitSynchronously();
        cameraManager.release();
    }

    public void updateLayout() {
        layoutPreview();
    }

    /** Lays the preview out again, for the camera's size. */
    public void layoutPreview() {
        // Each layout pass gets a new latch; waiters on the old latch are not released by this
        // pass, and readers must read the static field again to wait on the new one.
        layoutLatch = new CountDownLatch(1);
        // Posted to the view's queue, so the layout runs on the UI thread after the current work
        // finishes.
        post(new PreviewLayoutTask(this));
    }

    public static OnMLLivenessDetectCallback getDetectCallback(MLLivenessDetectView view) {
        return view.detectCallback;
    }

    /** The liveness check has started on a held face. */
    public static void onLivenessCheckStarted(MLLivenessDetectView view) {
        SmartLog.i(TAG, "liveness check started, options " + view.options);
    }

    public static Context getViewContext(MLLivenessDetectView view) {
        return view.context;
    }

    public static View getPreview(MLLivenessDetectView view) {
        return view.preview;
    }

    public static Point getPreviewSize(MLLivenessDetectView view) {
        return view.previewSize;
    }

    public static Rect getFaceFrame(MLLivenessDetectView view) {
        return view.faceFrame;
    }

    public static void setPreviewHeight(MLLivenessDetectView view, int previewHeight) {
        view.previewHeight = previewHeight;
    }

    public static void setPreviewSize(MLLivenessDetectView view, Point previewSize) {
        view.previewSize = previewSize;
    }

    public static boolean isSurfaceCreated(MLLivenessDetectView view) {
        return view.surfaceCreated;
    }

    public static void setSurfaceCreated(MLLivenessDetectView view, boolean surfaceCreated) {
        view.surfaceCreated = surfaceCreated;
        // Losing the surface drops the holder, so onResume won't open the camera on a surface that
        // no longer exists, and it stops the preview.
        if (!surfaceCreated) {
            view.surfaceHolder = null;
            view.cameraManager.stopPreview();
        }
    }

    /** Opens the camera on the preview's surface; a camera that can't be opened ends with 11404. */
    public static void openCamera(MLLivenessDetectView view, SurfaceHolder holder) {
        // The holder is stored before the open attempt, so onResume tries again on it even after a
        // failed open.
        view.surfaceHolder = holder;
        if (!view.cameraManager.open(holder)) {
            // The failure is posted back to the view's queue instead of being reported inside this
            // call.
            view.post(new ErrorNotifier(view));
        }
    }

    /**
     * build runs no checks, so unset fields reach the view as null or 0.
     */
    public static class Builder {
        private Context context;
        private int options;
        private Rect faceFrame;
        private OnMLLivenessDetectCallback detectCallback;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setOptions(int options) {
            this.options = options;
            return this;
        }

        public Builder setFaceFrameRect(Rect faceFrame) {
            this.faceFrame = faceFrame;
            return this;
        }

        public Builder setDetectCallback(OnMLLivenessDetectCallback detectCallback) {
            this.detectCallback = detectCallback;
            return this;
        }

        public MLLivenessDetectView build() {
            return new MLLivenessDetectView(this);
        }
    }
}
