/*
 * Encrypts and uploads the stored chunks of one task, one chunk at a time. doWork loads the chunks
 * for the task's access token and, when the task is prepared, counts down a retry budget kept in
 * the task status. It then passes the list to handleSplitFiles. For each chunk, that loop encrypts
 * the source, sends the length and hashes of the encrypted file to get upload metadata, and
 * uploads the file to the returned URL. It then confirms the block with the service and saves the
 * chunk as done. A chunk that fails any step is skipped, and the shared task config's pause flag
 * is checked before each chunk.
 */
package com.huawei.hms.mlsdk.aft.task;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.huawei.hms.mlsdk.aft.AftErrorsMessage;
import com.huawei.hms.mlsdk.aft.store.ChunkInfo;
import com.huawei.hms.mlsdk.aft.store.ChunkStore;
import com.huawei.hms.mlsdk.aft.store.TaskInfoStore;
import com.huawei.hms.mlsdk.aft.cloud.MLRemoteAftListener;
import com.huawei.hms.mlsdk.aft.cloud.bo.LongAftBlockRequest;
import com.huawei.hms.mlsdk.aft.cloud.bo.LongAftBlockUploadMeta;
import com.huawei.hms.mlsdk.aft.cloud.bo.LongAftBlockUploadMetaResponse;
import com.huawei.hms.mlsdk.aft.cloud.bo.LongAftBlockUploadRequest;
import com.huawei.hms.mlsdk.aft.cloud.bo.LongAftBlockUploadResponse;
import com.huawei.hms.mlsdk.aft.cloud.bo.MetaInfo;
import com.huawei.hms.mlsdk.aft.remote.RemoteClient;
import com.huawei.hms.mlsdk.aft.util.AftLogger;
import com.huawei.hms.mlsdk.aft.util.FileHashUtils;
import com.huawei.hms.mlsdk.aft.util.FileUtils;
import com.huawei.hms.mlsdk.aft.util.SignUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.List;

/**
 * LongBlockUploader work
 *
 */
public class LongBlockUploader extends AftWork {
    private static final String TAG = "UploadWork";

    /**
     * Chunk list loaded by doWork for the current access token; it is also passed to
     * handleSplitFiles as a parameter.
     */
    private List<ChunkInfo> splitFiles;

    /**
     * Returns -1 only when a pause is seen at the top of a pass; chunks that fail are skipped and
     * the method still returns 0. A null or empty list returns 0 before the stored task record is
     * read or changed.
     */
    private int handleSplitFiles(List<ChunkInfo> splitFiles) {
        if (splitFiles == null || splitFiles.isEmpty()) {
            return 0;
        }
        // aftEntity is inherited; the stored task record for this token is marked with status 2
        // before any chunk is processed, and nothing is saved when no record exists.
        aftEntity = TaskInfoStore.query(task.getAccessToken());
        if (aftEntity != null) {
            aftEntity.setStatus(2);
            TaskInfoStore.save(aftEntity);
        }
        // Chunks are handled in the order ChunkStore returned them, so each chunk is fully
        // encrypted, uploaded and confirmed before the next starts.
        for (ChunkInfo fileEntity : splitFiles) {
            AftLogger.debug(TAG, "handleSplitFiles isPaused: " + task.isPaused());
            if (task.isPaused()) {
                if (listener != null) {
                    // Event 2 is reported for a pause, and the remaining chunks are left for a
                    // later run.
                    listener.onEvent(task.getAccessToken(), 2, "");
                }
                return -1;
            }

            //block encrypt
            long start = System.currentTimeMillis();
            // Removes any earlier encrypted output so the chunk is encrypted again with the
            // task's current secret key.
            FileUtils.deleteQuietly(new File(fileEntity.getFilePath()));
            // Encryption reads the source path and writes to the chunk's file path, which the
            // hashing and upload steps then use; a nonzero code skips the chunk without a listener
            // callback.
            int returnCode = SignUtils.encryptFile(fileEntity.getSourcePath(), fileEntity.getFilePath(),
                task.getSecretKey());
            AftLogger.info(TAG, " encryptFile spendTime:" + (System.currentTimeMillis() - start));
            if (returnCode != 0) {
                AftLogger.error(TAG, "ascEncryptFile failed: ");
                continue;
            }

            //uploadBlockMeta
            LongAftBlockUploadMetaResponse metaResponse = requestBlockMeta(fileEntity);
            // Errors are already reported to the listener inside checkMetaResponse, so the loop
            // only moves on.
            if (checkMetaResponse(metaResponse) != 0) {
                continue;
            }

            // upload block
            if (uploadToUrl(metaResponse, fileEntity) != 0) {
                // uploadToUrl returns 0 without sending anything when the server marks the block
                // with status "1", so the block is still confirmed by uploadBlock below.
                continue;
            }
            if (uploadBlock(fileEntity) != 0) {
                continue;
            }
            // Reports a pause right after the last chunk. Between chunks the check at the top of
            // the next pass reports it and stops the loop.
            if (task.isPaused() && listener != null && fileEntity == splitFiles.get(splitFiles.size() - 1)) {
                listener.onEvent(task.getAccessToken(), 2, "");
            }
        }
        return 0;
    }

