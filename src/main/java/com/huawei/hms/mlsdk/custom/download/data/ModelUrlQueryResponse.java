package com.huawei.hms.mlsdk.custom.download.data;

import java.util.List;

/**
 * Gson fills this from the model URL query body. Fields missing from the JSON stay null.
 */
public class ModelUrlQueryResponse {
    public String retCode;

    public List<ModelDownloadResp> data;

    public String retMsg;

    /**
     * Obtains the list of download link information.
     *
     * @return List of download link information
     */
    public List<ModelDownloadResp> getData() {
        return this.data;
    }

    /**
     * Obtains the return code of the model download file API.
     *
     * @return Return code
     */
    public String getRetCode() {
        return this.retCode;
    }
}
