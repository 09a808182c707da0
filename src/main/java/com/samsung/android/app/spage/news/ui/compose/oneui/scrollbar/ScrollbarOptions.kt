package com.samsung.android.app.spage.news.ui.compose.oneui.scrollbar

/** The side of the list that the scrollbar stands on. */
enum class ScrollbarAlignment { End }

/** The part of the scrollbar that a drag takes hold of. */
enum class DraggableScrollbarSelector { Thumb }

/** When the scrollbar shows: always, or only while the list is visible. */
enum class ScrollbarVisibility { Always, OnlyWhenVisible }

/** How the scrollbar appears and hides: fading, or fading while sliding sideways. */
enum class ScrollbarAnimationType { Fade, FadeAndTranslateX }
