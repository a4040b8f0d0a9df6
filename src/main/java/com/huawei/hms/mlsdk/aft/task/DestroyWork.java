/*
 * Deletes a task's local directory, stored record and chunks, using the access token as the local
 * task id in the same way FileConvertWork stored it. It always returns 0.
 */
package com.huawei.hms.mlsdk.aft.task;

import com.huawei.hms.mlsdk.aft.store.ChunkStore;
import com.huawei.hms.mlsdk.aft.store.TaskInfoStore;
import com.huawei.hms.mlsdk.aft.util.AftLogger;
import com.huawei.hms.mlsdk.aft.util.FileUtils;

import java.io.File;

/**
 * Cleanup local and store temp content
 * 
 */
public class DestroyWork extends AftWork {
    protected int doWork() {
        AftLogger.info("DestroyWork", "work: ");
        // delete task related files
        FileUtils.deleteQuietly(new File(context.getFilesDir().getAbsolutePath() + File.separator + task.getAccessToken()));

        TaskInfoStore.delete(task.getAccessToken());
        ChunkStore.deleteByTaskId(task.getAccessToken());

        return 0;
    }
}
