package com.samsung.android.app.spage.news.data.tipcard.datasource;

public final class LocalNewsTipKey extends TipKey {
    public final int version;

    public LocalNewsTipKey() {
        super("pref.local_news_tip");
        version = 1;
    }

    /**
     * Only this tip key has a version, which reports 1.
     */
    public int getVersion() {
        return version;
    }
}
