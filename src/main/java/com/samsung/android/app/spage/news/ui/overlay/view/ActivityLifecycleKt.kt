/*
 * Keeps count of live activities by hash code, split into one slot for the SwipeOutItem activity
 * and a list for all others. The callbacks object only sees events once it is registered with an
 * Application; until then both queries report no activities. The create and destroy callbacks
 * update the state, and hasActivities and hasSwipeOutActivity read it.
 */
package com.samsung.android.app.spage.news.ui.overlay.view

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.samsung.android.app.spage.news.ui.swipeout.SwipeOutItem

object ActivityLifecycleKt {
    /**
     * There is a single slot, so a second SwipeOutItem activity overwrites the first one's hash,
     * and destroying either of them clears it.
     */
    private var swipeOutActivityHash: Int? = null
    /**
     * Duplicate hashes are kept. Each destroy removes only one matching entry, so the list tracks
     * create/destroy pairs.
     */
    private val activityHashes: MutableList<Int> = ArrayList()

    val lifecycleCallbacks: Application.ActivityLifecycleCallbacks =
        object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                val checkSwipeOutActivity = isSwipeOutItem(activity)
                if (!checkSwipeOutActivity) {
                    activityHashes.add(activity.hashCode())
                } else {
                    swipeOutActivityHash = activity.hashCode()
                }
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                val checkSwipeOutActivity = isSwipeOutItem(activity)
                if (!checkSwipeOutActivity) {
                    activityHashes.remove(activity.hashCode())
                } else {
                    swipeOutActivityHash = null
                }
            }
        }

    private fun isSwipeOutItem(activity: Activity): Boolean {
        return activity is SwipeOutItem;
    }

    /**
     * This is true while at least one non-SwipeOutItem activity has been created and not yet
     * destroyed.
     */
    val hasActivities: Boolean
        get() = activityHashes.isNotEmpty()

    fun hasSwipeOutActivity(): Boolean {
        return swipeOutActivityHash != null
    }
}
