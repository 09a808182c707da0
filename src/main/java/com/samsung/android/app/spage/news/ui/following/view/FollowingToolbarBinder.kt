/*
 * Keeps the toolbar from the fragment's view binding and later installs it as the activity's
 * action bar. bindToolbar must come before setupActivityToolbar, or reading the unset toolbar
 * throws.
 */
package com.samsung.android.app.spage.news.ui.following.view

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.samsung.android.app.spage.databinding.FollowingFragmentBinding

/**
 * Toolbar Binder
 */
class FollowingToolbarBinder {
    private lateinit var toolbar: Toolbar

    fun bindToolbar(binding: FollowingFragmentBinding) {
        toolbar = binding.toolbar
    }

    fun setupActivityToolbar(activity: AppCompatActivity) {
        activity.setSupportActionBar(toolbar)
    }
}
