package com.samsung.android.app.spage.news.data.db;

import com.samsung.android.app.spage.news.domain.localregion.entity.LocalRegionEntity;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * The Continuation-taking methods are Kotlin suspend functions. Their Object return may be the
 * coroutine suspension marker rather than a result. The Flow methods emit again when the data
 * changes.
 */
public interface LocalRegionDao {
    Flow observeByParent(String parentCode);

    Flow observeByParentAndName(String parentCode, String name);

    Flow observeByCode(String code);

    Flow observeByName(String name);

    Object getByCode(String code, Continuation continuation);

    Object insertRegions(LocalRegionEntity[] regions, Continuation continuation);

    Object updateRegions(LocalRegionEntity[] regions, Continuation continuation);

    Object deleteRegions(LocalRegionEntity[] regions, Continuation continuation);

    Object updateName(String code, String name, Continuation continuation);

    Object deleteByCode(String code, Continuation continuation);

    Object deleteByParent(String parentCode, Continuation continuation);
}
