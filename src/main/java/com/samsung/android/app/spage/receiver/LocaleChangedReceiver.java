package com.samsung.android.app.spage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.spage.cardfw.internalcpi.datasource.weather.WeatherDataSource;
import com.samsung.android.app.spage.log.AppLog;

public class LocaleChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.a("LocaleChangedReceiver", "LocaleChangedReceiver onReceive ", intent.getAction());

        // Any action delivered here asks the weather again, in the new language; the action is only logged.
        WeatherDataSource.getInstance().requestUpdate();
    }
}
