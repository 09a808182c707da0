/*
 * Reads and updates city weather rows through a content provider that it reaches via the shared
 * Repositories registry. The constructor takes four stores from that registry and refuses to build
 * if any of them is missing. queryForecasts walks the weather rows in their stored order and turns
 * each row's key into a CityEntry. update writes an entry's order back to the row with the same
 * key, and hasLocation and setLastSelectedLocation each make a single call into the stores held in
 * the fields.
 */
package app.repository;

import android.content.ContentValues;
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
import model.CurrentWeather;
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
     * Each store is checked before its field is set, so a missing one throws IllegalStateException
     * and no half-built repository is returned; the registry must be initialised before any
     * instance is created.
     */
    public ForecastRepository() {
        final var marker0 = Repositories.INSTANCE.getWeatherRepository();
        if (null == marker0) {
            throw new IllegalStateException("the weather api must be init.");
        }
        this.database = marker0;
        final var marker1 = Repositories.INSTANCE.getLocationRepository();
        if (null == marker1) {
            throw new IllegalStateException("the weather api must be init.");
        }
        this.contentResolver = marker1;
        final var marker2 = Repositories.INSTANCE.getUserRepository();
        if (null == marker2) {
            throw new IllegalStateException("the weather api must be init.");
        }
        this.settings = marker2;
        final var marker3 = Repositories.INSTANCE.getSettingsRepository();
        if (null == marker3) {
            throw new IllegalStateException("the weather api must be init.");
        }
        this.logger = marker3;
    }
    public final ArrayList<CityEntry> queryForecasts() {
        ArrayList<CityEntry> arrayList = new ArrayList<>();
        WeatherRepository marker2 = database.getCursor2Weather();
        final var KEY = "COL_WEATHER_KEY";
        // Query all weather infos
        Uri uri = UriBuilder.INSTANCE.buildUri(marker2.getContentUri(), "weatherinfo", "build(...)");
        var sortOrder = "COL_WEATHER_ORDER ASC";
        // Rows come back sorted by the order column in ascending order, so the list follows the
        // order that update writes; a null cursor yields an empty list.
        Cursor cursor = marker2.getCr().query(uri, null, null, null, sortOrder);
        if (cursor != null) {
            // try-with-resources closes the cursor on every path, including after the inner catch
            // has logged a failure.
            try (cursor) {
                try {
                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast()) {
                            // Only the key column is read from the row, and the CityEntry is
                            // loaded separately for each key; a key for which loadWeather returns
                            // null is skipped and does not stop the loop.
                            CityEntry entry = marker2.loadWeather(CursorColumns.getString(cursor, KEY));
                            if (entry != null) {
                                arrayList.add(entry);
                            }
                            cursor.moveToNext();
                        }
                    }
                } catch (Throwable throwable) {
                    // A failed read is only logged; the entries read so far are returned
                    Log.e("Cursor2Forecast", "Failed to read weather rows", throwable);
                }
            }
        }
        return arrayList;
    }

    /** Whether the weather app holds weather for the key. */
    public final boolean hasLocation(String key) {
        // Any non-zero result from hasWeather is treated as present.
        return database.getCursor2Weather().getCursor2WeatherExist().hasWeather(key) != 0;
    }

    /** Records the key as the last selected location in the weather app's settings. */
    public final void setLastSelectedLocation(String key) {
        contentResolver.updateSetting("COL_SETTING_LAST_SEL_LOCATION", key);
    }

    /** Writes the entry's order back to its weather row; an entry without weather has none. */
    public final void update(CityEntry entry) {
        CurrentWeather weather = entry.getWeather();
        if (weather == null) {
            return;
        }
        WeatherRepository repository = database.getCursor2Weather();
        ContentValues values = new ContentValues();
        values.put("COL_WEATHER_ORDER", weather.getOrder());
        Uri uri = UriBuilder.INSTANCE.buildUri(repository.getContentUri(), "weatherinfo", "build(...)");
        // The key is passed as a selection argument, so only rows whose key column equals the
        // weather's key are changed; the URI is built the same way as in queryForecasts.
        repository.getCr().update(uri, values, "COL_WEATHER_KEY=?", new String[]{weather.getKey()});
    }
}
