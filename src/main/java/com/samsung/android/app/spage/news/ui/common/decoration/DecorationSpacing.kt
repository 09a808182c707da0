package com.samsung.android.app.spage.news.ui.common.decoration

// The Kotlin copy of DecorationSpacing.java, whose Kotlin implementations give the spacing as a
// property, which can't override a Java getter.
interface DecorationSpacing {
    val spacing: Int
}
