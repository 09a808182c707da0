/*
 * Reads a whole text asset as UTF-8, line by line, either joining lines with nothing between them
 * or ending each line with the system line separator.
 */
package com.samsung.android.mas.internal.utils;

import android.content.Context;

import com.samsung.android.mas.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetReader {

    public static String readAsset(Context context, String assetName) {
        return readAsset(context, assetName, false);
    }

    private static String readAsset(Context context, String assertName, boolean appendSeparate) {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            InputStream is = context.getAssets().open(assertName);
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String next;
            // readLine strips terminators, so without appendSeparate "a\nb" comes back as "ab";
            // with it the result is "a", separator, "b", separator, including a trailing one.
            while ((next = reader.readLine()) != null) {
                builder.append(next);
                if (appendSeparate) {
                    builder.append(System.getProperty("line.separator"));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(reader, "StringUtil");
        }
        // On an IOException, such as a missing asset, the text read so far is returned, possibly
        // empty; the result is never null.
        return builder.toString();
    }

    public static String readAssetWithLineSeparators(Context context, String assertName) {
        return readAsset(context, assertName, true);
    }

}
