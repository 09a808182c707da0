/*
 * Declares storage for tip cards keyed by TipType. Flows observe all tips, one tip's Long value
 * and its Integer visibility, while suspending calls set status, update the timestamp or delete,
 * and synchronous methods read count and priority.
 */
package com.samsung.android.app.spage.news.data.tipcard.datasource;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import com.samsung.android.app.spage.news.domain.tipcard.entity.TipType;

public interface TipCardDataSource {
    Flow<TipType> observeAllTips();
    Flow<Long> observeTip(TipType tipType);
    Flow<Integer> observeTipVisibility(TipType tipType);
    Object setTipStatus(TipType tipType, int status, Continuation continuation);
    Object updateTipTimestamp(TipType tipType, long timestamp, Continuation continuation);
    Object deleteTip(TipType tipType, Continuation continuation);
    int getTipCount(TipType type);
    int getTipPriority(TipType tipType);
}
