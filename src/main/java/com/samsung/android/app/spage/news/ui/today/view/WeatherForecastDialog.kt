/*
 * Dialog fragment that shows the weather forecast notice as an AlertDialog with a title, a body
 * and one OK button. Only the OK button records the settings analytics event.
 */
package com.samsung.android.app.spage.news.ui.today.view

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.ui.common.logger.SettingsAnalyticsLogger

internal class WeatherForecastDialog : DialogFragment() {
    private val logger: DebugLog by lazy { DebugLog().apply { tag = "WeatherForecastDialog" } }

    /**
     * The dialog can be cancelled, so leaving it by back or an outside tap closes it without
     * logging.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        logger.i("onCreateDialog")
        return AlertDialog
            .Builder(context)
            .setTitle(SpageStringIds.weather_forecast_dialog_title)
            .setMessage(getString(SpageStringIds.weather_forecast_dialog_body))
            .setCancelable(true)
            .setPositiveButton(SpageStringIds.ok, ::onPositiveButtonClick)
            .create()
    }

    /**
     * Overridden only to log, then passes everything to DialogFragment, which adds the fragment
     * right away.
     */
    override fun showNow(
        manager: androidx.fragment.app.FragmentManager,
        tag: String?,
    ) {
        logger.i("showNow")
        super.showNow(manager, tag)
    }

    companion object {
        /**
         * The parameters match DialogInterface.OnClickListener, which the method reference needs,
         * even though neither one is read.
         */
        private fun onPositiveButtonClick(
            @Suppress("UNUSED_PARAMETER") di: DialogInterface,
            @Suppress("UNUSED_PARAMETER") i: Int,
        ) {
            SettingsAnalyticsLogger.logWeatherWidgetOk()
        }
    }
}
