/*
 * Renders the news card as up to three article rows, a "more" button and a no-content placeholder
 * that is inflated lazily from a ViewStub. onCreate finds and wires every view once. loadArticles
 * copies at most three teasers from the model, and bindData fills the rows from them, or shows the
 * placeholder when there are none, but only while the content is not hidden. setUiVisibility shows
 * or hides the content and the button and swaps the title colour, saving the previous colour so it
 * can be restored. Row clicks, the more button, the menu items and openHomePage all go through
 * IntentDispatcher with a callback that opens a PaperDude screen only when the model returns one.
 */
package com.samsung.android.app.spage.card.upday.news.presenter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.upday.news.model.UpdayCardModel;
import com.samsung.android.app.spage.cardfw.cpi.image.ImageLoaderProvider;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.util.ActivityLauncher;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.widget.AnimatedImageView;
import com.samsung.android.app.spage.cardfw.cpi.widget.CardPopupMenu;
import com.samsung.android.app.spage.cardfw.cpi.widget.CtaSimpleButton;
import com.samsung.android.app.spage.common.analytics.AnalyticsLogger;
import com.samsung.android.app.spage.common.analytics.SafeClickListener;
import com.samsung.android.app.spage.common.internal.IntentDispatcher;
import com.samsung.android.app.spage.log.AppLog2;

