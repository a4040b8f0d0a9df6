/*
 * Translates the string result codes carried in service responses into MLTextEmbeddingException
 * error constants, and into a short English message for each constant. getErrorMessage resolves
 * the code through getErrorCode first, so a code and its message always agree, and any code not
 * listed ends as service unavailable.
 */
package com.huawei.hms.mlsdk.textembedding.error;

import com.huawei.hms.mlsdk.textembedding.MLTextEmbeddingException;

public final class ErrorCodeResolver {
    public static int getErrorCode(String resultCode) {
        // Matching is on the exact text, so "1001" or " 13002" fall to the default case; a null
        // resultCode makes the switch throw NullPointerException.
        switch (resultCode) {
            case "10001":
            case "13001":
                return MLTextEmbeddingException.ERR_INNER;
            case "13002":
                return MLTextEmbeddingException.ERR_AUTH_FAILED;
            case "13003":
            case "13007":
                return MLTextEmbeddingException.ERR_PARAM_ILLEGAL;
            case "13004":
            case "13005":
            case "13006":
                return MLTextEmbeddingException.ERR_ANALYZE_FAILED;
            case "30001":
                return MLTextEmbeddingException.ERR_NET_UNAVAILABLE;
            case "001001":
                return MLTextEmbeddingException.ERR_AUTH_TOKEN_INVALIDE;
            default:
                return MLTextEmbeddingException.ERR_SERVICE_IS_UNAVAILABLE;
        }
    }

    public static String getErrorMessage(String resultCode) {
        int code = getErrorCode(resultCode);
        // Several codes share one message: "13004", "13005" and "13006" all give "Analyze failed."
        if (code == MLTextEmbeddingException.ERR_INNER) {
            return "Inner error.";
        } else if (code == MLTextEmbeddingException.ERR_NET_UNAVAILABLE) {
            return "The network is unavailable.";
        } else if (code == MLTextEmbeddingException.ERR_ANALYZE_FAILED) {
            return "Analyze failed.";
        } else if (code == MLTextEmbeddingException.ERR_AUTH_TOKEN_INVALIDE) {
            return "Token is invalid.";
        } else if (code == MLTextEmbeddingException.ERR_PARAM_ILLEGAL) {
            return "Invalid parameter.";
        } else if (code == MLTextEmbeddingException.ERR_AUTH_FAILED) {
            return "Authentication failed.";
        } else {
            return "Service is unavailable.";
        }
    }
}
