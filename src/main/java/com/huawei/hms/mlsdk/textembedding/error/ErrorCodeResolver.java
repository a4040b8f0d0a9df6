package com.huawei.hms.mlsdk.textembedding.error;

public final class ErrorCodeResolver {
    /**
     * Maps a server result code to a public code; any unmatched string gives 12199. The string
     * switch throws NullPointerException on null.
     */
    public static int getErrorCode(String str) {
        switch (str) {
            case "10001":
            case "13001":
                return 12101;
            case "13002":
                return 12102;
            case "13003":
            case "13007":
                return 12103;
            case "13004":
            case "13005":
            case "13006":
                return 12104;
            case "30001":
                return 12198;
            case "001001":
                return 12105;
            default:
                return 12199;
        }
    }

    /**
     * The message follows the mapped code, so server codes that share a code share a message;
     * 12199 gives "Service is unavailable."
     */
    public static String getErrorMessage(String str) {
        int i = getErrorCode(str);
        if (i == 12101) {
            return "Inner error.";
        } else if (i == 12198) {
            return "The network is unavailable.";
        } else if (i == 12104) {
            return "Analyze failed.";
        } else if (i == 12105) {
            return "Token is invalid.";
        } else if (i == 12103) {
            return "Invalid parameter.";
        } else if (i == 12102) {
            return "Authentication failed.";
        } else {
            return "Service is unavailable.";
        }
    }
}
