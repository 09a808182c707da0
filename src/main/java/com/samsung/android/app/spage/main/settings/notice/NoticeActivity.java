/*
 * Lists notices from NoticeRepository and opens the chosen one in NoticeViewActivity. onCreate
 * reads the NoticeContents, shows either the list or a no-contents message based on its total, and
 * reports the list as shown. onDestroy detaches the click listener and the adapter and reports the
 * list as closed, so the two repository calls come in pairs. onNoticeClick passes the URL, title
 * and date as extras and hides the row's badge.
 */
package com.samsung.android.app.spage.main.settings.notice;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.core.analytics.Analytics;
import com.samsung.android.app.spage.core.launch.ActivityLauncher;
import com.samsung.android.app.spage.core.ui.ViewUtils;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.app.spage.main.settings.widget.ResumeKeyReceiver;
import com.samsung.android.app.spage.main.settings.SettingsBaseActivity;

import java.util.Optional;

public class NoticeActivity extends SettingsBaseActivity implements
    OnNoticeClickListener {

  private LinearLayout contentLayout;
  private RecyclerView noticeList;
  private NoticeContents noticeContents;
  NoticeAdapter noticeAdapter;

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    updateContentLayout(contentLayout);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.notice_list);

    noticeList = findViewById(R.id.notice_list);
    final TextView noContentsView = findViewById(R.id.notice_no_contents);
    final LinearLayout listLayout = findViewById(R.id.notice_list_layout);
    final Toolbar toolbar = findViewById(R.id.toolbar);
    contentLayout = findViewById(R.id.notice_list_content_layout);
    // May be null; the total below falls back to 0 in that case.
    noticeContents = NoticeRepository.getNoticeContents();

    setSupportActionBar(toolbar);
    ActionBar noticeActionBar = getSupportActionBar();
    if (noticeActionBar != null) {
      noticeActionBar.setDisplayHomeAsUpEnabled(true);
    }

    // Created even when the list is not shown, so onDestroy can always clear its listener.
    noticeAdapter = new NoticeAdapter(noticeContents, this);

    // A null contents object gives 0, which shows the no-contents view; only a positive total
    // attaches the adapter to the list.
    int total = Optional.ofNullable(noticeContents).map(contents -> contents.total).orElse(0);

    if (total > 0) {
      ViewUtils.setVisibility(listLayout, View.VISIBLE);
      ResumeKeyReceiver.setupList(noticeList, noticeAdapter, this);
    } else {
      ViewUtils.setVisibility(noContentsView, View.VISIBLE);
    }

    updateContentLayout(contentLayout);
    NoticeRepository.getInstance().onListShown();
  }

  @Override
  protected void onDestroy() {
    // The listener and adapter are detached before super.onDestroy, so the list no longer points
    // at this activity.
    noticeAdapter.setOnNoticeClickListener((OnNoticeClickListener) null);
    noticeList.setAdapter(null);
    NoticeRepository.getInstance().onListClosed();
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    Analytics.logScreen("241");
  }

  @Override
  public void onNoticeClick(View view, int position) {
    AppLog.debug("NoticeActivity", position + "onNoticeClick");
    Intent intent = new Intent(this, NoticeViewActivity.class);
    // position indexes noticeContents.items directly, so it must match the order in which the
    // adapter shows the items.
    NoticeContents.Item item = noticeContents.items.get(position);

    NoticeContents.Content content = item.getContent();
    // Without content the url extra is left out, and NoticeViewActivity then reads null for it.
    if (content != null) {
      intent.putExtra("notice_url", content.url);
    }
    intent.putExtra("notice_title", item.name);
    intent.putExtra("notice_date", item.convertDateText);
    // CLEAR_TOP together with SINGLE_TOP reuses an existing NoticeViewActivity in the task instead
    // of stacking another one.
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

    ActivityLauncher.launch(this, intent);

    View badgeView = view.findViewById(R.id.notice_item_badge);
    // The event id depends on whether the badge was still visible when the row was clicked.
    Analytics.logEvent(
        (badgeView.getVisibility() == View.VISIBLE)
            ? "2411"
            : "2412",
        "241");

    if (badgeView.getVisibility() == View.VISIBLE) {
      // The badge is hidden 200 ms after the click, and only when it was visible.
      badgeView.postDelayed(() -> ViewUtils.setVisibility(badgeView, View.GONE), 200L);
    }

  }

}
