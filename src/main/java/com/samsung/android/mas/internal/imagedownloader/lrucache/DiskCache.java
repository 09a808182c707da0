package com.samsung.android.mas.internal.imagedownloader.lrucache;

import android.content.Context;

import java.io.InputStream;

/**
 * The ad images' disk cache, one per process (a DiskLruImageCache in the app's external cache),
 * as the image download jobs read and write it.
 */
public class DiskCache {
    private static final String DIRECTORY = "mas_image";

    private static DiskLruImageCache imageCache;

    public DiskCache(Context context) {
        synchronized (DiskCache.class) {
            if (imageCache == null) {
                imageCache = new DiskLruImageCache(
                        new DiskLruImageCache.DiskCacheConfig(context.getApplicationContext(), DIRECTORY));
            }
        }
    }

    /** The cached bytes of key, or null when they are not cached. */
    public InputStream get(String key) {
        return imageCache.getFromDiskCache(key);
    }

    public void put(String key, byte[] data) {
        imageCache.addToCache(key, data);
    }
}
