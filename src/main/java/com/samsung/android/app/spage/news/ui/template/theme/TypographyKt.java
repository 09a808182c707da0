/*
 * Defines the template typography: one TemplateTypography built from ten TextStyle values,
 * published through a static composition local whose default is that same object. Both
 * provideTypography and getDefaultTypography return the shared instance. Callers and the local's
 * fallback therefore see identical styles unless a provider supplies another TemplateTypography.
 */
package com.samsung.android.app.spage.news.ui.template.theme;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.text.PlatformTextStyle;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

import com.samsung.android.app.spage.news.ui.compose.theme.AppFonts;
import com.samsung.android.app.spage.news.ui.compose.theme.RobotoCondensedFonts;

public abstract class TypographyKt {
    /**
     * The first style uses the app's regular font family, the next six use the RobotoCondensed
     * bold family, and the last three return to the regular family with PlatformTextStyle(false).
     * Most styles pass two values through TextUnitKt.e besides the zero, for example 24 and 26 in
     * the second style. The fourth, fifth, eighth and ninth styles pass 0L in that later slot
     * instead and use a different trailing int.
     */
    public static final TemplateTypography Typography = new TemplateTypography(new TextStyle(0L, TextUnitKt.e(25), FontWeight.Companion.h(), null, null, AppFonts.getRegularFontFamily(FontFamily.Companion), null, TextUnitKt.e(0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.e(25), null, null, null, 0, 0, null, 16645977, null), new TextStyle(0L, TextUnitKt.e(24), FontWeight.Companion.h(), null, null, RobotoCondensedFonts.INSTANCE.getBoldFontFamily(), null, TextUnitKt.e(0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.e(26), null, null, null, 0, 0, null, 16645977, null), new TextStyle(0L, TextUnitKt.e(18), FontWeight.Companion.h(), null, null, RobotoCondensedFonts.INSTANCE.getBoldFontFamily(), null, TextUnitKt.e(0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.e(20), null, null, null, 0, 0, null, 16645977, null), new TextStyle(0L, TextUnitKt.e(18), FontWeight.Companion.h(), null, null, RobotoCondensedFonts.INSTANCE.getBoldFontFamily(), null, TextUnitKt.e(0), null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777049, null), new TextStyle(0L, TextUnitKt.e(15), FontWeight.Companion.h(), null, null, RobotoCondensedFonts.INSTANCE.getBoldFontFamily(), null, TextUnitKt.e(0), null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777049, null), new TextStyle(0L, TextUnitKt.e(17), FontWeight.Companion.h(), null, null, RobotoCondensedFonts.INSTANCE.getBoldFontFamily(), null, TextUnitKt.e(0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.e(20), null, null, null, 0, 0, null, 16645977, null), new TextStyle(0L, TextUnitKt.e(18), FontWeight.Companion.h(), null, null, RobotoCondensedFonts.INSTANCE.getBoldFontFamily(), null, TextUnitKt.e(0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.e(20), null, null, null, 0, 0, null, 16645977, null), new TextStyle(0L, TextUnitKt.e(12), FontWeight.Companion.g(), null, null, AppFonts.getRegularFontFamily(FontFamily.Companion), null, TextUnitKt.e(0), null, null, null, 0L, null, null, null, 0, 0, 0L, null, new PlatformTextStyle(false), null, 0, 0, null, 16252761, null), new TextStyle(0L, TextUnitKt.e(12), FontWeight.Companion.e(), null, null, AppFonts.getRegularFontFamily(FontFamily.Companion), null, TextUnitKt.e(0), null, null, null, 0L, null, null, null, 0, 0, 0L, null, new PlatformTextStyle(false), null, 0, 0, null, 16252761, null), new TextStyle(0L, TextUnitKt.e(11), FontWeight.Companion.g(), null, null, AppFonts.getRegularFontFamily(FontFamily.Companion), null, TextUnitKt.e(0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.e(16), null, new PlatformTextStyle(false), null, 0, 0, null, 16121689, null));

    /**
     * This is a static local, so changing the provided value recomposes everything under the
     * provider instead of tracking individual readers. Reads without a provider call
     * provideTypography.
     */
    public static final ProvidableCompositionLocal LocalTypography = CompositionLocalKt.staticCompositionLocalOf(() -> provideTypography());

    public static final TemplateTypography provideTypography() {
        return Typography;
    }

    public static final TemplateTypography getDefaultTypography() {
        return Typography;
    }

    /**
     * Returns the local itself, which is read through composer.consume as
     * TemplateTheme.getTypography does.
     */
    public static final ProvidableCompositionLocal getLocalTypography() {
        return LocalTypography;
    }
}
