/*
 * Declares mini page access: opening a paging source for one page, section and edition, and
 * observing a flow of background info entry lists.
 */
package com.samsung.android.app.spage.news.domain.minipage.repository;

import com.samsung.android.app.spage.news.data.minipage.datasource.MiniPagePagingSource;
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageBgInfoEntity;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public interface MiniPageRepository {
    MiniPagePagingSource openDataSource(String pageId, String sectionId, String edition);

    Flow<List<MiniPageBgInfoEntity>> observeMiniPages();
}
