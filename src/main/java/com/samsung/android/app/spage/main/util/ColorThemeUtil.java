/*
 * Keeps a cached wallpaper color theme and serves it as JSON. getWallpaperColorTheme checks for
 * the vibrant RGB key. If it is present, it reads six color strings from preferences and
 * serializes them with Gson. If it is absent, it calls updateWallpaperColorTheme instead. That
 * update needs permission to read storage, takes the wallpaper bitmap and passes it to an
 * asynchronous 24-color Palette run whose result goes to PaletteGenerateListener.
 */
package com.samsung.android.app.spage.main.util;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import com.google.gson.Gson;
import com.samsung.android.app.spage.common.preference.PreferenceHelper;
import com.samsung.android.app.spage.log.AppLogger;

public class ColorThemeUtil {

    // Returns the stored wallpaper colors as JSON, or triggers a recalculation and returns "" if none are stored yet
    public static String getWallpaperColorTheme(Context context) {
        WallPaperColor color = new WallPaperColor();

        // Only the vibrant RGB key is checked, so any of the other five keys that is missing falls
        // back to its default.
        if (PreferenceHelper.contains("pref_wallpaper_theme_vibrant_rgb")) {
            color.vibrantRgb = PreferenceHelper.getString("pref_wallpaper_theme_vibrant_rgb", "#000000");
            color.vibrantTitle = PreferenceHelper.getString("pref_wallpaper_theme_vibrant_title", "#ffffff");
            color.vibrantBody = PreferenceHelper.getString("pref_wallpaper_theme_vibrant_body", "#ffffff");

            color.darkMutedRgb = PreferenceHelper.getString("pref_wallpaper_theme_dark_muted_rgb", "#000000");
            color.darkMutedTitle = PreferenceHelper.getString("pref_wallpaper_theme_dark_muted_title", "#ffffff");
            color.darkMutedBody = PreferenceHelper.getString("pref_wallpaper_theme_dark_muted_body", "#ffffff");

            AppLogger.log("ColorThemeUtil", "getWallpaperColorTheme color ", color.vibrantRgb);
            AppLogger.log("ColorThemeUtil", "getWallpaperColorTheme color ", color.vibrantTitle);
            AppLogger.log("ColorThemeUtil", "getWallpaperColorTheme color ", color.vibrantBody);

            AppLogger.log("ColorThemeUtil", "getWallpaperColorTheme color ", color.darkMutedRgb);
            AppLogger.log("ColorThemeUtil", "getWallpaperColorTheme color ", color.darkMutedTitle);
            AppLogger.log("ColorThemeUtil", "getWallpaperColorTheme color ", color.darkMutedBody);

            AppLogger.log("ColorThemeUtil", "getWallpaperColorTheme ", new Gson().toJson(color));
            // Gson uses the field names of WallPaperColor as the JSON keys.
            return new Gson().toJson(color);
        } else {
            // Palette generation finishes later on another thread, so this call has no colors to
            // return and gives "".
            updateWallpaperColorTheme(context);
            return "";
        }
    }

    public static void updateWallpaperColorTheme(Context context) {

        // Reading the wallpaper drawable needs this permission, so the method returns early rather
        // than relying only on the SecurityException catch below.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            AppLogger.log("ColorThemeUtil", "read external storage permission is not granted");
            return;
        }

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        try {
            if (wallpaperManager.getDrawable() == null) {
                return;
            }
            Bitmap bitmap = ((BitmapDrawable) wallpaperManager.getDrawable()).getBitmap();
            if (bitmap == null) {
                return;
            }
            Palette.Builder paletteBuilder = Palette.from(bitmap);
            // Raises the limit on colors taken from the bitmap to 24, above Palette's default of
            // 16.
            paletteBuilder.maximumColorCount(24);
            // With a listener, generate returns at once and delivers its result to
            // PaletteGenerateListener.
            paletteBuilder.generate(new PaletteGenerateListener());
        } catch (SecurityException e) {
            AppLogger.logException("ColorThemeUtil", e, "ColorThemeUtil.updateWallpaperColorTheme failed");
        }
    }

    // Converts an ARGB int to "#rrggbb", or "#rrggbbaa" when an alpha part is present
    public static String toHexColor(int color) {
        String strColor;
        // toHexString drops leading zeros, so the length shows whether alpha is present:
        // 0x00112233 gives "112233", which becomes "#112233".
        strColor = Integer.toHexString(color);
        if (strColor.length() == 6) {
            strColor = "#" + strColor;
        } else {
            if (strColor.length() == 8) {
                // Alpha moves from the front to the end: 0xFF112233 gives "ff112233", which
                // becomes "#112233ff".
                strColor = "#" + strColor.substring(2) + strColor.substring(0, 2);
            } else {
                // Any other length gives black, for example 0x00012345, which becomes "12345", or
                // an alpha from 0x01 to 0x0f, which gives seven digits.
                strColor = "#000000";
            }
        }
        return strColor;
    }

    @Keep
    public static class WallPaperColor {
        String vibrantRgb;
        String darkMutedRgb;
        String vibrantTitle;
        String vibrantBody;
        String darkMutedTitle;
        String darkMutedBody;
    }

}
