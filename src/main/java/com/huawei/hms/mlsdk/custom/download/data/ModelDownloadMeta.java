package com.huawei.hms.mlsdk.custom.download.data;

/**
 * Gson fills this from the downloadInfo JSON string; only url is read.
 */
public class ModelDownloadMeta {
    public String url;
    public String method;

    /**
     * Obtains the URL for downloading the model.
     *
     * @return Model download link
     */
    public String getUrl() {
        return this.url;
    }
}
