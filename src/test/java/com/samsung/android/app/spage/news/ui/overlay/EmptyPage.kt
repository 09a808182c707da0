package com.samsung.android.app.spage.news.ui.overlay

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import com.samsung.android.app.spage.news.ui.overlay.view.BaseViewModel
import com.samsung.android.app.spage.news.ui.overlay.view.ViewComponent
import com.samsung.android.app.spage.news.ui.overlay.view.ViewFactory

/** An empty page, so that the overlay tests run apart from the main view. */
internal class EmptyPage : ViewFactory {
    override fun createViewModel(context: Context) = object : BaseViewModel() {}

    override fun createView(root: ViewGroup) =
        object : ViewComponent() {
            init {
                view = View(root.context)
            }

            override fun onCreate() = Unit

            override fun onStart() = Unit

            override fun onResume() = Unit

            override fun onResumeSwipe(swipeMode: Boolean) = Unit

            override fun onPause() = Unit

            override fun onStop() = Unit

            override fun onDestroy() = Unit

            override fun onWindowVisibilityChanged(toVisibility: Int) = Unit

            override fun onTrimMemory(level: Int) = Unit

            override fun onConfigurationChanged(newConfig: Configuration) = Unit
        }
}
