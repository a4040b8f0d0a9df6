/*
 * Maps the transcription error codes to English messages for display. The table is filled once in
 * a static block when the class loads, and getErrorMessage only reads it afterwards, so lookups
 * need no lock. A code without an entry gets a generic message built from the code itself.
 */
package com.huawei.hms.mlsdk.aft;

import android.util.SparseArray;

/**
 * The messages of the audio file transcription's error codes.
 */
public final class AftErrorsMessage {
    /**
     * SparseArray keys are plain ints, so no boxing is needed. The codes are not contiguous: 11116
     * to 11118, 11120, 11121 and others have no entry.
     */
    private static final SparseArray<String> MESSAGES = new SparseArray<>();

    static {
        MESSAGES.put(11101, "The audio format is not supported or could not be converted.");
        MESSAGES.put(11102, "The language is not supported.");
        MESSAGES.put(11103, "The audio file is too large.");
        MESSAGES.put(11104, "The audio is too long.");
        MESSAGES.put(11105, "The audio file does not exist.");
        MESSAGES.put(11106, "An argument or a request header is invalid.");
        MESSAGES.put(11107, "The engine is busy with another task.");
        MESSAGES.put(11108, "The network is unavailable or the service did not answer.");
        MESSAGES.put(11109, "The task has not been uploaded yet.");
        MESSAGES.put(11110, "The task does not exist.");
        MESSAGES.put(11111, "The transcription service failed.");
        MESSAGES.put(11112, "A local file operation failed or the task is not prepared.");
        MESSAGES.put(11113, "The service failed to start, receive or complete the task.");
        MESSAGES.put(11114, "The task has already been uploaded.");
        MESSAGES.put(11115, "There is not enough storage.");
        MESSAGES.put(11119, "The request is not authorized.");
        MESSAGES.put(11122, "The service rejected the audio.");
    }

    private AftErrorsMessage() {
    }

    public static String getErrorMessage(int code) {
        // A stored code returns its fixed string, while an absent one yields the fallback, e.g.
        // 11116 gives "Unknown error 11116.".
        return MESSAGES.get(code, "Unknown error " + code + ".");
    }
}
