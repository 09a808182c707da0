package com.samsung.android.app.spage.util.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.app.spage.news.ui.boot.StickyServiceManager;

public final class DummyStickyService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // START_STICKY when required, otherwise START_NOT_STICKY.
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.log("DummyStickyService", "onStartCommand");
        // A sticky service is restarted by the system after being killed.
        return StickyServiceManager.INSTANCE.isMinusOnePageEnabled(this) ? START_STICKY : START_NOT_STICKY;
    }
}
