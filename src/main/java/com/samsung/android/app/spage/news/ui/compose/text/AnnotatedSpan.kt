package com.samsung.android.app.spage.news.ui.compose.text

import androidx.compose.ui.text.SpanStyle

// data class to hold all style data
data class AnnotatedSpan(val spanStyle: SpanStyle, val start : Int, val end : Int, val attr: Map<String, Any>? = null)
