package com.samsung.android.mas.utils;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtils {
    /** Closes the stream if there is one; a failure is logged under the tag. */
    public static void close(Closeable closeable, String tag) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Logger.logErrorWithThrowable(tag, e);
        }
    }

    /** Closes the stream if there is one; a failure is logged at debug level only. */
    public static void closeQuietly(Closeable closeable, String tag) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            Logger.logDebugWithThrowable(tag, e);
        }
    }
}
