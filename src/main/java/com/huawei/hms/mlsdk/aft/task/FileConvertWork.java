/*
 * Prepares a task's audio for upload. After removing every stored task, it checks the source,
 * copies it into a directory named by the access token under the app's files directory, and saves
 * a TaskInfo record keyed by that token. prepareLocalFile runs the checks in order: size and free
 * space, then audio parameters, then the copy; each failure reports an error code to the listener
 * and returns -1. The config's task id is set to the directory path and its file path to the copy.
 */
package com.huawei.hms.mlsdk.aft.task;

import android.net.Uri;
import android.os.StatFs;

import com.huawei.hms.mlsdk.aft.AftErrorsMessage;
import com.huawei.hms.mlsdk.aft.store.ContentUriUtils;
import com.huawei.hms.mlsdk.aft.store.TaskInfo;
import com.huawei.hms.mlsdk.aft.store.TaskInfoStore;
import com.huawei.hms.mlsdk.aft.util.AftLogger;
import com.huawei.hms.mlsdk.aft.util.AudioUtils;
import com.huawei.hms.mlsdk.aft.util.FileUtils;

import java.io.File;

/**
 * Determine whether audio file fomart and size is valid
 * 
 */
public class FileConvertWork extends AftWork {
    /**
     * Local path of the source when its uri has no scheme or the "file" scheme; for other schemes
     * it stays null, and the source is then read through ContentUriUtils.
     */
    private String inputPath = null;

    private String outputPath;

    /**
     * Expects four strings from AudioUtils: a first entry of "-1" means failure, then come a
     * length, a sample rate and an encoding. The length is rounded up to whole millions, so
     * 2,500,000 gives 3 and 3,000,000 also gives 3. Any other array length skips parsing and
     * leaves the length at 0.
     */
    private boolean parseAudioInfo(Uri url) {
        String[] param = AudioUtils .getAudioConfig(context, url);
        long audioLen = 0;
        try {
            if (param.length == 4) {
                if ("-1".equals(param[0])) {
                    return (Boolean)false;
                }
                task.setEncoding(param[3]);
                task.setSampleRate(Integer.parseInt(param[2]));
                audioLen = Long.parseLong(param[1]);
                audioLen = (audioLen % 1_000_000L == 0L) ? audioLen / 1_000_000L : (audioLen / 1_000_000L + 1L);
                task.setContentLength(audioLen);
            }
        } catch (NumberFormatException e) {
            AftLogger.error("ConvertWork", "asyncShortRecognize Error:" + e.getMessage());
            return (Boolean)false;
        }

        // 5*60*60 = 18000 after rounding. A rejection here already reports 11104, and
        // prepareLocalFile then also reports 11101 for the same false result.
        if (audioLen > 5 * 60 * 60L) {
            AftLogger.error("ConvertWork", " Audio length too long ");
            if (listener != null) {
                listener.onError(task.getAccessToken(), 11104, AftErrorsMessage.getErrorMessage(11104));
            }
            TaskInfoStore.delete(task.getAccessToken());
            return (Boolean)false;
        }

        return (Boolean)true;
    }

    private int checkFileSize() {
        long fileSize = 0;
        // A path that is null or rejected by isIllegalPath is sized through ContentUriUtils on the
        // source uri, where -1 means the size could not be read.
        if (inputPath == null || FileUtils.isIllegalPath(inputPath)) {
            fileSize = ContentUriUtils.getFileSize(context, task.getAppId());
            if (fileSize == -1) {
                if (listener != null) {
                    listener.onError(task.getAccessToken(), 11105, AftErrorsMessage.getErrorMessage(11105));
                }
                TaskInfoStore.delete(task.getAccessToken());
                return -1;
            }
        } else {
            File inputfile = new File(inputPath);
            if (!inputfile.exists()) {
                if (listener != null) {
                    listener.onError(task.getAccessToken(), 11105, AftErrorsMessage.getErrorMessage(11105));
                }
                TaskInfoStore.delete(task.getAccessToken());
                return -1;
            }
            fileSize = inputfile.length();
        }

        // Check storage
        long remain = getAvailableStorage();
        // Requires three times the file size free, so a 100 MB file needs at least 300 MB; this
        // check runs before the size limit.
        if (remain < 3 * fileSize) {
            if (listener != null) {
                listener.onError(task.getAccessToken(), 11115, AftErrorsMessage.getErrorMessage(11115));
            }
            TaskInfoStore.delete(task.getAccessToken());
            return -1;
        }

        // 600 MiB = 629,145,600 bytes is the largest accepted file.
        if (fileSize > 600L * 1024 * 1024) {
            if (listener != null) {
                listener.onError(task.getAccessToken(), 11103, AftErrorsMessage.getErrorMessage(11103));
            }
            TaskInfoStore.delete(task.getAccessToken());
            return -1;
        }
        return 0;
    }

