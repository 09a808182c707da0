package com.samsung.sesl.compose.component;

import androidx.compose.foundation.layout.o0;
import androidx.compose.foundation.layout.q0;
import androidx.compose.ui.unit.h_2;
import androidx.compose.ui.unit.w;
import com.samsung.sesl.compose.phone.ComposeDrawables;

/**
 * Shared layout sizes. Every field is a static final set once during class initialization, so
 * INSTANCE and the getters give the same values as direct field reads.
 */
public final class ComponentDimens {

    /**
     * Static initializers run in text order, so this runs before the fields below are assigned.
     * The default constructor reads none of them.
     */
    public static final ComponentDimens INSTANCE = new ComponentDimens();
    public static final float barHeight = h_2.l(64);
    public static final float edgePadding = h_2.l(16);
    public static final float iconPadding = h_2.l(24);
    public static final float minTouchSize = h_2.l(48);
    public static final float fabSize = h_2.l(58);
    public static final float cornerRadius = h_2.l(12);
    public static final float searchHeight = h_2.l(50);

    public static final q0 contentPadding = o0.d(h_2.l(8), h_2.l(0), h_2.l(8), h_2.l(0));

    /**
     * Unlike contentPadding's 8/0/8/0, the first and third arguments here differ (6 vs 20), so
     * their order matters.
     */
    public static final q0 actionPadding = o0.d(h_2.l(6), h_2.l(0), h_2.l(20), h_2.l(0));
    public static final int backIconRes = ComposeDrawables.sesl_compose_ic_ab_back_light;
    public static final long iconTint = w.e(34);
    public static final float indicatorSize = h_2.l(28);
    public static final float labelSpacing = h_2.l(18);

    public final float getBarHeight() {
        return barHeight;
    }

    public final float getIndicatorSize() {
        return indicatorSize;
    }
}
