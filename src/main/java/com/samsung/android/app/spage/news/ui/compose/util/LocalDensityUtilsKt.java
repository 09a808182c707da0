/*
 * Converts dimension resources for Compose. A resource's whole pixel size is divided by the
 * current density and floored to two decimals to give dp, and toSp turns a dp value into sp by
 * dividing out the font scale, so text sized this way follows dp rather than the user's font-size
 * setting.
 */
package com.samsung.android.app.spage.news.ui.compose.util;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.unit.TextUnitKt;

public abstract class LocalDensityUtilsKt {
    public static final float dimensionPixelSizeResource(int id, Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(551330394, changed, -1, "com.samsung.android.app.spage.news.ui.compose.util.dimensionPixelSizeResource (LocalDensityUtils.kt:34)");
        }
        // getDimensionPixelSize already rounds to whole pixels, so the result is that integer
        // divided by density rather than the resource's exact dp; the value returned is in dp.
        float dp = floorToHundredths(composer.consume(AndroidCompositionLocals_androidKt.getLocalContext()).getResources()
                .getDimensionPixelSize(id), composer.consume(CompositionLocalsKt.getLocalDensity()).getDensity());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return dp;
    }

    // Converts pixels to density-independent units, rounded down to two decimals.
    public static final float floorToHundredths(int pixels, float density) {
        float scale = 100;
        // Example: 45 px at density 2.625 gives 17.142857; times 100 that is 1714.29, which floors
        // to 1714, and dividing by 100 returns 17.14.
        return (float) Math.floor(pixels / density * scale) / scale;
    }

    public static final long scaledPixelResource(int id, Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1088493372, changed, -1, "com.samsung.android.app.spage.news.ui.compose.util.scaledPixelResource (LocalDensityUtils.kt:50)");
        }
        // changed & 0xe passes only the id's change bits to the inner call, and toSp gets 0
        // because its argument is computed here.
        long sp = toSp(dimensionPixelSizeResource(id, composer, changed & 0xe), composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return sp;
    }

    public static final long toSp(float dp, Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2007493779, changed, -1, "com.samsung.android.app.spage.news.ui.compose.util.toSp (LocalDensityUtils.kt:30)");
        }
        // Dividing by fontScale cancels the scaling that is applied when sp is rendered: 16 dp
        // with fontScale 1.3 becomes about 12.31 sp, which renders back at 16 dp.
        long sp = TextUnitKt.getSp(dp / composer.consume(CompositionLocalsKt.getLocalDensity()).getFontScale());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return sp;
    }
}
