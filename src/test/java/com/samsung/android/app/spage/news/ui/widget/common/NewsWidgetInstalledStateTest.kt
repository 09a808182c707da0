package com.samsung.android.app.spage.news.ui.widget.common

import androidx.glance.oneui.common.SizeUnits
import org.junit.Assert.assertEquals
import org.junit.Test

/** The placed-widget summary counts each size once per host, and anything else as third party. */
class NewsWidgetInstalledStateTest {
    private fun state() = NewsWidgetInstalledState(isSupportCover = true, launcherPackage = "launcher", sdkVersion = 35)

    @Test
    fun eachHostRecordsItsOwnSizes() {
        val state = state()
        state.recordWidgetSize("4x2", SizeUnits.Home, WidgetLayoutType.CARD)
        state.recordWidgetSize("4x2", SizeUnits.Home, WidgetLayoutType.CARD)
        state.recordWidgetSize("2x2", SizeUnits.Cover, WidgetLayoutType.CARD)
        state.recordWidgetSize("4x4", SizeUnits.Cover, WidgetLayoutType.LIST)
        state.recordWidgetSize("2x1", SizeUnits.Brief, WidgetLayoutType.CARD)

        assertEquals(
            "home2x1=0, home3x1=0, home2x2=0, home3x2=0, home4x2=1, home5x2=0, cover4x2=0, cover2x2=1, " +
                "cover4x4=1, brief2x1=1, 3rdparty=0, LauncherPackageName=launcher, SdkVersion=35",
            state.describe(),
        )
    }

    @Test
    fun aSizeTheHostDoesNotOfferCountsAsThirdParty() {
        listOf(
            Triple("4x4", SizeUnits.Cover, WidgetLayoutType.CARD),
            Triple("2x2", SizeUnits.Brief, WidgetLayoutType.CARD),
            Triple("6x2", SizeUnits.Home, WidgetLayoutType.CARD),
            Triple("4x2", SizeUnits.Default, WidgetLayoutType.CARD),
        ).forEach { (span, host, layout) ->
            val state = state()
            state.recordWidgetSize(span, host, layout)
            assertEquals("$span on $host", 1, state.thirdParty)
        }
    }
}
