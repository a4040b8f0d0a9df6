/*
 * Wraps android.util.Log, skipping null or empty messages and optionally masking message text
 * before it is written. Info, warn and error calls go through maskIfNeeded, which masks every
 * second digit, letter or CJK character when asked. Errors with a throwable log a copied cause
 * chain whose messages are masked separately. The short aliases forward to the long-named methods,
 * while debug and discard write nothing.
 */
package com.huawei.hms.mlsdk.aft.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

public class AftLogger {
    /**
     * Each character is tested alone, so a single character matches when it is a digit, an ASCII
     * letter or in the given CJK range. Spaces, '-' and '.' do not match.
     */
    private static final Pattern MASK_PATTERN = Pattern.compile("[0-9]*[a-z|A-Z]*[一-龥]*");

    public AftLogger() {
    }

    /**
     * Returns an empty string for null or empty input. logErrorWithThrowable relies on this when
     * only a throwable is given.
     */
    private static String maskIfNeeded(String msg, boolean need) {
        StringBuilder builder = new StringBuilder(512);
        if (!TextUtils.isEmpty(msg)) {
            if (need) {
                String msgMask = maskAlternating(msg);
                builder.append(msgMask);
            } else {
                builder.append(msg);
            }
        }
        return builder.toString();
    }

    public static void logInfoMasked(String tag, String msg, boolean maskFlag) {
        if (!TextUtils.isEmpty(msg)) {
            Log.i(tag, maskIfNeeded(msg, maskFlag));
        }
    }

    public static void logInfo(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Log.i(tag, maskIfNeeded(msg, false));
        }
    }

    public static void logWarn(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Log.w(tag, maskIfNeeded(msg, false));
        }
    }

    public static void logError(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Log.e(tag, maskIfNeeded(msg, false));
        }
    }

    public static void logErrorMasked(String tag, String msg, boolean maskFlag) {
        if (!TextUtils.isEmpty(msg)) {
            Log.e(tag, maskIfNeeded(msg, maskFlag));
        }
    }

    // The short names that most of the AFT code calls.
    public static void info(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void info(String tag, String msg, boolean maskFlag) {
        logInfoMasked(tag, msg, maskFlag);
    }

    public static void warn(String tag, String msg) {
        logWarn(tag, msg);
    }

    public static void error(String tag, String msg) {
        logError(tag, msg);
    }

    public static void error(String tag, String msg, boolean maskFlag) {
        logErrorMasked(tag, msg, maskFlag);
    }

    public static void debug(String tag, String msg) {
        discard(tag, msg);
    }

    public static void logErrorWithThrowable(String tag, String msg, Throwable throwable) {
        // Logs when either part is present. An empty message is written as an empty string, and
        // the throwable is replaced by a masked copy.
        if (!TextUtils.isEmpty(msg) || throwable != null) {
            Log.e(tag, maskIfNeeded(msg,false), wrapThrowable(throwable));
        }
    }

    /**
     * Overwrites every even index regardless of character type, so abcde becomes *b*d*. It is used
     * only for throwable messages.
     */
    private static String maskEvenChars(String oriString) {
        if (TextUtils.isEmpty(oriString)) {
            return oriString;
        } else {
            char[] charsArray = oriString.toCharArray();

            for (int i = 0; i < charsArray.length; i++) {
                if (i % 2 == 0) {
                    charsArray[i] = '*';
                }
            }

            return new String(charsArray);
        }
    }

    /**
     * Counts only characters matching MASK_PATTERN, starting at 1, and masks the 2nd, 4th and so
     * on. Other characters are kept and do not advance the count. Example: ab-cd becomes a*-c*,
     * and any one-character string becomes a single *.
     */
    private static String maskAlternating(String oriString) {
        if (TextUtils.isEmpty(oriString)) {
            return oriString;
        } else {
            int length = oriString.length();
            if (1 == length) {
                return String.valueOf('*');
            } else {
                StringBuilder temp = new StringBuilder(length);
                int num = 1;

                for (int i = 0; i < length; i++) {
                    char c = oriString.charAt(i);
                    if (MASK_PATTERN.matcher(String.valueOf(c)).matches()) {
                        if (num % 2 == 0) {
                            c = '*';
                        }

                        ++num;
                    }

                    temp.append(c);
                }

                return temp.toString();
            }
        }
    }

    /**
     * Builds a parallel chain of WrappedThrowable objects with the same stack traces and masked
     * messages, linking each one to the next through setCause. Log.e then prints the chain without
     * the original message text.
     */
    private static Throwable wrapThrowable(Throwable origThrowable) {
        if (origThrowable == null) {
            return null;
        } else {
            Throwable temp = origThrowable;
            AftLogger.WrappedThrowable throwable = new AftLogger.WrappedThrowable(origThrowable);
            throwable.setStackTrace(origThrowable.getStackTrace());
            throwable.setMessage(maskEvenChars(origThrowable.getMessage()));
            AftLogger.WrappedThrowable previous = throwable;

            for (temp = origThrowable.getCause(); temp != null; temp = temp.getCause()) {
                AftLogger.WrappedThrowable pointThrowable = new AftLogger.WrappedThrowable(temp);
                pointThrowable.setStackTrace(temp.getStackTrace());
                pointThrowable.setMessage(maskEvenChars(temp.getMessage()));
                previous.setCause(pointThrowable);
                previous = pointThrowable;
            }

            return throwable;
        }
    }

    private static class WrappedThrowable extends Throwable {
        private String message;
        private Throwable wrappedCause;
        private Throwable source;

        public WrappedThrowable(Throwable throwable) {
            this.source = throwable;
        }

        public void setCause(Throwable wrappedCause) {
            this.wrappedCause = wrappedCause;
        }

        /**
         * Treats a self-reference as no cause, matching the convention of Throwable.getCause.
         */
        public Throwable getCause() {
            return this.wrappedCause == this ? null : this.wrappedCause;
        }

        public String getMessage() {
            return this.message;
        }

        /**
         * Prints like the source throwable, using the source's class name rather than the
         * wrapper's. With message m it gives ClassName: m, unless m already begins with that
         * prefix.
         */
        public String toString() {
            if (this.source == null) {
                return "";
            } else {
                String className = this.source.getClass().getName();
                return this.message == null ? className : (this.message.startsWith(className + ": ") ? this.message : className + ": " + this.message);
            }
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * Does nothing; calls to it produce no log output.
     */
    public static void discard(String tag, String msg) {

    }

    public static void discard(String tag, String temp, String temps) {

    }
}
