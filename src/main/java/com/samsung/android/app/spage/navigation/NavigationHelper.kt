package com.samsung.android.app.spage.navigation

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavController

/**
 * The tabbed version's navigation, written from its screens: an action is taken only from the
 * destination that names it, so a second tap or a late callback after the screen has left does
 * nothing.
 */
object NavigationHelper {
    @JvmStatic
    @JvmOverloads
    fun navigate(navController: NavController, @IdRes fromDestinationId: Int, @IdRes actionId: Int, args: Bundle? = null) {
        if (navController.currentDestination?.id == fromDestinationId) {
            navController.navigate(actionId, args)
        }
    }
}
