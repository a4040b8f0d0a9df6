/*
 * Success callback for a short-audio recognition. It classifies the server response by its retCode
 * and reports either an error code or a finished MLRemoteAftResult, under the task id, to the
 * owning client's listener. Nothing is reported when no listener is set.
 */
package com.huawei.hms.mlsdk.aft.task;

import android.text.TextUtils;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.mlsdk.aft.AftErrorsMessage;
import com.huawei.hms.mlsdk.aft.cloud.MLRemoteAftResult;
import com.huawei.hms.mlsdk.aft.cloud.bo.ShortAftResponse;
import com.huawei.hms.mlsdk.aft.util.AftLogger;

class ShortSuccessListener implements OnSuccessListener<ShortAftResponse> {
    final AftRemoteClient owner;
    final String taskId;

    ShortSuccessListener(AftRemoteClient owner, String taskId) {
        this.owner = owner;
        this.taskId = taskId;
    }

    @Override
    public void onSuccess(ShortAftResponse shortAftResponse) {
        AftLogger.logInfo("AsyncTask", "shortRecognize uri success, taskId: " + taskId);
        if (owner.listener != null) {
            // A null response is reported as 11108 with that code's stock message.
            if (shortAftResponse == null) {
                AftLogger.logError("AsyncTask", "checkResponse error: response result is null");
                owner.listener.onError(taskId, 11108, AftErrorsMessage.getErrorMessage(11108));
                return;
            }

            // Codes are told apart by value first and then by length. -1 means an invalid header
            // (11106). A three-character code is a network status: 401 gives 11119, and any other,
            // such as 500, gives 11108. A four-character code is a service code: 3022 gives 11122,
            // and the rest give 11111.
            if ("-1".equals(shortAftResponse.getRetCode())) {
                AftLogger.logError("AsyncTask", "checkResponse error: header invalidate ");
                owner.listener.onError(taskId, 11106, shortAftResponse.getRetMsg());
            } else if (shortAftResponse.getRetCode() != null && shortAftResponse.getRetCode().length() == 3) {
                AftLogger.logError("AsyncTask", "checkResponse error: net connect failed, code is " + shortAftResponse.getRetCode());
                if ("401".equals(shortAftResponse.getRetCode())) {
                    owner.listener.onError(taskId, 11119, AftErrorsMessage.getErrorMessage(11119));
                } else {
                    owner.listener.onError(taskId, 11108, AftErrorsMessage.getErrorMessage(11108));
                }
            } else if (shortAftResponse.getRetCode() != null && shortAftResponse.getRetCode().length() == 4) {
                AftLogger.logError("AsyncTask", "checkResponse error: connect service failed retCode: " + shortAftResponse.getRetCode() + " Msg: " + shortAftResponse.getRetMsg());
                if (TextUtils.equals("3022", shortAftResponse.getRetCode())) {
                    owner.listener.onError(taskId, 11122, shortAftResponse.getRetMsg());
                } else {
                    owner.listener.onError(taskId, 11111, shortAftResponse.getRetMsg());
                }
            } else if ("0".equals(shortAftResponse.getRetCode())) {
                if (shortAftResponse.getResult() == null) {
                    owner.listener.onError(taskId, 11108, shortAftResponse.getRetMsg());
                    return;
                }

                MLRemoteAftResult result = new MLRemoteAftResult(shortAftResponse.getResult().getText());
                result.setTaskId(taskId);
                // The whole result arrives in this one response, so it is marked complete at once.
                // The third onResult argument is null here.
                result.setComplete(true);
                result.setWords(shortAftResponse.getResult().getWords());
                result.setSentences(shortAftResponse.getResult().getSentences());
                owner.listener.onResult(taskId, result, null);
            } else {
                AftLogger.logInfo("AsyncTask", "shortRecognize response code is : " + shortAftResponse.getRetCode() + " Msg: " + shortAftResponse.getRetMsg());
            }
        }
    }
}
