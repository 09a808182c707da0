package com.samsung.android.app.spage.news.ui.widget.layout

import android.os.Build

interface WidgetLayout {
    val background: GradientSpec?
    val errorLayoutId: Int
    val height: Int
    var itemCount: Int
    val itemLayoutId: Int
    fun getName(): String
    val width: Int

    object LayoutSupport {
        /**
         * The argument is ignored; the result depends only on the running platform's SDK level
         * being 35 or higher.
         */
        @JvmStatic
        fun isAtLeastApi35(widgetLayout: WidgetLayout): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM
        }
    }
}
