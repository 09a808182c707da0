/*
 * Runs a restartable composable taking a modifier and a height, where the height defaults to the
 * theme's section bottom padding. bottomPadding builds a dirty mask from the changed and defaults
 * bits and skips when the composer allows it. Otherwise it resolves defaults between startDefaults
 * and endDefaults and passes the modifier and height to d1.a. It then registers a restart lambda
 * that calls it again.
 */
package com.samsung.android.app.spage.news.ui.template.compose;

import androidx.compose.foundation.layout.b1;
import androidx.compose.foundation.layout.d1;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.g2;
import androidx.compose.runtime.s2;
import androidx.compose.ui.Modifier;

import com.samsung.android.app.spage.news.ui.template.theme.TemplateThemeKt;

import kotlin.e0;

public abstract class TemplateSectionPadding {
    public static final void bottomPadding(Modifier modifier, float height, Composer composer, final int changed, final int defaults) {
        int dirty;
        Composer composer1 = composer.startRestartGroup(-346739564);
        // Bit 0 of defaults means no modifier was given; bit 1 (value 2) means no height was
        // given.
        int modifierDefault = defaults & 1;
        if (modifierDefault != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (composer1.changed(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            // Height adds 32 only when it was given and the composer reports it changed, otherwise
            // 16, so a defaulted height always adds 16.
            dirty |= (defaults & 2) == 0 && composer1.changed(height) ? 32 : 16;
        }
        // 19 keeps the bits worth 1, 2 and 16. Example: defaults = 3 and changed = 0 give dirty =
        // 6 | 16 = 22, and 22 & 19 = 18, so the call skips if the composer is skipping.
        if ((dirty & 19) == 18 && composer1.getSkipping()) {
            composer1.skipToGroupEnd();
        } else {
            composer1.startDefaults();
            // Defaults are resolved when bit 0 of changed is clear or the composer marks defaults
            // invalid; otherwise the defaults group is skipped.
            if ((changed & 1) == 0 || composer1.getDefaultsInvalid()) {
                if (modifierDefault != 0) {
                    modifier = Modifier.a_5;
                }
                if ((defaults & 2) != 0) {
                    // -113 clears the bits worth 16, 32 and 64, dropping the height comparison
                    // result since the height now comes from the theme.
                    dirty &= -113;
                    height = TemplateThemeKt.getTemplateDimens(composer1, 0).getSectionBottomPadding();
                }
            } else {
                composer1.skipToGroupEnd();
                if ((defaults & 2) != 0) {
                    dirty &= -113;
                }
            }
            composer1.endDefaults();
            if (androidx.compose.runtime.o_2.H()) {
                androidx.compose.runtime.o_2.Q(-346739564, dirty, -1, "com.samsung.android.app.spage.news.ui.template.compose.TemplateSectionBottomPadding (TemplateSectionPadding.kt:37)");
            }
            d1.a(b1.h(b1.i(modifier, height), 0.0f, 1, null), composer1, 0);
            if (androidx.compose.runtime.o_2.H()) {
                androidx.compose.runtime.o_2.P();
            }
        }
        s2 scope = composer1.endRestartGroup();
        if (scope != null) {
            // The restart captures the resolved modifier and height plus the original changed and
            // defaults, so a restart passes these values again with the same defaults bits still
            // set.
            final Modifier finalModifier = modifier;
            final float finalHeight = height;
            scope.a((composer2, num) -> TemplateSectionPadding_composable$lambda$3(finalModifier, finalHeight, changed, defaults, (Composer) composer2, ((Integer) num).intValue()));
        }
    }

    public static final e0 TemplateSectionPadding_composable$lambda$3(Modifier modifier, float height, int changed, int defaults, Composer composer, int changed1) {
        // Because bit 0 is set, defaults are resolved on restart only when composer1.getDefaultsInvalid() returns
        // true.
        bottomPadding(modifier, height, composer, g2.a(changed | 1), defaults);
        return e0.a;
    }
}
