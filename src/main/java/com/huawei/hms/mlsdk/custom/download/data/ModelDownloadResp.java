/*
 * Holds one entry of the model download query reply, filled by Gson from the JSON body; the
 * download strategies read only the first entry's name, file type, download info and content hash.
 */
package com.huawei.hms.mlsdk.custom.download.data;

public class ModelDownloadResp {
    public String modelName;

    public String modelType;

    public String downloadInfo;

    public String contentMd5Base64;

    public String fileType;

    public String getContentMd5Base64() {
        return contentMd5Base64;
    }

    public String getDownloadInfo() {
        return downloadInfo;
    }

    public String getFileType() {
        return fileType;
    }

    public String getModelName() {
        return modelName;
    }

    /**
     * The content hash and the file type are left out.
     */
    @Override
    public String toString() {
        // do not print other fields
        return "ModelUrl{" +
                "modelName='" + modelName + '\'' +
                ", modelVersion='" + modelType + '\'' +
                ", downloadInfo='" + downloadInfo + '\'' +
                '}';
    }
}
