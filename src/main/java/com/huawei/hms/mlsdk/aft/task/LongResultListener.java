/*
 * Success callback for a long-audio result request. It logs the task id, then passes the response
 * and that id to the owning client's handleLongResponse, which does all further work.
 */
package com.huawei.hms.mlsdk.aft.task;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.mlsdk.aft.cloud.bo.LongAftResponse;
import com.huawei.hms.mlsdk.aft.util.AftLogger;

class LongResultListener implements OnSuccessListener<LongAftResponse> {
    final AftRemoteClient owner;
    final String taskId;

    LongResultListener(AftRemoteClient owner, String taskId) {
        this.owner = owner;
        this.taskId = taskId;
    }

    @Override
    public void onSuccess(LongAftResponse response) {
        AftLogger.logInfo("AsyncTask", "getLongAftResult sucess, taskId:" + taskId);
        owner.handleLongResponse(response, taskId);
    }
}
