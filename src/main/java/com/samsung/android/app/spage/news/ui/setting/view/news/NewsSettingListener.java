/*
 * A single callback with no arguments; implementers learn only that a change happened, not what
 * changed.
 */
package com.samsung.android.app.spage.news.ui.setting.view.news;

public interface NewsSettingListener {
    void onSettingChanged();
}
