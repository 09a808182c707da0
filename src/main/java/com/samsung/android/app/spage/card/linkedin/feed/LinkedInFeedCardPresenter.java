/*
 * Presenter for the LinkedIn news feed card: it shows up to three feed items from
 * LinkedInFeedCardModel in three content slots inflated from view stubs, or else a no-content or
 * hidden layout. initViews() binds the header and the slots, and bindData() and
 * onRefreshRequested() ask the model to fetch. onShow() and lock changes lead to showFeedCards(),
 * which reads the model's list and fills the slots on the UI thread. A click on an item opens its
 * URL, and a click on the card or the more button opens the home page, both inside the LinkedIn
 * package. setViewState() switches the visible layouts between three states.
 */
package com.samsung.android.app.spage.card.linkedin.feed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.linkedin.data.cache.LinkedInFeedCache.LinkedInFeedItem;
import com.samsung.android.app.spage.cardfw.cpi.concurrent.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.image.ImageLoaderProvider;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.widget.AnimatedImageView;
import com.samsung.android.app.spage.common.listener.SafeClickListener;
import com.samsung.android.app.spage.log.AppLog2;

import java.util.ArrayList;
import java.util.Locale;

public final class LinkedInFeedCardPresenter extends CardPresenter {
    private static final String TAG = "LinkedInFeedCardPresenter";
    private static FeedViewState defaultViewState = FeedViewState.NEWSFEED;
    private SafeClickListener clickListener;
    /**
     * Typed reference to the model also passed to super; it is used for feed requests and item
     * lists.
     */
    private final LinkedInFeedCardModel model;
    private TextView appNameView;
    /**
     * Parallel slot arrays: index i in each array holds the views of content slot i, for i from 0
     * to 2.
     */
    ViewGroup[] contentViews = null;
    AnimatedImageView[] thumbnailViews = null;
    TextView[] titleViews = null;
    TextView[] bodyViews = null;
    TextView[] timeViews = null;
    private LinearLayout noContentLayout = null;
    private LinearLayout contentLayout = null;
    private View moreButton;
    /**
     * The list last read from the model; it is the model's own object, so a later selection in the
     * model clears it.
     */
    ArrayList<LinkedInFeedItem> feedItems;
    /**
     * Patterns that initFields() formats once with the card id, e.g. card 12 gives "12_90" and
     * "12_50"; they are used to tag views with an event name.
     */
    private String eventName = "%d_90";
    private String contentEventName = "%d_50";
    /**
     * Starts null, so the first setViewState() call always applies.
     */
    FeedViewState viewState;

    private enum FeedViewState {
        NEWSFEED,
        CARD_HIDDEN,
        NO_CONTENT
    }

    public LinkedInFeedCardPresenter(LinkedInFeedCardModel model, Context context) {
        super(model, context);
        this.model = model;
        AppLog2.log(TAG, "created");
    }

