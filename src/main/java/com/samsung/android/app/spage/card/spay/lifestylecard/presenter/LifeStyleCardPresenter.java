/*
 * Shows the Lifestyle card's items one triple at a time, moving to the next triple on each bind.
 * In initViews the presenter registers as the model's DataChangeListener. Each bind goes through
 * bindData, which posts to the main thread, advances showingIndex and fills the logos, titles and
 * thumbnails. The featured thumbnail is loaded through Volley and a gradient overlay is applied to
 * it; currentFeaturedUrl is used to drop responses for an image that is no longer current. A
 * manual refresh sets a flag so the next bindView runs a refresh animation, and the animation's
 * end does the rebind. Clicks map a view id to an article id and open a deep link. When the main
 * activity resumes in power save mode, the card is dismissed.
 */
package com.samsung.android.app.spage.card.spay.lifestylecard.presenter;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.spay.data.LifeStyleItem;
import com.samsung.android.app.spage.card.spay.lifestylecard.model.LifeStyleCardModel;
import com.samsung.android.app.spage.card.spay.util.PowerSaveChecker;
import com.samsung.android.app.spage.cardfw.cpi.image.ImageLoaderProvider;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.widget.AnimatedImageView;
import com.samsung.android.app.spage.cardfw.cpi.widget.CardFrameLayout;
import com.samsung.android.app.spage.cardfw.cpi.widget.CtaButton;
import com.samsung.android.app.spage.cardfw.internalcpi.graphics.GradientOverlayBuilder;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;
import com.samsung.android.app.spage.log.AppLog2;

import java.util.List;

