/*
 * Draws the most-visited-sites card from an InternetCardModel, in one of several layouts.
 * updateViewType copies the model's view type, and its site list for type 3. bindView2 then shows
 * the agreement layout for type 1, up to five site tiles for type 3, or the empty layout for types
 * 0 and 2. A hidden card is collapsed instead. Layout changes are posted through
 * ThreadUtils.runOnUiThread to synchronized methods. Clicks open a site's url in the browser
 * package, schedule a model refresh, or reload the sites. A configuration listener shows or hides
 * the fifth tile as the window width changes.
 */
package com.samsung.android.app.spage.card.internet.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.internet.data.MostVisitedSites;
import com.samsung.android.app.spage.card.internet.data.SiteLoader;
import com.samsung.android.app.spage.card.internet.model.InternetCardModel;
import com.samsung.android.app.spage.cardfw.cpi.app.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.util.PackageUtils;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.widget.CardFrameLayout;
import com.samsung.android.app.spage.common.device.DeviceConfig;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;
import com.samsung.android.app.spage.common.ui.SafeClickListener;
import com.samsung.android.app.spage.log.AppLog2;

import java.util.Locale;

public class InternetCardPresenter extends CardPresenter implements View.OnClickListener {

    final Context context;
    private final InternetCardModel model;

    private int viewType;
    private Button turnOffButton;
    private Button turnOnButton;

    /**
     * These four arrays are parallel and indexed by slot 0 to 4. A slot that is not rebound keeps
     * the url from an earlier bind.
     */
    final TextView[] titleViews = new TextView[5];
    final ImageView[] thumbnailViews = new ImageView[5];
    final LinearLayout[] itemLayouts = new LinearLayout[5];
    final String[] siteUrls = new String[5];

    LinearLayout contentsLayout;
    MostVisitedSites sites;
    LinearLayout noContentsLayout;
    LottieAnimationView noContentIcon;
    LinearLayout cardOnGuideLayout;
    RelativeLayout agreementLayout;
    View lastSpaceView;

    private final String eventKeyFormat;
    private final SafeClickListener clickHandler = new SafeClickListener();

    private class ItemIndex {
        /**
         * Site slots get event indexes 50 to 54, one per slot, added to this base.
         */
        static final int SITE_ITEM1 = 50;
        static final int LEARN_MORE = 90;
        static final int TURN_ON = 91;
    }

    /**
     * A single Runnable instance is reused, both by renderCard for hidden cards and by setHidden.
     */
    private final Runnable refreshRunnable = this::updateUiVisibility;

    private InternetCardPresenter(InternetCardModel model, Context context) {
        super(model, context);
        this.model = model;
        this.context = itemView.getContext();
        // "%%" keeps a literal "%d" in the result, so card id 7 gives "7_%d", which
        // setEventNameTag later fills with the item index.
        eventKeyFormat = String.format(Locale.US, "%d_%%d", this.model.getCardId());
        AppLog2.debug("InternetCardPresenter", "created()");
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_internet_card;
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        initializeViews();
        ActivityEventManager.getInstance().addListener(configListener);
    }

    @Override
    protected void updateViewType() {
        viewType = model.getViewType();
        // For types other than 3, sites keeps whatever list it held before.
        if (viewType == 3) {
            sites = model.getSites();
        }
    }

    @Override
    protected void bindView2() {
        renderCard();
    }

    private void renderCard() {
        AppLog2.debug("InternetCardPresenter", "bindView()");
        // A hidden card goes through updateUiVisibility, which collapses the card instead of
        // rendering a layout.
        if (isCardHidden()) {
            ThreadUtils.runOnUiThread(refreshRunnable);
        } else {
            renderByViewType();
        }
    }

    private void renderByViewType() {
        switch (viewType) {
            case 1:
                // Type 1 shows the agreement layout, not a progress indicator.
                showLoading();
                break;
            case 3:
                bindData2();
                break;
            case 2:
            case 0:
                showEmptyState();
                break;
            default:
                break;
        }
    }

    private void bindData2() {
        AppLog2.debug("InternetCardPresenter", "bindData()");
        ThreadUtils.runOnUiThread(this::bindSites);
    }

