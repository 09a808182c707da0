/*
 * Declares election visibility per id, with a flow of Boolean values to observe and a suspending
 * setter to change it.
 */
package com.samsung.android.app.spage.news.data.specialevent.election.datasource;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface ElectionDataSource {
    Flow<Boolean> observeElection(String id);

    Object setElectionVisible(String id, boolean visible, Continuation continuation);
}