import de.caldetix.yana.paperdude.ArticleTeaser;
import de.caldetix.yana.paperdude.PaperDude;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class UpdayCardPresenter extends CardPresenter {
    private final UpdayCardModel model;
    private ViewGroup contentView;
    /**
     * Raw list copy taken from the model at the last loadArticles; articleCount and
     * articlesSummary are derived from it.
     */
    private List articles;
    /**
     * Per-row view arrays: index i belongs to the i-th article row. They are filled once in
     * bindViews and sized to the three rows in the layout.
     */
    private final ViewGroup[] articleViews = new ViewGroup[3];
    private final TextView[] titleViews = new TextView[3];
    private final TextView[] timeViews = new TextView[3];
    private final TextView[] sourceViews = new TextView[3];
    private final TextView[] badgeViews = new TextView[3];
    private final AnimatedImageView[] imageViews = new AnimatedImageView[3];
    /**
     * Teasers that bindData reads; after loadArticles it holds exactly articleCount entries.
     */
    private final ArrayList<ArticleTeaser> teasers = new ArrayList<>();
    private CtaSimpleButton moreButton;

    private NoContentsHolder noContentsHolder;
    /**
     * Title colour restored when content is shown. It starts as the card's own title colour and is
     * overwritten on each hide, unless the title already has the white-background colour.
     */
    private int titleColor;
    private String articlesSummary;
    /**
     * Number of rows to fill, computed as min(list size, 3): 5 articles give 3, and 2 articles
     * give 2.
     */
    private int articleCount;
    /**
     * One listener serves the three rows and the more button. Each action is handed to
     * IntentDispatcher with the card id.
     */
    private final SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onClick(final View view) {
            super.onClick(view);
            if (view == moreButton) {
                IntentDispatcher.ActionCallback actionCallback = new IntentDispatcher.ActionCallback() {
                    @Override
                    public void onAction() {
                        PaperDude paperDude = model.getPaperDude();
                        // When the model returns no PaperDude, the click does nothing.
                        if (paperDude != null) {
                            ActivityLauncher.prepareLaunch(view.getContext());
                            paperDude.openHome();
                        }
                    }
                };

                IntentDispatcher.getInstance().dispatch(view.getContext(), actionCallback, model.getCardId());

            } else if ((view == articleViews[0] || view == articleViews[1] || view == articleViews[2]) && (view.getTag()) != null) {

                IntentDispatcher.ActionCallback actionCallback = new IntentDispatcher.ActionCallback() {
                    @Override
                    public void onAction() {
                        PaperDude paperDude = model.getPaperDude();
                        if (paperDude != null) {
                            ActivityLauncher.prepareLaunch(view.getContext());
                            // Opens the teaser that bindData stored as this row's default tag.
                            paperDude.openArticle((ArticleTeaser) view.getTag());
                        }
                    }
                };

                IntentDispatcher.getInstance().dispatch(view.getContext(), actionCallback, model.getCardId());
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.view_upday_card;
    }

    private UpdayCardPresenter(UpdayCardModel model, Context context) {
        super(model, context);
        this.model = model;
        AppLog2.debug("UpdayCardPresenter", "created");
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // bindViews uses itemView and titleView from the base class, so it runs after the base
        // onCreate.
        bindViews();
    }

    @Override
    protected void loadArticles() {
        // getArticles returns a fresh copy, so later model updates don't reach this list until the
        // next load.
        articles = model.getArticles();
        articlesSummary = articles.toString();
        articleCount = Math.min(articles.size(), 3);

        teasers.clear();
        if (articleCount != 0) {
            for (int i = 0; i < articleCount; i++) {
                // The cast is unchecked because the list is raw; an element that isn't an
                // ArticleTeaser would throw ClassCastException here.
                teasers.add(i, (ArticleTeaser) articles.get(i));
            }
        }
    }

    @Override
    protected void bindDataIfNeeded() {
        // While content is hidden, binding is skipped; setUiVisibility requests it later if the
        // first title is still empty.
        if (!isContentHidden()) {
            bindData();
        }
    }

    @Override
    protected void setUiVisibility(boolean isVisibilityChangingImmediately) {
        super.setUiVisibility(isVisibilityChangingImmediately);

        // Passing true hides the content and button (GONE); passing false shows them.
        int visibility = isVisibilityChangingImmediately ? View.GONE : View.VISIBLE;
        AppLog2.debug("UpdayCardPresenter", "setUiVisibility", visibility, isVisibilityChangingImmediately);
        ViewUtils.setVisibility(contentView, visibility);
        if (visibility == View.VISIBLE) {
            titleView.setTextColor(titleColor);
            // An empty first title means no row has been filled yet, either because bindData never
            // ran or because it ran with no articles, so a bind is requested.
            if (TextUtils.isEmpty(titleViews[0].getText())) {
                AppLog2.debug("UpdayCardPresenter", "bindData because it never been called.");
                requestBindData();
            }
        }
        if (visibility == View.GONE) {
            noContentsHolder.hideContents();
            // Before switching the title to the white-background colour, the current colour is
            // saved. The save is skipped when the title already has that colour, so a second hide
            // doesn't overwrite the saved colour with white.
            final int whiteBgTitleColor = itemView.getResources().getColor(R.color.card_title_font_color_white_bg, null);
            if (titleView.getCurrentTextColor() != whiteBgTitleColor) {
                titleColor = titleView.getCurrentTextColor();
            }
            titleView.setTextColor(whiteBgTitleColor);
            getMoreIcon().setImageTintList(
                    ColorStateList.valueOf(itemView.getResources().getColor(R.color.more_icon_white_bg, null)));
        }
        // The more button follows the content's visibility.
        ViewUtils.setVisibility(moreButton, visibility);
    }

    private void bindData() {
        AppLog2.debug("UpdayCardPresenter", "bindData");
        Resources resources = itemView.getResources();
        // With no articles, the placeholder replaces the rows and the background style becomes
        // "white".
        if (articleCount != 0) {
            for (int i = 0; i < articleCount; i++) {
                ArticleTeaser teaser = teasers.get(i);
                // A null teaser stops the loop; the remaining rows keep whatever they showed
                // before.
                if (teaser == null) {
                    break;
                }
                ViewUtils.setText(titleViews[i], (CharSequence) teaser.title());
                Date publishTime = teaser.publishTime();
                // A teaser without a publish time leaves that row's previous time text unchanged.
                if (publishTime != null) {
                    // Age is now minus publish time. For example, a teaser published 90 minutes
                    // ago gives 5,400,000 ms, which falls in the hour bucket as 1.
                    ViewUtils.setText(timeViews[i], (CharSequence) formatPublishTime(System.currentTimeMillis() - publishTime.getTime()));
                }
                ViewUtils.setText(sourceViews[i], (CharSequence) teaser.source());
                imageViews[i].setImageUrl(teaser.imageUrl(), ImageLoaderProvider.getInstance(itemView.getContext()).getImageLoader());
                // Storing the teaser as the default tag is what lets clickListener open this
                // article.
                articleViews[i].setTag(teaser);

                String badgeText = teaser.label();
                TextView badge = badgeViews[i];
                if (TextUtils.isEmpty(badgeText)) {
                    ViewUtils.setVisibility(badge, View.GONE);
                } else {
                    ViewUtils.setVisibility(badge, View.VISIBLE);
                    ViewUtils.setText(badge, (CharSequence) badgeText);
                    // The badge text is also stored under the event-detail key; rows without a
                    // badge keep any value set earlier.
                    articleViews[i].setTag(R.id.tag_id_event_detail, badgeText);
                    // New items get the "new" badge colours; all other labelled items get the
                    // category colours.
                    if (teaser.isNew()) {
                        badge.setBackgroundTintList(
                                resources.getColorStateList(R.color.upday_badge_new_color, null));
                        badge.setTextColor(resources.getColor(R.color.upday_badge_new_font, null));
                    } else {
                        badge.setBackgroundTintList(
                                resources.getColorStateList(R.color.upday_badge_category_color, null));
                        badge.setTextColor(resources.getColor(R.color.upday_badge_category_font, null));
                    }
                }

            }
            ViewUtils.setVisibility(contentView, View.VISIBLE);
            noContentsHolder.hideContents();

            // Rows are visible here, so the background switches to the "contentbg" style.
            cardBackground.setStyle("contentbg");
        } else {
            noContentsHolder.showContents();
            ViewUtils.setVisibility(contentView, View.GONE);
            cardBackground.setStyle("white");
        }
    }

    /**
     * Buckets the age. Under a minute gives a fixed one-minute string. Under an hour gives whole
     * minutes with a plural form, so 150,000 ms gives 2. Under a day gives whole hours, so
     * 7,200,000 ms gives 2. Anything longer gives a fixed over-a-day string. Integer division
     * truncates, so 119 s reads as 1 minute, and a negative age lands in the first bucket.
     */
    private String formatPublishTime(long timeInMillis) {
        String publishTime;
        if (timeInMillis < DateUtils.MINUTE_IN_MILLIS) {
            publishTime = itemView.getContext().getString(R.string.upday_publish_time_1_min);
        } else if (timeInMillis < DateUtils.HOUR_IN_MILLIS) {
            long min = timeInMillis / DateUtils.MINUTE_IN_MILLIS;
            publishTime = itemView.getResources().getQuantityString(R.plurals.upday_publish_time_minute,
                    (int) min, min);
        } else if (timeInMillis < DateUtils.DAY_IN_MILLIS) {
            publishTime = itemView.getContext().getString(R.string.upday_publish_time_pd_h,
                    timeInMillis / DateUtils.HOUR_IN_MILLIS);
        } else {
            publishTime = itemView.getContext().getString(R.string.upday_publish_time_over_day);
        }
        return publishTime;
    }

    @Override
    protected void showMoreMenu(View anchor) {
        // The menu is built once and reused, and this presenter handles its item clicks.
        if (moreMenu == null) {
            moreMenu = new CardPopupMenu(itemView.getContext(), anchor, Gravity.TOP | Gravity.END, getAnalyticsId());
            moreMenu.getMenuInflater().inflate(R.menu.upday_menus, moreMenu.getMenu());
            moreMenu.setOnMenuItemClickListener(this);
        }
        super.showMoreMenu(anchor);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean consumed;
        switch (item.getItemId()) {
            case R.id.legal:
                // The analytics id gets suffix _06 here and _05 for the edition item; for example,
                // id 12 gives "12_06".
                String eventId = String.format(Locale.US, "%d_06", getAnalyticsId());
                if (!TextUtils.isEmpty(eventId)) {
                    AnalyticsLogger.logEvent(eventId);
                }
                IntentDispatcher.ActionCallback action;
                action = new IntentDispatcher.ActionCallback() {
                    @Override
                    public void onAction() {
                        PaperDude paperDude = model.getPaperDude();
                        if (paperDude != null) {
                            ActivityLauncher.prepareLaunch(itemView.getContext());
                            paperDude.openLegal();
                        }
                    }
                };
                IntentDispatcher.getInstance().dispatch(itemView.getContext(), action, model.getCardId());
                consumed = true;
                break;

            case R.id.change_country_edition:
                eventId = String.format(Locale.US, "%d_05", getAnalyticsId());
                if (!TextUtils.isEmpty(eventId)) {
                    AnalyticsLogger.logEvent(eventId);
                }
                action = new IntentDispatcher.ActionCallback() {
                    @Override
                    public void onAction() {
                        PaperDude paperDude = model.getPaperDude();
                        if (paperDude != null) {
                            ActivityLauncher.prepareLaunch(itemView.getContext());
                            paperDude.openEdition();
                        }
                    }
                };
                IntentDispatcher.getInstance().dispatch(itemView.getContext(), action, model.getCardId());
                consumed = true;
                break;

            default:
                // Items not handled here go to the base class.
                consumed = super.onMenuItemClick(item);
                break;
        }
        return consumed;
    }

    private void bindViews() {
        titleView.setText(itemView.getResources().getString(R.string.card_name_upday));
        titleView.setAllCaps(false);
        // Initial saved title colour, which setUiVisibility applies when the content is shown.
        titleColor = itemView.getContext().getColor(R.color.upday_title);

        contentView = itemView.findViewById(R.id.upday_content);

        articleViews[0] = itemView.findViewById(R.id.upday_article_1);
        articleViews[0].setOnClickListener(clickListener);
        articleViews[1] = itemView.findViewById(R.id.upday_article_2);
        articleViews[1].setOnClickListener(clickListener);
        articleViews[2] = itemView.findViewById(R.id.upday_article_3);
        articleViews[2].setOnClickListener(clickListener);

        // The row click event name is "<cardId>_50", stored under the event-name key on each row;
        // card 7 gives "7_50".
        String cardEvent = String.format(Locale.US, "%d_50", model.getCardId());
        // Each row uses the same child ids, so sub-views are looked up inside their own row.
        for (int i = 0; i < 3; i++) {
            articleViews[i].setTag(R.id.tag_id_event_name, cardEvent);
            titleViews[i] = articleViews[i].findViewById(R.id.upday_article_title);
            timeViews[i] = articleViews[i].findViewById(R.id.upday_article_time);
            sourceViews[i] = articleViews[i].findViewById(R.id.upday_article_source);
            badgeViews[i] = articleViews[i].findViewById(R.id.upday_article_badge);
            imageViews[i] = articleViews[i].findViewById(R.id.upday_article_image);
        }

        moreButton = itemView.findViewById(R.id.upday_more);
        // The more button's event name is "<cardId>_90", stored under the same event-name key.
        String moreBtnEvent = String.format(Locale.US, "%d_90", model.getCardId());
        moreButton.setTag(R.id.tag_id_event_name, moreBtnEvent);
        moreButton.setOnClickListener(clickListener);

        // The placeholder stays uninflated until bindData first finds no articles.
        noContentsHolder = new NoContentsHolder(itemView);
    }

    @Override
    public void openHomePage() {
        // Opens the same home screen as the more button.
        IntentDispatcher.ActionCallback actionCallback = new IntentDispatcher.ActionCallback() {
            @Override
            public void onAction() {
                PaperDude paperDude = model.getPaperDude();
                if (paperDude != null) {
                    ActivityLauncher.prepareLaunch(itemView.getContext());
                    paperDude.openHome();
                }
            }
        };
        IntentDispatcher.getInstance().dispatch(itemView.getContext(), actionCallback, model.getCardId());
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onHide() {
        super.onHide();
        // Animations on the button and content are cleared when the card is hidden.
        moreButton.clearAnimation();
        contentView.clearAnimation();
    }

    @Override
    protected void onPrepareAnimation() {
        super.onPrepareAnimation();
        // Both views start fully transparent before their animations are started.
        moreButton.setAlpha(0);
        contentView.setAlpha(0);
        animateButton(moreButton);
        animateContent(contentView);
    }

    /**
     * Wraps the placeholder stub. contentsView stays null until showContents inflates it, so
     * hideContents does nothing before the first show.
     */
    private static class NoContentsHolder {
        private final ViewStub contentsStub;
        private View contentsView;

        NoContentsHolder(View topLayout) {
            contentsStub = topLayout.findViewById(R.id.no_content_stub);
        }

        // The no-content view is inflated from its stub on first use only.
        private void inflateContents() {
            if (contentsView == null) {
                contentsView = contentsStub.inflate();
            }
        }

        void showContents() {
            AppLog2.debug("UpdayCardPresenter", "make NoContents visible");
            inflateContents();
            ViewUtils.setVisibility(contentsView, View.VISIBLE);
        }

        void hideContents() {
            if (contentsView != null) {
                ViewUtils.setVisibility(contentsView, View.GONE);
            }
        }
    }
}
