/*
 * Runs a looper thread that owns a LivenessAnalyzeHandler, so frame analysis happens off the
 * camera callback thread. run builds the handler after Looper.prepare and then releases the latch,
 * and awaitHandler lets other threads wait for that handler.
 */
package com.huawei.hms.mlsdk.livenessdetection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ml.common.utils.SmartLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DecodeThread extends Thread {
    public final CountDownLatch readyLatch;
    public final Context context;
    public Handler decodeHandler;
    /**
     * Must be set before start, because run passes it to the handler's constructor.
     */
    public CameraHolder cameraHolder;
    public final Handler resultHandler;

    public DecodeThread(Context context, Handler resultHandler) {
        super("LivenessDecodeThread");
        this.resultHandler = resultHandler;
        this.context = context;
        readyLatch = new CountDownLatch(1);
    }

    public Handler awaitHandler() {
        try {
            // Waits at most one second, so if run has not built the handler by then, or the wait
            // is interrupted, this may return null.
            readyLatch.await(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            SmartLog.e("DecodeThread", "InterruptedException e = " + e.getMessage());
        }
        return decodeHandler;
    }

    @Override
    public void run() {
        Looper.prepare();
        decodeHandler = new LivenessAnalyzeHandler(context, resultHandler, cameraHolder);
        readyLatch.countDown();
        Looper.loop();
    }
}
