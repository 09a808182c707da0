package com.samsung.android.app.spage.news.ui.common.decoration

// The Kotlin copy of DecorationToggle.java, whose Kotlin implementations give the state as a
// property, which can't override a Java getter.
interface DecorationToggle {
    val isEnabled: Boolean
}
