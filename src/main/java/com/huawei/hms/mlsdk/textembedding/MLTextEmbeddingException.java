/*
 * Defines the checked exception that analyzer tasks fail with, carrying an integer error code
 * alongside the message. The code is fixed at construction and read back through getErrCode(). The
 * public constants cover codes 12101 to 12105, plus 12198 and 12199.
 */
package com.huawei.hms.mlsdk.textembedding;

/**
 * 自定义异常
 *
 */
public class MLTextEmbeddingException extends Exception{
    /**
    * 错误码
    */
    public static final int ERR_INNER = 12101;

    public static final int ERR_AUTH_FAILED = 12102;

    public static final int ERR_PARAM_ILLEGAL = 12103;

    public static final int ERR_ANALYZE_FAILED = 12104;

    public static final int ERR_AUTH_TOKEN_INVALIDE = 12105;

    public static final int ERR_NET_UNAVAILABLE = 12198;

    public static final int ERR_SERVICE_IS_UNAVAILABLE = 12199;

    private final int errCode;

    public MLTextEmbeddingException(String message, int errCode, Throwable cause) {
        super(message, cause);
        this.errCode = errCode;
    }

    public MLTextEmbeddingException(String message, int errCode) {
        super(message);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return this.errCode;
    }

}
