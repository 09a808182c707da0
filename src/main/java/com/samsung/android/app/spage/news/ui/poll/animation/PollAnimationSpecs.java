/*
 * Builds and caches the Compose animation pieces used by the poll UI: three cubic-bezier easings,
 * bare tweens, and enter/exit transitions that pair a fade with a vertical or horizontal expand or
 * shrink. Each public Lazy field wraps one static build method, and the matching instance getter
 * forces that Lazy and casts its value to the expected type. Transition and tween builders read
 * their easings back through INSTANCE getters, so the first dependent spec to be built also builds
 * the easing it needs. Four private helpers pass the clip, anchor and start or end size arguments
 * that Java must supply explicitly.
 */
package com.samsung.android.app.spage.news.ui.poll.animation;

import androidx.compose.animation.EnterExitTransitionKt;
import androidx.compose.animation.EnterTransition;
import androidx.compose.animation.ExitTransition;
import androidx.compose.animation.core.AnimationSpecKt;
import androidx.compose.animation.core.CubicBezierEasing;
import androidx.compose.animation.core.Easing;
import androidx.compose.animation.core.EasingKt;
import androidx.compose.animation.core.FiniteAnimationSpec;
import androidx.compose.animation.core.TweenSpec;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.unit.IntSize;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Shared easings, tweens and enter/exit transitions used by the poll screens.
 * Every spec is created lazily on first access.
 */
public final class PollAnimationSpecs {
    /**
     * Builders reach the easings through this field. That works because no builder runs until a
     * Lazy is first read, and by then static initialization has already set it.
     */
    public static final PollAnimationSpecs INSTANCE = new PollAnimationSpecs();

    /**
     * Kotlin's lazy() defaults to synchronized initialization, so each builder runs at most once
     * even if threads race on the first read, and every caller then shares the same object.
     */
    public static final Lazy standardEasing = LazyKt.lazy(() -> buildStandardEasing());

    /**
     * Read by fadeScaleEnter, fadeScaleExit and the three decelerate tweens.
     */
    public static final Lazy decelerateEasing = LazyKt.lazy(() -> buildDecelerateEasing());

    /**
     * Only the emphasized delayed tween reads this easing.
     */
    public static final Lazy emphasizedEasing = LazyKt.lazy(() -> buildEmphasizedEasing());

    public static final Lazy quickScaleFadeEnter = LazyKt.lazy(() -> buildQuickScaleFadeEnter());

    public static final Lazy quickScaleFadeExit = LazyKt.lazy(() -> buildQuickScaleFadeExit());

    public static final Lazy fadeScaleEnter = LazyKt.lazy(() -> buildFadeScaleEnter());

    public static final Lazy fadeScaleExit = LazyKt.lazy(() -> buildFadeScaleExit());

    public static final Lazy scaleInFadeEnter = LazyKt.lazy(() -> buildScaleInFadeEnter());

    public static final Lazy scaleOutFadeExit = LazyKt.lazy(() -> buildScaleOutFadeExit());

    /**
     * Holds a TweenSpec with no fixed value type; the generic getters below hand out this same
     * object for any T.
     */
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

    /**
     * Both parts start when the transition begins. The fade runs from 0 to 200 ms, and the
     * expansion waits its 200 ms delay and then runs for 400 ms, so the whole enter ends at 600
     * ms.
     */
    public static final EnterTransition buildQuickScaleFadeEnter() {
        PollAnimationSpecs specs = INSTANCE;
        // plus merges the two transitions; one animates size and the other alpha, so neither
        // overrides the other.
        return expandVertically(AnimationSpecKt.tween(400, 200, specs.getStandardEasing()))
                .plus(EnterExitTransitionKt.fadeIn(AnimationSpecKt.tween(200, 0, specs.getStandardEasing()), 0.0F));
    }

    /**
     * Mirror of the quick enter: alpha drops from 0 to 200 ms, and height shrinks from 200 to 600
     * ms.
     */
    public static final ExitTransition buildQuickScaleFadeExit() {
        PollAnimationSpecs specs = INSTANCE;
        return shrinkVertically(AnimationSpecKt.tween(400, 200, specs.getStandardEasing()))
                .plus(EnterExitTransitionKt.fadeOut(AnimationSpecKt.tween(200, 0, specs.getStandardEasing()), 0.0F));
    }

