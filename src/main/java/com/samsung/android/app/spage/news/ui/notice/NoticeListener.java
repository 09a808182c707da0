/*
 * Callback for a click on a notice item, receiving the clicked View and its position.
 */
package com.samsung.android.app.spage.news.ui.notice;

import android.view.View;

public interface NoticeListener {
    void onItemClick(View view, int position);
}
