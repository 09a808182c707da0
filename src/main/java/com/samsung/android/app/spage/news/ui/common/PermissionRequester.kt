/*
 * Runs a runtime permission request for a fragment. request sorts the ungranted permissions into
 * those the system dialog can still ask for and those that need a guide dialog pointing to
 * settings. System prompts go one permission at a time through an ActivityResultLauncher, and each
 * result goes to handleGrantResult, which launches the next. Guide results arrive as a fragment
 * result keyed by requester. attach must run before request, because it sets both the fragment and
 * the launcher.
 */
package com.samsung.android.app.spage.news.ui.common

import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.samsung.android.app.spage.common.util.SdkVersionChecker
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.permission.PermissionHelper

class PermissionRequester(
    requiredPermissionList: List<String>,
    private val requester: String,
    private val grantedAction: () -> Unit,
) {
    lateinit var fragment: Fragment
    /**
     * Runs after every system-dialog result and after every guide result, so it can fire more than
     * once per request.
     */
    var onResolved: (() -> Unit)? = null
    constructor(
        permission: String,
        requester: String,
        grantedAction: () -> Unit,
    ) : this(listOf(permission), requester, grantedAction)

    private data class PermissionRequestState(
        val allRequests: List<String>,
    ) {
        val guideList: MutableList<String> = mutableListOf()
        val systemList: MutableList<String> = mutableListOf()

        fun hasNoPending(): Boolean = guideList.isEmpty() && systemList.isEmpty()

        // Holds when no ungranted permission is left for the system dialog, even if some
        // requested permissions are already granted.
        fun isAllRevoked() = systemList.isEmpty()

        fun pollSystemPermission(): String? {
            if (systemList.isEmpty()) return null

            val permission = systemList.first()
            // Taken from the front, so permissions are asked in the order they were requested.
            systemList.remove(permission)

            return permission
        }

        fun clearPending() {
            guideList.clear()
            systemList.clear()
        }

        override fun toString(): String = "all : $allRequests, guide : $guideList, system : $systemList"
    }

    private val logger by lazy { createLogger() }

    private fun createLogger() = DebugLog().apply {
        tag = "PermissionGetter"
    }

    private var state = PermissionRequestState(requiredPermissionList)

    lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

    private fun classifyPermissions() {
        state.clearPending()

        state.allRequests.forEach { permission ->
            if (!PermissionHelper.isPermissionGranted(fragment.requireContext(), permission)) {
                // Example on API 33 or later: A granted, B permanently denied and C not yet asked
                // gives guide [B] and system [C]; below API 33, every ungranted permission goes to
                // guide.
                if (PermissionHelper.isPermissionPermanentlyDenied(fragment.requireActivity(), permission)) {
                    state.guideList.add(permission)
                } else if (SdkVersionChecker.isBelow(Build.VERSION_CODES.TIRAMISU)) {
                    state.guideList.add(permission)
                } else {
                    state.systemList.add(permission)
                }
            }
        }
    }

    private fun hasAllPermissions(): Boolean {
        return state.allRequests.all {
            PermissionHelper.isPermissionGranted(fragment.requireContext(), it)
        }
    }

    private fun launchSystemPermissionDialog() {
        val requestPermission = state.pollSystemPermission()

        if (requestPermission != null) {
            logger.i { "launchSystemPermissionDialog : $requestPermission" }
            PermissionHelper.markRequested(requestPermission)
            requestPermissionLauncher.launch(requestPermission)
        } else {
            logger.e { "empty request permission" }
        }
    }

    private fun invokeResolved() = onResolved?.invoke()

    /**
     * Registration happens here, and AndroidX rejects registerForActivityResult once the fragment
     * has started, so attach belongs in early setup.
     */
    fun attach(fragment: Fragment, setGuideListener: Boolean = true) {
        this.fragment = fragment

        requestPermissionLauncher = fragment.registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { isGranted ->
            handleGrantResult(isGranted)
            invokeResolved()
        }

        if (setGuideListener) {
            registerGuideListener()
        }
    }

    /**
     * A grant runs grantedAction only when every requested permission, guide ones included, is now
     * granted. Otherwise, whether granted or not, the next queued system permission is asked, and
     * if none is left only an error is logged. For example, with system [A, B], A granted and B
     * not, B is launched next.
     */
    fun handleGrantResult(isGranted: Boolean) {
        if (isGranted && hasAllPermissions()) {
            grantedAction()
        } else {
            launchSystemPermissionDialog()
        }
    }

    fun request() {
        classifyPermissions()

        logger.i { "request : $state" }

        when {
            state.hasNoPending() -> {
                logger.i { "all permissions granted" }
                grantedAction()
            }

            // Reached only when guideList is non-empty, since an empty guideList would have
            // matched the first branch.
            state.isAllRevoked() -> {
                logger.i { "all permissions revoked" }
                showPermissionGuideDialog()
            }

            else -> {
                launchSystemPermissionDialog()
            }
        }
    }

    private fun registerGuideListener() {
        // Listens on the child manager that the guide dialog is shown in; the listener is keyed by
        // requester and tied to the fragment's lifecycle.
        fragment.childFragmentManager.setFragmentResultListener(requester, fragment) { _, bundle ->
            onGuideResult(bundle)
        }
    }

    private fun onGuideResult(bundle: Bundle) {
        val isPositive = bundle.getBoolean("is_positive")
        // The Settings choice counts as success without checking the grants again.
        if (isPositive) {
            logger.i { "onClickPositive" }
            grantedAction()
        } else {
            logger.i { "onClickNegative" }
        }

        invokeResolved()
    }

    fun updateRequest(requiredPermission: List<String>) {
        // The pending lists stay empty until the next call to request sorts the new list.
        state = PermissionRequestState(requiredPermission)
    }

    private fun showPermissionGuideDialog() {
        logger.i { "showPermissionGuideDialog : ${state.guideList}" }
        // Copied into an ArrayList because the dialog's arguments store a string array list.
        PermissionGuideDialogFragment.newInstance(
            ArrayList(state.guideList),
            requester,
        ).showIfNotShown(fragment.childFragmentManager)
    }
}
