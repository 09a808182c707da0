/*
 * Builds a Setting by reading one settings column at a time through the repository's
 * SettingsProvider. Each column gets its own querySettings call, and when a query gives no cursor
 * the field falls back to a fixed default for that field. The repository comes from a lazily
 * created instance shared by all calls, and the values are passed in constructor order to Setting,
 * with the mobile and WLAN popup flags merged into one.
 */
package app.weather;

import android.database.Cursor;

import com.samsung.android.weather.api.entity.settings.Setting;

import app.api.SettingsProvider;
import app.repository.ForecastRepository;
import app.weather.provider.CursorColumns;

public abstract class SettingReader {
    /**
     * Created on the first readSetting call through RepositoryLazyProvider.INSTANCE; the raw Lazy
     * is cast to ForecastRepository at each use.
     */
    public static final kotlin.Lazy databaseLazy = kotlin.LazyKt.lazy(RepositoryLazyProvider.INSTANCE);

    public static Setting readSetting() {
        kotlin.Lazy lazy = databaseLazy;
        Cursor tempScaleCursor = ((ForecastRepository) lazy.getValue()).contentResolver.querySettings();
        Integer tempScaleValue = null;
        if (tempScaleCursor != null) {
            tempScaleValue = CursorColumns.getInt(tempScaleCursor, "COL_SETTING_TEMP_SCALE", 0);
        }
        // When no cursor came back the value stays null and the temperature scale defaults to 1.
        int tempScale = tempScaleValue != null ? tempScaleValue.intValue() : 1;
        Cursor locationPopupCursor = ((ForecastRepository) lazy.getValue()).contentResolver.querySettings();
        Integer locationPopupValue = null;
        if (locationPopupCursor != null) {
            locationPopupValue = CursorColumns.getInt(locationPopupCursor, "COL_SETTING_SHOW_USE_LOCATION_POPUP", 0);
        }
        // With no cursor the location popup flag defaults to 0.
        int showUseLocationPopup = locationPopupValue != null ? locationPopupValue.intValue() : 0;
        Cursor lastLocationCursor = ((ForecastRepository) lazy.getValue()).contentResolver.querySettings();
        String lastSelLocation = null;
        if (lastLocationCursor != null) {
            // With no cursor the last selected location stays null and is passed to Setting as
            // null.
            lastSelLocation = CursorColumns.getString(lastLocationCursor, "COL_SETTING_LAST_SEL_LOCATION");
        }
        Cursor cpTypeCursor = ((ForecastRepository) lazy.getValue()).contentResolver.querySettings();
        String initialCpType = null;
        if (cpTypeCursor != null) {
            initialCpType = CursorColumns.getString(cpTypeCursor, "COL_SETTING_INITIAL_CP_TYPE");
        }
        // Unlike the last selected location, this value is never null in the result: a missing
        // cursor or a null column both become an empty string.
        if (initialCpType == null) {
            initialCpType = "";
        }
        Cursor autoRefreshCursor = ((ForecastRepository) lazy.getValue()).contentResolver.querySettings();
        Integer autoRefreshValue = null;
        if (autoRefreshCursor != null) {
            autoRefreshValue = CursorColumns.getInt(autoRefreshCursor, "COL_SETTING_AUTO_REFRESH", 0);
        }
        // With no cursor auto refresh defaults to -1, while the refresh time below defaults to 1.
        int autoRefresh = autoRefreshValue != null ? autoRefreshValue.intValue() : -1;
        Cursor autoRefreshTimeCursor = ((ForecastRepository) lazy.getValue()).contentResolver.querySettings();
        Integer autoRefreshTimeValue = null;
        if (autoRefreshTimeCursor != null) {
            autoRefreshTimeValue = CursorColumns.getInt(autoRefreshTimeCursor, "COL_SETTING_AUTO_REFRESH_TIME", 0);
        }
        int autoRefreshTime = autoRefreshTimeValue != null ? autoRefreshTimeValue.intValue() : 1;
        Cursor locationServicesCursor = ((ForecastRepository) lazy.getValue()).contentResolver.querySettings();
        Integer locationServicesValue = null;
        if (locationServicesCursor != null) {
            locationServicesValue = CursorColumns.getInt(locationServicesCursor, "COL_SETTING_LOCATION_SERVICES", 0);
        }
        // With no cursor location services defaults to 0.
        int locationServices = locationServicesValue != null ? locationServicesValue.intValue() : 0;
        // The provider is fetched once and reused for the two popup queries below.
        SettingsProvider settingsProvider = ((ForecastRepository) lazy.getValue()).contentResolver;
        Cursor mobilePopupCursor = settingsProvider.querySettings();
        // Here a missing cursor maps straight to 0 without an intermediate nullable value.
        int showMobilePopup = mobilePopupCursor != null ? CursorColumns.getInt(mobilePopupCursor, "COL_SETTING_SHOW_MOBILE_POPUP", 0) : 0;
        Cursor wlanPopupCursor = settingsProvider.querySettings();
        // coerceAtLeast below keeps the larger of the two flags, so mobile 0 and WLAN 1 give 1,
        // and only both at 0 or below gives a value under 1.
        int showWlanPopup = wlanPopupCursor != null ? CursorColumns.getInt(wlanPopupCursor, "COL_SETTING_SHOW_WLAN_POPUP", 0) : 0;
        // the mobile and WLAN popup flags are stored as one combined value
        int showNetworkPopup = kotlin.ranges.RangesKt.coerceAtLeast(showMobilePopup, showWlanPopup);
        Cursor permissionNoticeCursor = ((ForecastRepository) lazy.getValue()).contentResolver.querySettings();
        Integer permissionNoticeValue = null;
        if (permissionNoticeCursor != null) {
            permissionNoticeValue = CursorColumns.getInt(permissionNoticeCursor, "COL_SETTING_PERMISSION_NOTICE", 0);
        }
        int permissionNotice;
        if (permissionNoticeValue != null) {
            permissionNotice = permissionNoticeValue.intValue();
        } else {
            // With no cursor the permission notice defaults to -1.
            permissionNotice = -1;
        }
        Cursor chargerPopupCursor = ((ForecastRepository) lazy.getValue()).contentResolver.querySettings();
        Integer chargerPopupValue = null;
        if (chargerPopupCursor != null) {
            chargerPopupValue = CursorColumns.getInt(chargerPopupCursor, "COL_SETTING_SHOW_CHARGER_POPUP", 0);
        }
        // With no cursor the charger popup flag defaults to 0.
        int showChargerPopup = chargerPopupValue != null ? chargerPopupValue.intValue() : 0;
        // Arguments must follow Setting's constructor order, with the combined network popup value
        // in the single slot that stands for both flags.
        return new Setting(tempScale, showUseLocationPopup, lastSelLocation, initialCpType, autoRefresh, autoRefreshTime, locationServices, showNetworkPopup, permissionNotice, showChargerPopup);
    }
}
