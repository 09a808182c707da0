/*
 * Runnable that carries a Configuration and, when run, passes it with no listener to
 * MainActivityMonitor.forwardConfigurationChangedNow; it is posted for each drained pending
 * reference.
 */
package com.samsung.android.app.spage.news.ui.overlay.view;

import android.content.res.Configuration;

public final class ConfigChangeRefresher implements Runnable {
    public final Configuration configuration;

    public ConfigChangeRefresher(MainActivityMonitor.MonitorListener monitorListener, Configuration configuration) {
        this.configuration = configuration;
    }

    @Override
    public final void run() {
        MainActivityMonitor.forwardConfigurationChangedNow(null, this.configuration);
    }
}
