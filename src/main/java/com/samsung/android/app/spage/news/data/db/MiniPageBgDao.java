package com.samsung.android.app.spage.news.data.db;

import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageBgInfoEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface MiniPageBgDao {
    /**
     * Suspending insert of the whole array; the continuation receives Unit when done.
     */
    Object insertAll(MiniPageBgInfoEntity[] entities, Continuation<? super Unit> continuation);

    Flow<List<MiniPageBgInfoEntity>> getAll();
}
