/*
 * Declares a raw, untyped flow for observing permission state and a suspending save of the granted
 * flag.
 */
package com.samsung.android.app.spage.news.domain.permission.datasource;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface PermissionDataSource {
    Flow observePermission();

    Object savePermission(boolean granted, Continuation continuation);
}
