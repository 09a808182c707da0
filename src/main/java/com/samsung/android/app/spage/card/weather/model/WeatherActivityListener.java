/*
 * Relays activity results to a WeatherCardModel. For request code 2800 it runs a background task:
 * when the model's weather source has a current location, the task sets status 0 and starts a
 * weather update, and otherwise it sets status 3. Other request codes are ignored, and the result
 * code and data are never read.
 */
package com.samsung.android.app.spage.card.weather.model;

import android.content.Intent;

import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;
import com.samsung.android.app.spage.log.AppLog2;

class WeatherActivityListener extends ActivityEventManager.LifecycleListener {
    final WeatherCardModel weatherCardModel;

    WeatherActivityListener(WeatherCardModel weatherCardModel) {
        this.weatherCardModel = weatherCardModel;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The status is written off the calling thread, so readers may only see it after
        // onActivityResult returns.
        ThreadUtils.runInBackground(() -> {
            if (requestCode == 2800) {
                if (weatherCardModel.weatherDataSource.hasCurrentLocation()) {
                    weatherCardModel.status = 0;
                    AppLog2.debug("WeatherCardModel",
                            "requestWeatherUpdate onActivityResult cause weather data is updated");
                    weatherCardModel.requestWeatherUpdate();
                } else {
                    weatherCardModel.status = 3;
                }
            }
        });
    }
}
