/*
 * Read-only tip card contract giving per-TipType flows of Integer dismissed and visible values.
 */
package com.samsung.android.app.spage.news.domain.tipcard.repository;

import com.samsung.android.app.spage.news.domain.tipcard.entity.TipType;

import kotlinx.coroutines.flow.Flow;

public interface TipCardRepository {
    Flow<Integer> observeDismissed(TipType tipType);

    Flow<Integer> observeVisible(TipType tipType);
}
