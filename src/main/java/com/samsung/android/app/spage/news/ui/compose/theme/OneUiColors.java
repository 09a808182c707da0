/*
 * Defines a fixed palette of 34 Compose color values, each built once at class load from a
 * constant integer, and a singleton INSTANCE whose getters expose four of the slots to callers
 * that go through the object.
 */
package com.samsung.android.app.spage.news.ui.compose.theme;

import androidx.compose.ui.graphics.ColorKt;

public final class OneUiColors {
    public static final OneUiColors INSTANCE = new OneUiColors();
    /**
     * ColorKt.Color runs during class initialization, so every slot is an immutable long; to
     * change a color, change its constant here.
     */
    public static final long colorSlot1 = ColorKt.Color(4294638330L);
    public static final long colorSlot10 = ColorKt.Color(4291414476L);
    public static final long colorSlot11 = ColorKt.Color(4289111721L);
    /**
     * colorSlot11 and colorSlot12 are built from the same constant, as are colorSlot13 and
     * colorSlot19, so each pair compares equal and editing one slot does not change its twin.
     */
    public static final long colorSlot12 = ColorKt.Color(4289111721L);
    public static final long colorSlot13 = ColorKt.Color(4278255874L);
    public static final long colorSlot14 = ColorKt.Color(4280624424L);
    public static final long colorSlot15 = ColorKt.Color(4283256146L);
    public static final long colorSlot16 = ColorKt.Color(4284703592L);
    public static final long colorSlot17 = ColorKt.Color(4286874759L);
    public static final long colorSlot18 = ColorKt.Color(4287795861L);
    public static final long colorSlot19 = ColorKt.Color(4278255874L);
    /**
     * Slots are declared in the text order of their names, so colorSlot2 follows colorSlot19; no
     * slot depends on another, so this order has no effect on the values.
     */
    public static final long colorSlot2 = ColorKt.Color(4280624421L);
    public static final long colorSlot20 = ColorKt.Color(4279242771L);
    public static final long colorSlot21 = ColorKt.Color(4279703322L);
    public static final long colorSlot22 = ColorKt.Color(4281150768L);
    public static final long colorSlot23 = ColorKt.Color(4282006077L);
    public static final long colorSlot24 = ColorKt.Color(4282861386L);
    public static final long colorSlot25 = ColorKt.Color(4284111453L);
    public static final long colorSlot26 = ColorKt.Color(4285098348L);
    public static final long colorSlot27 = ColorKt.Color(4286019450L);
    public static final long colorSlot28 = ColorKt.Color(4287466896L);
    public static final long colorSlot29 = ColorKt.Color(4294638335L);
    public static final long colorSlot3 = ColorKt.Color(4294769919L);
    public static final long colorSlot30 = ColorKt.Color(4293585643L);
    public static final long colorSlot31 = ColorKt.Color(4291611854L);
    public static final long colorSlot32 = ColorKt.Color(4290230203L);
    public static final long colorSlot33 = ColorKt.Color(4288914343L);
    public static final long colorSlot34 = ColorKt.Color(4288256414L);
    public static final long colorSlot4 = ColorKt.Color(4294375160L);
    public static final long colorSlot5 = ColorKt.Color(4294046195L);
    public static final long colorSlot6 = ColorKt.Color(4293848816L);
    public static final long colorSlot7 = ColorKt.Color(4293519852L);
    public static final long colorSlot8 = ColorKt.Color(4293190887L);
    public static final long colorSlot9 = ColorKt.Color(4292796129L);

    /**
     * The getters are instance methods that return the static fields, so INSTANCE.getColorSlot2()
     * and OneUiColors.colorSlot2 read the same value; only slots 1, 2, 3 and 23 have getters.
     */
    public final long getColorSlot2() {
        return colorSlot2;
    }

    public final long getColorSlot1() {
        return colorSlot1;
    }

    public final long getColorSlot23() {
        return colorSlot23;
    }

    public final long getColorSlot3() {
        return colorSlot3;
    }
}
