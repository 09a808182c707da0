/*
 * Gives the toast list's final row its own add and remove animations and leaves every other row to
 * DefaultItemAnimator. A removed final row shrinks to half size and fades out over 300 ms. An
 * added one starts 100 px to the left at 90% scale, then slides in, grows and fades in. Both
 * report completion to RecyclerView from the animation's end callback.
 */
package com.facebook.rebound.common

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnticipateOvershootInterpolator
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

class ToastItemAnimator : DefaultItemAnimator() {
    override fun animateRemove(holder : RecyclerView.ViewHolder?): Boolean {
        // A null holder has a null view type, which is neither 2 nor 3, so it also goes to the
        // default animation.
        if (isNotLastItem(holder))
        return super.animateRemove(holder)

        val view = holder?.itemView

        view?.animate()
            ?.alpha(0f)
            ?.scaleX(0.5f)
            ?.scaleY(0.5f)
            ?.setDuration(300)
            ?.setInterpolator(AccelerateInterpolator())
            ?.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    dispatchRemoveFinished(holder)
                    dispatchAnimationsFinished()
                }
            })
        // Returning false means no runPendingAnimations pass is requested, because the animation
        // has already started and finishes through its end callback.
        return false
    }

    // View types 2 and 3 are used for the last item of the list
    private fun isNotLastItem(holder: RecyclerView.ViewHolder?) = holder?.itemViewType != 2 &&
            holder?.itemViewType != 3

    override fun animateAdd(holder: RecyclerView.ViewHolder?): Boolean {
        if (isNotLastItem(holder)) return super.animateAdd(holder)

        val view = holder?.itemView

        view?.apply {
            alpha = 0f
            x = -100f
            scaleX = 0.9f
            scaleY = 0.9f

            animate()
                .alpha(1f)
                .x(0f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(300)
                .setInterpolator(AnticipateOvershootInterpolator(0.5f))
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        dispatchAddFinished(holder)
                        dispatchAnimationsFinished()
                    }
                })
        }
        return false
    }
}
