/*
 * Three exception types that each write an info log entry with a fixed prefix and the message when
 * constructed, so the line is logged even if the exception is never thrown.
 */
package com.samsung.android.sdk.smp;

import com.samsung.android.sdk.smp.common.util.SmpLog;

public abstract class SmpExceptions {
    public static final String TAG = "l";
    public static String getTag() {
        return TAG;
    }

    /**
     * Unchecked, being an IllegalArgumentException.
     */
    public static class NullArgumentFailure extends IllegalArgumentException {
        public NullArgumentFailure(String message) {
            super(message);
            SmpLog.info(getTag(), "NullArgumentException. " + message);
        }
    }


    /**
     * Checked, so callers must declare or catch it; the no-argument form logs without a message.
     */
    public static class DatabaseException extends Exception {
        public DatabaseException() {
            super();
            SmpLog.info(getTag(), "DBException");
        }

        public DatabaseException(String message) {
            super(message);
            SmpLog.info(getTag(), "DBException. " + message);
        }
    }


    /**
     * Unchecked, being an IllegalStateException.
     */
    public static class IllegalStateFailure extends IllegalStateException {
        public IllegalStateFailure(String message) {
            super(message);
            SmpLog.info(getTag(), "IllegalStateException. " + message);
        }
    }
}
