/*
 * Stores and reads image bytes through a disk LRU cache kept in a directory under the app's
 * external cache dir. The constructor opens the cache synchronously through setConfig and
 * initDiskCache, so disk I/O runs on the constructing thread. initDiskCache then clears the
 * initializing flag and wakes any thread blocked in getFromDiskCache on the shared lock.
 * addToCache writes an entry only for a key not yet present, and getFromDiskCache returns a stream
 * over that entry. If opening fails, the cache stays null, so adds do nothing and reads return
 * null.
 */
package com.samsung.android.mas.internal.imagedownloader.lrucache;

import android.content.Context;

import com.jakewharton.disklrucache.DiskLruCache;
import com.samsung.android.mas.utils.Logger;
import com.samsung.android.mas.utils.StreamUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DiskLruImageCache {

    /**
     * Guards the initializing flag and the open step; getFromDiskCache waits on it and
     * initDiskCache notifies on it.
     */
    private final Object lock = new Object();

    /**
     * Null until initDiskCache opens it. It stays null if the directory is unset or opening
     * throws, which turns adds into no-ops and makes reads return null.
     */
    private DiskLruCache diskLruCache;

    /**
     * Starts true so that readers block until initDiskCache has run once, whether or not opening
     * succeeded.
     */
    private boolean initializing = true;

    private DiskCacheConfig cacheConfig;

    public DiskLruImageCache(DiskCacheConfig cacheConfig) {
        setConfig(cacheConfig);
    }

    /**
     * Writes data as value 0 of a new entry for key, and leaves an existing entry as it is, so the
     * first bytes stored under a key win. A null key or null data, or a cache that failed to open,
     * returns without writing. Any exception is logged and swallowed, so callers get no signal of
     * failure.
     */
    public void addToCache(String key, byte[] data) {
        Logger.logDebug("LruImageCache", "addBitmapToCache, key : " + key);

        if (key == null || data == null) {
            Logger.logDebug("LruImageCache", "addBitmapToCache, params null. return!");
            return;
        }

        if (diskLruCache != null) {
            DiskLruCache.Snapshot snapshot;
            OutputStream out = null;
            try {
                snapshot = diskLruCache.get(key);
                if (snapshot == null) {
                    // edit returns null while another edit of the same key is open; in that case
                    // nothing is written.
                    DiskLruCache.Editor editor = diskLruCache.edit(key);
                    if (editor != null) {
                        out = editor.newOutputStream(0);
                        out.write(data);
                        // Committing publishes the entry; only after this can get find it under
                        // the key.
                        editor.commit();
                        out.close();
                    }
                } else {
                    InputStream in = snapshot.getInputStream(0);
                    in.close();
                }
            } catch (Exception e) {
                Logger.logError("LruImageCache", "addBitmapToCache - " + e);
                e.printStackTrace();
            } finally {
                // Closes out if write or commit threw before the close above; when that close
                // already ran, this is a second close.
                StreamUtils.closeQuietly(out, "LruImageCache");
            }
        }
    }

    /**
     * Get from disk cache
     *
     * @param key unique key of the cached image
     * @return stream of the cached data, or null if it is not cached
     */
    public InputStream getFromDiskCache(String key) {
        Logger.logDebug("LruImageCache", "getBitmapFromDiskCache, hashKey : " + key);
        // Blocks until initDiskCache has cleared initializing. An interrupt is logged and the wait
        // repeats, so the method never goes on before initialization ends.
        synchronized (lock) {
            while (initializing) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Logger.logError("LruImageCache", e.toString());
                }
            }
        }
        if (diskLruCache != null) {
            DiskLruCache.Snapshot snapshot = null;
            try {
                // get returns null on a miss, and an IOException is treated as a miss as well.
                snapshot = diskLruCache.get(key);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            if (snapshot != null) {
                Logger.logDebug("LruImageCache", "Disk cache hit");
                // The stream reads value 0 of the entry; the caller should close it when done.
                return snapshot.getInputStream(0);
            } else {
                Logger.logDebug("LruImageCache", "snapshot is null");
            }
        }
        return null;
    }

    private void setConfig(DiskCacheConfig config) {
        cacheConfig = config;
        initDiskCache();
    }

    //---------------------------------------------------------------------------------------------

    /**
     * Initializes the disk cache.  Note that this includes disk access so this should not be
     * executed on the main/UI thread.
     */
    private void initDiskCache() {
        // Set up disk cache
        synchronized (lock) {
            if (diskLruCache == null || diskLruCache.isClosed()) {
                // The directory is null when an earlier open failed and cleared it; then no open
                // is tried and the cache remains null.
                File diskCacheDir = DiskCacheConfig.getDirectory(cacheConfig);
                if (diskCacheDir != null) {
                    if (!diskCacheDir.exists()) {
                        /*
                         * Create a directory, and then insert the file (.ODTC_info)
                         * that contains data of cache allocation.
                         */
                        createCacheInfo(diskCacheDir);
                    }
                    try {
                        // Opens with app version 1 and one value per entry, capped at maxSize
                        // bytes, which is 5242880 unless changed.
                        diskLruCache = DiskLruCache.open(diskCacheDir, 1, 1, cacheConfig.maxSize);
                        Logger.logDebug("LruImageCache", "Disk cache initialized");
                    } catch (IOException e) {
                        // Clearing the directory marks the config as unusable, so a later
                        // initDiskCache skips opening.
                        DiskCacheConfig.setDirectory(cacheConfig, null);
                        Logger.logError("LruImageCache", "initDiskCache - " + e);
                    } catch (IllegalArgumentException e) {
                        DiskCacheConfig.setDirectory(cacheConfig, null);
                        Logger.logError("LruImageCache", "initDiskCache - " + e);
                    }
                }
            }
            // Reached whether the open succeeded or failed, so waiting readers wake up; with a
            // null cache they then get null.
            initializing = false;
            lock.notifyAll();
        }
    }


