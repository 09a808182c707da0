/*
 * Runnable that carries a Configuration and, when run, passes it with no listener to
 * MainActivityMonitor.forwardConfigurationChanged; MainActivityMonitor posts it on its notifier
 * thread.
 */
package com.samsung.android.app.spage.news.ui.overlay.view;

import android.content.res.Configuration;

public final class ConfigChangeNotifier implements Runnable {
    public final Configuration configuration;

    public ConfigChangeNotifier(MainActivityMonitor.MonitorListener monitorListener, Configuration configuration) {
        this.configuration = configuration;
    }

    @Override
    public final void run() {
        MainActivityMonitor.forwardConfigurationChanged(null, this.configuration);
    }
}
