/*
 * Typed wrappers that each pass a fixed setter name to RemoteViews.setInt. When the views are
 * applied, the setter is looked up on the target view, so that view must have a public int setter
 * with that name that is allowed to be called remotely.
 */
@file:JvmName("RemoteViewsExtKt")

package com.samsung.android.app.spage.common.ktx.view

import android.widget.RemoteViews

fun RemoteViews.setRemoteBackgroundColor(viewId: Int, value: Int) {
    setInt(viewId, "setBackgroundColor", value)
}

fun RemoteViews.setRemoteColorFilter(viewId: Int, value: Int) {
    setInt(viewId, "setColorFilter", value)
}

fun RemoteViews.setRemoteFlipInterval(viewId: Int, value: Int) {
    setInt(viewId, "setFlipInterval", value)
}

fun RemoteViews.setRemoteImageAlpha(viewId: Int, value: Int) {
    setInt(viewId, "setImageAlpha", value)
}

fun RemoteViews.setRemoteMaxLines(viewId: Int, value: Int) {
    setInt(viewId, "setMaxLines", value)
}

fun RemoteViews.setRemoteBackgroundResource(viewId: Int, value: Int) {
    setInt(viewId, "setBackgroundResource", value)
}
