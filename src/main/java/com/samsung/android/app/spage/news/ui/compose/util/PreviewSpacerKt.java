/*
 * Draws a fixed spacer for previews inside a Compose restart group. PreviewSpacer either skips or
 * emits the spacer, then registers a callback so the runtime can call it again through
 * updatePreviewSpacer and restartPreviewSpacer with the changed flags it first received.
 */
package com.samsung.android.app.spage.news.ui.compose.util;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.s1;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;

public abstract class PreviewSpacerKt {
    public static Unit updatePreviewSpacer(int changed, Composer composer, int force) {
        return restartPreviewSpacer(changed, composer, force);
    }

    public static final void PreviewSpacer(Composer composer, int changed) {
        Composer restartComposer = composer.startRestartGroup(1691738304);
        // The spacer is skipped only when changed is 0 and the composer's h() check passes;
        // otherwise it is emitted.
        if (changed == 0 && restartComposer.h()) {
            restartComposer.I();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1691738304, changed, -1, "com.samsung.android.app.spage.news.ui.compose.util.PreviewSpacer (PreviewSpacer.kt:29)");
            }
            SpacerKt.Spacer(BackgroundKt.d(SizeKt.h(SizeKt.i(Modifier.Companion, Dp.l(20)), 0.0f, 1, null),
                    s1.p(s1.b.d(), 0.5f, 0.0f, 0.0f, 0.0f, 14, null), null, 2, null), restartComposer, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // endRestartGroup must follow startRestartGroup on both branches; a null scope means there
        // is nothing to call again, so no callback is registered.
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            scope.updateScope((scopeComposer, force) -> updatePreviewSpacer(changed, (Composer) scopeComposer, (Integer) force));
        }
    }

    public static final Unit restartPreviewSpacer(int changed, Composer composer, int force) {
        // Sets the lowest bit, which Compose treats as the force flag, and then normalizes the
        // result through updateChangedFlags before the replay.
        PreviewSpacer(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
