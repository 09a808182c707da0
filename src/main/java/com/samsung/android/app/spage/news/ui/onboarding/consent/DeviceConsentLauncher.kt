package com.samsung.android.app.spage.news.ui.onboarding.consent

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.samsung.android.app.spage.common.util.debug.DebugLog

/**
 * DeviceConsentLauncher
 *
 * Registers an activity-result launcher on the fragment and dispatches the
 * result to the granted or denied callback.
 */
abstract class DeviceConsentLauncher(
    protected val fragment: Fragment,
) {
    companion object Factory {
        fun create(fragment: Fragment): DeviceConsentLauncher = FragmentConsentLauncher(fragment)
    }

    /**
     * Only one callback of each kind is kept; setting again replaces it. A result that arrives
     * before a callback is set is logged and dropped.
     */
    private var onConsentGranted: (() -> Unit)? = null
    private var onConsentDenied: (() -> Unit)? = null

    /**
     * registerForActivityResult runs during construction, so instances must be created while the
     * fragment is still being created, for example as a field, or AndroidX throws.
     */
    val consentLauncher: ActivityResultLauncher<Intent> =
        fragment.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result: ActivityResult ->
            handleResult(result)
        }

    /**
     * Sets callback for when consent is granted.
     */
    fun setOnConsentGranted(callback: () -> Unit) {
        onConsentGranted = callback
    }

    /**
     * Sets callback for when consent is denied.
     */
    fun setOnConsentDenied(callback: () -> Unit) {
        onConsentDenied = callback
    }

    /** Handles the result from the consent launcher. */
    private fun handleResult(result: ActivityResult) {
        DebugLog("DeviceConsentLauncher").i { "resultCode[${result.resultCode}]" }
        // Any code other than RESULT_OK, including a cancel from back press, counts as denial.
        if (result.resultCode == Activity.RESULT_OK) {
            onConsentGranted?.invoke()
        } else {
            onConsentDenied?.invoke()
        }
    }

    /**
     * Fragment-based implementation of [DeviceConsentLauncher].
     */
    private class FragmentConsentLauncher(
        fragment: Fragment,
    ) : DeviceConsentLauncher(fragment)
}
