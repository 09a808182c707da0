/*
 * Binds the base tip-key type to the preference key for the cover-widget tip.
 */
package com.samsung.android.app.spage.news.data.tipcard.datasource;

public final class CoverWidgetTipKey extends TipKey {
    public CoverWidgetTipKey() {
        super("pref.cover_widget_tip");
    }
}
