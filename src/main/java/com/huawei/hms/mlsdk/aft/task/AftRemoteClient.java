/*
 * Starts short cloud transcriptions on a background task and polls the server for long-task
 * results, reporting both to the MLRemoteAftListener given by setListener. A short request gets a
 * fresh request id that is returned at once, while ShortRecognizeCallable does the work and the
 * short success and failure listeners receive the outcome under that id. A long-result query needs
 * a stored TaskInfo whose status is at least 3. handleLongResponse then turns the server reply
 * into results, error codes and stored status updates: 4 once progress reaches 100, and 5 on a
 * non-retryable service error. With no listener set, errors and results are dropped.
 */
package com.huawei.hms.mlsdk.aft.task;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.mlkit.common.ha.HianalyticsLog;
import com.huawei.hms.mlkit.common.ha.HianalyticsLogProvider;
import com.huawei.hms.mlsdk.aft.AftErrorsMessage;
import com.huawei.hms.mlsdk.aft.cloud.MLRemoteAftListener;
import com.huawei.hms.mlsdk.aft.cloud.MLRemoteAftResult;
import com.huawei.hms.mlsdk.aft.cloud.MLRemoteAftSetting;
import com.huawei.hms.mlsdk.aft.cloud.bo.LongAftRequest;
import com.huawei.hms.mlsdk.aft.cloud.bo.LongAftResponse;
import com.huawei.hms.mlsdk.aft.cloud.bo.LongAftResult;
import com.huawei.hms.mlsdk.aft.cloud.bo.ShortAftResponse;
import com.huawei.hms.mlsdk.aft.remote.RemoteClient;
import com.huawei.hms.mlsdk.aft.store.TaskInfo;
import com.huawei.hms.mlsdk.aft.store.TaskInfoStore;
import com.huawei.hms.mlsdk.aft.util.AftLogger;
import com.huawei.hms.mlsdk.aft.util.SignUtils;
import com.huawei.hms.mlsdk.common.MLApplication;

import java.math.BigDecimal;
import java.util.concurrent.Callable;

/**
 * Implementing the remote HTTP API for aft use.
 *
 */
public class AftRemoteClient {
    Context context = null;

    /**
     * Callback for errors and results; it may stay null, in which case every report in this class
     * is skipped.
     */
    MLRemoteAftListener listener;

    public AftRemoteClient(Context context) {
        this.context = context;
    }

    /**
     * Background body of a long-result query: it wraps the id in a LongAftRequest, and whatever
     * the shared RemoteClient returns becomes the task's result.
     */
    private static class LongAftResultCallable implements Callable<LongAftResponse> {
        private String taskId;

        public LongAftResultCallable(String taskId) {
            this.taskId = taskId;
        }

        /** {@inheritDoc} */
        @Override
        public LongAftResponse call() {
            LongAftRequest request = new LongAftRequest();
            request.setTaskId(taskId);
            return RemoteClient.getInstance().getResult(request);
        }
    }

    /**
     * Failure handler for long-result queries that only logs, so the listener hears nothing when
     * the background call throws.
     */
    private static class LongAftFailureLogger implements OnFailureListener {
        private String taskId;

        public LongAftFailureLogger(String taskId) {
            this.taskId = taskId;
        }

        /**
         * Called when the task fails.
         *
         * @param e Exception caught if the task fails.
         */
        @Override
        public void onFailure(Exception e) {
            AftLogger.info("AsyncTask", "getLongAftResult taskId: " + taskId + " e.getMessage():" + e.getMessage());
        }
    }

    /**
     * Set aft callback
     * 
     * @param listener callback
     */
    public void setListener(MLRemoteAftListener listener) {
        this.listener = listener;
    }

    /**
     * Start async recognize task
     * 
     * @param uri audio file uri
     * @param setting aft settings
     * @return task id
     */
    public String startShortAft(Uri uri, MLRemoteAftSetting setting) {
        // The id is generated before validation, so a rejected request still returns the same id
        // that onError received.
        String taskId = SignUtils.generateRequestId();
        // Only "zh" and "en-US" are accepted; any other code, including null, is reported as 11102
        // synchronously and no request is sent.
        if (!"zh".equals(setting.getLanguageCode()) && !"en-US".equals(setting.getLanguageCode())) {
            if (listener != null) {
                listener.onError(taskId, 11102, AftErrorsMessage.getErrorMessage(11102));
            }
            return taskId;
        }

        // The analytics timer and log bracket only the submission: logEnd and the report run as
        // soon as submitShortAft returns, before the outcome listeners are attached.
        HianalyticsLogProvider.getInstance().initTimer("MLKitAFT");
        HianalyticsLog hianalyticsLog = HianalyticsLogProvider.getInstance()
            .logBegin(context, MLApplication.getInstance().toBundle()).setModuleName("MLKitAFT")
            .setApiName("MLKitAFT").setApkVersion("2.0.5.300");
        Task<ShortAftResponse> task = submitShortAft(uri, setting, taskId);
        HianalyticsLogProvider.getInstance().logEnd(hianalyticsLog);
        HianalyticsLogProvider.getInstance().reportAndCancelTimer("MLKitAFT");
        // Both listeners get this client and the same id, so the eventual result or error is
        // reported under the id the caller already holds.
        task.addOnSuccessListener(new ShortSuccessListener(this, taskId))
            .addOnFailureListener(new ShortFailureListener(this, taskId));
        return taskId;
    }

    private Task<ShortAftResponse> submitShortAft(final Uri uri, final MLRemoteAftSetting setting,
        final String taskId) {
        return Tasks.callInBackground(new ShortRecognizeCallable(this, uri, taskId, setting));
    }

