/*
 * Lists lifecycle hooks a settings component can implement selectively: the usual fragment
 * callbacks plus onSettingsReady, onStart2 and onStop2. It sets no calling order itself.
 */
package com.samsung.android.app.spage.news.ui.setting.view.common

import android.os.Bundle

/**
 * Every callback defaults to doing nothing.
 */
interface SettingsLifecycleListener {
    fun onCreate(savedInstanceState: Bundle?) {}
    fun onResume() {}
    fun onPause() {}
    fun onSettingsReady() {}
    fun onStart2() {}
    fun onStop2() {}
    fun onDestroyView() {}
    fun onDestroy() {}

    fun onSaveInstanceState(outState: Bundle) {}
}
