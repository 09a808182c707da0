package com.samsung.android.app.spage.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.samsung.android.app.spage.news.ui.boot.StickyServiceManager;
import com.samsung.android.app.spage.log.AppLog;

public class DummyStickyService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.a("DummyStickyService", "onStartCommand");

        // Sticky only when the minus-one page is enabled; otherwise the system does not recreate
        // the service after killing it.
        if (StickyServiceManager.INSTANCE.isMinusOnePageEnabled(this)) {
            return START_STICKY;
        }

        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }
}
