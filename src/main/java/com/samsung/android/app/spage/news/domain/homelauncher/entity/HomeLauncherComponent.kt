package com.samsung.android.app.spage.news.domain.homelauncher.entity

/**
 * A widget placed on the home screen, by the provider component that the launcher reports for it
 * (for example "com.x/.FooWidget").
 */
data class HomeLauncherComponent(val component: String)
