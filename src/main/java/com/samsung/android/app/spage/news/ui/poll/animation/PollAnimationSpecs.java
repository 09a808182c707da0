package com.samsung.android.app.spage.news.ui.poll.animation;

import androidx.compose.animation.core.a0;
import androidx.compose.animation.core.c0;
import androidx.compose.animation.core.c1;
import androidx.compose.animation.core.i_2;
import androidx.compose.animation.core.j_2;
import androidx.compose.animation.core.v;
import androidx.compose.animation.m_2;
import androidx.compose.animation.o_2;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Shared easings, tweens and enter/exit transitions used by the poll screens.
 * Every spec is created lazily on first access.
 */
public final class PollAnimationSpecs {
    /**
     * Builders reach the easings through this instance; because every spec below is lazy, no
     * builder runs while the class is still initializing.
     */
    public static final PollAnimationSpecs INSTANCE = new PollAnimationSpecs();

    /**
     * Kotlin's default lazy is synchronized, so each builder produces one shared value. Later
     * specs call back into these easing lazies, so an easing builder that read one of those specs
     * would recurse without end.
     */
    public static final Lazy standardEasing = LazyKt.lazy(() -> buildStandardEasing());

    public static final Lazy decelerateEasing = LazyKt.lazy(() -> buildDecelerateEasing());

    /**
     * Holds the same four values as the standard easing (0.22, 0.25, 0.0, 1.0) but is a separate
     * object, so editing one leaves the other unchanged.
     */
    public static final Lazy emphasizedEasing = LazyKt.lazy(() -> buildEmphasizedEasing());

    public static final Lazy quickScaleFadeEnter = LazyKt.lazy(() -> buildQuickScaleFadeEnter());

    public static final Lazy quickScaleFadeExit = LazyKt.lazy(() -> buildQuickScaleFadeExit());

    public static final Lazy fadeScaleEnter = LazyKt.lazy(() -> buildFadeScaleEnter());

    public static final Lazy fadeScaleExit = LazyKt.lazy(() -> buildFadeScaleExit());

    public static final Lazy scaleInFadeEnter = LazyKt.lazy(() -> buildScaleInFadeEnter());

    public static final Lazy scaleOutFadeExit = LazyKt.lazy(() -> buildScaleOutFadeExit());

    public static final Lazy decelerateTween = LazyKt.lazy(() -> buildDecelerateTween());

    public static final Lazy fadeScaleEnterSlow = LazyKt.lazy(() -> buildFadeScaleEnterSlow());

    public static final Lazy fadeScaleExitSlow = LazyKt.lazy(() -> buildFadeScaleExitSlow());

    public static final Lazy delayedFadeEnter = LazyKt.lazy(() -> buildDelayedFadeEnter());

    public static final Lazy decelerateTweenAlt = LazyKt.lazy(() -> buildDecelerateTweenAlt());

    public static final Lazy decelerateDelayedTween = LazyKt.lazy(() -> buildDecelerateDelayedTween());

    public static final Lazy fadeScaleEnterFull = LazyKt.lazy(() -> buildFadeScaleEnterFull());

    public static final Lazy delayedScaleFadeExit = LazyKt.lazy(() -> buildDelayedScaleFadeExit());

    public static final Lazy emphasizedDelayedTween = LazyKt.lazy(() -> buildEmphasizedDelayedTween());

    public static final Lazy fadeScaleEnterSmooth = LazyKt.lazy(() -> buildFadeScaleEnterSmooth());

    public static final Lazy fadeScaleExitSmooth = LazyKt.lazy(() -> buildFadeScaleExitSmooth());

    public static final Lazy fadeScaleEnterBasic = LazyKt.lazy(() -> buildFadeScaleEnterBasic());

    public static final Lazy fadeScaleExitBasic = LazyKt.lazy(() -> buildFadeScaleExitBasic());

    public static final int $stable = 8;

    public static final m_2 buildQuickScaleFadeEnter() {
        PollAnimationSpecs specs = INSTANCE;
        // Two parts joined with c: the first gets 400 and 200, the second 200 and 0, both on the
        // standard easing. buildQuickScaleFadeExit uses the same numbers, so edit the pair
        // together.
        return androidx.compose.animation.k_2.m(j_2.f(400, 200, specs.getStandardEasing()), null, false, null, 14, null)
                .c(androidx.compose.animation.k_2.o(j_2.f(200, 0, specs.getStandardEasing()), 0.0F, 2, null));
    }

    public static final o_2 buildQuickScaleFadeExit() {
        PollAnimationSpecs specs = INSTANCE;
        return androidx.compose.animation.k_2.w(j_2.f(400, 200, specs.getStandardEasing()), null, false, null, 14, null)
                .c(androidx.compose.animation.k_2.q(j_2.f(200, 0, specs.getStandardEasing()), 0.0F, 2, null));
    }

