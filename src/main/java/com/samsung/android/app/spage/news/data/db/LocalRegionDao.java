/*
 * Room data access contract for local regions. The four observe methods return Flows that emit
 * again when the table changes, and the remaining methods are Kotlin suspend functions. Each
 * suspend function receives a Continuation and returns Object, and its typed result arrives
 * through that Continuation.
 */
package com.samsung.android.app.spage.news.data.db;

import com.samsung.android.app.spage.news.domain.localregion.entity.LocalRegionEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface LocalRegionDao {
    Flow<Integer> observeByParent(String parentCode);

    Flow<List<LocalRegionEntity>> observeByParentAndName(String parentCode, String name);

    Flow<List<LocalRegionEntity>> observeByCode(String code);

    Flow<List<LocalRegionEntity>> observeByName(String name);

    Object getByCode(String code, Continuation<? super Integer> continuation);

    Object insertRegions(LocalRegionEntity[] regions, Continuation<? super Integer> continuation);

    /**
     * Unlike the other write methods, this one resumes with a List of Long values rather than a
     * single Integer.
     */
    Object updateRegions(LocalRegionEntity[] regions, Continuation<? super List<Long>> continuation);

    Object deleteRegions(LocalRegionEntity[] regions, Continuation<? super Integer> continuation);

    Object updateName(String code, String name, Continuation<? super LocalRegionEntity> continuation);

    Object deleteByCode(String code, Continuation<? super Unit> continuation);

    Object deleteByParent(String parentCode, Continuation<? super Integer> continuation);
}
