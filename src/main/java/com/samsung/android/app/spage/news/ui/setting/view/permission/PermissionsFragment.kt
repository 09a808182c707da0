/*
 * Shows an explanation screen for up to three permission groups (location, notification and
 * phone), each bound to one of three item rows in the inflated layout. onViewCreated centres the
 * content and enables the action bar up arrow. It then binds each row from a boolean fragment
 * argument and finally logs which rows ended up visible. A row whose argument is missing or false
 * is set to GONE and otherwise left as inflated. dump reads the visibilities set by the bind
 * methods, so it must run after them.
 */
package com.samsung.android.app.spage.news.ui.setting.view.permission

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.util.ViewUtils
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.databinding.FragmentPermissionsBinding
import com.samsung.android.app.spage.news.common.permission.PermissionHelper
import com.samsung.android.app.spage.news.ui.common.base.BaseFragment

class PermissionsFragment : BaseFragment() {

    /**
     * Assigned in onCreateView, so every method that uses it must run after the view exists, as
     * the calls from onViewCreated do.
     */
    private lateinit var dataBinding: FragmentPermissionsBinding

    override val logTag: String
        get() = "PermissionsFragment"

    override fun navigateBack() {
        dispatchBackPress()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        dataBinding = FragmentPermissionsBinding.inflate(inflater)
        // Ties the binding's observed data to the view lifecycle rather than the fragment's
        // lifecycle, so updates stop once the view is destroyed.
        dataBinding.lifecycleOwner = viewLifecycleOwner
        return dataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(ViewUtils) { dataBinding.itemsContainer.applyCenteredMargins() }

        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        bindLocationPermission()
        bindNotificationPermission()
        bindPhonePermission()
        dump(logger)
    }

    private fun dump(logger: DebugLog) {
        // For example, arguments location=true and phone=true with no notification key log
        // "visibility : location(true), notification(false), phone(true)".
        val isVisibleLocation = dataBinding.itemOne.rootLayout.visibility == View.VISIBLE
        val isVisibleNotification = dataBinding.itemTwo.rootLayout.visibility == View.VISIBLE
        val isVisiblePhone = dataBinding.itemThree.rootLayout.visibility == View.VISIBLE
        Log.i(
            logger.tag,
            logger.prefix + LogUtils2.format(
                "visibility : " +
                    "location(" + isVisibleLocation + "), " +
                    "notification(" + isVisibleNotification + "), " +
                    "phone(" + isVisiblePhone + ")",
                0,
            ),
        )
    }

    private fun bindLocationPermission() {
        // getBoolean gives false for a missing key, and the safe call gives null when there are no
        // arguments, so only an explicit true shows the row.
        val argument = arguments?.getBoolean("location")
        dataBinding.itemOne.also {
            it.rootLayout.visibility = if (argument == true) View.VISIBLE else View.GONE
            // This return sits inside an inline lambda, so it leaves bindLocationPermission
            // itself, and a hidden row keeps whatever icon and text the layout had.
            if (it.rootLayout.visibility != View.VISIBLE) return

            val context = requireContext()
            val label =
                PermissionHelper.getPermissionGroupLabel(
                    context,
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                )
            // The system group label serves as both the icon's accessibility text and the visible
            // description, while the title gets a separate explanatory string.
            it.icon.contentDescription = label
            it.icon.setImageResource(R.drawable.perm_group_location)
            it.descriptionText.text = label
            it.titleText.text = getString(R.string.permission_location_description)
        }
    }

    private fun bindNotificationPermission() {
        val argument = arguments?.getBoolean("notification")
        dataBinding.itemTwo.also {
            it.rootLayout.visibility = if (argument == true) View.VISIBLE else View.GONE
            if (it.rootLayout.visibility != View.VISIBLE) return

            // The notification permission name comes from PermissionHelper, and the same name also
            // selects the rationale string shown as the title.
            val label = PermissionHelper.getPermissionGroupLabel(
                requireContext(),
                PermissionHelper.getNotificationPermission(),
            )
            it.icon.contentDescription = label
            it.icon.setImageResource(R.drawable.perm_group_notifications)
            it.descriptionText.text = label
            it.titleText.text = getString(PermissionHelper.getPermissionRationaleResId(PermissionHelper.getNotificationPermission()))
        }
    }

    private fun bindPhonePermission() {
        val argument = arguments?.getBoolean("phone")
        dataBinding.itemThree.also {
            it.rootLayout.visibility = if (argument == true) View.VISIBLE else View.GONE
            if (it.rootLayout.visibility != View.VISIBLE) return
            // Unlike the other two rows, the phone row uses fixed string resources instead of a
            // label looked up from the system permission group.
            it.icon.contentDescription = getString(R.string.permission_phone)
            it.icon.setImageResource(R.drawable.perm_group_phone)
            it.descriptionText.text = getString(R.string.permission_phone)
            it.titleText.text = getString(R.string.permission_phone_description)
        }
    }

    companion object
}
