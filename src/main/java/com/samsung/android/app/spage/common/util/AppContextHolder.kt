package com.samsung.android.app.spage.common.util

import android.content.Context

/**
 * Holds the Application [appContext].
 *
 * Provides [appContext] for singleton/object contexts that have no Activity context.
 */
object AppContextHolder {

    /**
     * Application context.
     *
     * Do not access before initialization.
     *
     * @throws UninitializedPropertyAccessException If accessed before initialization
     */
    lateinit var appContext: Context
}
