/*
 * Adapts a fragment, held by weak reference, to MenuProvider, with subclasses supplying inflation,
 * preparation and a visibility hook. A flag set after inflation makes the first prepare with
 * visible items only clear it, while later prepares call onMenuVisible.
 */
package com.samsung.android.app.spage.news.ui.common.base

import android.view.Menu
import android.view.MenuInflater
import androidx.core.view.MenuCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

abstract class FragmentMenuProvider(
    ownerFragment: Fragment,
) : MenuProvider {

    private val ownerRef = createOwnerRef(ownerFragment)

    /**
     * Null once the fragment is collected or has no activity; invalidateOptionsMenu then only
     * clears the flag.
     */
    val ownerActivity get() = ownerRef.get()?.activity

    private var menuInvalidated = false

    private fun createOwnerRef(fragment: Fragment): WeakReference<Fragment> {
        return WeakReference(fragment)
    }

    fun invalidateOptionsMenu() {
        menuInvalidated = false
        ownerActivity?.invalidateMenu()
    }

    abstract fun onMenuVisible()

    abstract fun inflateMenu(menu: Menu, menuInflater: MenuInflater)

    abstract fun prepareMenu(menu: Menu)

    final override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        inflateMenu(menu, menuInflater)
        menuInvalidated = true
    }

    final override fun onPrepareMenu(menu: Menu) {
        MenuCompat.setGroupDividerEnabled(menu, true)
        prepareMenu(menu)

        // With no visible items the flag is left untouched, so the next prepare that shows items
        // consumes it.
        if (menu.hasVisibleItems()) {
            if (menuInvalidated) {
                menuInvalidated = false
            } else {
                onMenuVisible()
            }
        }
    }
}
