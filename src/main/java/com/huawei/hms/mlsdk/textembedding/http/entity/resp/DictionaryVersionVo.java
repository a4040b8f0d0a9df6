package com.huawei.hms.mlsdk.textembedding.http.entity.resp;

/**
 * The vocabulary's version, its number of words and the dimension of its vectors.
 */
public class DictionaryVersionVo {
    private String versionNo;
    private String dictionarySize;
    private String dictionaryDimension;

    public String getVersionNo() {
        return versionNo;
    }

    public String getDictionarySize() {
        return dictionarySize;
    }

    public String getDictionaryDimension() {
        return dictionaryDimension;
    }
}
