/*
 * Maps a network error type to a user-facing message and to an analytics event. getErrorString
 * resolves the string resource through getErrorStringRes. When the caller passes no type, it asks
 * NetworkUtil for the current one. logErrorAnalytics handles the same four error cases separately,
 * so the message and the logging can be triggered independently.
 */
package com.samsung.android.app.spage.news.common.network

import android.content.Context
import androidx.annotation.StringRes
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.common.network.ErrorType
import com.samsung.android.app.spage.common.network.NetworkUtil
import com.samsung.android.app.spage.common.util.device.DeviceUtil
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger

object NetworkErrorHelper {
    /**
     * The default argument is evaluated on every call that omits errorType, so the text reflects
     * the network state at that moment.
     */
    fun getErrorString(
        context: Context,
        errorType: ErrorType = NetworkUtil.getNetworkError(),
    ) = context.getString(getErrorStringRes(errorType))

    @StringRes
    fun getErrorStringRes(errorType: ErrorType) =
        when (errorType) {
            ErrorType.FLIGHT_MODE ->
                if (DeviceUtil.checkTablet()) {
                    SpageStringIds.no_network_flight_mode_tablet
                } else {
                    SpageStringIds.no_network_flight_mode
                }

            ErrorType.MOBILE_DATA_OFF -> SpageStringIds.no_network_mobile_data_off
            ErrorType.DATA_ROAMING_OFF -> SpageStringIds.no_network_data_roaming_off
            ErrorType.NO_NETWORK -> SpageStringIds.no_network_no_signal
        }

    fun logErrorAnalytics(errorType: ErrorType) {
        // Every branch logs on the ERROR_PAGE screen; only the event differs.
        when (errorType) {
            ErrorType.FLIGHT_MODE ->
                SaLogger.log(
                    AnalyticsScreen3.ERROR_PAGE,
                    SaEvent.ERR_AIRPLANE,
                )

            ErrorType.MOBILE_DATA_OFF ->
                SaLogger.log(
                    AnalyticsScreen3.ERROR_PAGE,
                    SaEvent.ERR_MOBILE_OFF,
                )

            ErrorType.DATA_ROAMING_OFF ->
                SaLogger.log(
                    AnalyticsScreen3.ERROR_PAGE,
                    SaEvent.ERR_ROAMING_OFF,
                )

            ErrorType.NO_NETWORK ->
                SaLogger.log(
                    AnalyticsScreen3.ERROR_PAGE,
                    SaEvent.ERR_NO_NETWORK,
                )
        }
    }
}
