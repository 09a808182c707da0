/*
 * Animates a value with a ValueAnimator. tryAnimateTo launches a coroutine that runs the
 * subclass's suspending animate, which builds an animator configured by an AnimationSpec and
 * stores it with setAnimator. currentValue and dispose both act on that one stored animator, so
 * only the latest animation is read or cancelled.
 */
package androidx.recyclerview.animation

import android.animation.ValueAnimator
import android.view.animation.Interpolator
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal abstract class Animatable2<T : Any>(
    private val initialValue: T,
    private val defaultAnimationSpec: AnimationSpec
): DisposableHandle {

    private var animator: ValueAnimator? = null

    // Falls back to the initial value until an animator has produced a value
    val currentValue: T
        @Suppress("UNCHECKED_CAST")
        get() = animator?.animatedValue as? T ?: initialValue

    /**
     * cancel() goes first so its end listener resumes the waiting animate(); does nothing when no
     * animator is set.
     */
    override fun dispose() {
        animator?.cancel()
        animator?.removeAllListeners()
    }

    abstract suspend fun animate(
        target: T,
        animationSpec: AnimationSpec
    )

    fun setAnimator(animator: ValueAnimator) {
        this.animator = animator
    }

    fun animateTo(targetValue: T): Job {
        return tryAnimateTo(targetValue)
    }

    fun tryAnimateTo(
        targetValue: T,
        animationSpec: AnimationSpec = this.defaultAnimationSpec,
        dispatcher: CoroutineDispatcher = Dispatchers.Main.immediate
    ): Job {
        // Each call makes a fresh scope tied to nothing else, so the returned Job is the only way
        // to cancel it. With Main.immediate, animate starts synchronously when called on the main
        // thread.
        return CoroutineScope(dispatcher).launch { animate(targetValue, animationSpec) }
    }

    interface AnimationSpec {
        fun configure(valueAnimator: ValueAnimator)
    }

    class TweenSpec(private val durationMillis: Long, private val interpolator: Interpolator): AnimationSpec {

        override fun configure(valueAnimator: ValueAnimator) {
            valueAnimator.apply {
                duration = durationMillis
                // The label is needed because inside apply a bare interpolator names the
                // animator's own property.
                interpolator = this@TweenSpec.interpolator
            }
        }
    }
}
