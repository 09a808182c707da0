package com.samsung.android.app.spage.news.ui.common

import com.samsung.android.app.spage.common.util.debug.DebugLog

/**
 * The screens' logger (written from its callers, the onboarding error screen and fragment): a
 * DebugLog tagged with the class that asks for it.
 */
fun getLogger(): DebugLog = DebugLog(Throwable().stackTrace[1].className.substringAfterLast('.').substringBefore('$'))
