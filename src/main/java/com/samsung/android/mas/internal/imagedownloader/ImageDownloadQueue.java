/*
 * Runs a batch of ImageDownloadJobs for ad assets and turns their outcomes into results on an
 * ObservableValue. startDownloads removes duplicate assets, records them as pending, and submits
 * one job each to the executor. Jobs call back from worker threads into synchronized methods,
 * which update the pending set and post messages to a main-looper Handler. That handler sets an
 * empty success once every pending asset has succeeded, and an error with code 305 for each
 * failure. An optional AdLoadTimer receives per-asset timings and failed URLs when callbacks are
 * enabled.
 */
package com.samsung.android.mas.internal.imagedownloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.mas.internal.adassets.AdAssets;
import com.samsung.android.mas.internal.configuration.AdConfigLoader;
import com.samsung.android.mas.internal.model.AdLoadTimer;
import com.samsung.android.mas.utils.CollectionUtils;
import com.samsung.android.mas.utils.Logger;
import com.samsung.android.mas.utils.ObservableValue;
import com.samsung.android.mas.utils.ResultFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

public class ImageDownloadQueue {
    private final Handler handler;
    /**
     * Replaced on each non-empty startDownloads, and null before the first one.
     */
    private Set<AdAssets> pendingImages;
    private final ResultFactory<Void> onComplete = new ResultFactory<>();
    private final ObservableValue dispatcher = new ObservableValue();
    private AdLoadTimer listener;
    private boolean callbackEnabled = false;

    public ImageDownloadQueue() {
        this.handler = createHandler();
    }

    public static ResultFactory getCompletion(ImageDownloadQueue queue) {
        return queue.onComplete;
    }

    private Handler createHandler() {
        // The handler is bound to the main looper, so the dispatcher is updated on the main thread
        // whatever thread the job ran on.
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case -1:
                        // Message -1 is posted once per failed image, so a batch with several
                        // failures sets several errors.
                        getDispatcher().setError(getCompletion(ImageDownloadQueue.this).ofCode(305));
                        break;

                    case 0:
                        getDispatcher().setValue(ResultFactory.emptyResult());
                        break;

                    default:
                        break;
                }
            }
        };
    }

    public void startDownloads(final Context context,
                               final List<AdAssets> images,
                               final ThreadPoolExecutor executor) {
        Logger.logDebug("ImageDownloadQueue", "Number of Images to download : "
                + (images == null ? 0 : images.size()));
        // A null or empty list succeeds immediately on the calling thread without going through
        // the handler.
        if (CollectionUtils.isEmpty(images)) {
            getDispatcher().setValue(ResultFactory.emptyResult());
            return;
        }

        // The LinkedHashSet drops equal assets but keeps first-seen order. For example, [a, b, a]
        // becomes [a, b], so each asset gets one job.
        List<AdAssets> toFetch = new ArrayList<>(new LinkedHashSet<>(images));
        // The pending set is filled before any job is submitted, so no callback can run against a
        // missing or partial set.
        pendingImages = new HashSet<>(toFetch);

        for (AdAssets image : toFetch) {
            ImageDownloadJob job = createJob(image, context);
            executor.submit(job);
        }
    }

    private ImageDownloadJob createJob(AdAssets image, Context context) {
        // The timeout is read from configuration for each job and used for both the connect and
        // read limits.
        int timeout = AdConfigLoader.getInstance().getTimeout();
        return new ImageDownloadJob(image, this, context, timeout);
    }

    public synchronized void onImageDownloaded(AdAssets asset, long duration) {
        if (callbackEnabled) {
            if (listener != null) {
                String key = asset.getUrl();
                listener.addAssetTiming(key, duration);
            }
        }
        // Only successes are removed. An asset that failed stays pending, so message 0 is sent
        // only when every asset in the batch has succeeded.
        pendingImages.remove(asset);
        if (pendingImages.isEmpty()) {
            Logger.logDebug("ImageDownloadQueue", "Downloaded all Images.");
            sendMessage(0);
        }
    }

    public synchronized void onImageFailed(final AdAssets asset) {
        Logger.logError("ImageDownloadQueue", "Failed to download an image");
        // The error is posted before the listener is told about the failed URL.
        sendMessage(-1);

        if (asset != null) {
            String resUrl = asset.getUrl();
            if (callbackEnabled) {
                if (listener != null && resUrl != null) {
                    listener.addAssetUrl(resUrl, asset.getText());
                }
            }
        }
    }

    private void sendMessage(int message) {
        handler.obtainMessage(message).sendToTarget();
    }

    public void setListener(AdLoadTimer listener) {
        this.listener = listener;
    }

    public void setCallbackEnabled(boolean callbackEnabled) {
        this.callbackEnabled = callbackEnabled;
    }

    public ObservableValue getDispatcher() {
        return dispatcher;
    }
}
