/*
 * Collects the options of one transcription through the builder-style Factory. The defaults are
 * "zh", punctuation on, and both time offsets off. Factory writes straight into one setting
 * object, and create returns that same object rather than a copy, so a setter called after create
 * still changes the returned setting.
 */
package com.huawei.hms.mlsdk.aft.cloud;

/**
 * What a transcription recognizes: the language ("zh" or "en-US"), punctuation, and whether word
 * and sentence time offsets are reported.
 */
public class MLRemoteAftSetting {
    private String languageCode = "zh";
    private boolean punctuationEnabled = true;
    private boolean wordTimeOffsetEnabled;
    private boolean sentenceTimeOffsetEnabled;

    public String getLanguageCode() {
        return languageCode;
    }

    public boolean isPunctuationEnabled() {
        return punctuationEnabled;
    }

    public boolean isWordTimeOffsetEnabled() {
        return wordTimeOffsetEnabled;
    }

    public boolean isSentenceTimeOffsetEnabled() {
        return sentenceTimeOffsetEnabled;
    }

    /** Whether any time offset is asked for. */
    public boolean isTimeOffsetEnabled() {
        // True when either offset is on, e.g. words on and sentences off gives true.
        return wordTimeOffsetEnabled || sentenceTimeOffsetEnabled;
    }

    public static class Factory {
        /**
         * Made once per Factory, so two create calls on one Factory return the same object.
         */
        private final MLRemoteAftSetting setting = new MLRemoteAftSetting();

        public Factory setLanguageCode(String languageCode) {
            setting.languageCode = languageCode;
            return this;
        }

        public Factory enablePunctuation(boolean enabled) {
            setting.punctuationEnabled = enabled;
            return this;
        }

        public Factory enableWordTimeOffset(boolean enabled) {
            setting.wordTimeOffsetEnabled = enabled;
            return this;
        }

        public Factory enableSentenceTimeOffset(boolean enabled) {
            setting.sentenceTimeOffsetEnabled = enabled;
            return this;
        }

        public MLRemoteAftSetting create() {
            return setting;
        }
    }
}
