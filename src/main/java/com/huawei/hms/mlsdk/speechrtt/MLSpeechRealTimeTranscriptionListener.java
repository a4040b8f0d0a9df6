package com.huawei.hms.mlsdk.speechrtt;

import java.util.ArrayList;

/**
 * Told, on the main thread, the sentences recognized so far in a session, or the error that ended
 * it.
 */
public interface MLSpeechRealTimeTranscriptionListener {
    void onRecognizingResults(ArrayList<MLSpeechRealTimeTranscriptionResult> results);

    void onError(int error, String errorMessage);
}