    // Fills the item views with the loaded sites; items beyond the shown ones are hidden.
    private synchronized void bindSites() {
        // Four tiles by default; this rises to five only when the window is at least 360dp wide.
        int visibleCount = 4;
        int index = 0;
        if (sites != null) {
            int count = sites.size();
            if (count != 0) {
                cardFrame.setHeight(itemView.getResources()
                        .getDimensionPixelSize(R.dimen.most_visited_sites_card_height));
                ViewUtils.setVisibility(noContentsLayout, View.GONE);
                ViewUtils.setVisibility(agreementLayout, View.GONE);
                ViewUtils.setVisibility(contentsLayout, View.VISIBLE);
                int widthDp = ViewUtils.getWindowWidthDp(context);
                // Capped at five because the view arrays hold five slots.
                if (count >= 5) {
                    count = 5;
                }
                if (widthDp < 360) {
                    ViewUtils.setVisibility(itemLayouts[4], View.GONE);
                    ViewUtils.setVisibility(lastSpaceView, View.GONE);
                } else {
                    visibleCount = 5;
                }
                int boundCount = 0;
                for (; index < count; index++) {
                    // On a narrow window, site index 4 is still read. If that site is complete it
                    // is bound into a slot that stays hidden.
                    if (index < visibleCount) {
                        ViewUtils.setVisibility(itemLayouts[index], View.VISIBLE);
                    }
                    String url = sites.getSite(index).url;
                    Bitmap thumbnail = sites.getSite(index).thumbnail;
                    String title = sites.getSite(index).title;
                    // A site without url, thumbnail or title is not counted in boundCount, and the
                    // next complete site takes the slot at boundCount instead.
                    if (url != null && thumbnail != null && title != null) {
                        siteUrls[boundCount] = url;
                        thumbnailViews[boundCount].setImageBitmap(thumbnail);
                        titleViews[boundCount].setText(title);
                        setEventDetailTag(itemLayouts[boundCount], siteUrls[boundCount]);
                        itemLayouts[boundCount]
                                .setContentDescription(title
                                + itemView.getResources().getString(R.string.double_tap_to_view_detail));
                        boundCount++;
                    }
                }
                // If sites exist but none has all three fields, the card falls back to the empty
                // layout.
                if (boundCount == 0) {
                    showEmptyState();
                    return;
                }
                // For example, with three sites where the second lacks a title, slots 0 and 1 are
                // filled. Slots 2 and 3 (and 4 on wide windows) are then made invisible, including
                // slot 2, which the first loop had just made visible.
                for (; boundCount < visibleCount; boundCount++) {
                    ViewUtils.setVisibility(itemLayouts[boundCount], View.INVISIBLE);
                }
                return;
            }
        }
        showEmptyState();
    }

    private void initializeViews() {
        AppLog2.debug("InternetCardPresenter", "initialize()");
        setupTitle();
        setupBackground();
        findViews();
    }

    private void findViews() {
        contentsLayout = cardFrame.findViewById(R.id.internet_contents_layout);
        // The order of these ids sets the slot index used by every array and by onClick.
        int[] resIds = {
                R.id.item_layout_1, R.id.item_layout_2, R.id.item_layout_3, R.id.item_layout_4, R.id.item_layout_5
        };
        int i = 0;
        for (int resId : resIds) {
            LinearLayout item = contentsLayout.findViewById(resId);
            titleViews[i] = item.findViewById(R.id.title);
            thumbnailViews[i] = item.findViewById(R.id.thumbnail);
            // Clips the thumbnail to its view outline.
            thumbnailViews[i].setClipToOutline(true);
            itemLayouts[i] = item;
            // For example, slot 2 gets index 52, which with card id 7 gives the event name "7_52".
            setEventNameTag(itemLayouts[i], i + ItemIndex.SITE_ITEM1);
            itemLayouts[i].setOnClickListener(this);
            i++;
        }

        noContentsLayout = cardFrame.findViewById(R.id.no_contents);
        agreementLayout = cardFrame.findViewById(R.id.agreement_layout);
        cardOnGuideLayout = cardFrame.findViewById(R.id.card_on_guide);
        // Both buttons live inside the agreement layout, so they are only reachable when that
        // layout is shown.
        turnOffButton = agreementLayout.findViewById(R.id.turn_off_btn);
        turnOnButton = agreementLayout.findViewById(R.id.turn_on_btn);
        noContentIcon = noContentsLayout.findViewById(R.id.internet_no_content_icon);
        lastSpaceView = contentsLayout.findViewById(R.id.internet_last_space);

        // The turn-off button is tagged with the LEARN_MORE index, 90.
        setEventNameTag(turnOffButton, ItemIndex.LEARN_MORE);
        turnOffButton.setOnClickListener(this);
        setEventNameTag(turnOnButton, ItemIndex.TURN_ON);
        turnOnButton.setOnClickListener(this);
    }