    /**
     * Each unit is rounded down: 90,000 ms gives 1 minute, 7,200,000 ms gives 2 hours and
     * 90,000,000 ms gives 1 day. Anything under a minute, including a negative value from a
     * timestamp later than now, shows the just-now text.
     */
    private static String formatElapsedTime(long elapsed, Context context) {
        if (elapsed < 60000) {
            return context.getString(R.string.time_justnow);
        } else if (elapsed < 3600000) {
            return context.getString(R.string.linkedin_time_min, new Object[]{Long.valueOf(elapsed / 60000)});
        } else if (elapsed < 86400000) {
            return context.getString(R.string.linkedin_time_h, new Object[]{Long.valueOf(elapsed / 3600000)});
        } else {
            return context.getString(R.string.linkedin_time_over_day, new Object[]{Long.valueOf(elapsed / 86400000)});
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_linkedin_newsfeed_card;
    }

    @Override
    protected void initViews() {
        super.initViews();
        bindViews();
    }

    private void bindViews() {
        // Order matters: initFields() sets appNameView for bindTitle(), and it also sets the click
        // listener and content event name that inflateContentView() attaches to each slot.
        initFields();
        bindTitle();
        bindContentViews();
    }

    private void initFields() {
        // After this first call the fields hold no %d, so formatting them again leaves them
        // unchanged.
        eventName = String.format(Locale.US, eventName, new Object[]{Integer.valueOf(model.getCardId())});
        contentEventName = String.format(Locale.US, contentEventName, new Object[]{Integer.valueOf(model.getCardId())});
        getHeaderView().setVisibility(View.VISIBLE);
        appNameView = (TextView) itemView.findViewById(R.id.app_name);
        clickListener = new SafeClickListener() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                // Only item slots carry the URL tag, which bindContentItem() sets; a click on a
                // view without that tag does nothing.
                if (view.getTag(R.id.linkedin_news_content_tag_id) != null) {
                    String url = (String) view.getTag(R.id.linkedin_news_content_tag_id);
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setPackage(LinkedInFeedCardPresenter.this.model.getPackageName());
                    intent.setData(Uri.parse(url));
                    intent.putExtra("android.intent.extra.REFERRER", "com.samsung.android.app.spage.card.linkedin");
                    LinkedInFeedCardPresenter.this.launchIntent(LinkedInFeedCardPresenter.this.itemView.getContext(), intent);
                }
            }
        };
    }

    private void bindContentViews() {
        noContentLayout = (LinearLayout) itemView.findViewById(R.id.linkedin_feed_no_content);
        contentLayout = (LinearLayout) itemView.findViewById(R.id.linkedin_feed_content);
        // The arrays are created once and kept across rebinding, and slots that are already
        // inflated are not inflated again.
        if (contentViews == null) {
            contentViews = new ViewGroup[3];
        }
        if (thumbnailViews == null) {
            thumbnailViews = new AnimatedImageView[3];
        }
        if (titleViews == null) {
            titleViews = new TextView[3];
        }
        if (bodyViews == null) {
            bodyViews = new TextView[3];
        }
        if (timeViews == null) {
            timeViews = new TextView[3];
        }
        for (int i = 0; i < 3; i++) {
            if (contentViews[i] == null) {
                inflateContentView(i);
                AppLog2.log(TAG, "contentView inflate again");
            }
        }
        moreButton = itemView.findViewById(R.id.linkedin_more_button);
        SafeClickListener listener = new SafeClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                LinkedInFeedCardPresenter.this.openHomePage();
            }
        };
        // The more button opens the home page, the same target as a click on the card itself.
        moreButton.setTag(R.id.tag_id_event_name, eventName);
        moreButton.setOnClickListener(listener);
    }

    /**
     * Inflates the stub for slot n and caches its views; an n outside 0 to 2 does nothing. Every
     * slot layout uses the same child ids, so the lookups differ only in their container.
     */
    private void inflateContentView(int n) {
        if (contentViews == null) {
            contentViews = new ViewGroup[3];
        }
        if (thumbnailViews == null) {
            thumbnailViews = new AnimatedImageView[3];
        }
        if (titleViews == null) {
            titleViews = new TextView[3];
        }
        if (bodyViews == null) {
            bodyViews = new TextView[3];
        }
        AppLog2.log(TAG, "contentView inflate by index", Integer.valueOf(n));
        switch (n) {
            case 0:
                ViewStub content_viewstub_1 = (ViewStub) itemView.findViewById(R.id.content_viewstub_1);
                // An inflated ViewStub leaves the hierarchy, so on a repeat call the stub lookup
                // returns null and the content view that is already inflated is looked up
                // directly.
                if (content_viewstub_1 != null) {
                    content_viewstub_1.inflate();
                }
                contentViews[0] = (ViewGroup) itemView.findViewById(R.id.content_1);
                contentViews[0].setOnClickListener(clickListener);
                contentViews[0].setTag(R.id.tag_id_event_name, contentEventName);
                bodyViews[0] = (TextView) contentViews[0].findViewById(R.id.linkedin_content_article_content_h);
                thumbnailViews[0] = (AnimatedImageView) contentViews[0].findViewById(R.id.linkedin_content_thumbnail_image_h);
                titleViews[0] = (TextView) contentViews[0].findViewById(R.id.linkedin_content_article_title_h);
                timeViews[0] = (TextView) contentViews[0].findViewById(R.id.linkedin_content_article_collapsed_time_h);
                return;
            case 1:
                ViewStub content_viewstub_2 = (ViewStub) itemView.findViewById(R.id.content_viewstub_2);
                if (content_viewstub_2 != null) {
                    content_viewstub_2.inflate();
                }
                contentViews[1] = (ViewGroup) itemView.findViewById(R.id.content_2);
                contentViews[1].setOnClickListener(clickListener);
                contentViews[1].setTag(R.id.tag_id_event_name, contentEventName);
                bodyViews[1] = (TextView) contentViews[1].findViewById(R.id.linkedin_content_article_content_h);
                thumbnailViews[1] = (AnimatedImageView) contentViews[1].findViewById(R.id.linkedin_content_thumbnail_image_h);
                titleViews[1] = (TextView) contentViews[1].findViewById(R.id.linkedin_content_article_title_h);
                timeViews[1] = (TextView) contentViews[1].findViewById(R.id.linkedin_content_article_collapsed_time_h);
                return;
            case 2:
                ViewStub content_viewstub_3 = (ViewStub) itemView.findViewById(R.id.content_viewstub_3);
                if (content_viewstub_3 != null) {
                    content_viewstub_3.inflate();
                }
                contentViews[2] = (ViewGroup) itemView.findViewById(R.id.content_3);
                contentViews[2].setOnClickListener(clickListener);
                contentViews[2].setTag(R.id.tag_id_event_name, contentEventName);
                bodyViews[2] = (TextView) contentViews[2].findViewById(R.id.linkedin_content_article_content_h);
                thumbnailViews[2] = (AnimatedImageView) contentViews[2].findViewById(R.id.linkedin_content_thumbnail_image_h);
                titleViews[2] = (TextView) contentViews[2].findViewById(R.id.linkedin_content_article_title_h);
                timeViews[2] = (TextView) contentViews[2].findViewById(R.id.linkedin_content_article_collapsed_time_h);
                return;
            default:
                return;
        }
    }

    private void bindTitle() {
        appNameView.setText(itemView.getContext().getString(R.string.linkedin_newsfeed_card_title));
    }

    @Override
    protected void onLockStateChanged(boolean hideOnLock) {
        super.onLockStateChanged(hideOnLock);
        // Runs on the UI thread. Hiding on lock gives CARD_HIDDEN. Unhiding while hidden with no
        // list goes through showFeedCards(), which may only request a refresh and leave the state
        // unchanged. Any other case restores the feed state.
        ThreadUtils.runOnUiThread(() -> {
            if (hideOnLock) {
                AppLog2.log(TAG, "HIDDEN : disabled to show on lock");
                setViewState(FeedViewState.CARD_HIDDEN);
            } else if (feedItems == null && viewState == FeedViewState.CARD_HIDDEN) {
                showFeedCards();
            } else {
                setViewState(FeedViewState.NEWSFEED);
            }
        });
    }

    @Override
    protected void bindData() {
        AppLog2.log(TAG, "bindData");
        // Fetches only when the model has no list yet.
        if (model.getFeedItems() == null) {
            model.requestFeed();
        }
    }

    @Override
    protected void onShow() {
        // Nothing is drawn while the card is hidden or while the app version check fails.
        if (isCardHidden()) {
            AppLog2.log(TAG, "HideCard");
            return;
        }
        if (model.isLinkedInAppValid()) {
            showFeedCards();
        } else {
            AppLog2.log(TAG, "MotherAppVersion not valid");
        }
    }

    @Override
    public void onCardClicked() {
        openHomePage();
    }

    @Override
    public void onRefreshRequested() {
        super.onRefreshRequested();
        // Unlike bindData(), this requests a fetch even when the model already has items.
        model.requestFeed();
    }

    /**
     * With no item list, asks the model to refresh and leaves the current view state as it is.
     * An empty list shows the no-content view.
     */
    final void showFeedCards() {
        feedItems = model.getFeedItems();
        AppLog2.log(TAG, "hide card", Boolean.valueOf(isCardHidden()));
        if (!isCardHidden()) {
            if (feedItems == null) {
                model.requestRefresh();
                return;
            }
            // Progress is hidden only once a list is present, even an empty one.
            showProgress(false);
            if (feedItems.isEmpty()) {
                setViewState(FeedViewState.NO_CONTENT);
                return;
            }
            setViewState(FeedViewState.NEWSFEED);
            // Binds the slots here if initViews() has not created them yet.
            if (contentViews == null) {
                bindContentViews();
                AppLog2.log(TAG, "contentView inflate");
            }
            AppLog2.log(TAG, "newsfeedupdate", Integer.valueOf(feedItems.size()));
            // At most three items are bound: with 2 items, slots 0 and 1 are filled and the posted
            // loop below sets slot 2 to GONE.
            int nLimit = feedItems.size() < 3 ? feedItems.size() : 3;
            for (int i = 0; i < nLimit; i++) {
                LinkedInFeedItem item = feedItems.get(i);
                long now = System.currentTimeMillis();
                boolean exists0 = i == 0;

                // The first item shows the large image, the others their thumbnails
                bindContentItem(i, item.getTitle(), item.getSummary(), exists0 ? item.getImageUrl() : item.getThumbnailUrl(), item.getUrl(), formatElapsedTime(now - item.getTimestamp(), itemView.getContext()));
            }
            ThreadUtils.runOnUiThread(() -> {
                for (int i = nLimit; i < 3; i++) {
                    ViewUtils.setVisibility(contentViews[i], View.GONE);
                }
            });
        }
    }

    /**
     * All view work is posted to the UI thread, and a slot that is still empty is inflated first.
     */
    private void bindContentItem(int index, String itemTitle, String itemSummary, String thumbnailPath, String itemUrl, String timeTitle) {
        ThreadUtils.runOnUiThread(() -> {
            if (contentViews[index] == null) {
                inflateContentView(index);
                AppLog2.log(TAG, "contentView inflate again");
            }
            contentViews[index].setVisibility(View.VISIBLE);
            // A null field leaves what the view showed before. The URL tag and the time are
            // always set.
            if (thumbnailPath != null) {
                thumbnailViews[index].setImageUrl(thumbnailPath, ImageLoaderProvider.getInstance(itemView.getContext()).getImageLoader());
            }
            if (itemSummary != null) {
                bodyViews[index].setText(itemSummary);
            }
            if (itemTitle != null) {
                titleViews[index].setContentDescription(String.format(Locale.getDefault(),
                        itemView.getResources().getString(R.string.va_double_tab_view_details), itemTitle));
                titleViews[index].setText(itemTitle);
            }
            contentViews[index].setTag(R.id.linkedin_news_content_tag_id, itemUrl);
            timeViews[index].setText(timeTitle);
        });
    }

    private void setViewState(FeedViewState newViewState) {
        // Does nothing while the app version check fails or when the state is unchanged.
        // Visibility 0 is View.VISIBLE and 8 is View.GONE. NEWSFEED shows the content, bottom view
        // and header; NO_CONTENT shows only the no-content layout and the bottom view; CARD_HIDDEN
        // hides all four.
        if (model.isLinkedInAppValid() && viewState != newViewState) {
            viewState = newViewState;
            switch (viewState) {
                case NEWSFEED:
                    AppLog2.log(TAG, "Viewtype", "Feed View");
                    backgroundHelper.setBackground("contentbg");
                    ViewUtils.setVisibility(noContentLayout, 8);
                    ViewUtils.setVisibility(contentLayout, 0);
                    ViewUtils.setVisibility(bottomView, 0);
                    ViewUtils.setVisibility(getHeaderView(), 0);
                    return;
                case NO_CONTENT:
                    backgroundHelper.setBackground("white");
                    AppLog2.log(TAG, "Viewtype", "No content");
                    ViewUtils.setVisibility(noContentLayout, 0);
                    ViewUtils.setVisibility(contentLayout, 8);
                    ViewUtils.setVisibility(bottomView, 0);
                    ViewUtils.setVisibility(getHeaderView(), 8);
                    return;
                case CARD_HIDDEN:
                    backgroundHelper.setBackground("white");
                    AppLog2.log(TAG, "Viewtype", "Hide Card");
                    ViewUtils.setVisibility(noContentLayout, 8);
                    ViewUtils.setVisibility(contentLayout, 8);
                    ViewUtils.setVisibility(bottomView, 8);
                    ViewUtils.setVisibility(getHeaderView(), 8);
                    return;
                default:
                    backgroundHelper.setBackground("contentbg");
                    AppLog2.log(TAG, "Viewtype", "default");
                    ViewUtils.setVisibility(noContentLayout, 8);
                    ViewUtils.setVisibility(contentLayout, 0);
                    return;
            }
        }
    }

    /**
     * Used by card clicks and by the more button; the intent is limited to the model's package and
     * opens a fixed home page URL.
     */
    private void openHomePage() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setPackage(model.getPackageName());
        intent.setData(Uri.parse("https://www.linkedin.com/hp"));
        intent.putExtra("android.intent.extra.REFERRER", Uri.parse("com.samsung.android.app.spage.card.linkedin"));
        launchIntent(itemView.getContext(), intent);
    }
}
