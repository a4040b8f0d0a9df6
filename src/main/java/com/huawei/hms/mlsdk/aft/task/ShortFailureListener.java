/*
 * Failure callback for a short-audio recognition task. It turns the exception message into an
 * error code and reports that code, with the task id, to the owning client's listener.
 */
package com.huawei.hms.mlsdk.aft.task;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hms.mlsdk.aft.AftErrorsMessage;
import com.huawei.hms.mlsdk.aft.util.AftLogger;

class ShortFailureListener implements OnFailureListener {
    final AftRemoteClient owner;
    final String taskId;

    ShortFailureListener(AftRemoteClient owner, String taskId) {
        this.owner = owner;
        this.taskId = taskId;
    }

    @Override
    public void onFailure(Exception e) {
        AftLogger.logInfo("AsyncTask", "shortRecognize uri failed, " + ", taskId: " + taskId + " e.getMessage():" + e.getMessage());
        // With no listener registered, the failure is only logged.
        if (owner.listener != null) {
            // These strings are the exact messages ShortRecognizeCallable throws. A message
            // changed there but not here falls through to the last branch.
            if ("convert failed".equals(e.getMessage())) {
                owner.listener.onError(taskId, 11101, AftErrorsMessage.getErrorMessage(11101));
            } else if ("short file too large".equals(e.getMessage())) {
                owner.listener.onError(taskId, 11103, e.getMessage());
            } else if ("audio duration too long".equals(e.getMessage())) {
                owner.listener.onError(taskId, 11104, e.getMessage());
            } else if ("file not exist".equals(e.getMessage())) {
                owner.listener.onError(taskId, 11105, e.getMessage());
            } else {
                AftLogger.logError("AsyncTask", "shortRecognize uri failed, e.getMessage(): " + e.getMessage());
            }
        }
    }
}