    /**
     * Uses the same control points as buildStandardEasing, so the two ease identically but are
     * separate objects; editing one leaves the other as it is.
     */
    public static final CubicBezierEasing buildEmphasizedEasing() {
        return new CubicBezierEasing(0.22F, 0.25F, 0.0F, 1.0F);
    }

    /**
     * Fades in over 200 ms with the library's fast-out-slow-in curve, while width grows from 0 at
     * the End edge between 200 and 600 ms on the decelerate curve.
     */
    public static final EnterTransition buildFadeScaleEnter() {
        return EnterExitTransitionKt.fadeIn(AnimationSpecKt.tween(200, 0, EasingKt.getFastOutSlowInEasing()), 0.0F)
                .plus(expandHorizontally(AnimationSpecKt.tween(400, 200, INSTANCE.getDecelerateEasing())));
    }

    /**
     * Reverse of the horizontal enter: alpha falls from 0 to 200 ms, then width shrinks toward the
     * End edge from 200 to 600 ms.
     */
    public static final ExitTransition buildFadeScaleExit() {
        return EnterExitTransitionKt.fadeOut(AnimationSpecKt.tween(200, 0, EasingKt.getFastOutSlowInEasing()), 0.0F)
                .plus(shrinkHorizontally(AnimationSpecKt.tween(400, 200, INSTANCE.getDecelerateEasing())));
    }

    /**
     * Here the fade is the long part. Alpha falls from 0 to 400 ms, while height only starts
     * shrinking at 300 ms and reaches 0 at 500 ms, so the shrink overlaps just the last 100 ms of
     * the fade.
     */
    public static final ExitTransition buildDelayedScaleFadeExit() {
        PollAnimationSpecs specs = INSTANCE;
        return shrinkVertically(AnimationSpecKt.tween(200, 300, specs.getStandardEasing()))
                .plus(EnterExitTransitionKt.fadeOut(AnimationSpecKt.tween(400, 0, specs.getStandardEasing()), 0.0F));
    }

    /**
     * Waits 400 ms, then runs for 400 ms, so it ends 800 ms after it starts.
     */
    public static final TweenSpec buildEmphasizedDelayedTween() {
        return AnimationSpecKt.tween(400, 400, INSTANCE.getEmphasizedEasing());
    }

    /**
     * Height and alpha share one timing, a 200 ms delay and then 400 ms, so they grow together
     * from 200 to 600 ms; the Basic and Smooth enters build the same combination as separate
     * objects.
     */
    public static final EnterTransition buildFadeScaleEnterFull() {
        PollAnimationSpecs specs = INSTANCE;
        return expandVertically(AnimationSpecKt.tween(400, 200, specs.getStandardEasing()))
                .plus(EnterExitTransitionKt.fadeIn(AnimationSpecKt.tween(400, 200, specs.getStandardEasing()), 0.0F));
    }

    /**
     * Its only difference from the standard curve is the first y control point, 0.33 instead of
     * 0.25.
     */
    public static final CubicBezierEasing buildDecelerateEasing() {
        return new CubicBezierEasing(0.22F, 0.33F, 0.0F, 1.0F);
    }

    /**
     * The arguments are the two inner control points (x1, y1, x2, y2); the curve's endpoints are
     * fixed at (0,0) and (1,1).
     */
    public static final CubicBezierEasing buildStandardEasing() {
        return new CubicBezierEasing(0.22F, 0.25F, 0.0F, 1.0F);
    }

    /**
     * Same duration, delay and easing as buildDecelerateTween, but cached as a separate instance.
     */
    public static final TweenSpec buildDecelerateTweenAlt() {
        return AnimationSpecKt.tween(400, 200, INSTANCE.getDecelerateEasing());
    }

    /**
     * Animates alpha only, with no size change: the content takes its full size at once and fades
     * in from 200 to 400 ms.
     */
    public static final EnterTransition buildDelayedFadeEnter() {
        return EnterExitTransitionKt.fadeIn(AnimationSpecKt.tween(200, 200, EasingKt.getFastOutSlowInEasing()), 0.0F);
    }

    /**
     * Reverses the decelerate tween's timing: a 400 ms wait, then 200 ms of motion, ending at 600
     * ms.
     */
    public static final TweenSpec buildDecelerateDelayedTween() {
        return AnimationSpecKt.tween(200, 400, INSTANCE.getDecelerateEasing());
    }

