/*
 * Contract for getting a StateFlow of NewsUiColor for a string key, given a NewsUiColor argument.
 */
package com.samsung.android.app.spage.news.ui.today.viewmodel;

import com.samsung.android.app.spage.news.ui.compose.util.NewsUiColor;

import kotlinx.coroutines.flow.StateFlow;

public interface SectionColorSource {
    StateFlow<NewsUiColor> observeSectionColors(String key, NewsUiColor newsUiColor);
}
