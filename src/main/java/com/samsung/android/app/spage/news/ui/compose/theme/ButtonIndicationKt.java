/*
 * Chooses the press feedback for a button: below Android Q it returns a ripple from RippleKt.c
 * whatever the flags say, and from Q on the visible and enabled flags pick one of four shared
 * singleton indications.
 */
package com.samsung.android.app.spage.news.ui.compose.theme;

import androidx.compose.foundation.Indication;
import androidx.compose.material3.RippleKt;

import com.samsung.android.app.spage.news.ui.compose.util.VersionUtilsKt;

public abstract class ButtonIndicationKt {
    public static final Indication rippleOrIndication(boolean visible, boolean enabled) {
        if (!VersionUtilsKt.isQOrLater()) {
            return RippleKt.c(false, 0.0f, 0L, 7, (Object) null);
        }
        if (visible) {
            return enabled ? SecRippleIndication.INSTANCE : SecPressIndication.INSTANCE;
        }
        return enabled ? HighlightIndicationFactory.INSTANCE : ThemeIndication.INSTANCE;
    }

    public static Indication rippleOrIndication$default(boolean visible, boolean enabled, int mask, Object handler) {
        // The mask value 2 marks enabled as omitted, which makes it false; visible has no default
        // and is used as passed.
        if ((mask & 2) != 0) {
            enabled = false;
        }
        return rippleOrIndication(visible, enabled);
    }
}
