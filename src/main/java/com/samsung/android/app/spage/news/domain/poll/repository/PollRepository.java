package com.samsung.android.app.spage.news.domain.poll.repository;

import com.samsung.android.app.spage.news.domain.common.entity.PollData;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface PollRepository {
    Object loadPoll(String pollId, Continuation continuation);

    Object loadPolls(Continuation continuation);

    Flow observePoll(String pollId);

    Flow observePollResults();

    Flow observePolls();

    Flow observeVotes();

    Object savePoll(PollData pollData, Continuation continuation);

    Object savePollState(boolean enabled, Continuation continuation);

    Object submitVote(String pollId, Continuation continuation);

    /**
     * Takes an option index as well as pollId, unlike submitVote, which takes only pollId.
     */
    Object vote(String pollId, int option, Continuation continuation);
}
