/*
 * Fetches one ad asset's image bytes, decodes them, stores the drawable on the asset, and reports
 * the outcome to its ImageDownloadQueue. Bytes come from a disk cache when present, otherwise from
 * the network. run fixes the order: validate, set up the cache, fetch, decode, report success with
 * the elapsed time, then cache bytes that came from the network. Whenever no drawable was decoded,
 * the finally block reports failure. That includes runtime exceptions, which are not caught or
 * logged here.
 */
package com.samsung.android.mas.internal.imagedownloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.samsung.android.mas.internal.adassets.AdAssets;
import com.samsung.android.mas.internal.imagedownloader.ImageDownloadUtils.ImageDownloadException;
import com.samsung.android.mas.internal.imagedownloader.lrucache.DiskCache;
import com.samsung.android.mas.utils.Logger;
import com.samsung.android.mas.utils.StringDecryptor;

import java.io.IOException;
import java.io.InputStream;

class ImageDownloadJob implements Runnable {
    private final AdAssets image;
    private final ImageDownloadQueue queue;
    private final Context context;
    private final int timeoutMillis;
    /**
     * Set only by handleBytes. Its nullness is the sole signal run uses to decide between the
     * success and failure reports.
     */
    private Drawable drawable;
    private DiskCache cache;
    private String cacheKey;
    /**
     * True only when the cache gave no bytes, so cacheIfNeeded never rewrites data that was just
     * read from the cache.
     */
    private boolean fromNetwork = false;

    public ImageDownloadJob(final AdAssets image, final ImageDownloadQueue queue,
                            final Context context, final int timeout) {
        this.image = image;
        this.queue = queue;
        this.context = context;
        this.timeoutMillis = timeout;
        drawable = null;
    }

    @Override
    public void run() {
        try {
            // Validation must come before initCache, because building the key reads
            // image.getText().
            validateInput();
            initCache();

            // The measured duration covers the cache read or download plus decoding. It does not
            // include cache setup or the later cache write.
            long start = SystemClock.elapsedRealtime();

            byte[] data = fetchBytes();
            handleBytes(data);

            long duration = SystemClock.elapsedRealtime() - start;
            onImageDownloaded(duration);
            // Caching runs after the success report, so a slow disk write does not delay or
            // inflate the reported timing.
            cacheIfNeeded(data);
        } catch (IOException | ImageDownloadException e) {
            Logger.logErrorWithThrowable("DownloadJob", e);
        } finally {
            // A failure anywhere before decoding completes leaves drawable null, so exactly one
            // failure report reaches the queue.
            if (drawable == null) {
                onImageFailed();
            }
        }
    }

    private void validateInput() throws ImageDownloadException {
        if (image == null) {
            throw new ImageDownloadException(
                    "Invalid Argument : image null");
        }

        if (image.getText() == null) {
            throw new ImageDownloadException(
                    "Invalid Argument : url null");
        }
    }

    private void initCache() {
        cache = new DiskCache(context);
        cacheKey = buildCacheKey();
    }

    public byte[] fetchBytes() throws IOException, ImageDownloadException {
        byte[] data = readFromCache();

        // readFromCache returns an empty array on a miss, so a cached entry of zero bytes is also
        // treated as a miss and downloaded again.
        if (data.length == 0) {
            fromNetwork = true;
            // download returns null when the request fails, and handleBytes then turns that into
            // an ImageDownloadException.
            data = download();
        }

        return data;
    }

    private byte[] readFromCache() throws IOException, ImageDownloadException {
        InputStream stream = openCachedStream();

        // A null stream from the cache means no entry for this key.
        if (stream == null) {
            return new byte[0];
        }

        return readStream(stream);
    }

    public byte[] readStream(InputStream stream)
            throws IOException, ImageDownloadException {
        return ImageDownloadUtils.readBytes(stream);
    }

    public InputStream openCachedStream() {
        return cache.get(cacheKey);
    }

    public byte[] download() {
        return ImageDownloadUtils.downloadBytes(image.getText(), timeoutMillis);
    }

    public void handleBytes(byte[] bytes) throws ImageDownloadException {
        if (bytes == null) {
            throw new ImageDownloadException(
                    "Bitmap Factory , byteArray null");
        }

        drawable = decodeDrawable(bytes);
        image.setIcon(drawable);
    }

    private Drawable decodeDrawable(byte[] bytes) throws ImageDownloadException {
        // The format is chosen only from the first three bytes. A header such as "GIF89a" takes
        // the Movie path, and anything else goes to BitmapFactory.
        if (isGif(bytes)) {
            return decodeGif(bytes);
        } else {
            return decodeBitmapDrawable(bytes);
        }
    }

    private boolean isGif(final byte[] bytes) {
        return (bytes.length > 3
                && bytes[0] == 'G'
                && bytes[1] == 'I'
                && bytes[2] == 'F');
    }

    private GifDrawable decodeGif(byte[] bytes) throws ImageDownloadException {
        // When the asset reports isReady, GIF data is refused with an exception, so that asset
        // ends as a failure.
        if (image.isReady()) {
            throw new ImageDownloadException("Bitmap Factory , gif blocked");
        }

        GifDrawable gif = parseGif(bytes);
        if (gif == null) {
            throw new ImageDownloadException("Bitmap Factory , gif decode failed");
        }
        return gif;
    }

    public GifDrawable parseGif(byte[] bytes) {
        return GifDrawable.decode(bytes, 0, bytes.length);
    }

    private BitmapDrawable decodeBitmapDrawable(byte[] bytes)
            throws ImageDownloadException {
        Bitmap bitmap = decodeBitmap(bytes);
        if (bitmap == null) {
            throw new ImageDownloadException("Bitmap Factory , decode failed");
        }
        // The bitmap path stores the Bitmap on the asset as well as the icon; the GIF path sets
        // only the icon.
        image.setImage(bitmap);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public Bitmap decodeBitmap(byte[] data) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight without allocating pixels, so the
        // sample size can be picked before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        final int width = options.outWidth;
        final int height = options.outHeight;
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // The image is downsampled relative to the screen size. For example, a 4000x3000 image on
        // a 1080x1920 screen gets a sample size of 2.
        options.inSampleSize = ImageDownloadUtils.calculateInSampleSize(
                width, height, metrics.widthPixels, metrics.heightPixels);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    public void writeCache(byte[] data) {
        cache.put(cacheKey, data);
    }

    private void cacheIfNeeded(byte[] data) {
        // Only data fetched from the network is written to the cache.
        if (fromNetwork) {
            writeCache(data);
        }
    }

    private void onImageDownloaded(long duration) {
        queue.onImageDownloaded(image, duration);
    }

    private void onImageFailed() {
        queue.onImageFailed(image);
    }

    private String buildCacheKey() {
        // The cache key comes from passing the asset text through StringDecryptor, while download
        // uses the text unchanged as the URL.
        return StringDecryptor.getInstance().decrypt(image.getText());
    }
}