    @Override
    protected int doWork() {
        AftLogger.info(TAG, "work: ");
        // A task paused before the run returns 0 without loading chunks; UploadTaskHandler checks
        // isPaused itself and stops there.
        if (task.isPaused()) {
            return 0;
        }
        //query block
        splitFiles = ChunkStore.queryChunks(task.getAccessToken());
        if (task.isPrepared()) {
            // For a prepared task the status works as a countdown, e.g. status 2 becomes 1 and the
            // upload goes on, while status 1 becomes 0 and the task ends with error 11113 and
            // prepared cleared.
            int retry = task.getStatus() - 1;
            task.setStatus(retry);
            if (retry == 0) {
                task.setPrepared(false);
                if (listener != null) {
                    listener.onError(task.getAccessToken(), 11113,
                        AftErrorsMessage.getErrorMessage(11113));
                }
                return -1;
            }
        }
        return handleSplitFiles(splitFiles);
    }

    // part two: block segment upload
    private int uploadBlock(ChunkInfo fileEntity) {
        // Confirms a finished block with the service, using the block id that uploadToUrl stored
        // on the chunk.
        LongAftBlockUploadRequest request = new LongAftBlockUploadRequest();
        request.setBlockId(fileEntity.getBlockId());
        request.setBlockNo(fileEntity.getBlockNo());
        request.setTaskId(task.getTaskId());
        LongAftBlockUploadResponse response = RemoteClient.getInstance().endBlockUpload(request);
        int code = checkUploadResponse(response);
        if (code != 0) {
            return code;
        }
        if (listener != null) {
            // Progress is blockNo * 100 divided by threadCount as a double, e.g. block 1 of 3
            // gives 100 / 3.0 = 33.33.
            listener.onUploadProgress(task.getAccessToken(),
                    fileEntity.getBlockNo() * 100 / (double) task.getThreadCount(), null);
        }
        AftLogger.info(TAG, "getBlockNo:" + fileEntity.getBlockNo() + " getBlockCount:" + task.getThreadCount());
        // Status 1 marks the chunk done in the store; uploadToUrl sets 0 before the transfer.
        fileEntity.setStatus(1);
        ChunkStore.save(fileEntity);
        return 0;
    }

    /**
     * request Block Meta
     *
     * @param fileEntity fileEntity
     */
    private LongAftBlockUploadMetaResponse requestBlockMeta(ChunkInfo fileEntity) {
        // The file is the encrypted output, so length and hashes describe the bytes actually
        // uploaded.
        File file = new File(fileEntity.getFilePath());
        LongAftBlockRequest longAftBlockRequest = new LongAftBlockRequest();
        longAftBlockRequest.setTaskId(task.getTaskId());
        longAftBlockRequest.setBlockNo(fileEntity.getBlockNo());
        longAftBlockRequest.setBlockLength(file.length());
        String sha256 = FileHashUtils.computeFileDigest(file, FileHashUtils.DigestAlgorithm.SHA256);
        // MD5 raw bytes are Base64 encoded with NO_WRAP so the value has no line breaks.
        String md5 = Base64.encodeToString(FileHashUtils.computeFileMd5(file), Base64.NO_WRAP);
        longAftBlockRequest.setBlockHash(sha256);
        longAftBlockRequest.setBlockMD5(md5);
        return RemoteClient.getInstance().requestUploadUrl(longAftBlockRequest);
    }

    /**
     * check blockResponse
     *
     * @param blockResponse blockResponse
     * @return int
     */
    private int checkMetaResponse(LongAftBlockUploadMetaResponse blockResponse) {
        // Checks run in order: null response, "-1", any three-character code, any four-character
        // code; each failure reports to the listener and returns -1.
        if (blockResponse == null) {
            AftLogger.error(TAG, "checkResponse error: response result is null");
            if (listener != null) {
                listener.onError(task.getAccessToken(), 11108,
                    AftErrorsMessage.getErrorMessage(11108));
            }
            return -1;
        }
        if ("-1".equals(blockResponse.getRetCode())) {
            AftLogger.error(TAG, "checkResponse error: header invalidate ");
            if (listener != null) {
                listener.onError(task.getAccessToken(), 11106,
                    AftErrorsMessage.getErrorMessage(11106));
            }
            return -1;
        }
        // Any three-character code is treated as a network failure, e.g. "401" gives 11119 and
        // "500" gives 11108 with the server message.
        if (blockResponse.getRetCode() != null && blockResponse.getRetCode().length() == 3) {
            AftLogger.error(TAG, "checkResponse error: net connect failed ");
            if (listener != null) {
                if ("401".equals(blockResponse.getRetCode())) {
                    listener.onError(task.getAccessToken(), 11119,
                        AftErrorsMessage.getErrorMessage(11119));
                } else {
                    listener.onError(task.getAccessToken(), 11108,
                        blockResponse.getRetMsg());
                }
            }
            return -1;
        }
        // Four-character codes are service errors: "3022" gives 11122 and any other, such as
        // "1001", gives 11113, both passing the server message.
        if (blockResponse.getRetCode() != null && blockResponse.getRetCode().length() == 4) {
            AftLogger.error(TAG, "checkGetUrlResponse ERR_SERVICE_UNAVAILABLE retCode: " + blockResponse.getRetCode()
                + " Msg: " + blockResponse.getRetMsg());
            if (listener != null) {
                if (TextUtils.equals("3022", blockResponse.getRetCode())) {
                    listener.onError(task.getAccessToken(), 11122,
                        blockResponse.getRetMsg());
                } else {
                    listener.onError(task.getAccessToken(), 11113,
                        blockResponse.getRetMsg());
                }
            }
            return -1;
        }
        // Any other code, including a null one, counts as success.
        AftLogger.info(TAG, "checkGetUrlResponse retCode: " + blockResponse.getRetCode());
        return 0;
    }

