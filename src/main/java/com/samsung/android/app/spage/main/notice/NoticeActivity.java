/*
 * Shows the list of notices and opens one on tap. onCreate finds the views, sets up the action bar
 * and starts a NoticeLoader, whose callback onNoticeLoaded reads the loaded NoticeContents. The
 * callback hides the progress bar and then either binds a NoticeAdapter or shows the empty text.
 * Each view change is posted, so it runs on the views' UI thread. A tap opens NoticeViewActivity
 * with the notice's url, title and converted date as extras, and the loader is cancelled in
 * onDestroy.
 */
package com.samsung.android.app.spage.main.notice;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.cardfw.cpi.view.ViewUtil;
import com.samsung.android.app.spage.common.app.ActivityLauncher;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.main.BaseActivity;

public class NoticeActivity extends BaseActivity {
    ListView noticeList;
    TextView emptyView;
    ProgressBar progressBar;
    NoticeAdapter noticeAdapter;
    NoticeLoader noticeLoader;
    /**
     * Set by onNoticeLoaded and read by onNoticeClick; rows can only be tapped after the adapter
     * is bound, which happens only when contents is non-null.
     */
    NoticeContents contents;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notice_list);

        ActionBar actionBar = getActionBar();

        noticeList = (ListView) findViewById(R.id.notice_list);
        emptyView = (TextView) findViewById(R.id.notice_no_contents);
        progressBar = (ProgressBar) findViewById(R.id.notice_progress);

        if (actionBar != null) {
            actionBar.setTitle(R.string.main_menu_notice);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }

        // The loader is created after the views are found because its callback touches them.
        noticeLoader = new NoticeLoader(() -> onNoticeLoaded());
        noticeLoader.load();
    }

    // Called by the loader once the notice contents are available
    private void onNoticeLoaded() {
        contents = noticeLoader.getContents();
        noticeAdapter = new NoticeAdapter(this, contents);
        // post queues each visibility or adapter change on the view's UI thread instead of running
        // it in the callback directly.
        progressBar.post(() -> ViewUtil.setVisibility(progressBar, View.GONE));
        if (contents != null) {
            noticeList.post(() -> {
                noticeList.setAdapter(noticeAdapter);
                noticeList.setOnItemClickListener((parent, view, position, id) -> onNoticeClick(position));
            });
        } else {
            emptyView.post(() -> ViewUtil.setVisibility(emptyView, View.VISIBLE));
        }
    }

    private void onNoticeClick(int position) {
        AppLog2.debug("NoticeActivity", position + "onItemClick");
        Intent intent = new Intent(this, NoticeViewActivity.class);
        // The click position indexes contents.noticeList directly, so adapter rows must map
        // one-to-one onto that list.
        NoticeContents.Notice notice = contents.noticeList.get(position);
        intent.putExtra("notice_url", notice.url);
        intent.putExtra("notice_title", notice.title);
        // The date passed on is convertDateText, not the raw publishDateTime.
        intent.putExtra("notice_date", notice.convertDateText);
        ActivityLauncher.launch(this, intent);
    }

    @Override
    protected void onDestroy() {
        // Cancels the load started in onCreate before the activity is torn down.
        noticeLoader.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = false;

        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(menuItem);
        }

        return handled;
    }

}
