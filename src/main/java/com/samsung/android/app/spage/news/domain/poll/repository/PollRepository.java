/*
 * Declares poll storage and voting through suspending calls and flows: polls are loaded, saved,
 * deleted, submitted and voted on by id, while flows expose poll lists, vote history lists, one
 * poll's history entry and a boolean results signal.
 */
package com.samsung.android.app.spage.news.domain.poll.repository;

import com.samsung.android.app.spage.news.domain.common.entity.PollData;
import com.samsung.android.app.spage.news.domain.poll.entity.PollHistoryInfoEntity;
import com.samsung.android.app.spage.news.domain.poll.entity.PollResponse;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface PollRepository {
    /**
     * The continuation bound shows the deletion resumes with an Integer.
     */
    Object deletePoll(String pollId, Continuation<? super Integer> continuation);

    Object loadPolls(Continuation continuation);

    Flow<PollHistoryInfoEntity> observePoll(String pollId);

    Flow<Boolean> observePollResults();

    Flow<List<PollResponse>> observePolls();

    Flow<List<PollHistoryInfoEntity>> observeVotes();

    Object savePoll(PollData pollData, Continuation continuation);

    Object savePollState(boolean enabled, Continuation continuation);

    Object submitVote(String pollId, Continuation<? super PollResponse> continuation);

    /**
     * Unlike submitVote, this takes the chosen option as an int; both resume with a PollResponse.
     */
    Object vote(String pollId, int option, Continuation<? super PollResponse> continuation);
}
