/*
 * Renders the model's trend list as up to five clickable rows, starting at the model's fetch
 * offset, and shows a no-content text and animation when the list is empty. onModelUpdated and
 * visibility changes go through bindView into bindData, which reads the model's list and offset
 * and fills the fixed row, divider and URL arrays by row index. A load-more request sets
 * pendingBind and asks the model for the next page, so the next bind first hides the rows with an
 * animation and only refills them when that animation ends or is cancelled. Tapping a row opens
 * its link on the mobile site, and tapping the card opens the app or, if it is absent, the site.
 */
package com.samsung.android.app.spage.card.facebook.trend.presenter;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.SimpleColorFilter;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.facebook.trend.data.FacebookTrendItem;
import com.samsung.android.app.spage.card.facebook.trend.model.FacebookCardModel;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.widget.CustomScaleTextView;
import com.samsung.android.app.spage.main.widget.AnalyticsClickListener;

import java.util.List;

public class FacebookCardPresenter extends CardPresenter {

    private final FacebookCardModel model;

    private View childLayout;

    private CustomScaleTextView noContentText;

    private LottieAnimationView noContentImage;

    private boolean animateOnShow;
    /**
     * Five row slots, one per shown item; the three arrays after it share the same row index, and
     * trendUrls keeps the link bound to each row.
     */
    private final View[] trendViews = new View[5];
    private final TextView[] headlineViews = new TextView[5];
    private final TextView[] descriptionViews = new TextView[5];
    private final String[] trendUrls = new String[5];

    /**
     * Four dividers sit between the five rows, so the divider above row i is dividerViews[i - 1].
     */
    private final View[] dividerViews = new View[4];

