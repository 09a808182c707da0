package com.samsung.android.app.spage.ui.news.viewmodel

import androidx.lifecycle.ViewModel

/**
 * The tabbed version's news tab state, shared by the tab's screens through their activity. Its
 * members are those of the news list (ui/news/NewsFragment, not built); the error screen only
 * holds it.
 */
class NewsViewModel : ViewModel()
