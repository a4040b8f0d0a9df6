/*
 * Starts a long recognition job for the task's audio file and keeps what the service sends back.
 * buildStartRequest reads the file's size, SHA-256 digest and Base64 MD5, adds an audio config
 * built from the task's setting, and sends the request through RemoteClient. checkResponse sorts
 * the reply by its return code. saveTaskInfo then copies the task id, block size and secret key
 * onto the task and into the stored record. buildStartRequest fills the three fields that
 * saveTaskInfo reads later, so it must run first. Each failure reports to the listener if there is
 * one, cleans up and returns -1.
 */
package com.huawei.hms.mlsdk.aft.task;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.hms.mlsdk.aft.AftErrorsMessage;
import com.huawei.hms.mlsdk.aft.cloud.bo.AudioConfig;
import com.huawei.hms.mlsdk.aft.cloud.bo.LongAftStartRequest;
import com.huawei.hms.mlsdk.aft.cloud.bo.LongAftStartResponse;
import com.huawei.hms.mlsdk.aft.cloud.bo.LongAftStartResult;
import com.huawei.hms.mlsdk.aft.store.TaskInfoStore;
import com.huawei.hms.mlsdk.aft.remote.RemoteClient;
import com.huawei.hms.mlsdk.aft.util.AftLogger;
import com.huawei.hms.mlsdk.aft.util.FileHashUtils;

import java.io.File;

public class GetTaskIdWork extends AftWork {

    /**
     * Set in buildStartRequest; saveTaskInfo reads its length again when it updates the stored
     * record.
     */
    private File audioFile;

    /**
     * Stored in the record as well as sent, so the record keeps the same digest the service got.
     */
    private String contentHash;

    private String contentMd5;

    @Override
    protected int doWork() {
        AftLogger.info("GetTaskIdWork", "work: ");
        // Stopped tasks skip this step and go on without calling the service.
        if (task.isStopped()) {
            return 0;
        }

        LongAftStartResponse response = buildStartRequest();
        // A non-zero result means checkResponse has already reported the error and cleaned up, so
        // doWork passes it on unchanged.
        int responseCheckResult = checkResponse(response);
        if (responseCheckResult != 0) {
            return responseCheckResult;
        }
        return saveTaskInfo(response);
    }

    private int checkResponse(LongAftStartResponse response) {
        if (response == null) {
            if (listener != null) {
                listener.onError(task.getAccessToken(), 11108,
                        AftErrorsMessage.getErrorMessage(11108));
            }
            AftLogger.error("GetTaskIdWork", "checkResponse error: response is null");
            cleanupFile(task.getAccessToken());
            return -1;
        }

        // Classifies by the code string: "-1" gives 11106; any three-character code gives 11119
        // for "401" and otherwise 11108 with the server message; any four-character code gives
        // 11122 for "3022" and otherwise 11113; every other code passes.
        if ("-1".equals(response.getRetCode())) {
            AftLogger.error("GetTaskIdWork", "checkResponse error: header invalidate ");
            if (listener != null) {
                listener.onError(task.getAccessToken(), 11106,
                        AftErrorsMessage.getErrorMessage(11106));
            }
            cleanupFile(task.getAccessToken());
            return -1;
        } else if (response.getRetCode() != null && response.getRetCode().length() == 3) {
            AftLogger.error("GetTaskIdWork", "checkResponse error: net connect failed ");
            if (listener != null) {
                if ("401".equals(response.getRetCode())) {
                    listener.onError(task.getAccessToken(), 11119,
                            AftErrorsMessage.getErrorMessage(11119));
                } else {
                    listener.onError(task.getAccessToken(), 11108, response.getRetMsg());
                }
            }
            cleanupFile(task.getAccessToken());
            return -1;
        } else if (response.getRetCode() != null && response.getRetCode().length() == 4) {
            AftLogger.error("GetTaskIdWork", "checkResponse error: connect service failed"
                    + " retCode: " + response.getRetCode() + " Msg: " + response.getRetMsg());
            if (listener != null) {
                if (TextUtils.equals("3022", response.getRetCode())) {
                    listener.onError(task.getAccessToken(), 11122, response.getRetMsg());
                } else {
                    listener.onError(task.getAccessToken(), 11113, response.getRetMsg());
                }
            }
            cleanupFile(task.getAccessToken());
            return -1;
        } else {
            AftLogger.info("GetTaskIdWork", "long start response code is : " + response.getRetCode());
            return 0;
        }
    }

