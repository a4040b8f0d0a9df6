/*
 * Gives callers a way to obtain analyzers: getInstance returns a new stateless factory each time,
 * and getMLTextEmbeddingAnalyzer delegates to MLTextEmbeddingAnalyzer.create with the given
 * setting.
 */
package com.huawei.hms.mlsdk.textembedding;

/**
 * 文本向量分析器工厂
 *
 */
public final class MLTextEmbeddingAnalyzerFactory {

    private MLTextEmbeddingAnalyzerFactory() {
    }

    public static MLTextEmbeddingAnalyzerFactory getInstance() {
        return new MLTextEmbeddingAnalyzerFactory();
    }

    /**
     * 获取文本向量分析器
     *
     */
    public final MLTextEmbeddingAnalyzer getMLTextEmbeddingAnalyzer(MLTextEmbeddingSetting setting) {
        return MLTextEmbeddingAnalyzer.create(setting);
    }

}
