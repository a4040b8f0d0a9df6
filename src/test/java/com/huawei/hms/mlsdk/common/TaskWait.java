package com.huawei.hms.mlsdk.common;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.hmf.tasks.Task;

/** Waits for a task of the ML kit, running the main looper meanwhile as the app would. */
public final class TaskWait {
    private TaskWait() {
    }

    public static <T> Task<T> done(Task<T> task) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!task.isComplete() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return task;
    }
}
