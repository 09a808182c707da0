package app.weather;

import com.samsung.android.weather.api.entity.settings.Setting;
import com.samsung.android.weather.api.source.WeatherStorageApi;

/**
 * The holder is created once, when the class initializes, and shared by every getSetting call.
 */
public abstract class SettingStore {
    public static final kotlin.k_2 storageApiLazy = kotlin.l_2.c(WeatherStorageProvider.INSTANCE);

    public static Setting getSetting() {
        kotlin.k_2 lazy = storageApiLazy;
        Setting setting = ((WeatherStorageApi) lazy.getValue()).getSetting();
        // If storage has no setting yet, it is rebuilt from the settings columns and written back,
        // so later calls read it from storage.
        if (setting == null) {
            setting = SettingReader.readSetting();
            ((WeatherStorageApi) lazy.getValue()).updateSetting(setting);
        }
        return setting;
    }
}
