/*
 * Closes a chunked upload: it sends an end-of-upload request for the config's task id, checks the
 * return code, then reads the server's verification. If verification fails, the blocks the server
 * lists are reset to status 0 in ChunkStore, the config is marked prepared and -2 is returned. On
 * success, the stored record gets status 3 and the task's chunks and local directory are removed.
 */
package com.huawei.hms.mlsdk.aft.task;

import android.text.TextUtils;

import com.huawei.hms.mlsdk.aft.AftErrorsMessage;
import com.huawei.hms.mlsdk.aft.cloud.bo.LongAftBlockUploadResult;
import com.huawei.hms.mlsdk.aft.cloud.bo.LongAftUploadRequest;
import com.huawei.hms.mlsdk.aft.cloud.bo.LongAftUploadResponse;
import com.huawei.hms.mlsdk.aft.cloud.bo.LongAftUploadResult;
import com.huawei.hms.mlsdk.aft.remote.RemoteClient;
import com.huawei.hms.mlsdk.aft.store.ChunkInfo;
import com.huawei.hms.mlsdk.aft.store.ChunkStore;
import com.huawei.hms.mlsdk.aft.store.TaskInfoStore;
import com.huawei.hms.mlsdk.aft.util.AftLogger;
import com.huawei.hms.mlsdk.aft.util.FileUtils;

import java.io.File;
import java.util.List;

/**
 * End upload data
 * 
 */
public class LongUploadEndWork extends AftWork {

    /**
     * Sorts return codes like AftRemoteClient.handleLongResponse, except that every four-character
     * code fails here ("3022" gives 11122, others 11113). A null code, or any code not matched
     * such as "0", passes and returns 0.
     */
    private int checkUploadResponse(LongAftUploadResponse response) {
        if (response == null) {
            AftLogger.error("EndAllWork", "checkResponse error: response is null");
            if (listener != null) {
                listener.onError(task.getAccessToken(), 11108, AftErrorsMessage.getErrorMessage(11108));
            }
            return -1;
        } else if ("-1".equals(response.getRetCode())) {
            AftLogger.error("EndAllWork", "checkResponse error: header invalidate ");
            if (listener != null) {
                listener.onError(task.getAccessToken(), 11106, AftErrorsMessage.getErrorMessage(11106));
            }
            return -1;
        } else if ((response.getRetCode() != null) && (response.getRetCode().length() == 3)) {
            AftLogger.error("EndAllWork", "checkResponse error: net connect failed ");
            if (listener != null) {
                if ("401".equals(response.getRetCode())) {
                    listener.onError(task.getAccessToken(), 11119, AftErrorsMessage.getErrorMessage(11119));
                } else {
                    listener.onError(task.getAccessToken(), 11108, response.getRetMsg());
                }
            }
            return -1;
        } else if ((response.getRetCode() != null) && (response.getRetCode().length() == 4)) {
            AftLogger.error("EndAllWork", "checkResponse error: connect service failed " + "retCode: " + response.getRetCode() + " Msg: " + response.getRetMsg());
            if (listener != null) {
                if (TextUtils.equals("3022", response.getRetCode())) {
                    listener.onError(task.getAccessToken(), 11122, response.getRetMsg());
                } else {
                    listener.onError(task.getAccessToken(), 11113, response.getRetMsg());
                }
            }
            return -1;
        }
        AftLogger.info("EndAllWork", "long upload response code is : " + response.getRetCode());
        return 0;
    }

    /**
     * Send upload request to server and check response.
     * 
     * @return 0 on success, -1 on failure, -2 if blocks failed verification
     */
    protected int doWork() {

        AftLogger.info("EndAllWork", "work: ");
        // Paused tasks skip the end-of-upload request and report success.
        if (task.isPaused()) {
            return 0;
        }

        LongAftUploadRequest request = new LongAftUploadRequest();
        request.setTaskId(task.getTaskId());
        LongAftUploadResponse response = RemoteClient.getInstance().endUpload(request);
        int ret = checkUploadResponse(response);
        if (ret != 0) {
            return ret;
        }
        // A passing code still needs a result body; without one the step fails with 11113.
        LongAftUploadResult result = response.getResult();
        if (result == null) {
            if (listener != null) {
                listener.onError(task.getAccessToken(), 11113, AftErrorsMessage.getErrorMessage(11113));
            }
            return -1;
        }
        boolean verifyRet = result.getVerifyResult();
        AftLogger.info("EndAllWork", "getVerifyResult result: " + verifyRet);
        if (!verifyRet) {
            // A failed verification with no block list gives 11113, since there is no chunk to
            // reset.
            List<LongAftBlockUploadResult> blockResults = result.getBlockResults();
            if ((blockResults != null) && (!blockResults.isEmpty())) {
                // Reset the state of the reported blocks
                for (LongAftBlockUploadResult r : blockResults) {
                    // Blocks are looked up by the server's block id, and ids unknown to ChunkStore
                    // are skipped.
                    ChunkInfo chunk = ChunkStore.query(r.getBlockId());
                    if (chunk != null) {
                        chunk.setStatus(0);
                        ChunkStore.save(chunk);
                    }
                }
                task.setPrepared(true);
                // -2 lets the caller tell this outcome apart from the -1 failures.
                return -2;
            } else {
                AftLogger.error("EndAllWork", "blockResults null or empty ");
                if (listener != null) {
                    listener.onError(task.getAccessToken(), 11113, AftErrorsMessage.getErrorMessage(11113));
                }
                return -1;
            }
        }
        // Looked up by access token, the key FileConvertWork saved the record under; a missing
        // record is skipped.
        aftEntity = TaskInfoStore.query(task.getAccessToken());
        if (aftEntity != null) {
            aftEntity.setStatus(3);// All uploaded
            TaskInfoStore.save(aftEntity);
        }
        // The record itself is kept, since AftRemoteClient.queryLongResult reads its status and
        // task id when fetching results.
        ChunkStore.deleteByTaskId(task.getAccessToken());
        FileUtils.deleteQuietly(new File(context.getFilesDir().getAbsolutePath() + File.separator + task .getAccessToken()));
        return 0;
    }

}
