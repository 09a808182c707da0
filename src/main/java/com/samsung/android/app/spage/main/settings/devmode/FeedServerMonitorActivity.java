/*
 * Shows the feed_server_monitor_layout screen, holding its five text views, and calls
 * FeedServerMonitor.update on every resume. The developer settings screen opens it on each fifth
 * tap of its devmode switch.
 */
package com.samsung.android.app.spage.main.settings.devmode;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.common.server.FeedServerMonitor;

public class FeedServerMonitorActivity extends Activity {
    private TextView serviceView;
    private TextView configView;
    private TextView dataView;
    private TextView cpView;
    private TextView cardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feed_server_monitor_layout);

        serviceView = findViewById(R.id.service_view);
        configView = findViewById(R.id.config_view);
        dataView = findViewById(R.id.data_view);
        cpView = findViewById(R.id.cp_view);
        cardView = findViewById(R.id.card_view);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Also runs on the first resume right after onCreate.
        FeedServerMonitor.update();
    }
}
