package com.huawei.hms.mlsdk.speechrtt;

import android.text.TextUtils;

import com.huawei.hms.mlsdk.asr.engine.AsrEngine;
import com.huawei.hms.mlsdk.asr.engine.AsrEngineConfig;
import com.huawei.hms.mlsdk.asr.engine.cloud.vo.RttSegment;
import com.huawei.hms.mlsdk.asr.engine.utils.SmartLogger;
import com.huawei.hms.mlsdk.speechrtt.internal.RttRecognitionCallback;

import java.util.ArrayList;

/**
 * the detail of real-time speech recognition type.
 *
 */
public class MLSpeechRealTimeTranscription {

    public static final String TAG = "MLSpeechRealTimeTranscription";

    public static volatile MLSpeechRealTimeTranscription instance;

    /**
     * the real-time speech recognition listener which will notify the results to app.
     */
    public MLSpeechRealTimeTranscriptionListener mAsrListener;

    /**
     * the asr engine for recognize speech to text
     */
    public AsrEngine mAsrEngine;

    /**
     * is started recognized
     */
    public volatile boolean mHasStartedRecognized;

    /**
     * Double-checked locking. The volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static MLSpeechRealTimeTranscription getInstance() {
        if (instance == null) {
            synchronized (MLSpeechRealTimeTranscription.class) {
                if (instance == null) {
                    instance = new MLSpeechRealTimeTranscription();
                }
            }
        }
        return instance;
    }


    /**
     * convert word or sentence list to MLSpeechRealTimeTranscriptionResult
     *
     * @param rttSegments the word or sentence list source data
     * @return the word or sentence list for uses
     */
    public final ArrayList<MLSpeechRealTimeTranscriptionResult> getWordOrSentenceResult(ArrayList<RttSegment>
                                                                                   rttSegments) {
        // Null or empty input gives an empty list, never null.
        if (rttSegments == null || rttSegments.size() == 0) {
            return new ArrayList<MLSpeechRealTimeTranscriptionResult>(0);
        }
        ArrayList<MLSpeechRealTimeTranscriptionResult> ret =
                new ArrayList<MLSpeechRealTimeTranscriptionResult>();
        for (RttSegment iter : rttSegments) {
            // Null segments are skipped, so the result can be shorter than the input.
            if (iter == null) {
                continue;
            }
            String startTime = iter.getStartTime();
            // A missing start or end time becomes "0". The text is passed through unchanged.
            if (TextUtils.isEmpty(startTime)) {
                startTime = "0";
            }
            String endTime = iter.getEndTime();
            if (TextUtils.isEmpty(endTime)) {
                endTime = "0";
            }
            ret.add(new MLSpeechRealTimeTranscriptionResult(startTime, endTime, iter.getText()));
        }
        return ret;
    }

    /**
     * destroy the engine and reset the recognizing state
     */
    public void destroy() {
        // The engine is nulled so a second destroy() does nothing to it.
        if (mAsrEngine != null) {
            mAsrEngine.destroy();
            mAsrEngine = null;
        }
        mHasStartedRecognized = false;
    }


    /**
     * set the real-time speech recognition listener
     *
     * @param listener the real-time speech recognition listener
     */
    public void setRealTimeTranscriptionListener(MLSpeechRealTimeTranscriptionListener listener) {
        this.mAsrListener = listener;
    }

    /**
     * start the recognize engine
     *
     * @param config represents which language should be invoked and use punctuation
     */
    public void startRecognizing(MLSpeechRealTimeTranscriptionConfig config) {
        // Only one session runs at a time. destroy() clears this flag, and a new start is allowed
        // only after that.
        if (mHasStartedRecognized) {
            SmartLogger.w(TAG, "AsrRecognizer is processing now");
            return;
        }

        // The flag is set before the engine is built, so a repeat call during setup is also turned
        // away.
        mHasStartedRecognized = true;
        SmartLogger.i(TAG, "start Recognizing");

        AsrEngineConfig rttConfig = new AsrEngineConfig();

        // With a null config, AsrEngineConfig keeps its own defaults for language, punctuation,
        // time offsets and scenes.
        if (config != null) {
            rttConfig.setLanguage(config.getLanguage());
            rttConfig.setEnablePunctuation(config.isPunctuationEnable());
            rttConfig.setWordTimeOffset(config.isWordTimeOffsetEnable());
            rttConfig.setSentenceTimeOffset(config.isSentenceTimeOffsetEnable());
            rttConfig.setScenes(config.getScenes());
        }
        // These settings apply whether or not a config was given. Both mute durations and the
        // audio duration are set to the largest int value.
        rttConfig.setRecognizerType(1);
        rttConfig.setVadEndMuteDuration(Integer.MAX_VALUE);
        rttConfig.setVadStartMuteDuration(Integer.MAX_VALUE);
        rttConfig.setMaxAudioDuration(Integer.MAX_VALUE);

        mAsrEngine = new AsrEngine(rttConfig, new RttRecognitionCallback(this));
        mAsrEngine.create();
    }

    /**
     * convert the engine error code to RTT error code
     *
     * @param code the asr engine error code
     * @return the real-time transcription error code
     */
    public final int translateErrorCode(int code) {
        // Codes 7, 40 and 44 become 13202, 13203 and 13219. Code 6 and any other code come back
        // unchanged. For example, 40 returns 13203 and 5 returns 5.
        switch (code) {
            case 6: {
                return 6;
            }
            case 7: {
                return 13202;
            }
            case 40: {
                return 13203;
            }
            case 44: {
                return 13219;
            }
            default: {
                return code;
            }
        }
    }

}