    private void setEventNameTag(View view, int index) {
        view.setTag(R.id.tag_id_event_name, String.format(Locale.US, eventKeyFormat, index));
    }

    private void setEventDetailTag(View view, String equals) {
        view.setTag(R.id.tag_id_event_detail, equals);
    }

    private void setupTitle() {
        CardFrameLayout cardView = cardFrame;
        Resources res = cardView.getResources();

        cardView.setHeight(res.getDimensionPixelSize(R.dimen.most_visited_sites_card_height));
        String cardTitle = res.getString(R.string.card_name_most_visited_webpages);
        cardView.setCardTitle(cardTitle);
        cardView.setTitleDescription(cardTitle);
    }

    private void setupBackground() {
        CardFrameLayout cardView = cardFrame;
        cardView.setBackgroundColor(cardView.getResources().getColor(R.color.internet_card_bg, null));
    }

    private void showLoading() {
        ThreadUtils.runOnUiThread(this::showAgreementLayout);
    }

    private synchronized void showAgreementLayout() {
        // Each of these layout methods hides the other three content layouts before showing its
        // own, so only one is visible at a time.
        cardFrame.setHeight(-2);
        ViewUtils.setVisibility(noContentsLayout, View.GONE);
        ViewUtils.setVisibility(contentsLayout, View.GONE);
        ViewUtils.setVisibility(cardOnGuideLayout, View.GONE);
        ViewUtils.setVisibility(agreementLayout, View.VISIBLE);
    }

    final void showEmptyState() {
        ThreadUtils.runOnUiThread(this::showNoContentLayout);
    }

