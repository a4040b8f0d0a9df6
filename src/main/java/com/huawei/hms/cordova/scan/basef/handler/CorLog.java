package com.huawei.hms.cordova.scan.basef.handler;

import android.util.Log;

/**
 * Log class provides util functions for logging.
 */
public final class CorLog {

    /**
     * enable decides whether the plugin should display logs.
     */
    private static boolean enable;

    /**
     * Private constructor: the class only offers static helpers and is never instantiated.
     */
    private CorLog() {
    }

    /**
     * setEnable
     *
     * @param enable whether logging is enabled
     */
    public static void setEnable(boolean enable) {
        // Logging stays off until this is called with true; the flag is a plain static shared by
        // every caller in the process.
        CorLog.enable = enable;
    }

    /**
     * It makes logging if logging is enabled
     *
     * @param priority for log
     * @param tag      for log
     * @param message  for log
     */
    public static void log(int priority, String tag, String message) {
        // When disabled, messages are dropped here, so every helper below is silent whatever its
        // priority, including ASSERT.
        if (enable) {
            Log.println(priority, tag, message);
        }
    }

    /**
     * info
     *
     * @param tag     for log
     * @param message for log
     */
    public static void info(String tag, String message) {
        CorLog.log(Log.INFO, tag, message);
    }

    /**
     * warn
     *
     * @param tag     for log
     * @param message for log
     */
    public static void warn(String tag, String message) {
        CorLog.log(Log.WARN, tag, message);
    }

    /**
     * debug
     *
     * @param tag     for log
     * @param message for log
     */
    public static void debug(String tag, String message) {
        CorLog.log(Log.DEBUG, tag, message);
    }

    /**
     * err
     *
     * @param tag     for log
     * @param message for log
     */
    public static void err(String tag, String message) {
        CorLog.log(Log.ERROR, tag, message);
    }

    /**
     * verb
     *
     * @param tag     for log
     * @param message for log
     */
    public static void verb(String tag, String message) {
        CorLog.log(Log.VERBOSE, tag, message);
    }

    /**
     * asst
     *
     * @param tag     for log
     * @param message for log
     */
    public static void asst(String tag, String message) {
        CorLog.log(Log.ASSERT, tag, message);
    }
}
