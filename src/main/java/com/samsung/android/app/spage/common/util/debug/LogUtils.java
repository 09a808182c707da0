/*
 * Formats log messages by appending each argument after " : ", then writes them to the Android log
 * at error or info level, or to SemLog at debug level. It also indents text through LogUtils2 and
 * replaces messages outside debug builds.
 */
package com.samsung.android.app.spage.common.util.debug;

import android.util.Log;

import com.samsung.android.util.SemLog;

import java.util.Arrays;

public abstract class LogUtils {

    public static String formatMessage(String msg, Object[] args) {
        // A null message gives the text "null", and any arguments are ignored.
        if (msg == null) {
            return "null";
        }
        // With no arguments the message is returned as is, without building a new string.
        if (args.length == 0) {
            return msg;
        }

        StringBuilder builder = new StringBuilder(100);
        builder.append(msg);

        for (Object arg : args) {
            builder.append(" : ");
            // Float arrays are printed element by element, so formatMessage("x", 1, new
            // float[]{1f, 2f}) gives "x : 1 : [1.0, 2.0]"; other arrays print their default object
            // text.
            if (arg instanceof float[]) {
                builder.append(Arrays.toString((float[]) arg));
            } else {
                builder.append(arg);
            }
        }

        return builder.toString();
    };

    public static void error(String tag, String msg, Object... args) {
        Log.e(tag, formatMessage(msg, args));
    }

    public static void info(String tag, String msg, Object... args) {
        Log.i(tag, formatMessage(msg, args));
    }

    public static void debug(String tag, String msg, Object... args) {
        String message = formatMessage(msg, args);
        SemLog.d(tag, message);
    }

    public static String indent(String msg, int level) {
        return LogUtils2.indent(msg, level);
    }

    public static String format(String msg, int level) {
        // Does the same as indent, since both delegate to LogUtils2.indent.
        return LogUtils2.indent(msg, level);
    }

    /**
     * The message may carry account data: it is shown only in debug builds, like maskValue.
     */
    public static String filterPrivacy(String msg) {
        return LogUtils2.INSTANCE.isDebug() ? msg : "---";
    }

    public static String separator(String name) {
        // Returns "---" whatever name is given.
        return "---";
    }
}
