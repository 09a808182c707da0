/*
 * Binds the base tip-key type to the preference key for the news-widget tip.
 */
package com.samsung.android.app.spage.news.data.tipcard.datasource;

public final class NewsWidgetTipKey extends TipKey {
    public NewsWidgetTipKey() {
        super("pref.news_widget_tip");
    }
}
