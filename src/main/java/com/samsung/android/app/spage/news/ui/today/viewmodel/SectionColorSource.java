package com.samsung.android.app.spage.news.ui.today.viewmodel;

import com.samsung.android.app.spage.news.ui.compose.util.NewsUiColor;

import kotlinx.coroutines.flow.o0;

/**
 * Observes section colors for a string key and a NewsUiColor.
 */
public interface SectionColorSource {
    o0 observeSectionColors(String str, NewsUiColor newsUiColor);
}
