package com.huawei.hms.mlsdk.custom.interpreter;

import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.common.MLException;

/**
 * Builds the exceptions of the custom model kit, logging each under its tag first.
 */
public final class ExceptionFactory {
    private ExceptionFactory() {
    }

    /** An unchecked failure of a caller's argument. */
    public static RuntimeException create(String tag, String logMsg, String errorDesc) {
        return createArgumentException(tag, logMsg, errorDesc);
    }

    public static IllegalArgumentException createArgumentException(String tag, String logMsg, String errorDesc) {
        SmartLog.e(tag, logMsg);
        return new IllegalArgumentException(errorDesc);
    }

    /** A failure with its ML Kit error code. */
    public static MLException create(String tag, String logMsg, String errorDesc, int code) {
        SmartLog.e(tag, logMsg);
        return new MLException(errorDesc, code);
    }

    public static MLException createWithCode(String tag, String logMsg, String errorDesc, int code) {
        return create(tag, logMsg, errorDesc, code);
    }

    public static MLException createException(String tag, String logMsg, String errorDesc, int code) {
        return create(tag, logMsg, errorDesc, code);
    }
}