public class LifeStyleCardPresenter extends CardPresenter implements View.OnClickListener,
        LifeStyleCardModel.DataChangeListener {

    private static final String TAG = "LifeStyleCardPresenter";
    private final Resources resources;
    private final LifeStyleCardModel model;
    /**
     * In logos, titles and cardLayouts, slot 0 is the featured entry, slot 1 is sub1 and slot 2 is
     * sub2. subThumbnails holds only sub1 and sub2, because the featured image goes in
     * featuredThumbnail so it can receive the overlay.
     */
    private final AnimatedImageView[] subThumbnails = new AnimatedImageView[2];
    private final AnimatedImageView[] logos = new AnimatedImageView[3];
    private final TextView[] titles = new TextView[3];
    private final RelativeLayout[] cardLayouts = new RelativeLayout[3];
    private ImageView featuredThumbnail;
    /**
     * The URL of the most recent featured image request. Volley and overlay callbacks compare
     * against it and discard results for an older URL.
     */
    private String currentFeaturedUrl;
    /**
     * Set by onManualRefresh and cleared by the next bindView, so only one bind plays the refresh
     * animation.
     */
    private boolean manualRefresh;
    /**
     * On resume the power save check runs on the main thread. If power save is on and the card is
     * visible, the card is dismissed. The listener unregisters itself when the main activity is
     * destroyed.
     */
    private final ActivityEventManager.LifecycleListener mainActivityListener =
            new ActivityEventManager.LifecycleListener() {
                @Override
                public void onMainActivityResume() {
                    AppLog2.debug(TAG, "onMainActivityResume");
                    ThreadUtils.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            AppLog2.debug(TAG, "onMainActivityResume isNeededHideCard");

                            boolean isPowerSaveModeOn = PowerSaveChecker.isPowerSaveModeOn(itemView.getContext());
                            AppLog2.debug(TAG, "onMainActivityResume isPowerSaveModeOn = ", (isPowerSaveModeOn));
                            if (isPowerSaveModeOn) {
                                AppLog2.debug(TAG, "onMainActivityResume isPowerSaveModeOn true. Thus, hide LifeStyle Card");
                                if (model.isCardVisible()) {
                                    model.dismissCard();
                                }
                            }
                        }
                    });

                }

                @Override
                public void onMainActivityDestroyed() {
                    ActivityEventManager.getInstance().unregister(this);
                }
            };
    /**
     * -1 means nothing has been bound yet; the first bind moves it to 0. onClick does nothing
     * while it is negative.
     */
    private int showingIndex = -1;
    /**
     * End binds the next item. Android calls end after cancel too, so content still changes if the
     * refresh animation is cut short.
     */
    private final Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override public void onAnimationStart(Animator animation) {
        }

        @Override public void onAnimationEnd(Animator animation) {
            bindData();
        }

        @Override public void onAnimationCancel(Animator animation) {
        }

        @Override public void onAnimationRepeat(Animator animation) {
        }
    };

    private LifeStyleCardPresenter(LifeStyleCardModel model, Context context) {
        super(model, context);
        this.model = model;
        // Cached for building the BitmapDrawable in applyGradientOverlay.
        resources = itemView.getResources();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_spay_lifestyle_card;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // Registered each time the view is created and unregistered only in
        // onMainActivityDestroyed.
        ActivityEventManager.getInstance().register(mainActivityListener);
        initViews();
    }

    private void initViews() {
        AppLog2.debug(TAG, "initialize()");
        final CardFrameLayout frame = cardFrame;
        getMenuView().setVisibility(View.VISIBLE);
        frame.setCardTitle(itemView.getContext().getString(R.string.card_name_lifestyle));
        itemView.findViewById(R.id.more_icon).setContentDescription(itemView.
                getContext().getString(R.string.content_desc));
        frame.setTitleDescription(itemView.getContext().getString(R.string.card_name_lifestyle));

        logos[0] = (AnimatedImageView) itemView.findViewById(R.id.lifestyle_featured_image_logo_main);
        logos[1] = (AnimatedImageView) itemView.findViewById(R.id.lifestyle_ordered_image_logo_sub1);
        logos[2] = (AnimatedImageView) itemView.findViewById(R.id.lifestyle_ordered_image_logo_sub2);

        titles[0] = (TextView) itemView.findViewById(R.id.lifestyle_featured_image_title_main);
        titles[1] = (TextView) itemView.findViewById(R.id.lifestyle_ordered_image_title_sub1);
        titles[2] = (TextView) itemView.findViewById(R.id.lifestyle_ordered_image_title_sub2);

        cardLayouts[0] = (RelativeLayout) itemView.findViewById(R.id.lifestyle_featured_image_card_0);
        cardLayouts[1] = (RelativeLayout) itemView.findViewById(R.id.lifestyle_ordered_image_card_1);
        cardLayouts[2] = (RelativeLayout) itemView.findViewById(R.id.lifestyle_ordered_image_card_2);
        // All three card areas share this presenter as their click listener, and onClick tells
        // them apart by view id.
        for(int index = 0; index < 3; index++) {
            cardLayouts[index].setOnClickListener(this);
        }

        featuredThumbnail = (ImageView) itemView.findViewById(R.id.lifestyle_featured_image_thumbnail_main);
        featuredThumbnail.setOnClickListener(this);
        subThumbnails[0] = (AnimatedImageView) itemView.findViewById(R.id.lifestyle_ordered_image_thumbnail_sub1);
        subThumbnails[1] = (AnimatedImageView) itemView.findViewById(R.id.lifestyle_ordered_image_thumbnail_sub2);

        CtaButton viewMore = (CtaButton)itemView.findViewById(R.id.lifestyle_view_more);
        // The button may be absent from the layout, so it is wired only if it is found.
        if (viewMore != null) {
            viewMore.setOnClickListener(this);
        }

        // Registered after every view is looked up, so model callbacks that lead to bindData find
        // the arrays filled.
        model.setListener(this);
    }

    @Override
    public void onManualRefresh() {
        super.onManualRefresh();
        // The flag affects only the next bindView. refreshContents also binds straight away, which
        // advances showingIndex one step.
        manualRefresh = true;
        refreshContents();
    }

    private void refreshContents() {
        bindData();
        AppLog2.debug(TAG, "refreshcontents()");
        setRefreshing(false);
    }

    @Override
    public void hideCard(boolean isInit) {
        super.hideCard(isInit);
        AppLog2.debug(TAG, "hideCard");
        View contentLayout = itemView.findViewById(R.id.lifestyle_content_layout);
        View buttonLayout = itemView.findViewById(R.id.lifestyle_footer_layout);
        View dividerLayout = itemView.findViewById(R.id.lifestyle_divider);
        final CardFrameLayout cardFrameLayout = cardFrame;

        // When isInit is true, the header, content, footer, divider, menu and one ImageView beside
        // the footer are hidden, and the frame is collapsed with a white background. When it is
        // false, all of these are shown again and the frame fills its parent.
        if (isInit) {
            AppLog2.debug(TAG, "isNeededHideCard : true");
            ViewUtils.setVisibility(headerView, View.GONE);
            ViewUtils.setVisibility(contentLayout, View.GONE);
            ViewUtils.setVisibility(buttonLayout, View.GONE);
            ViewUtils.setVisibility(dividerLayout, View.GONE);
            ViewUtils.setVisibility(getMenuView(), View.GONE);

            // The loop stops at the first ImageView child of the footer's parent, so any later
            // ImageView siblings keep their visibility.
            ViewGroup viewGroup = (ViewGroup) buttonLayout.getParent();
            if (viewGroup != null) {
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View v = viewGroup.getChildAt(i);
                    if (v instanceof ImageView) {
                        AppLog2.debug(TAG, "Found ImageView");
                        v.setVisibility(View.GONE);
                        break;
                    }
                }
            }

            cardFrameLayout.setHeight("hidden");
            cardFrameLayout.updateBgType("white");
            onCardHidden();
        } else {
            AppLog2.debug(TAG, "isNeededHideCard : false");
            ViewUtils.setVisibility(headerView, View.VISIBLE);
            ViewUtils.setVisibility(contentLayout, View.VISIBLE);
            ViewUtils.setVisibility(buttonLayout, View.VISIBLE);
            ViewUtils.setVisibility(dividerLayout, View.VISIBLE);
            ViewUtils.setVisibility(getMenuView(), View.VISIBLE);

            ViewGroup parentGroup = (ViewGroup) buttonLayout.getParent();
            if (parentGroup != null) {
                for (int i = 0; i < parentGroup.getChildCount(); i++) {
                    View v = parentGroup.getChildAt(i);
                    if (v instanceof ImageView) {
                        v.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }

            cardFrameLayout.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            cardFrameLayout.updateBgType("contentbg");
        }
    }

    @Override
    public void launchApp() {
        // Opens the Lifestyle home through launchUri with the splash screen skipped.
        launchUri("samsungpay://lifestyle/launch/home", true);
    }

    @Override
    protected void onBindDataOnMainThread() {
        AppLog2.debug(TAG, "onBindDataOnMainThread()");
        bindView();
    }

    private void bindData() {
        ThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                final List<LifeStyleItem> lifestyleItemList = model.getItems();
                // With no items there is nothing to show, so the card is dismissed instead of
                // being bound.
                if (lifestyleItemList == null || lifestyleItemList.isEmpty()) {
                    model.dismissCard();
                } else {
                    int size = lifestyleItemList.size();
                    AppLog2.debug(TAG, "bindLifeStyleData size : ", size);

                    // Rotate to the next item on every bind.
                    showingIndex = ++showingIndex % size;
                    AppLog2.debug(TAG, "mShowingIndex : ", showingIndex);
                    LifeStyleItem item = lifestyleItemList.get(showingIndex);

                    logos[0].setImageUrl(item.featured.getLogoUrl(),
                            ImageLoaderProvider.getInstance(itemView.getContext()).getImageLoader());
                    logos[1].setImageUrl(item.sub1.getLogoUrl(),
                            ImageLoaderProvider.getInstance(itemView.getContext()).getImageLoader());
                    // The two sub logos are drawn at 30% opacity; the featured logo stays fully
                    // opaque.
                    logos[1].setAlpha((float) 0.30);
                    logos[2].setImageUrl(item.sub2.getLogoUrl(),
                            ImageLoaderProvider.getInstance(itemView.getContext()).getImageLoader());
                    logos[2].setAlpha((float) 0.30);

                    titles[0].setText(item.featured.getTitle());
                    titles[1].setText(item.sub1.getTitle());
                    titles[2].setText(item.sub2.getTitle());

                    // The old image is cleared first so the previous item's picture does not stay
                    // visible while the new one loads.
                    featuredThumbnail.setImageDrawable(null);
                    loadImage(item.featured.getThumbnailUrl());
                    subThumbnails[0].setImageDrawable(null);
                    subThumbnails[0].setImageUrl(item.sub1.getThumbnailUrl(),
                            ImageLoaderProvider.getInstance(itemView.getContext()).getImageLoader());
                    subThumbnails[1].setImageDrawable(null);
                    subThumbnails[1].setImageUrl(item.sub2.getThumbnailUrl(),
                            ImageLoaderProvider.getInstance(itemView.getContext()).getImageLoader());
                }
            }
        });
    }

    private void loadImage(final String url) {
        // Set before the request so that callbacks from earlier loadImage calls fail the URL check
        // in onResponse.
        currentFeaturedUrl = url;
        ImageLoader imageLoader = ImageLoaderProvider.getInstance(itemView.getContext()).getImageLoader();

        imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLog2.error(TAG, error, "Error while loading image : ");
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer container, boolean immediate) {
                // Volley's ImageLoader can call onResponse right away with a null bitmap before
                // the real image arrives, and the null check skips that call. The URL check skips
                // images from an earlier bind.
                if (container.getBitmap() != null && url.equals(currentFeaturedUrl)) {
                    applyGradientOverlay(container.getBitmap());
                }
            }
        });
    }

    private void applyGradientOverlay(Bitmap mainImageBitmap) {
        // Captured now and checked again in onBitmapReady, because the overlay is delivered
        // through a callback and another bind may have changed currentFeaturedUrl by then.
        final String requestedUrl = currentFeaturedUrl;
        GradientOverlayBuilder gradientOverlayBuilder = new GradientOverlayBuilder();
        gradientOverlayBuilder.setSource(new BitmapDrawable(resources, mainImageBitmap), false);
        // A black tint and a black gradient running from bottom to top are layered over the source
        // bitmap. The result is built at the source's size.
        gradientOverlayBuilder.setOverlay(new int[]{Color.BLACK}, new int[]{30});
        gradientOverlayBuilder.setGradient(Color.BLACK, 60, 50, GradientDrawable.Orientation.BOTTOM_TOP);
        gradientOverlayBuilder.build(mainImageBitmap.getWidth(), mainImageBitmap.getHeight(),
                new GradientOverlayBuilder.BitmapReadyCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        if (requestedUrl == null || !requestedUrl.equals(currentFeaturedUrl)) {
                            return;
                        }
                        featuredThumbnail.setImageBitmap(bitmap);
                    }
                });
    }

    private void bindView() {
        AppLog2.debug(TAG, "bindView");
        // On a manual refresh the content animates, and animatorListener's end rebinds. That
        // rebind happens even if the animation is cancelled. Clearing the flag makes later binds
        // go straight to bindData.
        if (manualRefresh) {
            AppLog2.debug(TAG, "mManualRefresh");
            startRefreshAnimation(itemView.findViewById(R.id.lifestyle_content_layout), animatorListener);
            manualRefresh = false;
        } else {
            AppLog2.debug(TAG, "bindView.bindLifeStyleData");
            bindData();
        }
    }

    private void launchUri(String uriString, boolean hideSplashScreen) {
        AppLog2.debug(TAG, "requestStartActivity");
        Intent launchIntent = new Intent();
        launchIntent.setAction(Intent.ACTION_VIEW);
        Uri.Builder builder = Uri.parse(uriString).buildUpon();
        builder.appendQueryParameter("skip", "apphome");
        if (hideSplashScreen) {
            builder.appendQueryParameter("splash_screen", "nosplash");
        }
        AppLog2.debug(TAG, "deeplink uri = ", builder.toString());
        launchIntent.setData(builder.build());
        // NEW_TASK allows the activity to start even when the view's context is not an Activity.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(itemView.getContext(), launchIntent);
    }

    @Override
    public void onDataChanged() {
        AppLog2.debug(TAG, "onDataChanged.bindLifeStyleData");
        bindData();
    }

    private Uri buildDetailUri(String articleId) {
        Uri.Builder builder = Uri.parse("samsungpay://lifestyle/launch/detail/").buildUpon();
        builder.appendQueryParameter("ref", "BIXH");
        builder.appendQueryParameter("id", articleId);
        return builder.build();
    }

    @Override
    public void onRefresh() {
        // Ends the refreshing state only; rebinding happens in onDataChanged.
        setRefreshing(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        String articleId = null;

        final List<LifeStyleItem> lifeStyleItemList = model.getItems();
        // With no items every click is ignored, including View more.
        if (lifeStyleItemList == null || lifeStyleItemList.isEmpty()) {
            return;
        }

        if (id == R.id.lifestyle_view_more) {
            launchUri("samsungpay://lifestyle/launch/home", true);
        } else {
            List<LifeStyleItem> lifestyleItemList = model.getItems();
            AppLog2.debug(TAG, "mShowingIndex = ", showingIndex);
            // No triple has been shown yet while the index is -1, so there is no article to open.
            if (showingIndex >= 0) {
                LifeStyleItem item = lifestyleItemList.get(showingIndex);
                // An id that matches no case leaves articleId null, and no link is launched.
                switch (id) {
                    case R.id.lifestyle_featured_image_card_0:
                    case R.id.lifestyle_featured_image_thumbnail_main:
                        articleId = item.featured.getArticleId();
                        break;
                    case R.id.lifestyle_ordered_image_card_1:
                        articleId = item.sub1.getArticleId();
                        break;
                    case R.id.lifestyle_ordered_image_card_2:
                        articleId = item.sub2.getArticleId();
                        break;
                }

                AppLog2.debug(TAG, "articleId = ", articleId);
                if (articleId != null) {
                    String uriString = buildDetailUri(articleId).toString();
                    launchUri(uriString, true);
                }
            }
        }
    }
}
