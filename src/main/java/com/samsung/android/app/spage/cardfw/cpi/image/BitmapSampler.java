package com.samsung.android.app.spage.cardfw.cpi.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.samsung.android.app.spage.util.AppContext;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.log.AppLog2;

import java.io.InputStream;

/**
 * Decodes local images (content or file URIs) off the main thread at a sample size, and hands the
 * result to a listener on the main thread.
 */
public class BitmapSampler {
    private static final String TAG = "BitmapSampler";

    public interface DecodeListener {
        void onDecoded(DecodeResult decodeResult);
    }

    /** One decode: its URI and, once decoded, its bitmap (null until then or when it failed). */
    public static class DecodeResult {
        private final String uri;
        private volatile Bitmap bitmap;

        DecodeResult(String uri) {
            this.uri = uri;
        }

        public String getUri() {
            return uri;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    /** Starts decoding uri at sampleSize; the returned result gets its bitmap when done. */
    public DecodeResult decode(String uri, int sampleSize, DecodeListener listener) {
        DecodeResult result = new DecodeResult(uri);
        ThreadUtils.runInBackground(() -> {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            try (InputStream in = AppContext.getContentResolver().openInputStream(Uri.parse(uri))) {
                result.bitmap = BitmapFactory.decodeStream(in, null, options);
            } catch (Exception e) {
                AppLog2.warning(TAG, "decode failed", uri, e);
            }
            ThreadUtils.runOnMainThread(() -> listener.onDecoded(result));
        });
        return result;
    }
}
