/*
 * Holds one recognition session's options as plain mutable fields, with no validation in any
 * setter. Punctuation and sentence offsets start on, word offsets start off, and every int starts
 * at zero until it is set.
 */
package com.huawei.hms.mlsdk.asr.engine;

/**
 * The settings of a recognition session; the engine reads its language and longest audio.
 */
public class AsrEngineConfig {
    /**
     * This default stays until setLanguage runs; setLanguage stores its argument as given, null
     * included, and getLanguage returns it unchanged.
     */
    private String language = "en-US";
    private boolean enablePunctuation = true;
    private boolean wordTimeOffset;
    private boolean sentenceTimeOffset = true;
    private String scenes;
    /**
     * recognizerType and the two VAD durations keep any int, negative included, because no setter
     * checks a range.
     */
    private int recognizerType;
    private int vadStartMuteDuration;
    private int vadEndMuteDuration;
    /**
     * This is zero until setMaxAudioDuration runs; the unit is not fixed here, so callers must
     * agree on it with whatever reads getMaxAudioDuration.
     */
    private int maxAudioDuration;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setEnablePunctuation(boolean enablePunctuation) {
        this.enablePunctuation = enablePunctuation;
    }

    public void setWordTimeOffset(boolean wordTimeOffset) {
        this.wordTimeOffset = wordTimeOffset;
    }

    public void setSentenceTimeOffset(boolean sentenceTimeOffset) {
        this.sentenceTimeOffset = sentenceTimeOffset;
    }

    public void setScenes(String scenes) {
        this.scenes = scenes;
    }

    public void setRecognizerType(int recognizerType) {
        this.recognizerType = recognizerType;
    }

    public void setVadStartMuteDuration(int vadStartMuteDuration) {
        this.vadStartMuteDuration = vadStartMuteDuration;
    }

    public void setVadEndMuteDuration(int vadEndMuteDuration) {
        this.vadEndMuteDuration = vadEndMuteDuration;
    }

    public int getMaxAudioDuration() {
        return maxAudioDuration;
    }

    public void setMaxAudioDuration(int maxAudioDuration) {
        this.maxAudioDuration = maxAudioDuration;
    }
}
