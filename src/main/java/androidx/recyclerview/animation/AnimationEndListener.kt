/*
 * Turns a ValueAnimator's end into the resumption of the coroutine suspended in
 * FloatAnimatable.animate.
 */
package androidx.recyclerview.animation

import android.animation.Animator
import kotlinx.coroutines.CancellableContinuation

internal class AnimationEndListener(
    private val continuation: CancellableContinuation<Unit>,
    private val floatAnimatable: FloatAnimatable,
): Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {}

    /**
     * cancel() also reaches here, since ValueAnimator reports end after cancel. If the
     * continuation was already cancelled, the resume is dropped and the handler disposes the
     * animator.
     */
    override fun onAnimationEnd(animation: Animator) {
        // Attach handler to dispose animator
        continuation.resume(Unit) { floatAnimatable.dispose() }
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
