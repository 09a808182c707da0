package com.samsung.android.app.spage.common.ktx.fragment

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * Body runs on a new transaction; now picks commitNow() over commit().
 */
inline fun FragmentManager.transaction(
    now: Boolean = false,
    body: FragmentTransaction.() -> Unit,
) {
    val ft = beginTransaction()
    body(ft)
    if (now) ft.commitNow() else ft.commit()
}