    /**
     * Both parts use the library's fast-out-slow-in curve and start together after 400 ms, so they
     * finish at 800 ms.
     */
    public static final EnterTransition buildFadeScaleEnterSlow() {
        return expandVertically(AnimationSpecKt.tween(400, 400, EasingKt.getFastOutSlowInEasing()))
                .plus(EnterExitTransitionKt.fadeIn(AnimationSpecKt.tween(400, 400, EasingKt.getFastOutSlowInEasing()), 0.0F));
    }

    /**
     * Shrink and fade-out share the same 400 ms delay and 400 ms duration, so the content
     * disappears between 400 and 800 ms.
     */
    public static final ExitTransition buildFadeScaleExitSlow() {
        return shrinkVertically(AnimationSpecKt.tween(400, 400, EasingKt.getFastOutSlowInEasing()))
                .plus(EnterExitTransitionKt.fadeOut(AnimationSpecKt.tween(400, 400, EasingKt.getFastOutSlowInEasing()), 0.0F));
    }

    /**
     * 400 ms of motion after a 200 ms delay, eased by the decelerate curve.
     */
    public static final TweenSpec buildDecelerateTween() {
        return AnimationSpecKt.tween(400, 200, INSTANCE.getDecelerateEasing());
    }

    /**
     * The shortest enter here: alpha and height both run from 0 to 200 ms with no delay. Height
     * follows linear easing, while the fade uses fast-out-slow-in.
     */
    public static final EnterTransition buildScaleInFadeEnter() {
        return EnterExitTransitionKt.fadeIn(AnimationSpecKt.tween(200, 0, EasingKt.getFastOutSlowInEasing()), 0.0F)
                .plus(expandVertically(AnimationSpecKt.tween(200, 0, EasingKt.getLinearEasing())));
    }

    /**
     * Exit counterpart of the short enter, with the same curves over the same 0 to 200 ms.
     */
    public static final ExitTransition buildScaleOutFadeExit() {
        return EnterExitTransitionKt.fadeOut(AnimationSpecKt.tween(200, 0, EasingKt.getFastOutSlowInEasing()), 0.0F)
                .plus(shrinkVertically(AnimationSpecKt.tween(200, 0, EasingKt.getLinearEasing())));
    }

    /**
     * Same parameters as the Full and Smooth enters: height and alpha both run from 200 to 600 ms
     * on the standard easing.
     */
    public static final EnterTransition buildFadeScaleEnterBasic() {
        PollAnimationSpecs specs = INSTANCE;
        return expandVertically(AnimationSpecKt.tween(400, 200, specs.getStandardEasing()))
                .plus(EnterExitTransitionKt.fadeIn(AnimationSpecKt.tween(400, 200, specs.getStandardEasing()), 0.0F));
    }

    /**
     * Shrink and fade-out run together from 200 to 600 ms, the same as buildFadeScaleExitSmooth.
     */
    public static final ExitTransition buildFadeScaleExitBasic() {
        PollAnimationSpecs specs = INSTANCE;
        return shrinkVertically(AnimationSpecKt.tween(400, 200, specs.getStandardEasing()))
                .plus(EnterExitTransitionKt.fadeOut(AnimationSpecKt.tween(400, 200, specs.getStandardEasing()), 0.0F));
    }

    public static final EnterTransition buildFadeScaleEnterSmooth() {
        PollAnimationSpecs specs = INSTANCE;
        return expandVertically(AnimationSpecKt.tween(400, 200, specs.getStandardEasing()))
                .plus(EnterExitTransitionKt.fadeIn(AnimationSpecKt.tween(400, 200, specs.getStandardEasing()), 0.0F));
    }

    public static final ExitTransition buildFadeScaleExitSmooth() {
        PollAnimationSpecs specs = INSTANCE;
        return shrinkVertically(AnimationSpecKt.tween(400, 200, specs.getStandardEasing()))
                .plus(EnterExitTransitionKt.fadeOut(AnimationSpecKt.tween(400, 200, specs.getStandardEasing()), 0.0F));
    }

    /**
     * Each getter forces its Lazy on the first call, which runs the matching build method; later
     * calls return the cached object. The cast holds because each builder returns the type its
     * getter declares.
     */
    public final EnterTransition getFadeScaleEnterBasic() {
        return (EnterTransition) fadeScaleEnterBasic.getValue();
    }

    public final ExitTransition getFadeScaleExitBasic() {
        return (ExitTransition) fadeScaleExitBasic.getValue();
    }

