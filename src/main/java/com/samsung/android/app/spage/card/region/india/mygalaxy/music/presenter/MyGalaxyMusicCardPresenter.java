/*
 * Presents a music card showing the model's first three items, with the first item's thumbnail
 * also drawn as a layered cover image, or a no-content text and animation when fewer than three
 * items exist. View references and the quick-connect state are set up once in onCreateView. The
 * quick-connect view is shown only when the helper reports it installed, and that check is
 * repeated each time the main activity resumes. The cover bitmap comes from the image cache or,
 * failing that, an image-loader request, and either way passes through applyCoverBitmap. Item
 * clicks open the item's URI in an external app, with a fixed music section link as the fallback
 * for empty URIs and for the more action.
 */
package com.samsung.android.app.spage.card.region.india.mygalaxy.music.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.SimpleColorFilter;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.region.india.mygalaxy.music.data.MusicItem;
import com.samsung.android.app.spage.card.region.india.mygalaxy.music.model.MyGalaxyMusicCardModel;
import com.samsung.android.app.spage.cardfw.cpi.image.ImageManager;
import com.samsung.android.app.spage.cardfw.cpi.model.BaseCardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtil;
import com.samsung.android.app.spage.cardfw.cpi.widget.AnimatedImageView;
import com.samsung.android.app.spage.cardfw.cpi.widget.CardFrameLayout;
import com.samsung.android.app.spage.cardfw.cpi.widget.CtaSimpleButton;
import com.samsung.android.app.spage.cardfw.cpi.widget.CustomScaleTextView;
import com.samsung.android.app.spage.cardfw.internalcpi.bitmap.LayeredBitmapBuilder;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.quickconnect.QuickConnectHelper;
import com.samsung.android.app.spage.common.internal.MainActivityMonitor;
import com.samsung.android.app.spage.common.view.BaseClickListener;
import com.samsung.android.app.spage.log.SpageLog;

import java.util.List;

public final class MyGalaxyMusicCardPresenter extends BaseCardPresenter {
    private final MyGalaxyMusicCardModel model;

    private CustomScaleTextView noContentText;
    private LottieAnimationView noContentAnimation;
    /**
     * Armed by onRefresh and cleared by every bindMusicData that runs while the card is visible,
     * so the no-content animation replays only on the first visible bind after a refresh.
     */
    private boolean needsNoContentBind;
    /**
     * Written by bindViews and by the posted quickConnectCheck, and read by bindMusicData to show
     * or hide the quick-connect view.
     */
    private boolean isQuickConnectInstalled;

    private LinearLayout suggestedContainer;
    private ImageView coverImage;
    /**
     * Index i in all three arrays refers to the same entry and is bound from items.get(i); slot 0
     * is the recently played entry.
     */
    private final TextView[] titleViews = new TextView[3];
    private final AnimatedImageView[] artViews = new AnimatedImageView[3];
    private final LinearLayout[] itemViews = new LinearLayout[3];