    public static final v buildEmphasizedEasing() {
        return new v(0.22F, 0.25F, 0.0F, 1.0F);
    }

    public static final m_2 buildFadeScaleEnter() {
        // The first part passes only 200 and 0 with no easing of its own; the second uses 400, 200
        // and the decelerate easing. buildFadeScaleExit repeats these values.
        return androidx.compose.animation.k_2.o(j_2.g(200, 0, null, 6, null), 0.0F, 2, null)
                .c(androidx.compose.animation.k_2.i(j_2.f(400, 200, INSTANCE.getDecelerateEasing()), null, false, null, 14, null));
    }

    public static final o_2 buildFadeScaleExit() {
        return androidx.compose.animation.k_2.q(j_2.g(200, 0, null, 6, null), 0.0F, 2, null)
                .c(androidx.compose.animation.k_2.s(j_2.f(400, 200, INSTANCE.getDecelerateEasing()), null, false, null, 14, null));
    }

    public static final o_2 buildDelayedScaleFadeExit() {
        PollAnimationSpecs specs = INSTANCE;
        // The numbers differ from the quick exit: the first part gets 200 and 300, the second 400
        // and 0.
        return androidx.compose.animation.k_2.w(j_2.f(200, 300, specs.getStandardEasing()), null, false, null, 14, null)
                .c(androidx.compose.animation.k_2.q(j_2.f(400, 0, specs.getStandardEasing()), 0.0F, 2, null));
    }

    public static final c1 buildEmphasizedDelayedTween() {
        // Uses the emphasized easing with 400 and 400.
        return j_2.f(400, 400, INSTANCE.getEmphasizedEasing());
    }

    /**
     * Builds the same chain, with the same values, as buildFadeScaleEnterBasic and
     * buildFadeScaleEnterSmooth. Each has its own lazy, so the three getters return distinct
     * objects.
     */
    public static final m_2 buildFadeScaleEnterFull() {
        PollAnimationSpecs specs = INSTANCE;
        return androidx.compose.animation.k_2.m(j_2.f(400, 200, specs.getStandardEasing()), null, false, null, 14, null)
                .c(androidx.compose.animation.k_2.o(j_2.f(400, 200, specs.getStandardEasing()), 0.0F, 2, null));
    }

    public static final v buildDecelerateEasing() {
        // Differs from the standard easing only in its second value, 0.33 against 0.25.
        return new v(0.22F, 0.33F, 0.0F, 1.0F);
    }

    public static final v buildStandardEasing() {
        return new v(0.22F, 0.25F, 0.0F, 1.0F);
    }

    public static final c1 buildDecelerateTweenAlt() {
        // Same values as buildDecelerateTween (400, 200, decelerate easing), but it has its own
        // lazy and so yields a separate object.
        return j_2.f(400, 200, INSTANCE.getDecelerateEasing());
    }

    public static final m_2 buildDelayedFadeEnter() {
        // A single part with no second segment and no easing passed.
        return androidx.compose.animation.k_2.o(j_2.g(200, 200, null, 4, null), 0.0F, 2, null);
    }

    public static final c1 buildDecelerateDelayedTween() {
        // The numbers of buildDecelerateTween in reverse order: 200 and 400.
        return j_2.f(200, 400, INSTANCE.getDecelerateEasing());
    }

    public static final m_2 buildFadeScaleEnterSlow() {
        // Both parts use 400 and 400 and pass no easing; buildFadeScaleExitSlow matches.
        return androidx.compose.animation.k_2.m(j_2.g(400, 400, null, 4, null), null, false, null, 14, null)
                .c(androidx.compose.animation.k_2.o(j_2.g(400, 400, null, 4, null), 0.0F, 2, null));
    }

    public static final o_2 buildFadeScaleExitSlow() {
        return androidx.compose.animation.k_2.w(j_2.g(400, 400, null, 4, null), null, false, null, 14, null)
                .c(androidx.compose.animation.k_2.q(j_2.g(400, 400, null, 4, null), 0.0F, 2, null));
    }

    public static final c1 buildDecelerateTween() {
        return j_2.f(400, 200, INSTANCE.getDecelerateEasing());
    }

    public static final m_2 buildScaleInFadeEnter() {
        return androidx.compose.animation.k_2.o(j_2.g(200, 0, null, 6, null), 0.0F, 2, null)
                .c(androidx.compose.animation.k_2.m(j_2.f(200, 0, c0.e()), null, false, null, 14, null));
    }

