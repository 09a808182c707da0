package com.samsung.android.app.spage.news.ui.following.viewmodel

/** Combines two list snapshots into their total size. */
internal class ListPairCombiner {
    /**
     * Only element counts matter, e.g. 3 categories plus 2 publishers give 5. Two empty lists give
     * 0.
     */
    suspend fun combineLists(
        categories: List<*>,
        publishers: List<*>,
    ): Int = categories.size + publishers.size
}
