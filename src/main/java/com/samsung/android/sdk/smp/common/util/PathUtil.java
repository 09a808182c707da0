/*
 * Builds paths under the app's files directory: a ppmt base folder and, for each non-empty id, a
 * folder holding an img subfolder and a txt/text.txt file, for example <files>/ppmt/42/img. Each
 * method returns null for a null context, and the id-based ones also return null for an empty id.
 */
package com.samsung.android.sdk.smp.common.util;

import android.content.Context;
import android.text.TextUtils;

public abstract class PathUtil {

    public static String getImagePath(final Context context, final String id) {
        if (context == null || TextUtils.isEmpty(id)) {
            return null;
        }

        return getPpmtPath(context, id) + "/img";
    }

    public static String getBasePath(final Context context) {
        if (context == null) {
            return null;
        }

        return context.getApplicationContext().getFilesDir().getPath() + "/ppmt";
    }
    public static String getPpmtPath(final Context context, final String id) {
        if (context == null || TextUtils.isEmpty(id)) {
            return null;
        }

        return context.getApplicationContext().getFilesDir().getPath() + "/ppmt" + "/" + id;
    }
    public static String getTextPath(final Context context, final String id) {
        if (context == null || TextUtils.isEmpty(id)) {
            return null;
        }

        return getPpmtPath(context, id) + "/txt/text.txt";
    }
}