    public final EnterTransition getFadeScaleEnterSmooth() {
        return (EnterTransition) fadeScaleEnterSmooth.getValue();
    }

    public final ExitTransition getFadeScaleExitSmooth() {
        return (ExitTransition) fadeScaleExitSmooth.getValue();
    }

    public final EnterTransition getQuickScaleFadeEnter() {
        return (EnterTransition) quickScaleFadeEnter.getValue();
    }

    public final ExitTransition getQuickScaleFadeExit() {
        return (ExitTransition) quickScaleFadeExit.getValue();
    }

    /**
     * Returned as the Easing interface, although the builder creates a CubicBezierEasing.
     */
    public final Easing getEmphasizedEasing() {
        return (Easing) emphasizedEasing.getValue();
    }

    public final EnterTransition getFadeScaleEnter() {
        return (EnterTransition) fadeScaleEnter.getValue();
    }

    public final ExitTransition getFadeScaleExit() {
        return (ExitTransition) fadeScaleExit.getValue();
    }

    public final ExitTransition getDelayedScaleFadeExit() {
        return (ExitTransition) delayedScaleFadeExit.getValue();
    }

    /**
     * The unchecked cast lets one cached TweenSpec serve any value type T. Nothing checks the
     * caller's chosen T at runtime.
     */
    public final <T> FiniteAnimationSpec<T> getEmphasizedDelayedTween() {
        return (FiniteAnimationSpec<T>) emphasizedDelayedTween.getValue();
    }

    public final EnterTransition getFadeScaleEnterFull() {
        return (EnterTransition) fadeScaleEnterFull.getValue();
    }

    public final Easing getDecelerateEasing() {
        return (Easing) decelerateEasing.getValue();
    }

    /**
     * The transition builders call this, so building any standard-eased transition first also
     * builds this easing.
     */
    public final Easing getStandardEasing() {
        return (Easing) standardEasing.getValue();
    }

    public final <T> FiniteAnimationSpec<T> getDecelerateTweenAlt() {
        return (FiniteAnimationSpec<T>) decelerateTweenAlt.getValue();
    }

    public final EnterTransition getDelayedFadeEnter() {
        return (EnterTransition) delayedFadeEnter.getValue();
    }

    public final <T> FiniteAnimationSpec<T> getDecelerateDelayedTween() {
        return (FiniteAnimationSpec<T>) decelerateDelayedTween.getValue();
    }

    public final EnterTransition getFadeScaleEnterSlow() {
        return (EnterTransition) fadeScaleEnterSlow.getValue();
    }

    public final ExitTransition getFadeScaleExitSlow() {
        return (ExitTransition) fadeScaleExitSlow.getValue();
    }

    public final <T> FiniteAnimationSpec<T> getDecelerateTween() {
        return (FiniteAnimationSpec<T>) decelerateTween.getValue();
    }

    public final EnterTransition getScaleInFadeEnter() {
        return (EnterTransition) scaleInFadeEnter.getValue();
    }

    public final ExitTransition getScaleOutFadeExit() {
        return (ExitTransition) scaleOutFadeExit.getValue();
    }

    // Java can't call Compose's default arguments: these pass them (from the edge, clipped, from 0).
    private static EnterTransition expandVertically(FiniteAnimationSpec<IntSize> spec) {
        // The lambda receives the full measured height and ignores it, so a 300 px tall item still
        // expands from 0 to 300.
        return EnterExitTransitionKt.expandVertically(spec, Alignment.Companion.getBottom(), true, height -> 0);
    }

    private static ExitTransition shrinkVertically(FiniteAnimationSpec<IntSize> spec) {
        // Mirror of the expand helper: any full height, for example 300 px, shrinks down to 0
        // toward the bottom alignment.
        return EnterExitTransitionKt.shrinkVertically(spec, Alignment.Companion.getBottom(), true, height -> 0);
    }

    private static EnterTransition expandHorizontally(FiniteAnimationSpec<IntSize> spec) {
        // End follows layout direction, so in right-to-left layouts the width grows from the left
        // edge.
        return EnterExitTransitionKt.expandHorizontally(spec, Alignment.Companion.getEnd(), true, width -> 0);
    }

    private static ExitTransition shrinkHorizontally(FiniteAnimationSpec<IntSize> spec) {
        return EnterExitTransitionKt.shrinkHorizontally(spec, Alignment.Companion.getEnd(), true, width -> 0);
    }
}
