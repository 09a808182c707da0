/*
 * Shows up to three news rows on a card and opens each one either in the installed news app or in
 * a web or store page. Views are looked up once from onInit, and both onRefresh and onNewsReady
 * post fillNewsItems through ThreadUtils, which copies the model's items into the row views and
 * rebuilds two parallel URL arrays. activeUrls mirrors whichever array fits the current install
 * state; it is recopied when new items arrive and whenever the install state is seen to change, on
 * resume or before a click. Slot 3 of each URL array belongs to the "more" button.
 */
package com.samsung.android.app.spage.card.region.china.toutiaonews.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.region.china.toutiaonews.model.ToutiaoNewsCardModel;
import com.samsung.android.app.spage.cardfw.cpi.app.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.image.ImageLoaderProvider;
import com.samsung.android.app.spage.cardfw.cpi.util.PackageUtils;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.widget.AnimatedImageView;
import com.samsung.android.app.spage.cardfw.cpi.widget.CtaSimpleButton;
import com.samsung.android.app.spage.common.listener.SafeClickListener;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class ToutiaoNewsCardPresenter
        extends CardPresenter
        implements ToutiaoNewsCardModel.NewsListener {
    private final ToutiaoNewsCardModel model;
    /**
     * The four view arrays below are indexed by row, 0 to 2, and are filled once in bindNewsViews.
     */
    private final TextView[] contentViews = new TextView[3];
    private final TextView[] timeViews = new TextView[3];
    private final TextView[] sourceViews = new TextView[3];
    private final ViewGroup[] newsContainers = new ViewGroup[3];
    private final AnimatedImageView[] imageViews = new AnimatedImageView[3];
    /**
     * Indices 0 to 2 hold per-row app deep links and index 3 the "more" link, so these arrays have
     * one more slot than there are rows.
     */
    private final String[] appUrls = new String[4];
    private final String[] webUrls = new String[4];
    /**
     * The click handler reads only this array, so its contents decide what a tap opens.
     */
    private final String[] activeUrls = new String[4];
    /**
     * Starts at -1 so that the first call to updateVisibleCount with 1, 2 or 3 differs and applies
     * the layout; a count of 0 matches no case and leaves row visibility as it was.
     */
    private int visibleCount = -1;
    /**
     * Last install state copied into activeUrls; compared in updateActiveUrls to spot installs or
     * uninstalls.
     */
    private boolean appInstalled = false;
    private CtaSimpleButton moreButton;
    private View lastDivider;

    private ToutiaoNewsCardPresenter(ToutiaoNewsCardModel model, Context context) {
        super(model, context);
        this.model = model;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_toutiao_news_card;
    }

    @Override
    protected void onInit() {
        super.onInit();
        this.model.setListener(this);
        initViews();
    }

    @Override
    public void setEditMode(boolean enabled) {
        super.setEditMode(enabled);
        View layoutParent = this.itemView.findViewById(R.id.toutiaoNews_parent_view);
        // 8 and 0 are View.GONE and View.VISIBLE: edit mode hides the card body and footer and
        // collapses the card, and leaving it restores them with height -1.
        if (enabled) {
            ViewUtils.setVisibility(layoutParent, 8);
            ViewUtils.setVisibility(getContentView(), 8);
            ViewUtils.setVisibility(this.footerView, 8);
            this.cardLayout.updateBgType("white");
            this.cardLayout.setHeight("hidden");
            return;
        }
        ViewUtils.setVisibility(layoutParent, 0);
        ViewUtils.setVisibility(getContentView(), 0);
        ViewUtils.setVisibility(this.footerView, 0);
        this.cardLayout.updateBgType("contentbg");
        this.cardLayout.setHeight(-1);
    }

    @Override
    protected void onRefresh() {
        refreshNews();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Usage scoring is posted through ThreadUtils instead of running inline during the pause
        // callback.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                ToutiaoNewsCardPresenter.this.model.scoreUsage();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The news app may have been installed or removed while the card was paused, so the
        // install state is rechecked here.
        updateActiveUrls(false);
    }

    /**
     * With forceUpdate false, all four active slots are recopied only when the install state
     * differs from the cached one; forceUpdate is used after the URL arrays themselves change.
     */
    private void updateActiveUrls(boolean forceUpdate) {
        boolean appInstalled = isAppInstalled();
        if (forceUpdate || appInstalled != this.appInstalled) {
            this.appInstalled = appInstalled;
            if (isAppInstalled()) {
                System.arraycopy(this.appUrls, 0, this.activeUrls, 0, this.appUrls.length);
            } else {
                System.arraycopy(this.webUrls, 0, this.activeUrls, 0, this.webUrls.length);
            }
        }
    }

    private void initViews() {
        getContentView().setVisibility(0);
        setupCardTitle();
        bindNewsViews();
    }

    private void setupCardTitle() {
        this.cardLayout.updateBgType("contentbg");
        this.cardLayout.setCardTitle(R.string.card_name_toutiao);
    }

    private void bindNewsViews() {
        // Tag format is "<cardId>_<code>": for card id 12 the three rows get "12_50" and the more
        // button gets "12_90".
        String eventName = String.format(Locale.US, "%d_%s", new Object[]{Integer.valueOf(this.model.getCardId()), "50"});
        this.newsContainers[0] = ((ViewGroup) this.itemView.findViewById(R.id.toutiao_news_1));
        this.newsContainers[1] = ((ViewGroup) this.itemView.findViewById(R.id.toutiao_news_2));
        this.newsContainers[2] = ((ViewGroup) this.itemView.findViewById(R.id.toutiao_news_3));
        // Row 0 uses the main_* ids and rows 1 and 2 the list_* ids; each lookup is scoped to its
        // own container, so the two list rows can share ids.
        this.contentViews[0] = ((TextView) this.newsContainers[0].findViewById(R.id.toutiao_main_news_content));
        this.timeViews[0] = ((TextView) this.newsContainers[0].findViewById(R.id.toutiao_main_news_time));
        this.sourceViews[0] = ((TextView) this.newsContainers[0].findViewById(R.id.toutiao_main_news_from));
        this.imageViews[0] = ((AnimatedImageView) this.newsContainers[0].findViewById(R.id.toutiao_news_main_image));
        this.newsContainers[0].setTag(R.id.tag_id_event_name, eventName);
        this.newsContainers[0].setOnClickListener(this.clickListener);
        this.contentViews[1] = ((TextView) this.newsContainers[1].findViewById(R.id.toutiao_list_news_content));
        this.timeViews[1] = ((TextView) this.newsContainers[1].findViewById(R.id.toutiao_list_news_time));
        this.sourceViews[1] = ((TextView) this.newsContainers[1].findViewById(R.id.taotiao_list_news_from));
        this.imageViews[1] = ((AnimatedImageView) this.newsContainers[1].findViewById(R.id.toutiao_list_news_image));
        this.newsContainers[1].setTag(R.id.tag_id_event_name, eventName);
        this.newsContainers[1].setOnClickListener(this.clickListener);
        this.contentViews[2] = ((TextView) this.newsContainers[2].findViewById(R.id.toutiao_list_news_content));
        this.timeViews[2] = ((TextView) this.newsContainers[2].findViewById(R.id.toutiao_list_news_time));
        this.sourceViews[2] = ((TextView) this.newsContainers[2].findViewById(R.id.taotiao_list_news_from));
        this.imageViews[2] = ((AnimatedImageView) this.newsContainers[2].findViewById(R.id.toutiao_list_news_image));
        this.newsContainers[2].setTag(R.id.tag_id_event_name, eventName);
        this.newsContainers[2].setOnClickListener(this.clickListener);
        this.moreButton = ((CtaSimpleButton) this.itemView.findViewById(R.id.button_text_icon_view_more));
        this.moreButton.setTag(R.id.tag_id_event_name, String.format(Locale.US, "%d_%s", new Object[]{Integer.valueOf(this.model.getCardId()), "90"}));
        this.moreButton.setOnClickListener(this.clickListener);

        // Shown only when all three rows are visible, as set in updateVisibleCount.
        this.lastDivider = this.itemView.findViewById(R.id.toutiao_news_last_divider);
    }

    private void refreshNews() {
        // Filling and updateCard run together in one posted task, so the card is updated right
        // after the views change.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                ToutiaoNewsCardPresenter.this.fillNewsItems();
                ToutiaoNewsCardPresenter.this.updateCard(false);
            }
        });
    }

    /**
     * Skips work when the count is unchanged; for count 2, rows 0 and 1 show while row 2 and the
     * last divider are hidden.
     */
    private void updateVisibleCount(int count) {
        if (this.visibleCount != count) {
            this.visibleCount = count;
            switch (count) {
                case 1:
                    this.newsContainers[0].setVisibility(0);
                    this.newsContainers[1].setVisibility(8);
                    this.newsContainers[2].setVisibility(8);
                    this.lastDivider.setVisibility(8);
                    break;
                case 2:
                    this.newsContainers[0].setVisibility(0);
                    this.newsContainers[1].setVisibility(0);
                    this.newsContainers[2].setVisibility(8);
                    this.lastDivider.setVisibility(8);
                    break;
                case 3:
                    this.newsContainers[0].setVisibility(0);
                    this.newsContainers[1].setVisibility(0);
                    this.newsContainers[2].setVisibility(0);
                    this.lastDivider.setVisibility(0);
                    break;
            }
        }
    }

    private void fillNewsItems() {
        List<ToutiaoNewsCardModel.NewsItem> items = this.model.getNewsItems();
        // More than three items still shows three rows; an empty list yields 0, which leaves
        // visibility untouched.
        updateVisibleCount(Math.min(items.size(), 3));
        // With no items the URL arrays and activeUrls keep their earlier values.
        if (items.size() > 0) {
            int itemCount = Math.min(items.size(), 3);
            for (int i = 0; i < itemCount; i++) {
                ToutiaoNewsCardModel.NewsItem item = (ToutiaoNewsCardModel.NewsItem) items.get(i);
                this.contentViews[i].setText(item.headline);
                this.sourceViews[i].setText(item.provider);
                this.timeViews[i].setText(formatTime(item.dateTime));
                this.imageViews[i].setImageUrl(item.imageUrl, ImageLoaderProvider.getInstance(this.itemView.getContext()).getImageLoader());
                this.webUrls[i] = item.url;
                this.appUrls[i] = ("snssdk143://detail?groupid=" + ((ToutiaoNewsCardModel.NewsItem) items.get(i)).id + "&stay_tt=0");
            }
            // Slot 3 is fixed: the store product page when the app is missing, the app's news home
            // when it is installed.
            this.webUrls[3] = "samsungapps://ProductDetail/com.ss.android.article.news";
            this.appUrls[3] = "snssdk143://home/news?gd_label=click_schems_samsung_g_api";
            // Forced because the URL arrays just changed even if the install state did not.
            updateActiveUrls(true);
        }
    }

    /**
     * dateTime is epoch seconds as a decimal string, turned into milliseconds and printed as
     * yyyy-MM-dd HH:mm:ss with Locale.CHINA; "1" becomes 1000 ms, and a non-numeric string makes
     * parseLong throw NumberFormatException.
     */
    private String formatTime(String dateTime) {
        long now = System.currentTimeMillis();
        long then = Long.parseLong(dateTime) * 1000L;
        DateUtils.getRelativeTimeSpanString(now, then, 0L);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Long.valueOf(then));
    }

    private boolean isAppInstalled() {
        return PackageUtils.isPackageInstalled(AppContextProvider.getContext().getPackageManager(), "com.ss.android.article.news");
    }

    /**
     * A null slot, such as one never filled before data arrives, makes the tap do nothing;
     * otherwise an ACTION_VIEW intent with the URL is started.
     */
    private void openUrl(String url) {
        if (url != null) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            startIntent(this.itemView.getContext(), intent);
        }
    }

    /**
     * Maps the tapped view's id to its activeUrls slot: the three rows to 0 to 2 and the more
     * button to 3.
     */
    private final SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onClick(View v) {
            super.onClick(v);
            // Refreshes the active URLs first so a tap made after an install or uninstall opens
            // the matching target.
            updateActiveUrls(false);
            switch (v.getId()) {
                case R.id.toutiao_news_1:
                    openUrl(activeUrls[0]);
                    break;
                case R.id.toutiao_news_2:
                    openUrl(activeUrls[1]);
                    break;
                case R.id.toutiao_news_3:
                    openUrl(activeUrls[2]);
                    break;
                case R.id.button_text_icon_view_more:
                    openUrl(activeUrls[3]);
                    break;
            }
        }
    };

    @Override
    public void onNewsReady() {
        refreshNews();
    }
}
