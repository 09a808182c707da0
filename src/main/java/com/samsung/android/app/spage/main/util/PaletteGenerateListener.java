package com.samsung.android.app.spage.main.util;

import androidx.palette.graphics.Palette;

import com.samsung.android.app.spage.common.preference.PreferenceHelper;
import com.samsung.android.app.spage.log.AppLogger;

/**
 * Keeps the wallpaper's vibrant and dark muted swatches (colour, title and body text colours) under
 * the keys that ColorThemeUtil.getWallpaperColorTheme reads. A swatch the palette lacks is not
 * stored, so its colours read as the getter's defaults.
 */
public class PaletteGenerateListener implements Palette.PaletteAsyncListener {

    @Override
    public void onGenerated(Palette palette) {
        if (palette == null) {
            return;
        }
        store("pref_wallpaper_theme_vibrant", palette.getVibrantSwatch());
        store("pref_wallpaper_theme_dark_muted", palette.getDarkMutedSwatch());
        AppLogger.log("ColorThemeUtil", "wallpaper color theme updated");
    }

    private static void store(String prefix, Palette.Swatch swatch) {
        if (swatch == null) {
            return;
        }
        PreferenceHelper.put(prefix + "_rgb", ColorThemeUtil.toHexColor(swatch.getRgb()));
        PreferenceHelper.put(prefix + "_title", ColorThemeUtil.toHexColor(swatch.getTitleTextColor()));
        PreferenceHelper.put(prefix + "_body", ColorThemeUtil.toHexColor(swatch.getBodyTextColor()));
    }
}