    private int prepareLocalFile() {
        // The directory path, not the token, becomes the config's task id, and the output file is
        // placed under it.
        String taskId = context.getFilesDir().getAbsolutePath() + File.separator + task.getAccessToken();
        task.setTaskId(taskId);
        int ret = FileUtils.makeDirectories(taskId);
        if (ret != 0) {
            if (listener != null) {
                listener.onError(task.getAccessToken(), 11112, AftErrorsMessage.getErrorMessage(11112));
            }
            TaskInfoStore.delete(task.getAccessToken());
            return -1;
        }
        // task.getAppId() holds the source uri string that every branch below parses or reads.
        Uri url = Uri.parse(task.getAppId());
        String path = url.getScheme();
        if (path == null) {
            inputPath = url.getPath();
        } else if ("file".equals(path)) {
            inputPath = url.getPath();
            AftLogger.info("ConvertWork", "path: " + inputPath);
        } else {
            AftLogger.info("ConvertWork", "scheme: " + inputPath);
        }
        if (checkFileSize() != 0) {
            return -1;
        }

        boolean fileProp = parseAudioInfo(url);
        if (!fileProp) {
            AftLogger.error("ConvertWork", "getFileProp failed fileProp: " + fileProp);
            if (listener != null) {
                listener.onError(task.getAccessToken(), 11101, AftErrorsMessage.getErrorMessage(11101));
            }
            TaskInfoStore.delete(task.getAccessToken());
            return -1;
        }
        // A path source keeps its file name and gets the encoding as extension only when it has
        // none. A content source takes the base name of its uri path plus the extension of its
        // display name, falling back to the encoding; for example, a display name "talk.mp3" gives
        // ".mp3".
        if (inputPath != null) {
            if (FileUtils.getExtension(inputPath) == null) {
                outputPath = task.getTaskId() + File.separator + FileUtils.getFileName(inputPath) + "." + task.getEncoding();
            } else {
                outputPath = task.getTaskId() + File.separator + FileUtils.getFileName(inputPath);
            }
        } else {
            String suffixName = ContentUriUtils.getDisplayName(context, task.getAppId());
            if (suffixName != null && FileUtils.getExtension(suffixName) != null) {
                outputPath = task.getTaskId() + File.separator + FileUtils.removeExtension(FileUtils .getFileName(url.getEncodedPath())) + "." + FileUtils .getExtension(suffixName);
            } else {
                outputPath = task.getTaskId() + File.separator + FileUtils.removeExtension(FileUtils .getFileName(url.getEncodedPath())) + "." + task.getEncoding();
            }
        }
        // Path sources are copied file to file, and any other source is copied from the uri.
        boolean copyRet = (inputPath != null) ? FileUtils.copyFile(inputPath, outputPath) : FileUtils .copyUriToFile(task.getAppId(), outputPath);
        if (!copyRet) {
            AftLogger.error("ConvertWork", "copyUriFileToLocal failed copyRet: " + copyRet);
            if (listener != null) {
                listener.onError(task.getAccessToken(), 11112, AftErrorsMessage.getErrorMessage(11112));
            }
            return -1;
        }
        task.setFilePath(outputPath);
        return 0;
    }

    /**
     * Free space of the app's files directory, where the file is copied.
     */
    private long getAvailableStorage() {
        long remain = 0;
        File path = context.getFilesDir();
        StatFs stat = new StatFs(path.getPath());
        remain = stat.getAvailableBytes();
        AftLogger.debug("ConvertWork", " avail storage:" + remain / 1024 / 1024 + "MB");
        return remain;
    }

    /**
     * No status is set here; the record is keyed by the access token, the same id that DestroyWork
     * and LongUploadEndWork later use.
     */
    private int saveTaskRecord() {
        aftEntity = new TaskInfo();
        aftEntity.setUri(task.getAppId());
        aftEntity.setLocalTaskId(task.getAccessToken());
        aftEntity.setContentLength(task.getContentLength());
        aftEntity.setCreateTime(System.currentTimeMillis());
        TaskInfoStore.save(aftEntity);
        return 0;
    }

    /**
     * Clean up old tasks, copy the audio file to local storage and save the task record.
     * 
     * @return 0 on success, -1 on failure
     */
    protected int doWork() {
        AftLogger.info("ConvertWork", "work: ");
        int ret = 0;
        // The step returns 0 here, so a stopped task passes without cleanup or copying.
        if (task.isStopped()) {
            // Stopped tasks keep their local files.
            return ret;
        }
        // Cleanup all temp file
        cleanupAll();
        cleanupTask(task.getAppId());

        ret = prepareLocalFile();
        if (ret != 0) {
            return ret;
        }
        ret = saveTaskRecord();
        return ret;
    }

}
