/*
 * Receives results and errors from the ASR engine on whatever thread it calls, and posts each to
 * the main looper. Results reach the transcription's listener only while a listener is set and
 * recognition has started; an error destroys the transcription before the listener hears the
 * translated code.
 */
package com.huawei.hms.mlsdk.speechrtt.internal;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.mlsdk.asr.engine.AsrEngine;
import com.huawei.hms.mlsdk.asr.engine.cloud.vo.RttSegment;
import com.huawei.hms.mlsdk.speechrtt.MLSpeechRealTimeTranscription;
import com.huawei.hms.mlsdk.speechrtt.MLSpeechRealTimeTranscriptionListener;

import java.util.ArrayList;

/**
 * Hands the engine's segments and errors to the app's listener on the main thread; an error ends
 * the session.
 */
public class RttRecognitionCallback implements AsrEngine.Callback {
    private final MLSpeechRealTimeTranscription transcription;
    private final Handler main = new Handler(Looper.getMainLooper());

    public RttRecognitionCallback(MLSpeechRealTimeTranscription transcription) {
        this.transcription = transcription;
    }

    @Override
    public void onResults(final ArrayList<RttSegment> segments) {
        main.post(new Runnable() {
            @Override
            public void run() {
                MLSpeechRealTimeTranscriptionListener listener = transcription.mAsrListener;
                // Both are read when the runnable runs, not when the engine called, so results
                // arriving after recognition stopped or the listener was cleared are dropped.
                if (listener != null && transcription.mHasStartedRecognized) {
                    listener.onRecognizingResults(transcription.getWordOrSentenceResult(segments));
                }
            }
        });
    }

    @Override
    public void onError(final int code, final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // Destroyed before the listener is told, so the listener sees an ended session;
                // the engine's code goes through translateErrorCode and the message is passed as
                // given.
                transcription.destroy();
                if (transcription.mAsrListener != null) {
                    transcription.mAsrListener.onError(transcription.translateErrorCode(code), message);
                }
            }
        });
    }
}
