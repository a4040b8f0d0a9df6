package com.huawei.hms.mlsdk.aft.task;

import com.huawei.hms.mlsdk.aft.AftErrorsMessage;
import com.huawei.hms.mlsdk.aft.store.TaskInfo;
import com.huawei.hms.mlsdk.aft.store.TaskInfoStore;
import com.huawei.hms.mlsdk.aft.util.AftLogger;

/**
 * For a task that is not paused, reloads its state from the stored record. It goes on only when
 * the record's status is 1 or 2.
 */
public class EndAllWork extends AftWork {

    @Override
    protected int doWork() {
        AftLogger.info("EndAllWork", "work: ");

        // Paused tasks skip this step and go on.
        if (task.isPaused()) {
            return 0;
        }

        TaskInfo taskInfoDb = TaskInfoStore.query(task.getAccessToken());

        if (taskInfoDb == null) {
            AftLogger.error("EndAllWork", "taskInfoDb null: ");
            if (listener != null) {
                listener.onError(task.getAccessToken(), 11110,
                        AftErrorsMessage.getErrorMessage(11110));
            }
            return -1;
        } else if (taskInfoDb.getStatus() < 1) {
            AftLogger.info("EndAllWork", "ERR_NOT_PREPARED ");
            if (listener != null) {
                listener.onError(task.getAccessToken(), 11112,
                        AftErrorsMessage.getErrorMessage(11112));
            }
            return -1;
        } else if (taskInfoDb.getStatus() == 2 || taskInfoDb.getStatus() == 1) {
            copyTaskInfo(taskInfoDb);
            return 0;
        } else if (taskInfoDb.getStatus() >= 3) {
            AftLogger.info("EndAllWork", "ERR_TASK_UPLOADED ");
            if (listener != null) {
                listener.onError(task.getAccessToken(), 11114,
                        AftErrorsMessage.getErrorMessage(11114));
            }
            return -1;
        }

        AftLogger.info("EndAllWork", "taskInfoDb status is :  " + taskInfoDb.getStatus());
        return -1;
    }

    /**
     * Copies the key, path, id, content length and block count. Block size and the other fields
     * keep the values already on the task.
     */
    private void copyTaskInfo(TaskInfo taskInfoDb) {
        task.setSecretKey(taskInfoDb.getSecretKey());
        task.setFilePath(taskInfoDb.getFilePath());
        task.setTaskId(taskInfoDb.getTaskId());
        task.setContentLength(taskInfoDb.getContentLength());
        task.setThreadCount(taskInfoDb.getThreadCount());
    }
}
