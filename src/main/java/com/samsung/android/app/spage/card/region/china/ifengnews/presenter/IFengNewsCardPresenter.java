/*
 * Shows up to three news items from the model in three fixed row slots, with a button that opens
 * the full list. On initialize the presenter registers itself as the model's listener and looks up
 * every row view once. A data change or a bind posts loadData to the UI thread. loadData sets
 * which rows are visible from the model's count, fills each row's text, time, image and link, and
 * sets the empty state. Clicks on rows, on the button or on the header map to a slot in links, and
 * that link is opened through an ACTION_VIEW intent.
 */
package com.samsung.android.app.spage.card.region.china.ifengnews.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.SpageLog;
import com.samsung.android.app.spage.card.region.china.ifengnews.model.IFengNewsCardModel;
import com.samsung.android.app.spage.cardfw.cpi.app.AppContext;
import com.samsung.android.app.spage.cardfw.cpi.thread.UiThreadExecutor;
import com.samsung.android.app.spage.cardfw.cpi.image.ImageLoaderManager;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtil;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.widget.AnimatedImageView;
import com.samsung.android.app.spage.cardfw.cpi.widget.CtaSimpleButton;
import com.samsung.android.app.spage.common.listener.EventClickListener;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class IFengNewsCardPresenter extends CardPresenter implements IFengNewsCardModel.DataListener {

    /**
     * Parallel per-row arrays: index 0 is the main (top) item and indexes 1 and 2 are list rows.
     * bindViews fills them, and updateNewsContent writes into them by the same index.
     */
    private final TextView[] contentViews = new TextView[3];
    private final TextView[] timeViews = new TextView[3];
    private final TextView[] sourceViews = new TextView[3];
    private final ViewGroup[] newsViews = new ViewGroup[3];
    private final String[] newsIds = new String[3];
    private final AnimatedImageView[] imageViews = new AnimatedImageView[3];
    /**
     * Slots 0 to 2 hold the row links and slot 3 holds the fixed list deep link used by the button
     * and the header. A slot stays null until a non-empty news list has reached it.
     */
    private final String[] links = new String[4];
    private CtaSimpleButton viewMoreButton;
    private View lastDivider;
    /**
     * Each row's view id is mapped to the link slot with the same index, and the view-more button
     * is mapped to slot 3. super.onClick runs first, before the link is opened.
     */
    private final EventClickListener clickListener = new EventClickListener() {
        @Override
        public void onClick(View view) {
            super.onClick(view);
            switch (view.getId()) {
                case R.id.ifeng_news_1:
                    openLink(links[0]);
                    break;
                case R.id.ifeng_news_2:
                    openLink(links[1]);
                    break;
                case R.id.ifeng_news_3:
                    openLink(links[2]);
                    break;
                case R.id.button_text_icon_view_more:
                    openLink(links[3]);
                    break;
            }
        }
    };
    private final IFengNewsCardModel model;
    /**
     * Starts at -1 so that the first load always differs from it and applies visibility.
     */
    private int shownCount = -1;
    private boolean initialized = false;

    private IFengNewsCardPresenter(IFengNewsCardModel model, Context context) {
        super(model, context);
        this.model = model;

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_ifeng_news_card;
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        // The listener is registered before the views are looked up. Callbacks reach the views
        // only through loadData's posted runnable.
        model.setListener(this);
        initViews();
    }

    @Override
    public void onEmptyStateChanged(boolean isEmpty) {
        super.onEmptyStateChanged(isEmpty);
        // An empty card hides the parent, content and footer views, collapses the frame height to
        // "hidden" and uses a white background. A non-empty card restores all of these.
        View parentView = itemView.findViewById(R.id.ifengNews_parent_view);

        if (isEmpty) {
            ViewUtil.setVisibility(parentView, View.GONE);
            ViewUtil.setVisibility(getContentView(), View.GONE);
            ViewUtil.setVisibility(footerView, View.GONE);
            cardFrame.setBackgroundStyle("white");
            cardFrame.setHeight("hidden");
        } else {
            ViewUtil.setVisibility(parentView, View.VISIBLE);
            ViewUtil.setVisibility(getContentView(), View.VISIBLE);
            ViewUtil.setVisibility(footerView, View.VISIBLE);
            cardFrame.setBackgroundStyle("contentbg");
            cardFrame.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }

    }

    @Override
    public void onRefreshRequested() {
        super.onRefreshRequested();

        // The model refresh is posted to the UI thread executor instead of running inline in this
        // callback.
        UiThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                model.refresh();
            }
        });
    }

    @Override
    public void onHeaderClicked() {
        super.onHeaderClicked();
        // Until a non-empty list has set slot 3, a header click does nothing.
        if (links[3] == null) {
            return;
        }
        openLink(links[3]);
    }

    private void initViews() {
        getContentView().setVisibility(View.VISIBLE);
        initCardFrame();
        bindViews();
    }

    private void initCardFrame() {
        cardFrame.setBackgroundStyle("contentbg");
        cardFrame.setCardTitle(R.string.card_name_ifeng);
    }

    private void bindViews() {
        // With card id 7, this gives "7_50". Locale.US keeps the digits ASCII. All three rows
        // share this tag, and the button gets the "_90" variant.
        String logParam = String.format(Locale.US, "%d_50", model.getCardId());

        //news root viewGroup
        newsViews[0] = (ViewGroup) itemView.findViewById(R.id.ifeng_news_1);
        newsViews[1] = (ViewGroup) itemView.findViewById(R.id.ifeng_news_2);
        newsViews[2] = (ViewGroup) itemView.findViewById(R.id.ifeng_news_3);

        //first news
        contentViews[0] = (TextView) newsViews[0].findViewById(R.id.ifeng_main_news_content);
        timeViews[0] = (TextView) newsViews[0].findViewById(R.id.ifeng_main_news_time);
        sourceViews[0] = (TextView) newsViews[0].findViewById(R.id.ifeng_main_news_from);
        imageViews[0] = (AnimatedImageView) newsViews[0].findViewById(R.id.ifeng_news_main_image);
        newsViews[0].setTag(R.id.tag_id_event_name, logParam);
        newsViews[0].setOnClickListener(clickListener);
        //other news
        contentViews[1] = (TextView) newsViews[1].findViewById(R.id.ifeng_list_news_content);
        timeViews[1] = (TextView) newsViews[1].findViewById(R.id.ifeng_list_news_time);
        sourceViews[1] = (TextView) newsViews[1].findViewById(R.id.ifeng_list_news_from);
        imageViews[1] = (AnimatedImageView) newsViews[1].findViewById(R.id.ifeng_list_news_image);
        newsViews[1].setTag(R.id.tag_id_event_name, logParam);
        newsViews[1].setOnClickListener(clickListener);

        contentViews[2] = (TextView) newsViews[2].findViewById(R.id.ifeng_list_news_content);
        timeViews[2] = (TextView) newsViews[2].findViewById(R.id.ifeng_list_news_time);
        sourceViews[2] = (TextView) newsViews[2].findViewById(R.id.ifeng_list_news_from);
        imageViews[2] = (AnimatedImageView) newsViews[2].findViewById(R.id.ifeng_list_news_image);
        newsViews[2].setTag(R.id.tag_id_event_name, logParam);
        newsViews[2].setOnClickListener(clickListener);
        //last button
        viewMoreButton = (CtaSimpleButton) itemView.findViewById(R.id.button_text_icon_view_more);
        viewMoreButton.setTag(R.id.tag_id_event_name, String.format(Locale.US, "%d_90", model.getCardId()));
        viewMoreButton.setOnClickListener(clickListener);

        lastDivider = itemView.findViewById(R.id.ifeng_news_last_divider);
    }

    @Override
    public void onDataChanged() {
        // Model callbacks and binds both go through loadData, so they update the views the same
        // way.
        loadData();
    }

    @Override
    protected void onBindData() {
        loadData();
    }

    private void loadData() {
        UiThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // The count is read inside the runnable, so it reflects the model when the
                // runnable runs, not when it was posted.
                int num = model.getNewsCount();
                updateVisibleNews(num);
                updateNewsContent();

                // The empty state follows the news count reported by the model on every load.
                setEmptyState(num <= 0);
            }
        });
    }

    /**
     * Views are touched only when the count changes. A count outside 1 to 3 is recorded but
     * changes no view; for example, 0 or 5 leaves the rows as they were. The last divider is shown
     * only with the third row.
     */
    private void updateVisibleNews(int num) {
        if (shownCount != num) {
            shownCount = num;
            switch (shownCount) {
                case 1:
                    newsViews[0].setVisibility(View.VISIBLE);
                    newsViews[1].setVisibility(View.GONE);
                    newsViews[2].setVisibility(View.GONE);
                    lastDivider.setVisibility(View.GONE);
                    break;
                case 2:
                    newsViews[0].setVisibility(View.VISIBLE);
                    newsViews[1].setVisibility(View.VISIBLE);
                    newsViews[2].setVisibility(View.GONE);
                    lastDivider.setVisibility(View.GONE);
                    break;
                case 3:
                    newsViews[0].setVisibility(View.VISIBLE);
                    newsViews[1].setVisibility(View.VISIBLE);
                    newsViews[2].setVisibility(View.VISIBLE);
                    lastDivider.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    private void updateNewsContent() {
        List<IFengNewsCardModel.NewsItem> news = model.getNewsList();
        // An empty list returns early and leaves the previous texts and links in place.
        if (news.size() <= 0) {
            return;
        }

        // The list is capped at the three row slots. Five items fill slots 0 to 2, and two items
        // fill only 0 and 1, leaving slot 2 unchanged.
        int showLength = Math.min(news.size(), 3);
        for (int i = 0; i < showLength; i++) {
            IFengNewsCardModel.NewsItem item = news.get(i);
            contentViews[i].setText(item.title);
            sourceViews[i].setText(item.source);
            String time = formatTime(item.time);
            timeViews[i].setText(time);
            imageViews[i].setImageUrl(item.imageUrl, ImageLoaderManager.getInstance(itemView.getContext()).getImageLoader());
            links[i] = item.link;
            newsIds[i] = news.get(i).id;
        }
        // Slot 3 is set on every non-empty load, so the header and the button work only after data
        // has arrived.
        links[3] = "comifengnewsclient://call?type=list&kind=samsungapi";
    }

    /**
     * Turns a millisecond timestamp string into a relative label. A value of 0 or below returns
     * the empty string. A 30-second difference gives 0 minutes and "just now", and so does a
     * future timestamp, because a negative difference is clamped to 0. A 45-minute difference uses
     * the minutes string. A 90-minute difference gives 90/60 = 1 hour. Up to 1440 minutes,
     * including 1440, uses hours; anything older is shown as a date.
     */
    private String formatTime(String inputTimeStamp) {
        Resources resources = AppContext.get().getResources();
        String timePost = "";

        long currentTimeStamp = System.currentTimeMillis();
        long newsTimeStamp = Long.parseLong(inputTimeStamp);

        if (newsTimeStamp > 0) {
            long timeDiff = currentTimeStamp - newsTimeStamp;
            //ms -> min
            int minsAgo = timeDiff > 0 ? (int) (timeDiff / (1000 * 60)) : 0;
            if (minsAgo == 0) {
                timePost = resources.getString(R.string.ifeng_just_now);
            } else if (minsAgo > 0 && minsAgo < 60) {
                timePost = resources.getString(R.string.ifeng_min_ago, minsAgo);
            } else if (minsAgo >= 60 && minsAgo <= 24 * 60) {
                int hrsAgo = minsAgo / 60;
                timePost = resources.getString(R.string.ifeng_hr_ago, hrsAgo);
            } else {
                // The device's short date pattern is taken from Android's DateFormat as a
                // localized SimpleDateFormat pattern. If that pattern is rejected with
                // IllegalArgumentException, a fixed month/day/year pattern is used instead.
                String dateFormat = ((SimpleDateFormat) DateFormat.getDateFormat(AppContext.get().getApplicationContext())).toLocalizedPattern();
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
                    timePost = sdf.format(newsTimeStamp);
                } catch (IllegalArgumentException e) {
                    SpageLog.error("IFengNewsCardPresenter", e, "invalid date time format");
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
                    timePost = sdf.format(newsTimeStamp);
                }
            }
        }

        return timePost;
    }

    private void openLink(String deepLink) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK together with CLEAR_TASK starts the target in a fresh task and clears any
        // activities already in that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setData(Uri.parse(deepLink));
        launchIntent(itemView.getContext(), intent);
    }
}