    private LongAftStartResponse buildStartRequest() {
        audioFile = new File(task.getFilePath());

        LongAftStartRequest request = new LongAftStartRequest();
        // Two lengths go out: the file's size on disk here, and the task's stored contentLength as
        // the audio length.
        request.setContentLength(audioFile.length());
        request.setAudioLength(task.getContentLength());
        contentHash = FileHashUtils.computeFileDigest(audioFile, FileHashUtils.DigestAlgorithm.SHA256);
        request.setContentHash(contentHash);
        // The raw MD5 bytes are Base64-encoded with NO_WRAP, so the header value has no line
        // breaks.
        contentMd5 = Base64.encodeToString(FileHashUtils.computeFileMd5(audioFile), Base64.NO_WRAP);
        request.setContentMD5(contentMd5);

        AudioConfig config = new AudioConfig();
        config.setEncoding(task.getEncoding());
        config.setSampleRate(task.getSampleRate());
        // getSetting() must be non-null here, which holds only when the task was built with a
        // setting.
        config.setLanguageCode(task.getSetting().getLanguageCode());
        // Word offsets are turned on when either word or general time offsets are requested; the
        // else branch can only pass false.
        if (task.getSetting().isWordTimeOffsetEnabled() || task.getSetting().isTimeOffsetEnabled()) {
            config.setEnableWordTimeOffset(true);
        } else {
            config.setEnableWordTimeOffset(task.getSetting().isWordTimeOffsetEnabled());
        }

        config.setEnableSentenceTimeOffset(task.getSetting().isSentenceTimeOffsetEnabled());
        config.setEnablePunctuation(task.getSetting().isPunctuationEnabled());
        request.setConfig(config);

        return RemoteClient.getInstance().startLongRecognize(request);
    }

    private int saveTaskInfo(LongAftStartResponse response) {
        LongAftStartResult result = response.getResult();
        // A reply that passed the code check but carries no result is reported as 11113 and
        // cleaned up like a failed call.
        if (result == null) {
            if (listener != null) {
                listener.onError(task.getAccessToken(), 11113,
                        AftErrorsMessage.getErrorMessage(11113));
            }
            cleanupFile(task.getAccessToken());
            return -1;
        }

        // The in-memory task is updated even when the store has no record for this access token.
        task.setTaskId(result.getTaskId());
        task.setBlockSize(result.getBlockSize());
        task.setSecretKey(result.getSecretKey());
        // The record is changed only when one exists for the access token; otherwise nothing is
        // saved and the step still returns 0.
        aftEntity = TaskInfoStore.query(task.getAccessToken());
        if (aftEntity != null) {
            aftEntity.setFileLength(audioFile.length());
            aftEntity.setTaskId(result.getTaskId());
            aftEntity.setContentHash(contentHash);
            aftEntity.setContentMd5(contentMd5);
            aftEntity.setSecretKey(result.getSecretKey());
            aftEntity.setBlockSize(result.getBlockSize());
            aftEntity.setEncoding(task.getEncoding());
            aftEntity.setSampleRate(task.getSampleRate());
            // Expiry is treated as seconds from now, and the 1000L factor makes the product long;
            // for example, 3600 becomes now plus 3,600,000 ms.
            aftEntity.setExpireTime(System.currentTimeMillis() + result.getExpireTime() * 1000L);
            TaskInfoStore.save(aftEntity);
        }
        return 0;
    }
}
