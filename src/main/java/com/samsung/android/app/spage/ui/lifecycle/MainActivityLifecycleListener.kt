package com.samsung.android.app.spage.ui.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver

/** An observer of the main screen's lifecycle (the podcast player's manager is one). */
interface MainActivityLifecycleListener : DefaultLifecycleObserver
