package com.samsung.android.app.spage.news.data.db;

import com.samsung.android.app.spage.news.domain.poll.entity.PollHistoryInfoEntity;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Methods that take a Continuation are suspend functions. Methods returning Flow emit again
 * whenever their query's data changes.
 */
public interface PollDao {
    Flow<List<PollHistoryInfoEntity>> getPollsByEdition(String edition);

    Object getPollCount(String edition, Continuation<? super Integer> continuation);

    Object insertPolls(PollHistoryInfoEntity[] polls, Continuation<? super List<Long>> continuation);

    Object deletePollsBefore(long time, Continuation<? super Integer> continuation);

    Flow<List<PollHistoryInfoEntity>> getAll();
}
