/*
 * A mutable config whose fields start with defaults (en-US, punctuation and sentence offsets on,
 * word offsets off, the shortform scene) and change only through its Factory. The Factory wraps
 * one instance, and create returns that instance rather than a copy, so setter calls made on the
 * same Factory after create also change the config already returned.
 */
package com.huawei.hms.mlsdk.speechrtt;

/**
 * What a real-time transcription session recognizes: the language, punctuation, whether word and
 * sentence time offsets are reported, and the scenes.
 */
public class MLSpeechRealTimeTranscriptionConfig {
    private String language = "en-US";
    private boolean punctuationEnable = true;
    private boolean wordTimeOffsetEnable;
    private boolean sentenceTimeOffsetEnable = true;
    private String scenes = "shortform";

    public String getLanguage() {
        return language;
    }

    public boolean isPunctuationEnable() {
        return punctuationEnable;
    }

    public boolean isWordTimeOffsetEnable() {
        return wordTimeOffsetEnable;
    }

    public boolean isSentenceTimeOffsetEnable() {
        return sentenceTimeOffsetEnable;
    }

    public String getScenes() {
        return scenes;
    }

    public static class Factory {
        /**
         * The one config this Factory fills in; every setter writes its field directly and returns
         * the Factory for chaining.
         */
        private final MLSpeechRealTimeTranscriptionConfig config = new MLSpeechRealTimeTranscriptionConfig();

        public Factory setLanguage(String language) {
            config.language = language;
            return this;
        }

        public Factory enablePunctuation(boolean enable) {
            config.punctuationEnable = enable;
            return this;
        }

        public Factory enableWordTimeOffset(boolean enable) {
            config.wordTimeOffsetEnable = enable;
            return this;
        }

        public Factory enableSentenceTimeOffset(boolean enable) {
            config.sentenceTimeOffsetEnable = enable;
            return this;
        }

        public Factory setScenes(String scenes) {
            config.scenes = scenes;
            return this;
        }

        public MLSpeechRealTimeTranscriptionConfig create() {
            return config;
        }
    }
}
