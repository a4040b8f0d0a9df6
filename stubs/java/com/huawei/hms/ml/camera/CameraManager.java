// Stand-in for the HMS ML camera helper (Huawei's repository, not served): opens the device camera
// (the front one when there are several, as the liveness handler assumes) on a surface, reports
// its preview size, and hands every preview frame (NV21) to the frame callback.
package com.huawei.hms.ml.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class CameraManager {
    private Camera camera;
    private FrameCallback frameCallback;
    private CameraSizeListener sizeListener;
    private final Point size = new Point();

    public CameraManager(Context context) {
    }

    public void setFrameCallback(FrameCallback frameCallback) {
        this.frameCallback = frameCallback;
    }

    public void setCameraSizeListener(CameraSizeListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    /** False when the camera can't be opened on the surface. */
    public synchronized boolean open(SurfaceHolder holder) {
        try {
            if (camera == null) {
                camera = Camera.open(Camera.getNumberOfCameras() > 1 ? 1 : 0);
            }
            camera.setPreviewDisplay(holder);
            Camera.Size preview = camera.getParameters().getPreviewSize();
            size.set(preview.width, preview.height);
            if (sizeListener != null) {
                sizeListener.postPreviewSize(new Point(size));
            }
            requestPreviewFrame();
            camera.startPreview();
            return true;
        } catch (IOException | RuntimeException e) {
            release();
            return false;
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public Point getCameraSize() {
        return new Point(size);
    }

    /** Frames go on reaching the frame callback. */
    public synchronized void requestPreviewFrame() {
        if (camera != null) {
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera source) {
                    if (frameCallback != null) {
                        frameCallback.onFrame(data);
                    }
                }
            });
        }
    }

    public synchronized void stopPreview() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    public synchronized void release() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public interface FrameCallback {
        void onFrame(byte[] data);
    }

    public interface CameraSizeListener {
        void postPreviewSize(Point size);
    }
}
