/*
 * Holds the immutable language that every analyzer request is sent with. Instances are built
 * through the nested Factory, which uses LANGUAGE_ZH until setLanguage changes it. Equality and
 * hashing depend only on the language, so settings with the same language are interchangeable.
 */
package com.huawei.hms.mlsdk.textembedding;

import android.text.TextUtils;

import java.util.Arrays;

/**
 * 文本向量的配置
 *
 */
public final class MLTextEmbeddingSetting{

    public static final String LANGUAGE_ZH = "zh";
    public static final String LANGUAGE_EN = "en";
    private final String language;

    /**
     * The byte argument is ignored; this package-private overload only delegates to the private
     * constructor.
     */
    MLTextEmbeddingSetting(String language, byte b) {
        this(language);
    }

    private MLTextEmbeddingSetting(String language) {
        this.language = language;
    }

    /**
     * @return String 语言
     * @Description 获取语言
     */
    public final String getLanguage() {
        return this.language;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof MLTextEmbeddingSetting)) {
            return false;
        } else {
            MLTextEmbeddingSetting config = (MLTextEmbeddingSetting) obj;
            return TextUtils.equals(config.language, this.language);
        }
    }

    @Override
    public final int hashCode() {
        // Hashing a one-element array tolerates a null language: null hashes to 31*1+0 = 31. This
        // stays consistent with TextUtils.equals, which treats two nulls as equal.
        return Arrays.hashCode(new Object[]{this.language});
    }

    public static final class Factory {
        private String language;

        public Factory() {
            language = LANGUAGE_ZH;
        }

        public final Factory setLanguage(String language) {
            this.language = language;
            return this;
        }

        public final MLTextEmbeddingSetting create() {
            return new MLTextEmbeddingSetting(this.language);
        }
    }
}
