/*
 * Returns the Setting held by WeatherStorageApi; when storage returns null, it rebuilds the value
 * with SettingReader and writes it back through updateSetting, so later calls read it from
 * storage.
 */
package app.weather;

import com.samsung.android.weather.api.entity.settings.Setting;
import com.samsung.android.weather.api.source.WeatherStorageApi;

public abstract class SettingStore {
    public static final kotlin.Lazy storageApiLazy = kotlin.LazyKt.lazy(WeatherStorageProvider2.INSTANCE);

    public static Setting getSetting() {
        kotlin.Lazy lazy = storageApiLazy;
        Setting setting = ((WeatherStorageApi) lazy.getValue()).getSetting();
        if (setting == null) {
            setting = SettingReader.readSetting();
            ((WeatherStorageApi) lazy.getValue()).updateSetting(setting);
        }
        return setting;
    }
}
