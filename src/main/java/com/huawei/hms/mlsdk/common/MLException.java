package com.huawei.hms.mlsdk.common;

/**
 * Checked failure of an ML Kit call, with its error code.
 */
public class MLException extends Exception {
    private final int errCode;

    public MLException(String message, int errCode) {
        super(message);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
