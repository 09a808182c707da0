package com.samsung.android.app.spage.news.domain.briefing.repository;

import com.samsung.android.app.spage.news.domain.briefing.model.BriefingType;

import kotlin.coroutines.Continuation;

public interface BriefingStore {
    /**
     * Suspending save that takes a single BriefingType.
     */
    Object saveBriefing(BriefingType briefingType, Continuation continuation);
}
