/*
 * Defines the template colors: twelve standalone color constants plus two TemplateColor palettes,
 * one light and one dark, each built once during class initialization and returned by plain
 * getters. Colors are held as primitive long values produced by ColorKt.Color. The standalone
 * getters therefore hand back values, while the palette getters hand back the same shared object
 * on every call. Both palettes fill the same argument positions with the same pattern of 0L slots,
 * so each slot in LightColors pairs with the same slot in DarkColors.
 */
package com.samsung.android.app.spage.news.ui.template.theme;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

public abstract class ColorPaletteKt {
    /**
     * Declared without initializers so that the static block assigns them. That block runs after
     * the field initializers below, because those come earlier in source order.
     */
    public static final TemplateColor LightColors;
    public static final TemplateColor DarkColors;
    public static final long Background = ColorKt.Color(4294638335L);
    public static final long Surface = ColorKt.Color(4282725283L);
    /**
     * Shadow repeats Surface's literal instead of reading the Surface field, so changing one
     * literal does not change the other. Both must be edited together to stay matched.
     */
    public static final long Shadow = Color.p(ColorKt.Color(4282725283L), 0.0f, 0.0f, 0.0f, 0.0f, 14, null);
    public static final long Border = ColorKt.Color(4291943660L);
    public static final long Accent = ColorKt.Color(4280035392L);
    public static final long Primary = ColorKt.Color(4283202955L);
    public static final long Secondary = ColorKt.Color(4281954997L);
    public static final long TextPrimary = ColorKt.Color(4282666915L);
    public static final long TextSecondary = ColorKt.Color(4291606136L);
    public static final long Highlight = ColorKt.Color(4288517765L);
    public static final long Disabled = ColorKt.Color(4279703319L);
    public static final long Scrim = ColorKt.Color(4293545536L);

    static {
        // Cached once so that both palette constructions reuse the same Companion reference for
        // their named colors.
        Color.Companion companion = Color.Companion;
        // The two trailing ints and the null are the default-argument masks and marker.
        LightColors = new TemplateColor(companion.j(), ColorKt.Color(4294375160L), ColorKt.Color(4280624421L), ColorKt.Color(4279242768L), ColorKt.Color(4286874759L), 0L, ColorKt.Color(4278255874L), 0L, ColorKt.Color(4294967295L), ColorKt.Color(4294309365L), companion.i(), 0L, ColorKt.Color(4286874759L), 0L, ColorKt.Color(4286874759L), 0L, 0L, 0L, 0L, 0L, 0L, ColorKt.Color(2575598727L), 0L, 0L, 0L, ColorKt.Color(4293190884L), 0L, ColorKt.Color(4291972200L), ColorKt.Color(4286874759L), ColorKt.Color(4283256146L), ColorKt.Color(4278190080L), ColorKt.Color(4280624424L), ColorKt.Color(4292203989L), ColorKt.Color(4292203989L), ColorKt.Color(4292796129L), ColorKt.Color(4293190887L), ColorKt.Color(4283256146L), ColorKt.Color(4278255874L), ColorKt.Color(4294638335L), ColorKt.Color(4294967295L), ColorKt.Color(4283256146L), ColorKt.Color(4294638335L), ColorKt.Color(4278255874L), ColorKt.Color(4293190887L), ColorKt.Color(4280624424L), 98543776, 0, null);
        // Mirrors the light palette slot for slot. Several slots repeat one value within a
        // palette, so changing one entry leaves its repeats untouched.
        DarkColors = new TemplateColor(companion.i(), ColorKt.Color(4278255874L), ColorKt.Color(4294638330L), ColorKt.Color(4294638330L), ColorKt.Color(4288256414L), 0L, ColorKt.Color(4294638335L), 0L, ColorKt.Color(4279703322L), companion.i(), ColorKt.Color(4294967295L), 0L, ColorKt.Color(4288256414L), 0L, ColorKt.Color(4288256414L), 0L, 0L, 0L, 0L, 0L, 0L, ColorKt.Color(2576980382L), 0L, 0L, 0L, ColorKt.Color(4280624421L), 0L, ColorKt.Color(4294638335L), ColorKt.Color(4288256414L), ColorKt.Color(4291611854L), ColorKt.Color(4294638335L), ColorKt.Color(4294638335L), ColorKt.Color(4282269246L), ColorKt.Color(4284900966L), ColorKt.Color(4284111453L), ColorKt.Color(4282006077L), ColorKt.Color(4291611854L), ColorKt.Color(4294967295L), ColorKt.Color(4278255874L), ColorKt.Color(4280624424L), ColorKt.Color(4291611854L), ColorKt.Color(4278255874L), ColorKt.Color(4294638335L), ColorKt.Color(4281348148L), ColorKt.Color(4293585643L), 98543776, 0, null);
    }

    public static final long getAccent() {
        return Accent;
    }

    public static final long getBackground() {
        return Background;
    }

    public static final long getBorder() {
        return Border;
    }

    public static final long getDisabled() {
        return Disabled;
    }

    /**
     * Returns the single shared DarkColors instance, the same object on every call.
     */
    public static final TemplateColor getDarkColors() {
        return DarkColors;
    }

    public static final long getHighlight() {
        return Highlight;
    }

    /**
     * Returns the single shared LightColors instance, the counterpart of getDarkColors.
     */
    public static final TemplateColor getLightColors() {
        return LightColors;
    }

    public static final long getPrimary() {
        return Primary;
    }

    public static final long getScrim() {
        return Scrim;
    }

    public static final long getSecondary() {
        return Secondary;
    }

    public static final long getShadow() {
        return Shadow;
    }

    public static final long getSurface() {
        return Surface;
    }

    public static final long getTextPrimary() {
        return TextPrimary;
    }

    public static final long getTextSecondary() {
        return TextSecondary;
    }
}
