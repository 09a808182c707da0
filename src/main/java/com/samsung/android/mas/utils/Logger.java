/*
 * Writes every message to the Android log under one shared tag. The text is prefixed with the
 * caller's tag or, for the WithCaller variants, with the calling method read from the current
 * stack. Throwable variants log the stack trace of the exception and of each cause in turn. Each
 * method returns the value of its android.util.Log call.
 */
package com.samsung.android.mas.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class Logger {

    public static int logDebugWithCaller(String message) {

        // caller is taken from the stack: [3] is the method that called this one
        StringBuilder tag = new StringBuilder();
        StackTraceElement stackTrace[] = Thread.currentThread().getStackTrace();
        if (stackTrace.length >= 4) {
            String element = stackTrace[3].toString();
            // An element such as "a.b.Cls.run(Cls.java:12)" gives "run(Cls.java:12)", because the
            // last dot before the parenthesis marks where the method name starts. With no
            // parenthesis both searches return -1, and the whole string is kept.
            tag.append(element.substring(element.lastIndexOf('.', element.indexOf('(')) + 1 ));
        }

        return Log.d("[MAS-SDK]", tag.toString() + " - " + message);
    }

    public static int logErrorWithCaller(String message) {

        // Uses the same fixed depth of 3 as logDebugWithCaller, so if either method is called
        // through another helper, that helper is what gets logged.
        StringBuilder tag = new StringBuilder();
        StackTraceElement stackTrace[] = Thread.currentThread().getStackTrace();
        if (stackTrace.length >= 4) {
            String element = stackTrace[3].toString();
            tag.append(element.substring(element.lastIndexOf('.', element.indexOf('(')) + 1 ));
        }

        return Log.e("[MAS-SDK]", tag.toString() + " - " + message);
    }

    public static int logDebug(String tag, String message) {
        return Log.d("[MAS-SDK]", tag + " - " + message);
    }

    public static int logError(String tag, String message) {
        return Log.e("[MAS-SDK]", tag + " - " + message);
    }

    public static int logDebugWithThrowable(String tag, Throwable t) {
        return Log.d("[MAS-SDK]", tag + " - " + stackTraceOf(t));
    }

    public static int logErrorWithThrowable(String tag, Throwable t) {
        return Log.e("[MAS-SDK]", tag + " - " + stackTraceOf(t));
    }

    private static String stackTraceOf(Throwable t) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        Throwable current = t;
        while (current != null) {
            current.printStackTrace(printWriter);
            current = current.getCause();
        }
        String stackTrace = writer.toString();
        printWriter.close();
        return stackTrace;
    }

    public static int logInfo(String tag, String message) {
        return Log.i("[MAS-SDK]", tag + " - " + message);
    }

    public static int logWarning(String tag, String message) {
        return Log.w("[MAS-SDK]", tag + " - " + message);
    }

}
