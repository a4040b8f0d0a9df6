package com.huawei.hms.mlsdk.textembedding.http.entity;

/**
 * Body of every request: the language of the words and sentences. Field names are the JSON keys.
 */
public class RequstBody {
    private String language;

    public RequstBody() {
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
