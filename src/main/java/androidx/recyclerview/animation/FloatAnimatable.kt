/*
 * Animates a Float from its current value to a target, reports each frame through onValueUpdated,
 * and suspends the caller until the animator ends.
 */
package androidx.recyclerview.animation

import android.animation.ValueAnimator
import androidx.recyclerview.animation.Animatable2.AnimationSpec
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal class FloatAnimatable(
    value: Float,
    defaultAnimationSpec: AnimationSpec,
    private val onValueUpdated: (float: Float) -> Unit
): Animatable2<Float>(value, defaultAnimationSpec) {

    // Suspends until the started animation ends
    override suspend fun animate(target: Float, animationSpec: AnimationSpec) {
        suspendCancellableCoroutine<Unit> {
            // Cancelling the launching Job stops the animator through dispose.
            it.invokeOnCancellation { dispose() }
            // The old animator stays stored, so currentValue still reads where it stopped and the
            // new animation starts there.
            dispose()

            // At 0.5 with target 0.5 this returns at once, without an animator or any
            // onValueUpdated call.
            if (currentValue == target) {
                it.resume(Unit)
                return@suspendCancellableCoroutine
            }
            val animator = ValueAnimator.ofFloat(currentValue, target)
            animationSpec.configure(animator)
            animator.addUpdateListener { onValueUpdated(it.animatedValue as Float) }
            animator.addListener(AnimationEndListener(it, this))
            setAnimator(animator)
            animator.start()
        }
    }
}
