/*
 * Base shape of a text-embedding service reply: a string return code and message, which Gson fills
 * by field name, while subclasses add a typed data field. The constants are string return codes
 * plus one int HTTP status.
 */
package com.huawei.hms.mlsdk.textembedding.http.entity;

public class Response {
    public static final String RET_AT_AUTH_FAILED = "001001";
    public static final String RET_SUCCESS = "0";
    public static final String RET_SYS_ERROR = "13001";
    public static final String RET_AUTH_FAILED = "13002";
    public static final String RET_PARAM_ERROR = "13003";
    public static final String RET_NO_VECTOR = "13004";
    public static final String RET_NO_VECTORS_OF_SENTENCE = "13005";
    public static final String RET_NO_TWO_VECTORS_IN_SIMILARITY = "13006";
    public static final String RET_NO_LANGUAGE = "13007";
    public static final String INNER_ERR_URL_NULL = "10001";
    public static final String ERR_NET = "30001";
    public static final int HTTP_ERR_CODE_401 = 401;
    public String retMsg;
    public String retCode;

    public Response() {
    }

    /**
     * Takes the message before the code; both are Strings, so swapped arguments still compile.
     */
    public Response(String retMsg, String retCode) {
        this.retMsg = retMsg;
        this.retCode = retCode;
    }

    public String getRetCode() {
        return this.retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return this.retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }
}
