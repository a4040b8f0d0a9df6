package com.huawei.hms.mlsdk.aft.store;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The records of the long transcriptions, for as long as the process runs.
 */
public final class TaskInfoStore {
    private static final Map<String, TaskInfo> RECORDS = new ConcurrentHashMap<>();

    private TaskInfoStore() {
    }

    public static TaskInfo query(String localTaskId) {
        return localTaskId == null ? null : RECORDS.get(localTaskId);
    }

    /** Adds or replaces the record under its local id (its id, for a record registered before it has one). */
    public static void save(TaskInfo taskInfo) {
        String key = taskInfo.getLocalTaskId() != null ? taskInfo.getLocalTaskId() : taskInfo.getTaskId();
        if (key != null) {
            RECORDS.put(key, taskInfo);
        }
    }

    public static void delete(String localTaskId) {
        if (localTaskId != null) {
            RECORDS.remove(localTaskId);
        }
    }

    public static List<TaskInfo> queryByUri(String uri) {
        List<TaskInfo> found = new ArrayList<>();
        for (TaskInfo taskInfo : RECORDS.values()) {
            if (uri != null && uri.equals(taskInfo.getUri())) {
                found.add(taskInfo);
            }
        }
        return found;
    }

    public static List<TaskInfo> queryAll() {
        return new ArrayList<>(RECORDS.values());
    }

}