    public static final o_2 buildScaleOutFadeExit() {
        return androidx.compose.animation.k_2.q(j_2.g(200, 0, null, 6, null), 0.0F, 2, null)
                .c(androidx.compose.animation.k_2.w(j_2.f(200, 0, c0.e()), null, false, null, 14, null));
    }

    public static final m_2 buildFadeScaleEnterBasic() {
        PollAnimationSpecs specs = INSTANCE;
        return androidx.compose.animation.k_2.m(j_2.f(400, 200, specs.getStandardEasing()), null, false, null, 14, null)
                .c(androidx.compose.animation.k_2.o(j_2.f(400, 200, specs.getStandardEasing()), 0.0F, 2, null));
    }

    public static final o_2 buildFadeScaleExitBasic() {
        PollAnimationSpecs specs = INSTANCE;
        // Matches buildFadeScaleExitSmooth value for value.
        return androidx.compose.animation.k_2.w(j_2.f(400, 200, specs.getStandardEasing()), null, false, null, 14, null)
                .c(androidx.compose.animation.k_2.q(j_2.f(400, 200, specs.getStandardEasing()), 0.0F, 2, null));
    }

    public static final m_2 buildFadeScaleEnterSmooth() {
        PollAnimationSpecs specs = INSTANCE;
        return androidx.compose.animation.k_2.m(j_2.f(400, 200, specs.getStandardEasing()), null, false, null, 14, null)
                .c(androidx.compose.animation.k_2.o(j_2.f(400, 200, specs.getStandardEasing()), 0.0F, 2, null));
    }

    public static final o_2 buildFadeScaleExitSmooth() {
        PollAnimationSpecs specs = INSTANCE;
        return androidx.compose.animation.k_2.w(j_2.f(400, 200, specs.getStandardEasing()), null, false, null, 14, null)
                .c(androidx.compose.animation.k_2.q(j_2.f(400, 200, specs.getStandardEasing()), 0.0F, 2, null));
    }

    /**
     * Each getter casts the stored value. A builder that returned another type would throw
     * ClassCastException on the first read, not when the builder ran.
     */
    public final m_2 getFadeScaleEnterBasic() {
        return (m_2) fadeScaleEnterBasic.getValue();
    }

    public final o_2 getFadeScaleExitBasic() {
        return (o_2) fadeScaleExitBasic.getValue();
    }

    public final m_2 getFadeScaleEnterSmooth() {
        return (m_2) fadeScaleEnterSmooth.getValue();
    }

    public final o_2 getFadeScaleExitSmooth() {
        return (o_2) fadeScaleExitSmooth.getValue();
    }

    public final m_2 getQuickScaleFadeEnter() {
        return (m_2) quickScaleFadeEnter.getValue();
    }

    public final o_2 getQuickScaleFadeExit() {
        return (o_2) quickScaleFadeExit.getValue();
    }

    public final a0 getEmphasizedEasing() {
        return (a0) emphasizedEasing.getValue();
    }

    public final m_2 getFadeScaleEnter() {
        return (m_2) fadeScaleEnter.getValue();
    }

    public final o_2 getFadeScaleExit() {
        return (o_2) fadeScaleExit.getValue();
    }

    public final o_2 getDelayedScaleFadeExit() {
        return (o_2) delayedScaleFadeExit.getValue();
    }

    public final i_2 getEmphasizedDelayedTween() {
        return (i_2) emphasizedDelayedTween.getValue();
    }

    public final m_2 getFadeScaleEnterFull() {
        return (m_2) fadeScaleEnterFull.getValue();
    }

    public final a0 getDecelerateEasing() {
        return (a0) decelerateEasing.getValue();
    }

    public final a0 getStandardEasing() {
        return (a0) standardEasing.getValue();
    }

    public final i_2 getDecelerateTweenAlt() {
        return (i_2) decelerateTweenAlt.getValue();
    }

    public final m_2 getDelayedFadeEnter() {
        return (m_2) delayedFadeEnter.getValue();
    }

    public final i_2 getDecelerateDelayedTween() {
        return (i_2) decelerateDelayedTween.getValue();
    }

    public final m_2 getFadeScaleEnterSlow() {
        return (m_2) fadeScaleEnterSlow.getValue();
    }

    public final o_2 getFadeScaleExitSlow() {
        return (o_2) fadeScaleExitSlow.getValue();
    }

    public final i_2 getDecelerateTween() {
        return (i_2) decelerateTween.getValue();
    }

    public final m_2 getScaleInFadeEnter() {
        return (m_2) scaleInFadeEnter.getValue();
    }

    public final o_2 getScaleOutFadeExit() {
        return (o_2) scaleOutFadeExit.getValue();
    }
}