    /**
     * Looks the id up locally first. An unknown id gives 11110, and a record with status below 3
     * (the value LongUploadEndWork stores after the server verifies every block) gives 11109. Only
     * otherwise is a background query sent, using the record's own task id.
     */
    public void queryLongResult(String taskid) {
        TaskInfo taskInfo = TaskInfoStore.query(taskid);
        if (taskInfo == null) {
            AftLogger.info("AsyncTask", "taskId not exist ");
            if (this.listener != null) {
                this.listener.onError(taskid, 11110, AftErrorsMessage.getErrorMessage(11110));
                return;
            }
            return;
        }
        if (taskInfo.getStatus() < 3) {
            AftLogger.info("AsyncTask", "taskId not uploaded ");
            if (this.listener != null) {
                this.listener.onError(taskid, 11109, AftErrorsMessage.getErrorMessage(11109));
                return;
            }
            return;
        }
        // Results reach the listener through LongResultListener. Failures only reach
        // LongAftFailureLogger.
        getLongAftResult(taskInfo.getTaskId()).addOnSuccessListener(new LongResultListener(this, taskid)).addOnFailureListener(new LongAftFailureLogger(taskid));
    }

    /**
     * The parameter is the server-side task id taken from the stored record; the query runs on a
     * background thread.
     */
    private Task<LongAftResponse> getLongAftResult(String accessToken) {
        return Tasks.callInBackground(new LongAftResultCallable(accessToken));
    }

    /**
     * Maps a reply to listener calls by return code: "-1" gives 11106; a three-character code
     * gives 11119 for "401" and 11108 otherwise; a four-character code is a service error; "0"
     * carries progress or a final result; any other code is only logged. All of this, including
     * the stored status updates, happens only when a listener is set.
     */
    void handleLongResponse(LongAftResponse response, String taskId) {
        if (this.listener != null) {
            if (response == null) {
                AftLogger.error("AsyncTask", "checkResponse error: response result is null");
                this.listener.onError(taskId, 11108, AftErrorsMessage.getErrorMessage(11108));
                return;
            }
            if ("-1".equals(response.getRetCode())) {
                AftLogger.error("AsyncTask", "checkResponse error: header invalidate ");
                this.listener.onError(taskId, 11106, response.getRetMsg());
            } else if (response.getRetCode() != null && response.getRetCode().length() == 3) {
                AftLogger.error("AsyncTask", "checkResponse error: net connect failed: " + response.getRetCode() + " Msg: " + response.getRetMsg());
                if ("401".equals(response.getRetCode())) {
                    this.listener.onError(taskId, 11119, response.getRetMsg());
                } else {
                    this.listener.onError(taskId, 11108, response.getRetMsg());
                }
            } else {
                boolean isFinal = false;
                // A four-character code whose result has the retry flag set is not fatal, and the
                // partial text goes out as a non-final result. Otherwise the record is marked 5,
                // and "3022" maps to 11122 while any other code maps to 11111.
                if (response.getRetCode() != null && response.getRetCode().length() == 4) {
                    AftLogger.error("AsyncTask", "checkResponse error: connect service failed: " + response.getRetCode() + " Msg: " + response.getRetMsg());
                    LongAftResult result = response.getResult();
                    if (result == null || !result.isRetryFlag()) {
                        TaskInfo taskInfo = TaskInfoStore.query(taskId);
                        if (taskInfo != null) {
                            taskInfo.setStatus(5);
                            TaskInfoStore.save(taskInfo);
                        }
                        if (TextUtils.equals("3022", response.getRetCode())) {
                            this.listener.onError(taskId, 11122, response.getRetMsg());
                        } else {
                            this.listener.onError(taskId, 11111, response.getRetMsg());
                        }
                    } else {
                        MLRemoteAftResult compositeResult = new MLRemoteAftResult(taskId, result.getText(), false, result.getSentences());
                        this.listener.onResult(taskId, compositeResult, null);
                    }
                } else if ("0".equals(response.getRetCode())) {
                    LongAftResult result = response.getResult();
                    if (result == null) {
                        this.listener.onError(taskId, 11111, response.getRetMsg());
                        return;
                    }
                    // Progress at 100 marks the result final and stores status 4; lower progress
                    // still delivers the text so far with isFinal false.
                    if (isProcessComplete(result.getProcess().doubleValue())) {
                        isFinal = true;
                        TaskInfo taskInfo = TaskInfoStore.query(taskId);
                        if (taskInfo != null) {
                            taskInfo.setStatus(4);
                            TaskInfoStore.save(taskInfo);
                        }
                    }
                    MLRemoteAftResult compositeResult = new MLRemoteAftResult(taskId, result.getText(), isFinal, result.getSentences());
                    compositeResult.setSentences(result.getSentences());
                    this.listener.onResult(taskId, compositeResult, null);
                } else {
                    AftLogger.info("AsyncTask", "sendSucess aft response code is : " + response.getRetCode() + " Msg: " + response.getRetMsg());
                }
            }
        }
    }

    /**
     * Compares decimal forms with a tolerance of 0.00001. For example, 100.0 gives a difference of
     * 0 and returns true, while 99.9999 gives 0.0001 and returns false. Going through
     * Double.toString keeps binary rounding noise out of the comparison.
     */
    private boolean isProcessComplete(double process) {
        BigDecimal difference = new BigDecimal(Double.toString(process)).subtract(new BigDecimal("100.0"));
        return difference != null && difference.abs().compareTo(new BigDecimal("0.00001")) < 0;
    }
}
