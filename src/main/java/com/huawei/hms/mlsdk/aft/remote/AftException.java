package com.huawei.hms.mlsdk.aft.remote;

/**
 * A transcription that could not be sent, with its error code.
 */
public class AftException extends Exception {
    private final int code;

    public AftException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
