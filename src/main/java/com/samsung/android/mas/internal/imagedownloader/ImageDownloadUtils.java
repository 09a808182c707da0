/*
 * Static helpers for the image downloader: reading a stream fully into a byte array, choosing a
 * power-of-two sample size against the screen, and fetching a URL over HttpURLConnection.
 * downloadBytes relies on readBytes, which also closes the stream it is given.
 */
package com.samsung.android.mas.internal.imagedownloader;

import com.samsung.android.mas.utils.Logger;
import com.samsung.android.mas.utils.StreamUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageDownloadUtils {
    private static final String TAG = "ImageDownloader";

    public static byte[] readBytes(InputStream inputStream) throws ImageDownloadException,
            IOException {
        if (inputStream == null) {
            throw new ImageDownloadException("Byte Array Conversion Error : inputstream null");
        }

        InputStream reader = null;
        ByteArrayOutputStream writer = null;
        try {
            reader = new BufferedInputStream(inputStream);

            writer = new ByteArrayOutputStream();

            int nRead;
            byte[] data = new byte[1024];

            // Reads in chunks of up to 1024 bytes until end of stream, so the result can be any
            // length, including empty.
            while ((nRead = reader.read(data)) != -1) {
                writer.write(data, 0, nRead);
            }

            return writer.toByteArray();

        } finally {
            // All three streams are closed in the finally block, including the caller's stream,
            // whether reading succeeded or threw.
            StreamUtils.closeQuietly(writer, TAG);
            StreamUtils.closeQuietly(reader, TAG);
            StreamUtils.closeQuietly(inputStream, TAG);
        }
    }

    public static int calculateInSampleSize(
            int width, int height, int reqWidth, int reqHeight) {
        // Long sides are compared with long sides and short with short, so a landscape image on a
        // portrait screen is not oversampled.
        final int w = Math.max(width, height);
        final int h = Math.min(width, height);
        final int r = Math.max(reqWidth, reqHeight);
        final int nr = Math.min(reqWidth, reqHeight);

        int inSampleSize = 1;

        if (w > r || h > nr) {
            final int halfWidth = w / 2;
            final int halfHeight = h / 2;

            // For example, a 4000x3000 image against 1920x1080 halves to 2000 and 1500. Since 2000
            // >= 1920 the size doubles to 2, then 1000 and 750 fit, so the result is 2.
            while ((halfWidth / inSampleSize) >= r
                    || (halfHeight / inSampleSize) >= nr) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Returns null after logging on any IO or read failure. The timeout applies separately to
     * connecting and to each read.
     */
    public static byte[] downloadBytes(String url, int timeout) {
        byte[] result = null;

        HttpURLConnection conn = null;
        try {
            URL nURL = new URL(url);
            conn = (HttpURLConnection) nURL.openConnection();
            conn.setDoInput(true);
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.connect();

            InputStream is = conn.getInputStream();
            result = readBytes(is);
        } catch (IOException | ImageDownloadException e) {
            Logger.logError(TAG, "imageDownload error:" + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return result;
    }

    /**
     * Checked exception used for null input, missing bytes and failed decoding, so callers must
     * handle it alongside IOException.
     */
    public static class ImageDownloadException extends Exception {
        public ImageDownloadException(String msg) {
            super(msg);
        }
    }
}
