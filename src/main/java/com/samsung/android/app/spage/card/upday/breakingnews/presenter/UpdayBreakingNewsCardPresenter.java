/*
 * Shows the model's current article on a card and opens its link. onViewCreated finds the views
 * and registers with the main activity monitor. onBindView applies the collapsed state and, when
 * the model has an article, picks the image or no-image layout and fills the text. It keeps the
 * article URL as the tag of the article layout. A click on the card or the article layout launches
 * that URL in a custom tab, then posts a task that consumes the card and, 500 ms later, sends an
 * event to the card stream fragment. A static flag set through setOpenOnResume makes the next
 * resume or main-activity update send a different event to that fragment and clear the flag.
 */
package com.samsung.android.app.spage.card.upday.breakingnews.presenter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.net.Uri;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.upday.breakingnews.model.UpdayBreakingNewsCardModel;
import com.samsung.android.app.spage.cardfw.cpi.image.ImageLoaderProvider;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.util.CustomTabLauncher;
import com.samsung.android.app.spage.common.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.widget.AnimatedImageView;
import com.samsung.android.app.spage.cardfw.cpi.widget.CardPopupMenu;
import com.samsung.android.app.spage.common.internal.MainActivityMonitor;
import com.samsung.android.app.spage.common.analytics.SafeClickListener;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.main.cardstream.CardStreamFragment;

import java.util.Date;
import java.util.Locale;

public final class UpdayBreakingNewsCardPresenter extends CardPresenter {

    /**
     * Static, so it is shared by every instance and can be set before any presenter exists; it is
     * cleared after the event runs on the UI thread.
     */
    private static boolean pendingOpenArticle;

    /**
     * For card id 12 this is "12_%d", because %% survives the first format as a literal %.
     * setEventName with category 50 then yields "12_50".
     */
    private final String eventNameFormat;

    private AnimatedImageView imageView;
    private TextView titleView;
    private TextView previewView;
    private TextView sourceView;
    private TextView timeView;
    private TextView titleNoImageView;
    private ViewGroup articleLayout;

    private int previewMarginBottom;
    private int previewMarginBottomNoImage;

    UpdayBreakingNewsCardModel model;

