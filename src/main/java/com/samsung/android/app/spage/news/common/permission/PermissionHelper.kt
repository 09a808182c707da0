package com.samsung.android.app.spage.news.common.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.semIsPermissionRevokedByUserFixed
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.SpageStringIds

object PermissionHelper {
    private const val NOTIFICATION_PERMISSION = "android.permission.POST_NOTIFICATIONS"
    /**
     * Notification permission groups exist only from Android 13 (TIRAMISU). On earlier versions
     * this placeholder is used, and isPermissionGranted treats the same string as always granted.
     */
    private val NOTIFICATION_PERMISSION_GROUP: String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            "android.permission-group.NOTIFICATIONS"
        } else {
            "UNKNOWN_PERMISSION"
        }

    // Permissions asked for through the system dialog since the process started.
    private val requestedPermissions = mutableSetOf<String>()

    fun markRequested(permission: String) {
        requestedPermissions.add(permission)
    }

    /**
     * The permission name is the same on every SDK level; only its group changes.
     */
    fun getNotificationPermission(): String = NOTIFICATION_PERMISSION

    // Maps a supported permission to its permission group.
    fun getPermissionGroup(permission: String): String =
        when (permission) {
            "android.permission.ACCESS_FINE_LOCATION" -> "android.permission-group.LOCATION"
            // On versions before Android 13 this returns the placeholder rather than a real group
            // name.
            NOTIFICATION_PERMISSION -> NOTIFICATION_PERMISSION_GROUP
            else -> error("Unknown permission")
        }

    // Icon shown for the permission group of a supported permission.
    @DrawableRes
    fun getPermissionGroupResId(permission: String): Int =
        when (permission) {
            "android.permission.ACCESS_FINE_LOCATION" -> DrawableResources.perm_group_location
            // Any permission other than these two throws IllegalStateException.
            NOTIFICATION_PERMISSION -> DrawableResources.perm_group_notifications
            else -> error("Unknown permission")
        }

    // Retrieve the name of the permission group from the PackageManager.
    fun getPermissionGroupLabel(
        context: Context,
        permission: String,
    ): String =
        loadPermissionGroupLabel(context, permission) ?: getPermissionFallbackLabel(
            context,
            permission,
        )

    // Fallback name in case the permission group name cannot be retrieved from the PackageManager.
    private fun getPermissionFallbackLabel(
        context: Context,
        permission: String,
    ): String =
        if (permission == NOTIFICATION_PERMISSION) {
            // Only notifications have a fallback label, so an unresolved location group gives an
            // empty string.
            context.getString(SpageStringIds.notification_menu_name)
        } else {
            ""
        }

    // Returns null when the permission group is not found.
    private fun loadPermissionGroupLabel(
        context: Context,
        permission: String,
    ): String? =
        try {
            val packageManager = context.packageManager
            // An unsupported permission throws IllegalStateException here, which this catch does
            // not handle. The pre-13 placeholder group is not found, so it returns null.
            val permissionGroup = getPermissionGroup(permission)
            val groupInfo =
                packageManager.getPermissionGroupInfo(
                    permissionGroup,
                    PackageManager.GET_META_DATA,
                )
            // loadLabel returns a CharSequence, which is turned into a String for callers.
            groupInfo.loadLabel(packageManager).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }

    // rationale description popup that explains the reason for permission consent.
    @StringRes
    fun getPermissionRationaleResId(permission: String): Int =
        when (permission) {
            "android.permission.ACCESS_FINE_LOCATION" -> SpageStringIds.local_location_permission_reason
            NOTIFICATION_PERMISSION -> SpageStringIds.reason_for_notification_rp
            else -> error("Unknown permission")
        }

    // The unknown permission placeholder is always treated as granted.
    fun isPermissionGranted(
        context: Context,
        permission: String,
    ): Boolean =
        if (permission == "UNKNOWN_PERMISSION") {
            true
        } else {
            ContextCompat.checkSelfPermission(
                context,
                permission,
            ) == PackageManager.PERMISSION_GRANTED
        }

    /**
     * An empty list gives true.
     */
    fun areAllPermissionsGranted(
        context: Context,
        permissions: List<String>,
    ): Boolean = permissions.all { isPermissionGranted(context, it) }

    // Falls back to the rationale check where the Samsung API is missing.
    fun isPermissionPermanentlyDenied(
        activity: Activity,
        permission: String,
    ): Boolean =
        try {
            // The check is made for this app's own package name.
            activity.packageManager.semIsPermissionRevokedByUserFixed(
                permission,
                "com.samsung.android.app.spage",
            )
        } catch (_: NoSuchMethodError) {
            // A permission never asked for shows no rationale either, so only one already asked
            // for counts as permanently denied.
            permission in requestedPermissions && !activity.shouldShowRequestPermissionRationale(permission)
        }
}
