package com.samsung.android.app.spage.news.domain.config.repository;

import com.samsung.android.app.spage.news.domain.config.entity.NoticePopup;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface NoticePopupRepository {
    Flow observeNoticePopup();

    Object setNoticePopupEnabled(boolean enabled, Continuation continuation);

    Flow observeNoticePopupState();

    Object markNoticePopupShown(String popupId, boolean shown, Continuation continuation);

    /**
     * The only synchronous member. Every other call here suspends or returns a Flow.
     */
    void clearNoticePopup();

    Object saveNoticePopup(NoticePopup noticePopup, Continuation continuation);
}
