/*
 * Binds the base tip-key type to the preference key for the breaking-news tip.
 */
package com.samsung.android.app.spage.news.data.tipcard.datasource;

public final class BreakingNewsTipKey extends TipKey {
    public BreakingNewsTipKey() {
        super("pref_breaking_news_tip");
    }
}
