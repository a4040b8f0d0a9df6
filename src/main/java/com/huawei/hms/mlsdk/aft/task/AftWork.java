/*
 * Base for the steps of a transcription task: each step reads the shared AftTaskConfig given by
 * setTask, may report to the listener and returns an int from doWork. setTask must come before
 * doWork, because the shown steps read task without a null check. Each cleanup helper removes, for
 * a local task id, the directory of that name under the app's files directory, its TaskInfo record
 * and its ChunkStore entries.
 */
package com.huawei.hms.mlsdk.aft.task;

import android.content.Context;

import com.huawei.hms.mlsdk.aft.cloud.MLRemoteAftListener;
import com.huawei.hms.mlsdk.aft.store.ChunkStore;
import com.huawei.hms.mlsdk.aft.store.TaskInfo;
import com.huawei.hms.mlsdk.aft.store.TaskInfoStore;
import com.huawei.hms.mlsdk.aft.util.FileUtils;
import com.huawei.hms.mlsdk.common.MLApplication;

import java.io.File;
import java.util.List;

/**
 * remote aft work base class
 * 
 */
public abstract class AftWork {
    protected AftTaskConfig task;

    protected TaskInfo aftEntity;

    /**
     * Resolved when the step object is constructed; its files directory is the root of every task
     * directory.
     */
    protected Context context = MLApplication.getInstance().getAppContext();

    protected MLRemoteAftListener listener;

    /**
     * Removes every task whose stored uri equals the given value; FileConvertWork passes its audio
     * source, which it also saves as the record's uri.
     */
    protected void cleanupTask(String appid) {
        List<TaskInfo> list = TaskInfoStore.queryByUri(appid);
        if (!list.isEmpty()) {
            for (TaskInfo taskInfo : list) {
                FileUtils.deleteQuietly(new File(context.getFilesDir().getAbsolutePath() + File.separator + taskInfo.getLocalTaskId()));
                TaskInfoStore.delete(taskInfo.getLocalTaskId());
                ChunkStore.deleteByTaskId(taskInfo.getLocalTaskId());
            }
        }
    }

    public void setTask(AftTaskConfig task) {
        this.task = task;
    }

    public void setListener(MLRemoteAftListener listener) {
        this.listener = listener;
    }

    protected void cleanupFile(String taskid) {
        FileUtils.deleteQuietly(new File(context.getFilesDir().getAbsolutePath() + File.separator + taskid));
        TaskInfoStore.delete(taskid);
        ChunkStore.deleteByTaskId(taskid);
    }

    protected void cleanupAll() {
        List<TaskInfo> list = TaskInfoStore.queryAll();
        if (!list.isEmpty()) {
            for (TaskInfo taskInfo : list) {
                FileUtils.deleteQuietly(new File(context.getFilesDir().getAbsolutePath() + File.separator + taskInfo.getLocalTaskId()));
                TaskInfoStore.delete(taskInfo.getLocalTaskId());
                ChunkStore.deleteByTaskId(taskInfo.getLocalTaskId());
            }
        }
    }


    /**
     * Runs the step; 0 lets the task go on to the next one.
     */
    protected abstract int doWork();
}
