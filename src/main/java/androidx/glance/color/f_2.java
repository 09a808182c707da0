/*
 * Fixed palette built from twenty-seven color resource ids in the v class, each wrapped by
 * androidx.glance.unit.c_2.a. C holds a shared instance, but the constructor stays public, so more
 * instances can be made.
 */
package androidx.glance.color;

import androidx.glance.v;

public final class f_2 extends a_2 {
    public static final f_2 C = new f_2();

    public f_2() {
        // Position decides the slot, so reordering these ids swaps colors. The order here places
        // colorError, colorErrorContainer, colorOnError and colorOnErrorContainer in that
        // sequence. The twenty-seventh slot, which b_2 fills from s1.b.i(), takes
        // colorWidgetBackground here.
        super(androidx.glance.unit.c_2.a(v.glance_colorPrimary), androidx.glance.unit.c_2.a(v.glance_colorOnPrimary), androidx.glance.unit.c_2.a(v.glance_colorPrimaryContainer), androidx.glance.unit.c_2.a(v.glance_colorOnPrimaryContainer), androidx.glance.unit.c_2.a(v.glance_colorSecondary), androidx.glance.unit.c_2.a(v.glance_colorOnSecondary), androidx.glance.unit.c_2.a(v.glance_colorSecondaryContainer), androidx.glance.unit.c_2.a(v.glance_colorOnSecondaryContainer), androidx.glance.unit.c_2.a(v.glance_colorTertiary), androidx.glance.unit.c_2.a(v.glance_colorOnTertiary), androidx.glance.unit.c_2.a(v.glance_colorTertiaryContainer), androidx.glance.unit.c_2.a(v.glance_colorOnTertiaryContainer), androidx.glance.unit.c_2.a(v.glance_colorError), androidx.glance.unit.c_2.a(v.glance_colorErrorContainer), androidx.glance.unit.c_2.a(v.glance_colorOnError), androidx.glance.unit.c_2.a(v.glance_colorOnErrorContainer), androidx.glance.unit.c_2.a(v.glance_colorBackground), androidx.glance.unit.c_2.a(v.glance_colorOnBackground), androidx.glance.unit.c_2.a(v.glance_colorSurface), androidx.glance.unit.c_2.a(v.glance_colorOnSurface), androidx.glance.unit.c_2.a(v.glance_colorSurfaceVariant), androidx.glance.unit.c_2.a(v.glance_colorOnSurfaceVariant), androidx.glance.unit.c_2.a(v.glance_colorOutline), androidx.glance.unit.c_2.a(v.glance_colorOnSurfaceInverse), androidx.glance.unit.c_2.a(v.glance_colorSurfaceInverse), androidx.glance.unit.c_2.a(v.glance_colorPrimaryInverse), androidx.glance.unit.c_2.a(v.glance_colorWidgetBackground), null);
    }
}