    private final AnalyticsClickListener trendClickListener = new AnalyticsClickListener() {
        @Override
        public void onViewClicked(View v) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            final int id = v.getId();
            // Each row id maps to the URL slot of the same index, and a row with an empty URL sets
            // no data. The stored link is appended to the base string with no separator added.
            if (id == R.id.facebook_trend_0 && !TextUtils.isEmpty(trendUrls[0])) {
                intent.setData(Uri.parse("http://m.facebook.com" + trendUrls[0]));
            } else if (id == R.id.facebook_trend_1 && !TextUtils.isEmpty(trendUrls[1])) {
                intent.setData(Uri.parse("http://m.facebook.com" + trendUrls[1]));
            } else if (id == R.id.facebook_trend_2 && !TextUtils.isEmpty(trendUrls[2])) {
                intent.setData(Uri.parse("http://m.facebook.com" + trendUrls[2]));
            } else if (id == R.id.facebook_trend_3 && !TextUtils.isEmpty(trendUrls[3])) {
                intent.setData(Uri.parse("http://m.facebook.com" + trendUrls[3]));
            } else if (id == R.id.facebook_trend_4 && !TextUtils.isEmpty(trendUrls[4])) {
                intent.setData(Uri.parse("http://m.facebook.com" + trendUrls[4]));
            }

            // Nothing launches when no row matched or its URL was empty, because the intent then
            // has no data.
            if (intent.getData() != null) {
                AppLog2.log("FacebookCardPresenter", "trend date uri -", intent.getData());

                launchIntent(itemView.getContext(), intent);
            }
        }
    };

    private final Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Binding on both end and cancel means the rows are refilled even if the hide
            // animation is interrupted.
            bindData();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            bindData();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Set by onLoadMoreRequested and consumed by the next bindView, which then takes the animated
     * path once.
     */
    private boolean pendingBind = false;

    private FacebookCardPresenter(FacebookCardModel model, Context context) {
        super(model, context);

        this.model = model;

        AppLog2.log("FacebookCardPresenter", "created");
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_facebook_card;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();

        initializeViews();
    }

    @Override
    protected void setUiVisibility(boolean visible) {
        super.setUiVisibility(visible);

        AppLog2.log("FacebookCardPresenter", "setUiVisibility", visible);

        // A true argument collapses the card: all content and the footer are hidden and the height
        // is set to hidden. A false argument rebinds.
        if (visible) {
            ViewUtils.setViewVisibility(childLayout, View.GONE);
            ViewUtils.setViewVisibility(noContentText, View.GONE);
            ViewUtils.setViewVisibility(noContentImage, View.GONE);

            ViewUtils.setViewVisibility(getFooterView(), View.GONE);
            cardView.setHeight("hidden");

        } else {
            bindView();
        }
    }

    private void bindView() {
        AppLog2.log("FacebookCardPresenter", "bindView");

        // Binding is skipped while the UI is hidden. The flag is cleared right away, so only the
        // first bind after a load-more animates.
        if (!isUiHidden()) {
            if (pendingBind) {
                hideWithAnimation(childLayout, animatorListener);
                pendingBind = false;

            } else {
                bindData();
            }
        }
    }

    private void updateVisibility(boolean isEmptyModel) {
        childLayout.setVisibility(isEmptyModel ? View.GONE : View.VISIBLE);

        noContentText.setVisibility(isEmptyModel ? View.VISIBLE : View.GONE);
        noContentImage.setVisibility(isEmptyModel ? View.VISIBLE : View.GONE);

        // The no-content animation and fade-in run only for an empty list on the first bind after
        // a model update. The flag is reset on every call, so later binds show the empty state
        // without animating. The fade-in waits 200 ms only when animations are enabled.
        if (isEmptyModel && animateOnShow) {
            noContentImage.setProgress(0);
            noContentImage.b();

            noContentText.setAlpha(0f);
            fadeIn(noContentText, isAnimationEnabled() ? 200L : 0L, isAnimationEnabled());
        }

        animateOnShow = false;
    }

    // Bind data to views
    private void bindData() {
        AppLog2.log("FacebookCardPresenter", "bindData");

        List<FacebookTrendItem> items = model.getTrendItems();

        // Clearing the model's pending flag here stops later data arrivals from moving the offset
        // until another load-more is requested.
        model.setPendingFetch(false);
        updateVisibility(items.isEmpty());

        ViewUtils.setViewVisibility(getFooterView(), View.VISIBLE);
        // The footer and full height are restored here because a true setUiVisibility call hid
        // them.
        cardView.setHeight(-1);

        if (items.isEmpty()) {
            AppLog2.log("FacebookCardPresenter", "No list to show. Showing no content card");
            return;
        }

        int start, end;
        int size = items.size();
        int fetchCount = model.getFetchCount();

        // Shows at most five items starting at the fetch offset, and an offset at or past the end
        // restarts at 0. With 12 items and offset 10, the rows show items 10 and 11. With 3 items
        // and offset 5, they show items 0 to 2.
        if (size - fetchCount <= 0) {
            start = 0;
            end = size;

        } else {
            start = fetchCount;
            end = size - start;
        }

        // Caps the row count at five and turns it into an exclusive end index: with 12 items and
        // offset 5, end is 7, capped to 5, then 10, so items 5 to 9 are shown.
        end = 5 > end ? end : 5;
        end += start;

        for (int position = start; position < end; position++) {
            FacebookTrendItem item = items.get(position);

            final String title = item.getTitle();

            // Split the title at the last ':' into headline and description
            String headLine = title;
            String description = "";

            // The headline keeps the text before the last colon untrimmed and the description is
            // trimmed; "A: B" gives "A" and "B". A title without a colon becomes the whole
            // headline with an empty description.
            if (title.lastIndexOf(':') != -1) {
                headLine = title.substring(0, title.lastIndexOf(':'));
                description = title.substring(title.lastIndexOf(':') + 1, title.length()).trim();
            }

            // The offset only changes in steps of five or resets to 0, so start is a multiple of
            // five and this maps the shown items onto rows 0 to 4; position 10 lands in row 0.
            int index = position % 5;
            headlineViews[index].setText(headLine);
            descriptionViews[index].setText(description);

            trendUrls[index] = item.getLink();
            trendViews[index].setVisibility(View.VISIBLE);

            if (index - 1 >= 0) {
                dividerViews[index - 1].setVisibility(View.VISIBLE);
            }
        }

        // Rows past the shown count are hidden along their dividers: with two items shown, rows 2
        // to 4 and dividers 1 to 3 go.
        if (end - start < 5) {
            for (int position = end - start; position < 5; position++) {
                trendViews[position].setVisibility(View.GONE);
                if (position - 1 >= 0) {
                    dividerViews[position - 1].setVisibility(View.GONE);
                }
            }
        }
    }

    private void initializeViews() {
        AppLog2.log("FacebookCardPresenter", "initialize");

        // Starts with no load-more pending, so data arriving before any request leaves the offset
        // unchanged.
        model.setPendingFetch(false);
        model.advanceFetchCount(false);

        final String title = itemView.getContext().getResources().getString(R.string.card_name_facebook_trends);
        cardView.setCardTitle(title);
        cardView.setTitleDescription(title);

        childLayout = itemView.findViewById(R.id.facebook_suggested_child_layout);
        noContentText = (CustomScaleTextView) itemView.findViewById(R.id.no_content_main_text);
        noContentImage = (LottieAnimationView) itemView.findViewById(R.id.no_content_image_view);

        noContentImage.setColorFilter(new SimpleColorFilter(itemView.getResources().getColor(R.color.fb_primary_color, null)));
        noContentImage.setAnimation("home_ico.json");

        trendViews[0] = itemView.findViewById(R.id.facebook_trend_0);
        trendViews[1] = itemView.findViewById(R.id.facebook_trend_1);
        trendViews[2] = itemView.findViewById(R.id.facebook_trend_2);
        trendViews[3] = itemView.findViewById(R.id.facebook_trend_3);
        trendViews[4] = itemView.findViewById(R.id.facebook_trend_4);

        dividerViews[0] = itemView.findViewById(R.id.facebook_divider_0);
        dividerViews[1] = itemView.findViewById(R.id.facebook_divider_1);
        dividerViews[2] = itemView.findViewById(R.id.facebook_divider_2);
        dividerViews[3] = itemView.findViewById(R.id.facebook_divider_3);

        // All rows share one click listener and one analytics event tag, and each row's headline
        // and description views are looked up inside that row.
        for (int i = 0; i < 5; i++) {
            trendViews[i].setOnClickListener(trendClickListener);
            trendViews[i].setTag(R.id.tag_id_event_name, "1500_50");

            headlineViews[i] = (TextView) trendViews[i].findViewById(R.id.trend_headline);
            descriptionViews[i] = (TextView) trendViews[i].findViewById(R.id.trend_description);
        }

        noContentText.setText(R.string.facebook_no_trending);
    }

    @Override
    protected void startShowAnimation() {
        super.startShowAnimation();

        // Alpha is zeroed first so the rows start invisible when the show animation begins.
        childLayout.setAlpha(0f);

        playShowAnimation(childLayout);
    }

    @Override
    protected void onModelUpdated() {
        setProgressVisible(false);

        // Arms the no-content animation for the next bind only.
        animateOnShow = true;

        bindView();
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();

        // Set before the model call so the bind that follows the new page takes the animated path.
        pendingBind = true;

        model.loadMore();
    }

    @Override
    protected void onCardPaused() {
        super.onCardPaused();

        // The null check covers pause before onViewCreated has looked the view up.
        if (noContentImage != null) {
            noContentImage.c();
        }
    }

    @Override
    protected void onCardResumed() {
        super.onCardResumed();

        if (noContentImage != null) {
            noContentImage.f();
        }
    }

    @Override
    public void onCardClicked() {
        super.onCardClicked();

        // A null launch intent means the app is not installed, and the mobile site opens in a
        // browser instead.
        Intent intent = itemView.getContext().getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            launchIntent(itemView.getContext(), intent);

        } else {
            Intent webIntent = new Intent(Intent.ACTION_VIEW);
            webIntent.setData(Uri.parse("http://m.facebook.com"));

            launchIntent(itemView.getContext(), webIntent);

        }
    }

}