    /**
     * Maps view ids to actions: the recent art opens item 0, the two suggestion layouts open items
     * 1 and 2, and view-more opens the music section.
     */
    private final BaseClickListener itemClickListener = new BaseClickListener() {
        @Override
        public void onClick(View v) {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.mg_music_recent_played_art:
                    launchItem(0);
                    break;
                case R.id.mg_music_sug_one:
                    launchItem(1);
                    break;
                case R.id.mg_music_sug_two:
                    launchItem(2);
                    break;
                case R.id.mg_music_view_more:
                    launchMusicSection();
                    break;
            }
        }
    };

    /**
     * Registered in bindViews and unregistered by its own onDestroy. Resume posts the
     * quick-connect check to the view's queue, and pause removes a pending check so it does not
     * run while the activity is paused.
     */
    private final MainActivityMonitor.Listener mainActivityListener = new MainActivityMonitor.Listener() {
        @Override
        public void onResume() {
            SpageLog.debug("MyGalaxyMusicCardPresenter", "onMainActivityResume");
            itemView.post(quickConnectCheck);
        }

        @Override
        public void onPause() {
            itemView.removeCallbacks(quickConnectCheck);
        }

        @Override
        public void onDestroy() {
            MainActivityMonitor.getInstance().unregister(mainActivityListener);
        }
    };

    /**
     * Re-reads the installation state and shows the quick-connect view only when it is installed
     * and the card is not hidden.
     */
    private final Runnable quickConnectCheck = new Runnable() {
        @Override
        public void run() {
            isQuickConnectInstalled = QuickConnectHelper.isInstalled(itemView.getContext());
            SpageLog.debug("MyGalaxyMusicCardPresenter", "mIsQuickConnectInstalled :",
                    isQuickConnectInstalled);
            if (isQuickConnectInstalled && !isHidden()) {
                ViewUtil.setVisibility(getQuickConnectView(), View.VISIBLE);
            } else {
                ViewUtil.setVisibility(getQuickConnectView(), View.GONE);
            }
        }
    };

    private MyGalaxyMusicCardPresenter(MyGalaxyMusicCardModel m, Context ctx) {
        super(m, ctx);
        this.model = m;
        SpageLog.debug("MyGalaxyMusicCardPresenter", "created");
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_mg_music_card;
    }

    @Override
    protected void onCreateView() {
        super.onCreateView();
        bindViews();
    }

    @Override
    protected void setCardHidden(boolean hidden) {
        // Hiding also resets the background type to white; unhiding rebinds through bindMusicData,
        // which checks isHidden itself.
        super.setCardHidden(hidden);
        if (hidden) {
            ViewUtil.setVisibility(suggestedContainer, View.GONE);
            ViewUtil.setVisibility(getQuickConnectView(), View.GONE);
            cardLayout.setHeight("hidden");
            cardLayout.updateBgType("white");
            ViewUtil.setVisibility(noContentText, View.GONE);
            ViewUtil.setVisibility(noContentAnimation, View.GONE);
        } else {
            bindMusicData();
        }
        refreshCard();
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        // Prepares the quick-connect helper with this card's id and a null third argument.
        QuickConnectHelper.getInstance().prepare(model.getCardId(), itemView.getContext(), null);
    }

    @Override
    public void onPause() {
        super.onPause();
        noContentAnimation.c();
    }

    @Override
    public void onResume() {
        super.onResume();
        noContentAnimation.f();
    }

    /**
     * Builds the cover from one bitmap used twice: as the source with a single opaque black
     * overlay at interval 50, and as an added layer with arguments 1 and 30. The output keeps the
     * input's width and height and is set on coverImage in the callback.
     */
    private void applyCoverBitmap(Bitmap bitmap) {
        int[] colors = new int[]{0xff000000};
        int[] intervals = new int[]{50};

        LayeredBitmapBuilder builder = new LayeredBitmapBuilder();

        Drawable src = new BitmapDrawable(itemView.getContext().getResources(), bitmap);
        builder.setSource(src, true);
        builder.setOverlayColors(colors, intervals);

        Drawable bg = new BitmapDrawable(itemView.getResources(), bitmap);
        builder.addLayer(bg, 1, 30);
        builder.build(bitmap.getWidth(), bitmap.getHeight(), new LayeredBitmapBuilder.BitmapReadyCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                coverImage.setImageBitmap(bitmap);
            }
        });
    }

    private void loadCoverBitmap(String imageId) {
        // A null id stops here and leaves the current cover; a cache hit is applied at once, and a
        // miss goes through the image loader.
        if (imageId == null) {
            SpageLog.info("MyGalaxyMusicCardPresenter", "applyCoverBitmap: imageId is null");
            return;
        }

        Bitmap bitmap = ImageManager.getInstance(itemView.getContext()).getCachedBitmap(imageId);
        if (bitmap != null) {
            SpageLog.info("MyGalaxyMusicCardPresenter", "applyCoverBitmap: retrieving from cache", imageId);
            applyCoverBitmap(bitmap);
        } else {
            SpageLog.debug("MyGalaxyMusicCardPresenter", "applyCoverBitmap: request bitmap for", imageId);
            requestCoverBitmap(imageId);
        }
    }

    private void requestCoverBitmap(String imageId) {
        // Errors and null bitmaps are only logged, so the cover keeps what was shown before.
        // Volley's ImageLoader calls onResponse immediately with a null bitmap on a cache miss,
        // before the network result arrives, which is why the null check is needed.
        ImageManager.getInstance(itemView.getContext()).getImageLoader().get(imageId,
                new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        SpageLog.debug("MyGalaxyMusicCardPresenter", "applyBitmap: applyImageLoaderBitmap onErrorResponse", error.getMessage());
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean inImmediate) {
                        Bitmap bitmap = response.getBitmap();
                        if (bitmap == null) {
                            SpageLog.info("MyGalaxyMusicCardPresenter", "applyBitmap: applyImageLoaderBitmap onResponse null");
                            return;
                        }

                        SpageLog.info("MyGalaxyMusicCardPresenter", "applyBitmap: applyImageLoaderBitmap onResponse", response.getRequestUrl());
                        applyCoverBitmap(bitmap);
                    }
                });
    }

    private void bindMusicData() {
        if (!isHidden()) {
            List<MusicItem> items = model.getItems();

            // Requires at least three items; with fewer, including a null or empty list, it shows
            // no content. For example, three items sent with one null leave two stored, which
            // shows the no-content view.
            if (items == null || items.isEmpty() || items.size() < 3) {
                SpageLog.debug("MyGalaxyMusicCardPresenter", "no data to bind");
                showNoContent();
                needsNoContentBind = false;
                return;
            }

            SpageLog.debug("MyGalaxyMusicCardPresenter", "Binding MusicData");

            ViewUtil.setVisibility(noContentText, View.GONE);
            ViewUtil.setVisibility(noContentAnimation, View.GONE);
            // Uses the stored installation flag rather than a fresh check.
            if (isQuickConnectInstalled) {
                ViewUtil.setVisibility(getQuickConnectView(), View.VISIBLE);
            } else {
                ViewUtil.setVisibility(getQuickConnectView(), View.GONE);
            }
            ViewUtil.setVisibility(suggestedContainer, View.VISIBLE);

            // Only the first item's thumbnail feeds the cover.
            loadCoverBitmap(items.get(0).getThumbnailUrl());

            // Indices 0 to 2 are within bounds because of the three-item guard above; any further
            // items are ignored.
            for (int i = 0; i < 3; i++) {
                // The first entry is clicked through its art, the others through their whole item
                if (i == 0) {
                    artViews[i].setOnClickListener(itemClickListener);
                } else {
                    itemViews[i].setOnClickListener(itemClickListener);
                }

                titleViews[i].setText(items.get(i).getTitle());
                SpageLog.debug("MyGalaxyMusicCardPresenter", "thumbnailUrl=", items.get(i).getThumbnailUrl());
                artViews[i].setImageUrl(items.get(i).getThumbnailUrl(), ImageManager.getInstance(itemView.getContext()).getImageLoader());

                itemViews[i].setContentDescription(items.get(i).getTitle());
            }

            // Height -1 and the content background are set only after a full bind; showNoContent
            // switches the background back to white.
            cardLayout.setHeight(-1);
            cardLayout.updateBgType("contentbg");
            needsNoContentBind = false;
        }
    }

    /**
     * Visibility changes always apply; the animation reset and text fade happen only when
     * needsNoContentBind is set, with a start delay of 200 when animations are enabled and 0
     * otherwise.
     */
    private void showNoContent() {
        ViewUtil.setVisibility(suggestedContainer, View.GONE);
        ViewUtil.setVisibility(getQuickConnectView(), View.GONE);
        ViewUtil.setVisibility(noContentText, View.VISIBLE);
        ViewUtil.setVisibility(noContentAnimation, View.VISIBLE);
        if (needsNoContentBind) {
            noContentAnimation.setProgress(0.0f);
            noContentAnimation.b();
            noContentText.setAlpha(0.0f);
            long START_DELAY = 200;
            fadeView(noContentText, isAnimationEnabled() ? START_DELAY : 0L,
                    isAnimationEnabled());
        }
        cardLayout.updateBgType("white");
    }

    /**
     * Runs once from onCreateView: caches the title, art and item views by slot, tags the
     * clickable ones, wires view-more, prepares the no-content text and animation, registers the
     * main-activity listener and takes the first quick-connect reading.
     */
    private void bindViews() {
        CardFrameLayout cardLayout = this.cardLayout;
        cardLayout.setCardTitle(itemView.getContext().getString(R.string.card_name_mygalaxy_music));
        cardLayout.setTitleDescription(itemView.getContext().getString(R.string.card_name_mygalaxy_music));
        titleViews[0] = itemView.findViewById(R.id.mg_music_recent_played_title);
        titleViews[1] = itemView.findViewById(R.id.mg_music_sug_one_art_title);
        titleViews[2] = itemView.findViewById(R.id.mg_music_sug_two_art_title);
        artViews[0] = itemView.findViewById(R.id.mg_music_recent_played_art);
        // Slot 0 is tagged on its art and slots 1 and 2 on their item layouts, matching the views
        // that receive the click listener in bindMusicData.
        artViews[0].setTag(R.id.tag_id_event_name, "5000_50");

        artViews[1] = itemView.findViewById(R.id.mg_music_sug_one_art);
        artViews[2] = itemView.findViewById(R.id.mg_music_sug_two_art);
        itemViews[0] = itemView.findViewById(R.id.mg_music_recent_play);
        itemViews[1] = itemView.findViewById(R.id.mg_music_sug_one);
        itemViews[1].setTag(R.id.tag_id_event_name, "5000_50");
        itemViews[2] = itemView.findViewById(R.id.mg_music_sug_two);
        itemViews[2].setTag(R.id.tag_id_event_name, "5000_50");
        suggestedContainer = itemView.findViewById(R.id.mg_music_suggested_child_layout);
        coverImage = itemView.findViewById(R.id.mg_music_cover_image);
        CtaSimpleButton viewMoreButton = itemView.findViewById(R.id.mg_music_view_more);
        viewMoreButton.setContentDescription(itemView.getContext().getString(R.string.mg_music_view_more));
        viewMoreButton.setAllCaps(true);
        viewMoreButton.setOnClickListener(itemClickListener);
        viewMoreButton.setTag(R.id.tag_id_event_name, "5000_90");
        noContentText = itemView.findViewById(R.id.no_content_main_text);

        noContentText.setText(R.string.mg_music_no_content_text);
        noContentAnimation = itemView.findViewById(R.id.no_content_image_view);
        noContentAnimation.setColorFilter(
                new SimpleColorFilter(itemView.getResources().getColor(R.color.mg_primary_color, null)));
        noContentAnimation.setAnimation("mygalaxymusic_ico.json");

        // Registered once per view creation; the listener's onDestroy undoes the registration.
        MainActivityMonitor.getInstance().register(mainActivityListener);
        isQuickConnectInstalled = QuickConnectHelper.isInstalled(itemView.getContext());
        SpageLog.debug("MyGalaxyMusicCardPresenter", "IsQuickConnectInstalled :", isQuickConnectInstalled);
    }

    private void launchItem(int idx) {
        List<MusicItem> items = model.getItems();
        // The three-item minimum is checked again at click time, so a click made after the list
        // shrank does nothing.
        if (items != null && items.size() >= 3) {
            String uri = items.get(idx).getUri();
            SpageLog.debug("MyGalaxyMusicCardPresenter", "launchuri = " + uri);
            launchUri(uri);
        }
    }

    private void launchMusicSection() {
        Intent intent = itemView.getContext().getPackageManager().getLaunchIntentForPackage("com.mygalaxy");
        if (intent != null) {
            intent.setData(Uri.parse("mygalaxy://daylightservice?type=music&CampaignId=www.wynk.in/music/index.html?src=minus_one"));
            startIntent(itemView.getContext(), intent);
        }
    }

    private void launchUri(String uri) {
        // An empty URI falls back to the music section; any other URI is set as the data of the
        // external app's launch intent, and nothing happens if that app has no launch intent.
        if (uri.isEmpty()) {
            launchMusicSection();
            return;
        }

        Intent intent = itemView.getContext().getPackageManager().getLaunchIntentForPackage("com.mygalaxy");
        if (intent != null) {
            intent.setData(Uri.parse(uri));
            startIntent(itemView.getContext(), intent);
        }
    }

    @Override
    protected void onRefresh() {
        // Arms the no-content animation, then binds; if the card is hidden, the flag stays armed
        // until unhiding triggers a bind.
        needsNoContentBind = true;
        bindMusicData();
    }

    @Override
    public void onMoreClick() {
        // The more action always opens the fixed music section, whatever items are bound.
        super.onMoreClick();
        launchMusicSection();
    }
}
