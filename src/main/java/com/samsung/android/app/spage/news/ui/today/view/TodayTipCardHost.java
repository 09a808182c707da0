package com.samsung.android.app.spage.news.ui.today.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.v3;

import com.samsung.android.app.spage.news.domain.tipcard.entity.TipType;

/**
 * Shows a tip card for a TipType and exposes its view to composition.
 */
public interface TodayTipCardHost {
    void showTipCard(TipType tipType);

    v3 getTipCardView(Composer composer, int changed);
}
