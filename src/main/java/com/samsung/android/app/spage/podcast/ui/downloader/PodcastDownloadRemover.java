/*
 * Clears stored podcast downloads through the shared download file manager instance, after logging
 * the call at info level. Koin access uses the default component implementation.
 */
package com.samsung.android.app.spage.podcast.ui.downloader;

import android.util.Log;

import com.samsung.android.app.spage.common.util.debug.DebugLog;
import com.samsung.android.app.spage.common.util.debug.LogUtils2;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public final class PodcastDownloadRemover implements KoinComponent {
    /**
     * Taken once, at construction, from the manager's singleton accessor.
     */
    public final PodcastDownloadFileManager downloadStore = PodcastDownloadFileManager.Companion.getInstance();

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public final void removeDownloadFile() {
        DebugLog debugLog = new DebugLog("RemovePodcastDownloadFileUseCase");
        Log.i(debugLog.getTag(), debugLog.getPrefix() + LogUtils2.formatMessage("invoke()", 0));
        this.downloadStore.clearDownloads();
    }
}