    /**
     * upload file to cloud space
     *
     * @param resultResponse
     * @param fileEntity
     */
    private int uploadToUrl(LongAftBlockUploadMetaResponse resultResponse, ChunkInfo fileEntity) {
        // A missing result is reported as 11113 and the chunk is skipped.
        LongAftBlockUploadMeta response = resultResponse.getResult();
        if (response == null) {
            if (listener != null) {
                listener.onError(task.getAccessToken(), 11113,
                    AftErrorsMessage.getErrorMessage(11113));
            }
            return -1;
        }
        if ("1".equals(response.getStatus())) {
            return 0;
        }
        // Upload method, URL and headers come from a JSON string in the metadata, parsed with
        // Gson.
        MetaInfo meta = new Gson().fromJson(response.getMeta(), MetaInfo.class);
        // The block id and status 0 are saved before the transfer so uploadBlock can send this id
        // afterwards.
        fileEntity.setBlockId(response.getBlockId());
        fileEntity.setStatus(0);
        ChunkStore.save(fileEntity);
        int uploadCode;
        // Only "PUT" selects the PUT mode (true); any other method value, including null, uses the
        // other mode (false).
        if ("PUT".equals(meta.getMethod())) {
            uploadCode = RemoteClient.getInstance()
                    .uploadFile(true, meta.getUrl(), meta.getHeaders(), fileEntity.getFilePath());
        } else {
            uploadCode = RemoteClient.getInstance()
                    .uploadFile(false, meta.getUrl(), meta.getHeaders(), fileEntity.getFilePath());
        }
        // Only HTTP 200 counts as success; 401 maps to 11119, and any other code is reported as
        // 11108 with the numeric code as the message.
        if (uploadCode != HttpURLConnection.HTTP_OK) {
            AftLogger.error(TAG, "uploadSplitFile failed ");
            if (listener != null) {
                if (uploadCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    listener.onError(task.getAccessToken(), 11119,
                        AftErrorsMessage.getErrorMessage(11119));
                } else {
                    listener.onError(task.getAccessToken(), 11108,
                        String.valueOf(uploadCode));
                }
            }
            return -1;
        }
        return 0;
    }

    /**
     * check uploadResponse
     *
     * @param response uploadResponse
     * @return int
     */
    private int checkUploadResponse(LongAftBlockUploadResponse response) {
        // Uses the same code mapping as checkMetaResponse, applied to the response that confirms a
        // block.
        if (response == null) {
            AftLogger.error(TAG, "checkResponse error: response result is null");
            if (listener != null) {
                listener.onError(task.getAccessToken(), 11108,
                    AftErrorsMessage.getErrorMessage(11108));
            }
            return -1;
        }
        if ("-1".equals(response.getRetCode())) {
            AftLogger.error(TAG, "checkResponse error: header invalidate ");
            if (listener != null) {
                listener.onError(task.getAccessToken(), 11106,
                    AftErrorsMessage.getErrorMessage(11106));
            }
            return -1;
        }
        if (response.getRetCode() != null && response.getRetCode().length() == 3) {
            AftLogger.error(TAG, "checkResponse error: net connect failed ");
            if (listener != null) {
                if ("401".equals(response.getRetCode())) {
                    listener.onError(task.getAccessToken(), 11119,
                        AftErrorsMessage.getErrorMessage(11119));
                } else {
                    listener.onError(task.getAccessToken(), 11108,
                        response.getRetMsg());
                }
            }
            return -1;
        }
        if (response.getRetCode() != null && response.getRetCode().length() == 4) {
            AftLogger.error(TAG, "checkResponse error: connect service failed retCode: "
                + response.getRetCode() + " Msg: " + response.getRetMsg());
            if (listener != null) {
                if (TextUtils.equals("3022", response.getRetCode())) {
                    listener.onError(task.getAccessToken(), 11122,
                        response.getRetMsg());
                } else {
                    listener.onError(task.getAccessToken(), 11113,
                        response.getRetMsg());
                }
            }
            return -1;
        }
        AftLogger.info(TAG, "long block upload response code is : " + response.getRetCode());
        return 0;
    }
}
