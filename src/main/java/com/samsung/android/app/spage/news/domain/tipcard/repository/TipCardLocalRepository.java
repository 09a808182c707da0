/*
 * Local tip card store keyed by TipType: suspending calls save, update, insert, remove, delete or
 * clear cards, while flows report all types, a count and per-type dismissed and visible values.
 */
package com.samsung.android.app.spage.news.domain.tipcard.repository;

import com.samsung.android.app.spage.news.domain.tipcard.entity.TipType;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface TipCardLocalRepository {
    Object clearTipCards(Continuation continuation);

    Flow<TipType> observeAll();

    Flow<TipType> observeCount();

    Flow<Integer> observeDismissed(TipType tipType);

    /**
     * Unlike the dismissed flow, which emits Integer, visibility comes back as Long.
     */
    Flow<Long> observeVisible(TipType tipType);

    Object saveTipCard(TipType tipType, Continuation continuation);

    Object updateTipCard(TipType tipType, Continuation continuation);

    Object removeTipCard(TipType tipType, Continuation continuation);

    Object deleteTipCard(TipType tipType, Continuation continuation);

    Object insertTipCard(TipType tipType, Continuation continuation);
}
