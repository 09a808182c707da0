package com.samsung.android.app.spage.news.domain.edition.repository;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.f_2;

/**
 * Mixes synchronous getters (getEditionId, getString) with suspending loaders. Edition and edition
 * list changes are exposed as flows.
 */
public interface EditionRepository {
   Object clearEdition(Continuation continuation);

   Object fetchEdition(Continuation continuation);

   Object getEdition(Continuation continuation);

   String getEditionId();

   String getString(int resId);

   Object loadEditions(Continuation continuation);

   f_2 observeEdition();

   f_2 observeEditionList();

   Object saveEdition(String editionId, Continuation continuation);
}
