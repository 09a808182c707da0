package app.repository;

import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

import app.api.LifeStyleSettingsStore;
import app.api.SettingsProvider;
import app.api.WeatherStore;
import app.api.WidgetStore;
import app.weather.provider.CursorColumns;
import app.di.Repositories;
import model.CityEntry;
import app.weather.provider2.WeatherRepository;

/**
 * 预测查询仓库
 */
public final class ForecastRepository {
    public final WeatherStore database;
    public final SettingsProvider contentResolver;
    public final WidgetStore settings;
    public final LifeStyleSettingsStore logger;
    /**
     * All four Repositories fields must be set before construction; the first null one throws
     * IllegalStateException and no instance is created.
     */
    public ForecastRepository() {
        final var marker0 = Repositories.weatherRepository;
        if (null == marker0) {
            throw new IllegalStateException("the weather api must be init.");
        }
        this.database = marker0;
        final var marker1 = Repositories.locationRepository;
        if (null == marker1) {
            throw new IllegalStateException("the weather api must be init.");
        }
        this.contentResolver = marker1;
        final var marker2 = Repositories.userRepository;
        if (null == marker2) {
            throw new IllegalStateException("the weather api must be init.");
        }
        this.settings = marker2;
        final var marker3 = Repositories.settingsRepository;
        if (null == marker3) {
            throw new IllegalStateException("the weather api must be init.");
        }
        this.logger = marker3;
    }
    /**
     * Returns one entry per cursor row, ordered by COL_WEATHER_ORDER ascending. Rows for which
     * loadWeather returns null are skipped, and a null cursor gives an empty list, so the result
     * is never null.
     */
    public final ArrayList<CityEntry> queryForecasts() {
        ArrayList<CityEntry> arrayList = new ArrayList<>();
        WeatherRepository marker2 = database.cursor2Weather;
        final var KEY = "COL_WEATHER_KEY";
        // Query all weather infos
        Uri uri = Uris.appendPath(marker2.contentUri, "weatherinfo", "build(...)");
        var sortOrder = "COL_WEATHER_ORDER ASC";
        Cursor cursor = marker2.resolver.query(uri, null, null, null, sortOrder);
        if (cursor != null) {
            // try-with-resources closes the cursor even when reading a row throws.
            try (cursor) {
                try {
                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast()) {
                            // KEY is the column name passed to CursorColumns.getString; its value
                            // for the row is what loadWeather receives.
                            CityEntry entry = marker2.loadWeather(CursorColumns.getString(cursor, KEY));
                            if (entry != null) {
                                arrayList.add(entry);
                            }
                            cursor.moveToNext();
                        }
                    }
                } catch (Throwable throwable) {
                    // A failed read is only logged; the entries read so far are returned
                    Log.e("Cursor2Forecast", throwable.getLocalizedMessage());
                }
            }
        }
        return arrayList;
    }
}
