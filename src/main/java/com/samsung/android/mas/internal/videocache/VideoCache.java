package com.samsung.android.mas.internal.videocache;

import android.content.Context;

import com.samsung.android.mas.utils.Logger;
import com.samsung.android.mas.utils.StreamUtils;
import com.samsung.android.mas.utils.ThreadPoolHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Keeps ad videos on disk so that a player reads them locally. A video is fetched once, in the
 * background, into the app's cache; until it is complete, its source URL is played instead.
 */
public final class VideoCache {
    private static final String TAG = "VideoCache";
    private static final String DIR = "mas_video";

    private VideoCache() {
    }

    public static void cacheVideo(Context context, String url) {
        if (url == null || getCachedFile(context, url).exists()) {
            return;
        }
        Context appContext = context.getApplicationContext();
        ThreadPoolHolder.getInstance().getExecutor().execute(() -> download(appContext, url));
    }

    /** The cached file's path, or the source URL while the video is not cached. */
    public static String getCachedPath(Context context, String url) {
        if (url == null) {
            return null;
        }
        File file = getCachedFile(context, url);
        return file.exists() ? file.getAbsolutePath() : url;
    }

    public static String getCachedUrl(Context context, String url) {
        return getCachedPath(context, url);
    }

    private static File getCachedFile(Context context, String url) {
        return new File(new File(context.getCacheDir(), DIR), Integer.toHexString(url.hashCode()));
    }

    private static synchronized void download(Context context, String url) {
        File file = getCachedFile(context, url);
        if (file.exists()) {
            return;
        }
        File part = new File(file.getPath() + ".part");
        file.getParentFile().mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new URL(url).openStream();
            out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            out = null;
            if (!part.renameTo(file)) {
                part.delete();
            }
        } catch (IOException e) {
            Logger.logError(TAG, "caching failed: " + e);
            part.delete();
        } finally {
            StreamUtils.closeQuietly(in, TAG);
            StreamUtils.closeQuietly(out, TAG);
        }
    }
}
