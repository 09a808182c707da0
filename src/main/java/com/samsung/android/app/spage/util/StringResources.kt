package com.samsung.android.app.spage.util

import android.content.res.Resources
import androidx.annotation.StringRes

/** A string resource formatted with another string resource (the app's name, ...) as its argument. */
fun getStringWithArg(resources: Resources, @StringRes resId: Int, @StringRes argResId: Int): String =
    resources.getString(resId, resources.getString(argResId))