    private synchronized void showNoContentLayout() {
        cardFrame.setHeight(-2);
        ViewUtils.setVisibility(contentsLayout, View.GONE);
        ViewUtils.setVisibility(cardOnGuideLayout, View.GONE);
        ViewUtils.setVisibility(agreementLayout, View.GONE);
        ViewUtils.setVisibility(noContentsLayout, View.VISIBLE);
        // The animation is loaded from the "internet_ico.json" asset each time the empty layout is
        // shown.
        noContentIcon.setAnimation("internet_ico.json");
        noContentIcon.b();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only type 2 takes this path, even though type 0 shows the same empty layout.
        if (viewType == 2) {
            noContentIcon.c();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (viewType == 2) {
            noContentIcon.f();
        }
    }

    private void onTurnOffClick() {
        // The model reloads the site loader and updates the card after 2500 ms, while the guide is
        // shown right away.
        model.scheduleRefresh();
        ThreadUtils.runOnUiThread(this::showCardOnGuide);
    }

    private synchronized void showCardOnGuide() {
        cardFrame.setHeight(-2);
        ViewUtils.setVisibility(noContentsLayout, View.GONE);
        ViewUtils.setVisibility(contentsLayout, View.GONE);
        ViewUtils.setVisibility(agreementLayout, View.GONE);
        ViewUtils.setVisibility(cardOnGuideLayout, View.VISIBLE);
        Resources resources = itemView.getResources();
        // The region flag picks which app-name string is inserted into the guide message.
        if (DeviceConfig.isJapanRegion) {
            ((TextView) cardOnGuideLayout.findViewById(R.id.message))
                    .setText(resources.getString(R.string.most_visited_webpages_agreement_guide,
                    resources.getString(R.string.app_name_internet_jp)));
        } else {
            ((TextView) cardOnGuideLayout.findViewById(R.id.message))
                    .setText(resources.getString(R.string.most_visited_webpages_agreement_guide,
                    resources.getString(R.string.app_name_internet)));
        }
    }

    final void updateUiVisibility() {
        AppLog2.debug("InternetCardPresenter", "setUiVisibility");
        boolean hidden = isCardHidden();
        CardFrameLayout cardView = cardFrame;
        if (hidden) {
            // The hidden case sets height with the string "hidden" rather than a pixel size.
            cardView.setHeight("hidden");
            ViewUtils.setVisibility(contentsLayout, View.GONE);
            ViewUtils.setVisibility(noContentsLayout, View.GONE);
            ViewUtils.setVisibility(agreementLayout, View.GONE);

        } else {
            renderByViewType();
        }

        // contentView is switched in both branches, before the framework card layout is updated.
        ViewUtils.setVisibility(contentView, (hidden ? View.GONE : View.VISIBLE));

        updateCardLayout();
    }

    @Override
    public void setHidden(boolean hidden) {
        super.setHidden(hidden);
        AppLog2.debug("InternetCardPresenter", "hideCard()", hidden);
        // viewType is refreshed before the runnable is posted so renderByViewType uses the current
        // type. sites is only refreshed in updateViewType.
        viewType = model.getViewType();
        ThreadUtils.runOnUiThread(refreshRunnable);
    }

    @Override
    public void onOpenNewTab() {
        super.onOpenNewTab();
        openInSbrowser("com.sec.android.app.sbrowser.INTENT_NEW_TAB");
    }

    private void openInSbrowser(String url) {
        AppLog2.debug("InternetCardPresenter", "runSbrowser URL = ", url);
        Context context = itemView.getContext();
        // If the browser package is not enabled, the click does nothing.
        if (PackageUtils.isPackageEnabled(context.getPackageManager(), model.getBrowserPackage())) {
            // The given string becomes the intent action and, when non-null, also its data Uri.
            // The target activity is the package name plus ".SBrowserMainActivity".
            Intent intent = new Intent(url);
            if (null != url) {
                intent.setData(Uri.parse(url));
            }
            String packageName = model.getBrowserPackage();
            intent.setClassName(packageName, packageName + ".SBrowserMainActivity");
            launchActivity(context, intent);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Matches the view id against each slot in order, so slot n opens siteUrls[n].
        if (id == itemLayouts[0].getId()) {
            openInSbrowser(siteUrls[0]);
        } else if (id == itemLayouts[1].getId()) {
            openInSbrowser(siteUrls[1]);
        } else if (id == itemLayouts[2].getId()) {
            openInSbrowser(siteUrls[2]);
        } else if (id == itemLayouts[3].getId()) {
            openInSbrowser(siteUrls[3]);
        } else if (id == itemLayouts[4].getId()) {
            openInSbrowser(siteUrls[4]);
        } else if (id == R.id.turn_off_btn) {
            onTurnOffClick();
        } else if (id == R.id.turn_on_btn) {
            // Forces type 3 before rendering, so bindSites runs on the current sites field. An
            // empty or null list shows the empty layout until a later rebind.
            viewType = 3;
            new SiteLoader(AppContextProvider.getContext()).refresh(true);
            model.requestSites();
            renderCard();
        } else {
            AppLog2.debug("InternetCardPresenter", "something went wrong", v);
        }

        // Runs after every branch, including ids that matched nothing.
        clickHandler.onClick(v);

    }

    private void onConfigChanged() {
        // Width is read off the UI thread, then applied on it.
        ThreadUtils.runInBackground(() -> {
            int widthDp = ViewUtils.getWindowWidthDp(context);
            ThreadUtils.runOnUiThread(() -> updateLastItemVisibility(widthDp));
        });
    }

    // The fifth item only fits on windows at least 360dp wide.
    private void updateLastItemVisibility(int widthDp) {
        if (widthDp < 360) {
            ViewUtils.setVisibility(itemLayouts[4], View.GONE);
            ViewUtils.setVisibility(lastSpaceView, View.GONE);
        } else {
            // Checks the raw site count, not how many sites were complete, so a list of five with
            // a missing field still makes slot 4 visible.
            if (sites != null && sites.size() >= 5) {
                ViewUtils.setVisibility(itemLayouts[4], View.VISIBLE);
            } else {
                ViewUtils.setVisibility(itemLayouts[4], View.INVISIBLE);
            }
            ViewUtils.setVisibility(lastSpaceView, View.VISIBLE);
        }
    }

    /**
     * Added in onAttach and removed from within its own onDestroy callback.
     */
    private final ActivityEventManager.LifecycleListener configListener = new ActivityEventManager.LifecycleListener() {
        @Override
        public void onConfigurationChanged(Configuration configuration) {
            super.onConfigurationChanged(configuration);
            onConfigChanged();
        }

        @Override
        public void onDestroy() {
            ActivityEventManager.getInstance().removeListener(this);
        }
    };
}