    private MainActivityMonitor.ActivityListener mainActivityListener = new MainActivityMonitor.ActivityListener() {
        @Override
        public void onResumed() {
            AppLog2.debug("UpdayBreakingNewsCardPresenter", "onMainActivityResume");
            // On resume, any pending open is handled first, then the collapsed state is applied
            // again on the UI thread.
            scheduleOpenArticle();

            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateVisibility();
                }
            });
        }

        @Override
        public void onMainActivityUpdate() {
            AppLog2.debug("UpdayBreakingNewsCardPresenter", "onMainActivityAnimationEnd From BreakingNews Noti");
            scheduleOpenArticle();
        }

        @Override
        public void onDestroyed() {
            // The views belong to the destroyed activity; onViewCreated adds the listener again.
            MainActivityMonitor.getInstance().removeListener(this);
        }
    };

    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onClick(View view) {
            super.onClick(view);
            // Only the article layout opens the link. Its tag is the URL set by bindArticle and
            // stays null until an article is bound, in which case openArticle does nothing.
            if (view.getId() == R.id.article_layout) {
                String url = (String)view.getTag();
                openArticle(url);
            }
        }
    };

    public static void setOpenOnResume(boolean openOnResume) {
        pendingOpenArticle = openOnResume;
    }

    private UpdayBreakingNewsCardPresenter(UpdayBreakingNewsCardModel model, Context context) {
        super(model, context);
        this.model = model;
        eventNameFormat = String.format(Locale.US, "%d_%%d", model.getCardId());
        AppLog2.debug("UpdayBreakingNewsCardPresenter", "created");
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_upday_breaking_news_card;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();

        bindViews();
        // The listener is added each time a view is created; onDestroyed removes it when that
        // activity goes away.
        MainActivityMonitor.getInstance().addListener(mainActivityListener);
    }

    private void bindViews() {
        cardTitleView.setText(R.string.card_name_upday_breaking_news);
        cardTitleView.setTextColor(itemView.getResources()
                                 .getColor(R.color.card_title_font_color_white_bg, null));
        moreButton.setImageTintList(ColorStateList.valueOf(itemView.getResources()
                                                          .getColor(R.color.more_icon_white_bg, null)));

        articleLayout = (ViewGroup)itemView.findViewById(R.id.article_layout);
        articleLayout.setOnClickListener(clickListener);
        // The event name for this view becomes "<cardId>_50", stored under the event-name tag key.
        setEventName(articleLayout, 50);

        imageView = (AnimatedImageView)itemView.findViewById(R.id.article_image);
        titleView = (TextView)itemView.findViewById(R.id.title);
        previewView = (TextView)itemView.findViewById(R.id.preview);
        sourceView = (TextView)itemView.findViewById(R.id.source);
        timeView = (TextView)itemView.findViewById(R.id.time);
        titleNoImageView = (TextView)itemView.findViewById(R.id.title_noimage);

        Resources res = itemView.getResources();
        previewMarginBottom = res.getDimensionPixelSize(R.dimen.upday_breaking_news_preview_marginbottom);
        // updateImageVisibility chooses between these two bottom margins for the preview text.
        previewMarginBottomNoImage = res.getDimensionPixelSize(R.dimen.upday_breaking_news_preview_marginbottom_no_image);
    }

    @Override
    public void onCardClick() {
        super.onCardClick();

        // Reads the same URL tag as the article-layout click, so both paths open the same article.
        String url = (String)articleLayout.getTag();
        openArticle(url);
    }

    private void openArticle(String url) {
        // A null URL, meaning no article has been bound yet, makes the click do nothing.
        if (url != null) {
            AppLog2.debug("UpdayBreakingNewsCardPresenter", "onClick", url);

            Uri uri = Uri.parse(url);
            CustomTabLauncher tabLauncher = new CustomTabLauncher(5600, uri);
            tabLauncher.setToolbarColor("#000000")
                       .launch(itemView.getContext());

            // The view's context is cast to Activity so the card stream fragment can be looked up
            // by its class's simple name.
            Activity activity = (Activity)(itemView.getContext());
            if (activity != null) {
                FragmentManager fragmentManager = activity.getFragmentManager();
                if (fragmentManager != null) {
                    CardStreamFragment fragment = (CardStreamFragment)fragmentManager.findFragmentByTag(CardStreamFragment.class.getSimpleName());
                    // Consuming runs in a posted task and clears the model's article. The fragment
                    // event follows 500 ms after that task runs.
                    ThreadUtils.post(() -> {
                        model.consumeCard();
                        ThreadUtils.postDelayed(() -> fragment.handleEvent(2200), 500L);
                    });
                }
            }
        }
    }

    private void scheduleOpenArticle() {
        // Acts only while the flag set by setOpenOnResume is true. Event 5600 is sent on the UI
        // thread, and the flag is reset right after it.
        if (pendingOpenArticle) {
            Activity activity = (Activity)(itemView.getContext());
            CardStreamFragment fragment = (CardStreamFragment)activity.getFragmentManager()
                                    .findFragmentByTag(CardStreamFragment.class.getSimpleName());
            ThreadUtils.runOnUiThread(() -> {
                fragment.handleEvent(5600);
                setOpenOnResume(false);
            });
        }
    }

    @Override
    protected void showPopupMenu(View widget) {
        // The popup menu is built and inflated once, then reused on later calls.
        if (popupMenu == null) {
            this.popupMenu = new CardPopupMenu(itemView.getContext(), widget, 8388661, this.getPopupMenuStyle());
            MenuInflater inflater = this.popupMenu.getMenuInflater();
            inflater.inflate(R.menu.breakingnews_menus, this.popupMenu.getMenu());
            this.popupMenu.setOnMenuItemClickListener(this);
        }

        super.showPopupMenu(widget);
    }

    @Override
    public void onBindView() {
        AppLog2.debug("UpdayBreakingNewsCardPresenter", "onBindView");

        // Applies the collapsed or expanded state. The resume listener applies it too.
        updateVisibility();

        // Consuming the article clears it and updates the card; the views keep the last article.
        if (model.getArticle() == null) {
            return;
        }

        // Layout changes come before the text is filled, so the title goes into whichever title
        // view is visible.
        updateImageVisibility();
        bindArticle();
    }

    private void updateImageVisibility() {
        UpdayBreakingNewsCardModel.BreakingNewsArticle article = model.getArticle();
        String imageUrl = article.getImageUrl();
        // Only null counts as no image; any non-null string, even an empty one, takes the image
        // layout.
        boolean hasImage = (imageUrl != null);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)previewView.getLayoutParams();

        if (hasImage) {
            ViewUtils.setVisibility(imageView, View.VISIBLE);
            ViewUtils.setVisibility(titleView, View.VISIBLE);
            ViewUtils.setVisibility(titleNoImageView, View.GONE);
            layoutParams.bottomMargin = previewMarginBottom;
        }
        else {
            ViewUtils.setVisibility(imageView, View.GONE);
            ViewUtils.setVisibility(titleView, View.GONE);
            ViewUtils.setVisibility(titleNoImageView, View.VISIBLE);
            layoutParams.bottomMargin = previewMarginBottomNoImage;
        }

        // Setting the params again applies the changed margin; changing the field alone does not
        // update the layout.
        previewView.setLayoutParams(layoutParams);
    }

    private void bindArticle() {
        // getArticle parses again here, so this is a separate object from the one used in
        // updateImageVisibility, built from the same JSON.
        final UpdayBreakingNewsCardModel.BreakingNewsArticle article = model.getArticle();
        // The tag is set before the UI task is posted, so a click made right after binding already
        // finds the URL.
        articleLayout.setTag(article.getUrl());

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String imageUrl = article.getImageUrl();
                if (imageUrl != null) {
                    imageView.setImageUrl(imageUrl,
                                          ImageLoaderProvider.getInstance(itemView.getContext())
                                                             .getImageLoader());
                    ViewUtils.setText(titleView, article.getTitle());
                }
                else {
                    ViewUtils.setText(titleNoImageView, article.getTitle());
                }

                ViewUtils.setText(previewView, article.getPreviewText());

                final Resources rsc = itemView.getContext()
                                              .getResources();
                ViewUtils.setText(sourceView, rsc.getString(R.string.breaking_news_pd_source, article.getSource()));

                Date publishTime = article.getPublishTime();
                if (publishTime == null) {
                    // A missing publish time becomes now, so the difference is about 0 ms and
                    // shows as 1 minute ago.
                    publishTime = new Date(System.currentTimeMillis());
                }
                 ViewUtils.setText(timeView, formatRelativeTime(System.currentTimeMillis() - publishTime.getTime()));
            }
        });
    }


    private void updateVisibility() {
        // Collapsed hides the article and the more button; expanded shows both.
        int visibility = isCollapsed() ? View.GONE : View.VISIBLE;

        AppLog2.debug("UpdayBreakingNewsCardPresenter", "setUiVisibility", visibility);
        // setVisibility reports whether the visibility changed; when it did not, the more button
        // is left as it is.
        if (!ViewUtils.setVisibility(articleLayout, visibility)) {
            AppLog2.debug("UpdayBreakingNewsCardPresenter", "visibility is same with previous. so skip the next.");
            return;
        }

        ViewUtils.setVisibility(this.moreButton, visibility);
    }

    /**
     * Picks minutes under 1 hour, hours under 1 day, and days otherwise. For example, 5,400,000 ms
     * is at least 3,600,000, so it falls in hours, and 5,400,000 / 3,600,000 = 1 gives "1 hour". A
     * negative difference lands in the minute bucket.
     */
    private String formatRelativeTime(long timeMillis) {
        final Resources rsc = itemView.getContext()
                                      .getResources();
        String timeStr;

        if (timeMillis < 3600000) { // less than an hour
            int minutes = elapsedUnits(timeMillis, 60000);
            timeStr = rsc.getQuantityString(R.plurals.breaking_news_minute_ago,
                                            minutes, minutes);
        }
        else if (timeMillis < 86400000L) { // less than a day
            int hours = elapsedUnits(timeMillis, 3600000);
            timeStr = rsc.getQuantityString(R.plurals.breaking_news_hour_ago,
                                            hours, hours);
        }
        else {
            int days = elapsedUnits(timeMillis, 86400000L);
            timeStr = rsc.getQuantityString(R.plurals.breaking_news_day_ago,
                                            days, days);
        }

        return timeStr;
    }

    private int elapsedUnits(long timeMillis, long millis) {
        // Integer division truncates: 90,000 ms / 60,000 gives 1 minute, and 30,000 ms gives 0,
        // which is raised to 1.
        int elapsed = (int)(timeMillis / millis);
        if (elapsed <= 0) {
            elapsed = 1;
        }
        return elapsed;
    }

    private void setEventName(View view, int category) {
        view.setTag(R.id.tag_id_event_name, String.format(Locale.US, eventNameFormat, category));
    }
}