//---------------------------------------------------------------------------------------------

    private void createCacheInfo(File diskCacheDir) {
        // mkdirs also creates any missing parent directories.
        diskCacheDir.mkdirs();
        String path = diskCacheDir.getAbsolutePath();
        if (path.contains("micro") || path.contains("mini") || path.contains("nano")) {
            FileOutputStream out = null;
            try {
                // Append the directory path and maximum size to .ODTC_info in the external cache dir
                out = new FileOutputStream(new File(cacheConfig.context.getExternalCacheDir(), ".ODTC_info"), true);
                // Appends one line of the form "<path> <maxSize> 1"; for a directory /x/mini_img
                // with the default size that is "/x/mini_img 5242880 1". Append mode keeps the
                // lines written for earlier directories.
                out.write((path + " " + cacheConfig.maxSize + " 1\n").getBytes());
            } catch (FileNotFoundException e) {
                Logger.logError("LruImageCache", "initDiskCache: " + path + "\n" + e.getMessage());
            } catch (IOException e) {
                Logger.logError("LruImageCache", "initDiskCache: " + path + ": write failed.\n" + e.getMessage());
            } finally {
                StreamUtils.closeQuietly(out, "LruImageCache");
            }
        }
    }

    /**
     * Names the cache directory and the size limit. The outer cache reads its package-private
     * fields directly and clears directory after a failed open.
     */
    public static class DiskCacheConfig {

        final Context context;

        /**
         * Byte limit passed to DiskLruCache.open: 5 * 1024 * 1024 = 5242880.
         */
        int maxSize = 5 * 1024 * 1024;

        private File directory;

        /**
         * Joins the external cache dir's path and the given relative path with the platform
         * separator; for example, "img" gives <externalCacheDir>/img.
         */
        private static File buildCacheFile(Context context, String imageCachePath) {
            File diskCache = context.getExternalCacheDir();
            final String cachePath = diskCache.getPath();
            return new File(cachePath + File.separator + imageCachePath);
        }

        public DiskCacheConfig(Context cxt, String diskCachePath) {
            context = cxt;
            directory = buildCacheFile(cxt, diskCachePath);
        }

        public static File getDirectory(DiskCacheConfig config) {
            return config.directory;
        }

        /**
         * Passing null disables any later open attempt for this config.
         */
        public static void setDirectory(DiskCacheConfig config, File _directory) {
            config.directory = _directory;
        }
    }

}
