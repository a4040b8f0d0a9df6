/*
 * Carries dictionary version details as strings. The analyzer fills the package-private fields
 * directly after a successful lookup, and callers read them through getters that return null for
 * fields never set.
 */
package com.huawei.hms.mlsdk.textembedding;

/**
 * 词向量版本信息
 *
 */
public class MLVocabularyVersion {

    /**
     * 版本号
     */
    String versionNo;

    /**
     * 词字典大小
     */
    String dictionarySize;

    /**
     * 词向量维度
     */
    String dictionaryDimension;

    /**
     * @describe 获取版本号
     */
    public String getVersionNo() {
        return versionNo;
    }

    /*

		字典大小
	*/
    public String getDictionarySize() {
        return dictionarySize;
    }


    /**
     * 词向量维度
     */
    public String getDictionaryDimension() {
        return dictionaryDimension;
    }

}
