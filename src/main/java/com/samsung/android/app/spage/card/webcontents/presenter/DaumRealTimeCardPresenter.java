/*
 * Shows a card listing the top five ranked real-time keywords from the model, with each row
 * opening its item's URL in a custom tab when tapped. onAttached looks up the views, then binding
 * runs in two steps: bindDataOnWorkerThread stores the model's list in items, and onBindView posts
 * updateItemViews to the UI thread to fill the five fixed rows. If there are too few items, the
 * card shows a no-content view or asks the model to load. Once rows are filled, the list fades in
 * and then each row pulses in turn. The views looked up in findViews and the items and itemUrls
 * arrays are shared state, so findViews must run before any binding, click or visibility change.
 */
package com.samsung.android.app.spage.card.webcontents.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.webcontents.data.DaumContents;
import com.samsung.android.app.spage.card.webcontents.ui.CardViewHelper;
import com.samsung.android.app.spage.card.webcontents.model.DaumRealTimeCardModel;
import com.samsung.android.app.spage.cardfw.cpi.concurrent.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.util.CustomTabLauncher;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.widget.CardFrameLayout;
import com.samsung.android.app.spage.common.ui.SafeClickListener;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;

import java.util.List;
import java.util.Locale;

public class DaumRealTimeCardPresenter extends CardPresenter
        implements View.OnClickListener {
    private static final String LOG_TAG = "WebC.Daum.RealTime.Presenter";

    private final SafeClickListener clickHandler = new SafeClickListener();

    final DaumRealTimeCardModel model;

    /**
     * Built in the constructor with the card id followed by "_%d". For example, card id 7 gives
     * "7_%d", which setEventNameTag turns into "7_50" for the first row.
     */
    private final String eventNameFormat;

    /**
     * Index i of each array belongs to row layout_(i+1). findViews fills the view arrays and
     * updateItemViews fills itemUrls, which stays null until the first full bind.
     */
    final TextView[] rankViews = new TextView[5];
    final TextView[] titleViews = new TextView[5];
    final RelativeLayout[] itemLayouts = new RelativeLayout[5];
    final TextView[] valueViews = new TextView[5];
    final ImageView[] arrowViews = new ImageView[5];
    final String[] itemUrls = new String[5];

    /**
     * Written by bindDataOnWorkerThread and read later on the UI thread by updateItemViews.
     */
    List<DaumContents.RealTimeItem> items;

    LinearLayout realTimeLayout;
    LinearLayout noContentLayout;

    /**
     * Registered in onAttached. On resume it refreshes only a visible card, and on destroy it
     * unregisters itself so the manager stops calling it.
     */
    private final ActivityEventManager.LifecycleListener activityListener = new ActivityEventManager.LifecycleListener() {
        @Override
        public void onMainActivityResume() {
            AppLog2.debug(LOG_TAG, "onMainActivityResume", this);
            if (!isCardHidden()) {
                requestRefresh();
            }
        }

        @Override
        public void onMainActivityDestroy() {
            ActivityEventManager.getInstance().removeListener(this);
        }
    };

    private DaumRealTimeCardPresenter(DaumRealTimeCardModel model, Context context) {
        super(model, context);
        this.model = model;

        // "%%d" escapes the second placeholder so it survives this first format and can take the
        // event id later.
        this.eventNameFormat = String.format(Locale.US, "%d_%%d", model.getCardId());

        AppLog2.debug(LOG_TAG, "created()");
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_daum_real_time_card;
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        // The views must be looked up before the listener is added, because a resume refresh leads
        // to updateItemViews, which uses them.
        initialize();
        ActivityEventManager.getInstance().addListener(activityListener);
    }

    private void bindView() {
        AppLog2.debug(LOG_TAG, "bindView()");

        // A hidden card skips binding, so its rows keep their old contents until a later bind.
        if (!isCardHidden()) {
            bindData();
        }
    }

    @Override
    protected void bindDataOnWorkerThread() {
        items = model.getRealTimeData();
        AppLog2.debug(LOG_TAG, "onBindDataOnWorkerThread() / List size is ", items.size());
    }

    @Override
    protected void onBindView() {
        bindView();
        // The loading indicator is cleared here, even though the row update itself is only posted
        // and may run later.
        showLoading(false);
    }

    private void bindData() {
        AppLog2.debug(LOG_TAG, "bindData()");
        // Posting through ThreadUtils keeps every view change on the UI thread, whatever thread
        // calls bindData.
        ThreadUtils.runOnUiThread(() -> updateItemViews());
    }

    private void updateItemViews() {
        // Fewer than five items counts as no data, and items past the fifth are ignored. Without
        // data, a finished load shows the no-content view, otherwise the model is asked to load
        // again.
        if (items != null && items.size() >= 5) {
            ViewUtils.setVisibility(noContentLayout, View.GONE);
            ViewUtils.setVisibility(realTimeLayout, View.VISIBLE);
            resetLayoutAlpha();
            for (int i = 0; i < 5; ++i) {
                final DaumContents.RealTimeItem item = items.get(i);
                // A rank of "3" is shown as "3.".
                final String rank = item.rank + ".";
                rankViews[i].setText(rank);
                titleViews[i].setText(item.title);
                valueViews[i].setText(item.value);
                arrowViews[i].setVisibility(View.VISIBLE);
                // The trend is "-" for falling, "+" for rising and "new" for newly ranked keywords
                if ("-".equals(item.trend)) {
                    arrowViews[i].setImageDrawable(itemView.getResources()
                            .getDrawable(R.drawable.page_internet_arrow_down, null));
                    arrowViews[i].setColorFilter(itemView.getResources()
                            .getColor(R.color.real_time_value_down_text, null));
                    valueViews[i].setTextColor(itemView.getResources()
                            .getColor(R.color.real_time_value_down_text, null));
                } else if ("+".equals(item.trend)) {
                    arrowViews[i].setImageDrawable(itemView.getResources()
                            .getDrawable(R.drawable.page_internet_arrow_up, null));
                    arrowViews[i].setColorFilter(itemView.getResources()
                            .getColor(R.color.real_time_value_up_text, null));
                    valueViews[i].setTextColor(itemView.getResources()
                            .getColor(R.color.real_time_value_up_text, null));
                } else if ("new".equalsIgnoreCase(item.trend)) {
                    arrowViews[i].setVisibility(View.GONE);
                    valueViews[i].setTextColor(itemView.getResources()
                            .getColor(R.color.real_time_value_text, null));
                    valueViews[i].setText(item.trend);
                }
                // onClick reads this URL later for the tapped row.
                itemUrls[i] = item.url;
                setEventDetailTag(itemLayouts[i], item.title);
            }
            // Alpha was reset to 0 above, so the rows appear through the fade rather than all at
            // once.
            fadeInLayout();
        } else {
            AppLog2.debug(LOG_TAG, "bindData - No Real Time data");
            if (model.isLoadCompleted()) {
                showNoContent();
            } else {
                model.loadData();
            }
        }
    }

    private void initialize() {
        AppLog2.debug(LOG_TAG, "initialize()");
        findViews();
    }

    private void findViews() {
        // The card style is applied before the title and icon are set.
        CardViewHelper.applyCardStyle(cardFrameLayout);
        getHeaderView().setVisibility(View.VISIBLE);
        CardFrameLayout cardFrameLayout = this.cardFrameLayout;
        Resources res = cardFrameLayout.getResources();

        // The web-contents name string is used as a format pattern, with the real-time name string
        // as its argument.
        final String title = String.format(res.getString(R.string.card_name_web_contents), res.getString(R.string.card_name_realtime));
        cardFrameLayout.setCardTitle(title);
        cardFrameLayout.setTitleDescription(title);
        ((TextView) cardFrameLayout.findViewById(R.id.app_name)).setAllCaps(false);
        cardFrameLayout.setCardIcon(res.getDrawable(R.drawable.web_contents, null));

        realTimeLayout = (LinearLayout) cardFrameLayout.findViewById(R.id.daum_realtime_layout);

        itemLayouts[0] = (RelativeLayout) realTimeLayout.findViewById(R.id.layout_1);
        // Rows 1 to 5 get event ids 50 to 54, which give tags such as "7_50" to "7_54" for card id
        // 7.
        setEventNameTag(itemLayouts[0], 50);
        itemLayouts[1] = (RelativeLayout) realTimeLayout.findViewById(R.id.layout_2);
        setEventNameTag(itemLayouts[1], 51);
        itemLayouts[2] = (RelativeLayout) realTimeLayout.findViewById(R.id.layout_3);
        setEventNameTag(itemLayouts[2], 52);
        itemLayouts[3] = (RelativeLayout) realTimeLayout.findViewById(R.id.layout_4);
        setEventNameTag(itemLayouts[3], 53);
        itemLayouts[4] = (RelativeLayout) realTimeLayout.findViewById(R.id.layout_5);
        setEventNameTag(itemLayouts[4], 54);

        // Every row uses the same child ids, so each lookup is scoped to its own row layout.
        for (int i = 0; i < 5; ++i) {
            itemLayouts[i].setOnClickListener(this);
            rankViews[i] = (TextView) itemLayouts[i].findViewById(R.id.rank);
            titleViews[i] = (TextView) itemLayouts[i].findViewById(R.id.title);
            arrowViews[i] = (ImageView) itemLayouts[i].findViewById(R.id.arrow);
            valueViews[i] = (TextView) itemLayouts[i].findViewById(R.id.value);
        }

        noContentLayout = (LinearLayout) cardFrameLayout.findViewById(R.id.no_content_layout);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        final int id = v.getId();

        // The row is matched by view id. A row whose URL is null or empty opens nothing, but the
        // click still reaches clickHandler below.
        if (id == R.id.layout_1 && !TextUtils.isEmpty(itemUrls[0])) {
            openUrl(itemUrls[0]);
        } else if (id == R.id.layout_2 && !TextUtils.isEmpty(itemUrls[1])) {
            openUrl(itemUrls[1]);
        } else if (id == R.id.layout_3 && !TextUtils.isEmpty(itemUrls[2])) {
            openUrl(itemUrls[2]);
        } else if (id == R.id.layout_4 && !TextUtils.isEmpty(itemUrls[3])) {
            openUrl(itemUrls[3]);
        } else if (id == R.id.layout_5 && !TextUtils.isEmpty(itemUrls[4])) {
            openUrl(itemUrls[4]);
        }

        clickHandler.onClick(v);
    }

    @Override
    public void onHeaderClick() {
        super.onHeaderClick();
        openUrl("http://m.daum.net");
    }

    private boolean openUrl(String url) {
        final Uri uri = Uri.parse(url);
        // Callers ignore the boolean launch result.
        return new CustomTabLauncher(1202, uri).setToolbarColor("#000000").launch(itemView.getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pulses are cleared so they do not keep running while paused, and the model is asked for
        // data at the same time.
        stopItemAnimations();
        model.requestData();
    }

    @Override
    protected void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding collapses the card height and hides the list, header and footer. Showing it again
        // restores wrap-content height. The no-content layout is left as it is.
        final int visibility = hidden ? View.GONE : View.VISIBLE;
        AppLog2.debug(LOG_TAG, "isHidden", hidden);
        if (hidden) {
            cardFrameLayout.setHeight("hidden");
        } else {
            cardFrameLayout.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ViewUtils.setVisibility(realTimeLayout, visibility);
        ViewUtils.setVisibility(getHeaderView(), visibility);
        ViewUtils.setVisibility(footerView, visibility);
    }

    @Override
    protected void onShown() {
        super.onShown();
        // The fade is replayed only while the list is visible, so a card in the no-content state
        // is not faded.
        if (isLayoutVisible()) {
            this.resetLayoutAlpha();
            this.fadeInLayout();
        }
    }

    private boolean isLayoutVisible() {
        return realTimeLayout.getVisibility() == View.VISIBLE;
    }

    final void resetLayoutAlpha() {
        realTimeLayout.setAlpha(0f);
    }

    final void fadeInLayout() {
        // After a 267 ms delay the fade runs for 333 ms, and when it ends the row pulses start.
        realTimeLayout.animate().alpha(1.0f)
                .setStartDelay(267)
                .setDuration(333)
                .setInterpolator(fadeInterpolator)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        startItemAnimations();
                    }
                });
    }

    private void startItemAnimations() {
        // Row i reaches its peak at 800 + 1500·i ms, so row 0 peaks at 800 ms and row 4 at 6800
        // ms. Rows pulse one after another.
        int delay = 800;

        for (int i = 0; i < 5; ++i) {
            rankViews[i].startAnimation(createPulseAnimation(delay));
            titleViews[i].startAnimation(createPulseAnimation(delay));
            delay += 1500;
        }
    }

    private void stopItemAnimations() {
        for (int i = 0; i < 5; ++i) {
            titleViews[i].clearAnimation();
            rankViews[i].clearAnimation();
        }
    }

    private AnimationSet createPulseAnimation(int startOffset) {
        // Scales up to 1.4 times over 333 ms
        final ScaleAnimation animation = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(333);

        // Scales back to the original size after a 1500 ms delay
        final ScaleAnimation animation2 = new ScaleAnimation(1.0f, 0.714f, 1.0f, 0.714f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation2.setStartOffset(1500);
        animation2.setDuration(333);

        // Passing true makes both scales share pulseInterpolator. Fill-before is off, so the view
        // is not pre-scaled while it waits for its offset.
        final AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(pulseInterpolator);
        animationSet.setFillEnabled(true);
        animationSet.setFillBefore(false);
        animationSet.addAnimation(animation);
        animationSet.addAnimation(animation2);
        // Subtracting 333 makes the growth end exactly at startOffset. For 800, the view grows
        // from 467 to 800 ms and shrinks from 1967 to 2300 ms.
        animationSet.setStartOffset(startOffset - 333);

        return animationSet;
    }

    final void showNoContent() {
        // Posted so it can be called from the model callback or a worker thread.
        ThreadUtils.runOnUiThread(() -> showNoContentView());
    }

    private void showNoContentView() {
        CardFrameLayout cardFrameLayout = this.cardFrameLayout;
        cardFrameLayout.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewUtils.setVisibility(realTimeLayout, View.GONE);
        // The no-content layout is looked up again from the card frame rather than read from the
        // field.
        ViewUtils.setVisibility(cardFrameLayout.findViewById(R.id.no_content_layout), View.VISIBLE);
        CardViewHelper.applyCardStyle(cardFrameLayout);
        // The no-content state also switches the card to the white theme and shows the no-contents
        // message.
        cardFrameLayout.setColorTheme("white");
        ((TextView) cardFrameLayout.findViewById(R.id.message)).setText(R.string.no_contents);
    }

    private void setEventNameTag(View view, int eventId) {
        // Fills the card-specific format, for example "7_%d" with 52 gives "7_52".
        view.setTag(R.id.tag_id_event_name, String.format(Locale.US, eventNameFormat, eventId));
    }

    private void setEventDetailTag(View view, String eventName) {
        // Each bind stores the row's title as its event detail, so it follows the keyword
        // currently in that row.
        view.setTag(R.id.tag_id_event_detail, eventName);
    }
}
