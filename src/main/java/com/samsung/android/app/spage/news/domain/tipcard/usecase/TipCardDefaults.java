/*
 * Holds one shared fallback tip card, built at class load and returned as the same instance by its
 * getter.
 */
package com.samsung.android.app.spage.news.domain.tipcard.usecase;

import com.samsung.android.app.spage.news.domain.analytics.UrecaIds;
import com.samsung.android.app.spage.news.domain.tipcard.entity.TipListItem;
import com.samsung.android.app.spage.news.domain.tipcard.entity.TipType;

public abstract class TipCardDefaults {
    /**
     * Uses the local-news tip type, a fresh UrecaIds and -1 as the third argument.
     */
    public static final TipListItem defaultTipCard = new TipListItem(TipType.LocalNewsTipType.INSTANCE, new UrecaIds(), -1);

    public static final TipListItem getDefaultTipCard() {
        return defaultTipCard;
    }
}
