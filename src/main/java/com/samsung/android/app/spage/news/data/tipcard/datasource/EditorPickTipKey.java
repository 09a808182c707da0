/*
 * Binds the base tip-key type to the preference key for the editor-pick tip.
 */
package com.samsung.android.app.spage.news.data.tipcard.datasource;

public final class EditorPickTipKey extends TipKey {
    public EditorPickTipKey() {
        super("pref_editor_pick_tip");
    }
}
