/*
 * Determines the widget size for composition. It uses the host-reported size when the host
 * supplied size options. Otherwise it builds an estimate from per-cell dp sizes and the grid span
 * from LocalGridDefault.
 */
package androidx.glance.oneui.template.utils

import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.glance.LocalSize
import androidx.glance.appwidget.LocalAppWidgetOptions
import androidx.glance.oneui.common.ColumnDefaults
import androidx.glance.oneui.common.DeviceTypeHolder
import androidx.glance.oneui.common.FormFactor
import androidx.glance.oneui.common.SizeUnits
import androidx.glance.oneui.template.LocalGridDefault
import androidx.glance.oneui.template.LocalGridSpan
import androidx.glance.oneui.template.LocalSizeDefault

@Composable
fun checkSizeIsNotSet(context: Context): DpSize {
    val sizes = LocalAppWidgetOptions.current.getParcelableArrayList<Parcelable>(AppWidgetManager.OPTION_APPWIDGET_SIZES)
    // An absent or empty OPTION_APPWIDGET_SIZES list means the host has not sized the widget yet,
    // so the estimate is used.
    return if (!sizes.isNullOrEmpty()) {
        LocalSize.current
    } else {
        getTemporarySize(context)
    }
}

@Composable
fun getTemporarySize(context: Context): DpSize {
    val sizeDefault = LocalSizeDefault.current
    val gridSpan = LocalGridSpan.current
    val deviceType = DeviceTypeHolder.getDeviceType(context)

    fun getSmartCellSizedp(): Int =
        when (deviceType) {
            FormFactor.Tablet, FormFactor.FoldMain ->
                if (sizeDefault == ColumnDefaults.styleDefault) {
                    58
                } else if (gridSpan == SizeUnits.Default) {
                    60
                } else {
                    50
                }
            else -> {
                if (sizeDefault == ColumnDefaults.styleDefault) 60 else 56
            }
        }

    val pair = LocalGridDefault.current.toPoint(context)

    val width = pair.x
    val height = pair.y
    // Cells are joined by 14dp horizontal and 13dp vertical gaps. Example: a phone with a
    // non-default style (56dp cells) and a 4 by 2 grid gives 56*4+3*14 = 266dp by 56*2+13 = 125dp.
    return DpSize((getSmartCellSizedp() * width + (width - 1) * 14).dp, (getSmartCellSizedp() * height + (height - 1) * 13).dp)
}
