package com.huawei.hms.mlsdk.aft.bridge;

import android.content.Context;

import com.huawei.hms.mlsdk.aft.store.TaskInfo;
import com.huawei.hms.mlsdk.aft.store.TaskInfoStore;

import java.lang.reflect.Field;

/**
 * Owns the task store for the engine: it is there from init to release, and a task's metadata is
 * a field of its record, by name (e.g. "status", "taskId").
 */
public final class AftBridge {
    private static Context context;

    private AftBridge() {
    }

    public static void init(Context appContext) {
        context = appContext;
    }

    public static void release() {
        context = null;
    }

    /** The value of the record's field named key; null when there is no such record or field. */
    public static Object getTaskMetadata(String taskId, String key) {
        TaskInfo taskInfo = TaskInfoStore.query(taskId);
        if (context == null || taskInfo == null) {
            return null;
        }
        try {
            Field field = TaskInfo.class.getDeclaredField(key);
            field.setAccessible(true);
            return field.get(taskInfo);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
