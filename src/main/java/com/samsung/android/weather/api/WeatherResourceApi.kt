/*
 * Supplies icon drawables and formatted temperature strings to client apps. getIcon checks the
 * caller's key, picks an icon-name array by One UI version and night mode, and loads the named
 * drawable from com.sec.android.daemonapp's resources. Both temperature methods fill a string
 * resource with the value and return "--" for 999.
 */
package com.samsung.android.weather.api

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.Log
import androidx.annotation.Keep
import app.verify.WeatherKeyChecker
import app.weather.IconNames
import kotlin.math.abs

@Keep
object WeatherResourceApi {

    @SuppressLint("DiscouragedApi")
    fun getIcon(context: Context, icon: Int, oneUiVersion: Int, nightMode: Boolean, theme:
    Resources.Theme? = null): Drawable? {
        // Any exception, such as a missing package or an icon index outside names, ends as null.
        return runCatching {
            if (1 != WeatherKeyChecker.getKey(context)) {
                Log.e("WPI", "not authorized package : ${context.packageName}")
                // runCatching is inline, so this returns from getIcon itself.
                return null
            }

            val names: Array<String> = IconNames.getIconNames(context, oneUiVersion, nightMode)
            val res = context.packageManager.getResourcesForApplication("com.sec.android.daemonapp")

            // An unknown name gives identifier 0, and getDrawable then throws, which runCatching
            // turns into null.
            res.getDrawable(res.getIdentifier(names[icon], "drawable", "com.sec.android.daemonapp"),
                theme)
        }.getOrNull()
    }

    fun getTempPhrase(context: Context, temp: Int): String {
        return if (temp != 999) {
            // The sign goes into the choice of string, so the number is unsigned; for example, -5
            // uses pd_minus_temp with 5, and 0 uses pd_temp.
            val res = if (temp < 0) StringResources.pd_minus_temp else StringResources.pd_temp
            String.format(context.getString(res), abs(temp))
        } else {
            "--"
        }
    }

    fun getTempPhraseOpt(context: Context, tempScale: Int, temp: Int): String {
        return if (temp != 999) {
            // tempScale 1 selects temp_f_m and any other value temp_f_c; the value keeps its sign.
            if (1 == tempScale) {
               String.format(context.getString(StringResources.temp_f_m), temp)
            } else {
                String.format(context.getString(StringResources.temp_f_c), temp)
            }
        } else {
            "--"
        }
    }
}
