package com.samsung.android.app.spage.cardfw.cpi.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The cards' image loader: one Volley request queue for the app, with the decoded pictures kept in
 * memory (up to an eighth of the app's heap) so that a card bound again shows them at once.
 */
public final class ImageLoaderProvider {

    private static volatile ImageLoaderProvider instance;

    private final ImageLoader imageLoader;

    private ImageLoaderProvider(Context context) {
        RequestQueue queue = Volley.newRequestQueue(context.getApplicationContext());
        imageLoader = new ImageLoader(queue, new BitmapCache((int) (Runtime.getRuntime().maxMemory() / 8)));
    }

    public static ImageLoaderProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageLoaderProvider.class) {
                if (instance == null) {
                    instance = new ImageLoaderProvider(context);
                }
            }
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /** Pictures by request key, counted by their bytes. */
    private static final class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
        BitmapCache(int maxBytes) {
            super(maxBytes);
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
