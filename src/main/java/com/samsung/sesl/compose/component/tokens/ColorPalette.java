package com.samsung.sesl.compose.component.tokens;

import androidx.compose.ui.graphics.u1;

/**
 * Field names do not follow declaration order, and several entries share a value, so equal colors
 * cannot be told apart by comparison. Only some entries have getters; the rest are reachable only
 * through the public static fields. Each field is set once when the class initializes.
 */
public final class ColorPalette {

    public static final ColorPalette INSTANCE = new ColorPalette();
    public static final long palette23 = u1.d(4284111453L);
    public static final long palette31 = u1.d(4293519852L);
    public static final long palette33 = u1.d(4292796129L);
    public static final long palette47 = u1.d(4288914343L);
    /**
     * palette37 and palette17 both use 4278255874L.
     */
    public static final long palette37 = u1.d(4278255874L);
    public static final long palette48 = u1.d(4288256414L);
    public static final long palette21 = u1.d(4282006077L);
    public static final long palette25 = u1.d(4286019450L);
    public static final long palette27 = u1.d(4294769919L);
    public static final long palette44 = u1.d(4293585643L);
    public static final long palette41 = u1.d(4286874759L);
    public static final long palette43 = u1.d(4294638335L);
    public static final long palette39 = u1.d(4283256146L);
    public static final long palette01 = u1.d(4281891583L);
    /**
     * palette02 and palette04 both use 4281823198L.
     */
    public static final long palette02 = u1.d(4281823198L);
    /**
     * palette03 and palette05 pass the same argument, 4283928575L, but editing one does not change
     * the other.
     */
    public static final long palette03 = u1.d(4283928575L);
    public static final long palette05 = u1.d(4283928575L);
    public static final long palette06 = u1.d(4294638330L);
    /**
     * palette07 (4280624421L) and palette38 (4280624424L) differ by only 3. They are separate
     * entries despite looking alike.
     */
    public static final long palette07 = u1.d(4280624421L);
    /**
     * palette08 and palette10 share 4292427318L, and palette11 and palette13 share 4279347295L.
     */
    public static final long palette08 = u1.d(4292427318L);
    public static final long palette09 = u1.d(4294732901L);
    public static final long palette10 = u1.d(4292427318L);
    public static final long palette11 = u1.d(4279347295L);
    public static final long palette12 = u1.d(4284013468L);
    public static final long palette13 = u1.d(4279347295L);
    public static final long palette45 = u1.d(4291611854L);
    public static final long palette15 = u1.d(4294739532L);
    public static final long palette34 = u1.d(4291414476L);
    public static final long palette17 = u1.d(4278255874L);
    public static final long palette19 = u1.d(4279703322L);
    public static final long palette29 = u1.d(4294046195L);
    public static final long palette35 = u1.d(4289111721L);
    public static final long palette42 = u1.d(4287795861L);
    /**
     * palette36 and palette26 share 4287466896L.
     */
    public static final long palette36 = u1.d(4287466896L);
    public static final long palette24 = u1.d(4285098348L);
    public static final long palette30 = u1.d(4293848816L);
    public static final long palette18 = u1.d(4279242771L);
    public static final long palette46 = u1.d(4290230203L);
    public static final long palette32 = u1.d(4293190887L);
    public static final long palette38 = u1.d(4280624424L);
    public static final long palette20 = u1.d(4281150768L);
    public static final long palette26 = u1.d(4287466896L);
    public static final long palette40 = u1.d(4284703592L);
    public static final long palette28 = u1.d(4294375160L);
    /**
     * palette16 and palette14 share 4293286679L.
     */
    public static final long palette16 = u1.d(4293286679L);
    public static final long palette04 = u1.d(4281823198L);
    public static final long palette22 = u1.d(4282861386L);
    public static final long palette14 = u1.d(4293286679L);

    /**
     * Each getter returns its static field directly. The getter order follows no numeric sequence.
     */
    public final long getPalette01() {
        return palette01;
    }

    public final long getPalette02() {
        return palette02;
    }

    public final long getPalette03() {
        return palette03;
    }

    public final long getPalette04() {
        return palette04;
    }

    public final long getPalette05() {
        return palette05;
    }

    public final long getPalette16() {
        return palette16;
    }

    public final long getPalette14() {
        return palette14;
    }

    public final long getPalette17() {
        return palette17;
    }

    public final long getPalette19() {
        return palette19;
    }

    public final long getPalette21() {
        return palette21;
    }

    public final long getPalette22() {
        return palette22;
    }

    public final long getPalette23() {
        return palette23;
    }

    public final long getPalette25() {
        return palette25;
    }

    public final long getPalette27() {
        return palette27;
    }

    public final long getPalette29() {
        return palette29;
    }

    public final long getPalette31() {
        return palette31;
    }

    public final long getPalette33() {
        return palette33;
    }

    public final long getPalette34() {
        return palette34;
    }

    public final long getPalette43() {
        return palette43;
    }

    public final long getPalette44() {
        return palette44;
    }

    public final long getPalette47() {
        return palette47;
    }

    public final long getPalette48() {
        return palette48;
    }

    public final long getPalette37() {
        return palette37;
    }

    public final long getPalette38() {
        return palette38;
    }

    public final long getPalette39() {
        return palette39;
    }

    public final long getPalette40() {
        return palette40;
    }

    public final long getPalette41() {
        return palette41;
    }
}
