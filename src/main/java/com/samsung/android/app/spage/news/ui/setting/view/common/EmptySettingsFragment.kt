/*
 * Acts as a section controller whose lifecycle callbacks either forward to
 * PreferenceSectionController or do nothing; onStart2 and onDestroy skip the base call entirely.
 */
package com.samsung.android.app.spage.news.ui.setting.view.common

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat

class EmptySettingsFragment(fragment: PreferenceFragmentCompat) : PreferenceSectionController(fragment) {

    override val preferenceKey: String get() = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart2() {
    }

    override fun onStop2() {
        super.onStop2()
    }

    override fun onDestroy() {
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }
}
