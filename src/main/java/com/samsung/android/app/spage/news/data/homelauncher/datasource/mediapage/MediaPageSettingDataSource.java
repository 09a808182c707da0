/*
 * Implements MediaPageDataSource; getMediaPageSetting returns null, and the class also holds a
 * debug logger tagged for QoS output.
 */
package com.samsung.android.app.spage.news.data.homelauncher.datasource.mediapage;

import com.samsung.android.app.spage.common.util.debug.DebugLog;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class MediaPageSettingDataSource implements MediaPageDataSource {

    /**
     * Built by createQosLogger on the first read of its value, then reused for every later read.
     */
    public final Lazy<DebugLog> qosLogger = LazyKt.lazy(MediaPageSettingDataSource::createQosLogger);

    private static DebugLog createQosLogger() {
        return new DebugLog("HomeMediaPageSettingDataSourceQOS");
    }

    @Override
    public String getMediaPageSetting() {
        return null;
    }
}
