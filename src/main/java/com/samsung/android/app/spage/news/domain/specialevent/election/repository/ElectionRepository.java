package com.samsung.android.app.spage.news.domain.specialevent.election.repository;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface ElectionRepository {
    Flow observeCandidate(String str);

    Flow observeElections();

    Object fetchElection(String str, Continuation continuation);

    Flow observeSelection();

    /**
     * Results are keyed by two strings, unlike candidates, which take one.
     */
    Flow observeResults(String str, String str2);
}
