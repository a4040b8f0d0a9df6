/*
 * Runs a looper thread that owns one UploadTaskHandler, so all task messages are handled in order
 * on this thread.
 */
package com.huawei.hms.mlsdk.aft.task;

import android.os.Looper;

import com.huawei.hms.mlsdk.aft.util.AftLogger;

import java.util.concurrent.CountDownLatch;

/**
 * worker Thread,to execute upload file task
 */
public class WorkThread extends Thread {
    private UploadTaskHandler taskHandler;

    private final CountDownLatch readyLatch = new CountDownLatch(1);

    /**
     * obtain uploadTask handler
     *
     * @return uploadTask handler
     */
    public UploadTaskHandler getHandler() {
        try {
            // Blocks callers until run has created the handler; if interrupted, the wait ends and
            // null may be returned.
            readyLatch.await();
        } catch (InterruptedException ie) {
            AftLogger.info("WorkThread", "ie:" + ie.getMessage());
        }
        return taskHandler;
    }

    /**
     * prepare looper
     */
    @Override
    public void run() {
        Looper.prepare();
        taskHandler = new UploadTaskHandler();
        // Released before loop because Looper.loop does not return until the looper quits.
        readyLatch.countDown();
        Looper.loop();
    }
}
