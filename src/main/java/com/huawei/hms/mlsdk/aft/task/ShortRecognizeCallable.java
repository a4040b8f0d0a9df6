/*
 * Runs one short-audio recognition. It checks that the audio behind a Uri exists, is at most
 * 8388608 bytes, and has a rounded duration of at most 60. It then copies the audio into a task
 * folder under the app's files directory, reads the bytes and sends them with an AudioConfig to
 * RemoteClient. A failed check throws an AftException whose message matches one that
 * ShortFailureListener maps to an error code.
 */
package com.huawei.hms.mlsdk.aft.task;

import android.net.Uri;

import com.huawei.hms.mlsdk.aft.store.ContentUriUtils;
import com.huawei.hms.mlsdk.aft.cloud.MLRemoteAftSetting;
import com.huawei.hms.mlsdk.aft.cloud.bo.AudioConfig;
import com.huawei.hms.mlsdk.aft.cloud.bo.ShortAftResponse;
import com.huawei.hms.mlsdk.aft.remote.AftException;
import com.huawei.hms.mlsdk.aft.remote.RemoteClient;
import com.huawei.hms.mlsdk.aft.util.AftLogger;
import com.huawei.hms.mlsdk.aft.util.AudioUtils;
import com.huawei.hms.mlsdk.aft.util.FileUtils;

import java.io.File;
import java.util.concurrent.Callable;

class ShortRecognizeCallable implements Callable<ShortAftResponse> {

    final AftRemoteClient owner;
    final Uri uri;
    final String taskId;
    final MLRemoteAftSetting setting;

    ShortRecognizeCallable(AftRemoteClient owner, Uri uri, String taskId, MLRemoteAftSetting setting) {
        this.owner = owner;
        this.uri = uri;
        this.taskId = taskId;
        this.setting = setting;
    }

    @Override
    public ShortAftResponse call() throws Exception {
        File voiceFile;
        long shortVoiceLen = 0;
        String pathFile = null;
        // A Uri with no scheme, or with the file scheme, is read as a plain path. Any other scheme
        // leaves pathFile null and is sized through ContentUriUtils.
        String head = uri.getScheme();
        if (head == null) {
            pathFile = uri.getPath();
        } else if ("file".equals(head)) {
            pathFile = uri.getPath();
            AftLogger.discard("AsyncTask", "path: " + pathFile);
        } else {
            AftLogger.logInfo("AsyncTask", "asyncShortRecognize scheme: " + head);
        }

        long size;
        if (pathFile != null) {
            voiceFile = new File(pathFile);
            if (!voiceFile.exists()) {
                throw new AftException("file not exist", 2);
            }

            size = voiceFile.length();
        } else {
            size = ContentUriUtils.getFileSize(owner.context, uri.toString());
            // A size of -1 is treated as a missing source.
            if (size == -1L) {
                throw new AftException("file not exist", 2);
            }
        }

        // 8M=8388608B
        if (size > 8388608L) {
            throw new AftException("short file too large", 2);
        }

        AudioConfig config = new AudioConfig();
        String[] result = AudioUtils.getAudioConfig(owner.context, uri);
        try {
            // The array is used only when it has four entries. Index 0 set to -1 marks a failed
            // read, index 1 is the duration, index 2 the sample rate and index 3 the encoding. Any
            // other length, or a parse failure, leaves shortVoiceLen at 0, so the duration check
            // below passes.
            if (result.length == 4) {
                if ("-1".equals(result[0])) {
                    throw new AftException("convert failed", 2);
                }

                config.setEncoding(result[3]);
                config.setSampleRate(Integer.parseInt(result[2]));
                shortVoiceLen = Long.parseLong(result[1]);
                // round the duration up to whole units of 1000000
                long quotient = shortVoiceLen / 1000000L;
                // Example: 1500000 has quotient 1 and a remainder, so it becomes 2. 60000000
                // divides exactly to 60 and still passes the check below.
                if (shortVoiceLen % 1000000L == 0L) {
                    shortVoiceLen = quotient;
                } else {
                    shortVoiceLen = quotient + 1L;
                }
            }
        } catch (NumberFormatException e) {
            AftLogger.logError("AsyncTask", "asyncShortRecognize Error:" + e.getMessage());
        }

        if (shortVoiceLen > 60L) {
            throw new AftException("audio duration too long", 2);
        }

        // The copy lives in a folder named after taskId. The folder is deleted on both branches
        // below, after the bytes are read on success.
        String taskDir = owner.context.getFilesDir().getAbsolutePath() + File.separator + taskId;
        int code = FileUtils.makeDirectories(taskDir);
        String wavUri = taskDir + File.separator + FileUtils.getFileName(uri.getEncodedPath());
        boolean copy = FileUtils.copyUriToFile(uri.toString(), wavUri);
        byte[] voiceByte;
        // makeDirectories must return 0 and the copy must succeed. Otherwise the folder is removed
        // and the task fails with convert failed, which the failure listener reports as 11101.
        if (code == 0 && copy) {
            config.setLanguageCode(setting.getLanguageCode());
            config.setEnablePunctuation(setting.isPunctuationEnabled());
            config.setEnableWordTimeOffset(setting.isWordTimeOffsetEnabled());
            config.setEnableSentenceTimeOffset(setting.isSentenceTimeOffsetEnabled());

            voiceByte = FileUtils.readFileBytesFromPath(wavUri);
            FileUtils.deleteQuietly(new File(taskDir));
        } else {
            FileUtils.deleteQuietly(new File(taskDir));
            throw new AftException("convert failed", 2);
        }

        return RemoteClient.getInstance().shortRecognize(voiceByte, config);
    }
}
