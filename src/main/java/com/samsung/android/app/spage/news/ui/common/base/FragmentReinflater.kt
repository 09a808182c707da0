package com.samsung.android.app.spage.news.ui.common.base

import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.fragment.R
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Lifecycle

/**
 * The FragmentReinflater re-inflates the view of a Fragment in place on a configuration change,
 * keeping the saved state of the view hierarchy.
 */
class FragmentReinflater {

    fun findContainerView(fragment: Fragment): FragmentContainerView? {
        // The fragment must have a view with a parent, or this cast throws. A missing parent
        // fragment or id match gives null.
        val tag = (fragment.view?.parent as View).id
        return fragment.parentFragment?.view?.findViewById(tag)
    }

    /**
     * Re-inflates the fragment's layout for a configuration change.
     *
     * If [useContainerView] is true, the view with the same id as the parent of the fragment's view is looked up in
     * the parent fragment's view and used as the container. If false, the parent of the fragment's own view is used.
     *
     * @param fragment The fragment to re-inflate.
     * @param newConfig The new configuration after the change.
     * @param useContainerView Whether to use the container view found in the parent fragment or the parent of the
     * fragment's own view.
     * @param superOnConfigurationChanged Callback to execute before re-inflation, typically calls
     * `super.onConfigurationChanged(newConfig)`.
     */
    fun reinflateForConfiguration(
        fragment: Fragment,
        newConfig: Configuration,
        useContainerView: Boolean,
        superOnConfigurationChanged: (Configuration) -> Unit,
    ) {
        // Find the container that holds the fragment's view
        val target = if (useContainerView) findContainerView(fragment) else fragment.requireView().parent
        // A null container fails this check, so only super runs and the old view stays.
        if (target is ViewGroup) {
            // Cache the current state for later restore.
            val savedState = SparseArray<Parcelable>()
            fragment.requireView().saveHierarchyState(savedState)
            // Read before the teardown, which leaves the view owner below RESUMED.
            val wasResumed = fragment.viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED
            // Call super.onConfigurationChanged to handle the configuration change up the hierarchy.
            superOnConfigurationChanged(newConfig)
            // Tear down the fragment lifecycle programmatically
            if (wasResumed) {
                // Calling callbacks directly runs the overrides but does not move the
                // FragmentManager's own state for the fragment.
                fragment.onPause()
            }
            // Stop the fragment
            fragment.onStop()
            // Save the instance state manually.
            val savedInstanceState = Bundle()
            // This bundle reaches the new view through onViewCreated. onCreateView gets null.
            fragment.onSaveInstanceState(savedInstanceState)
            // Destroy the view
            fragment.onDestroyView()

            val viewGroup = target
            // Every child of the container is removed, not only this fragment's view.
            viewGroup.removeAllViews()
            // Inflate a new layout resource to a new view
            val newView = fragment.onCreateView(fragment.layoutInflater, viewGroup, null)!!
            // The fragment tag must be set manually.
            newView.setTag(R.id.fragment_container_view_tag, fragment)
            // Avoid the parent ViewGroup restoring the View's state.
            newView.isSaveFromParentEnabled = false
            // Use reflection to assign the new view to the Fragment's mView property.
            // This ensures the Fragment operates on the new view.
            val field = Fragment::class.java.getDeclaredField("mView")
            // Relies on Fragment declaring a private field named mView. Without it
            // getDeclaredField throws.
            field.isAccessible = true
            field.set(fragment, newView)
            // Add the new view to the container
            viewGroup.addView(newView)
            // Run onViewCreated on the new view with the saved instance state.
            fragment.onViewCreated(fragment.requireView(), savedInstanceState)
            // Restore the old view hierarchy state on the new view.
            newView.restoreHierarchyState(savedState)
            // Sends ON_START and then ON_RESUME to the new view owner, restoring the state
            // captured before teardown.
            fragment.onStart()
            if (wasResumed) {
                fragment.onResume()
            }
        } else {
            superOnConfigurationChanged(newConfig)
        }
    }
}
