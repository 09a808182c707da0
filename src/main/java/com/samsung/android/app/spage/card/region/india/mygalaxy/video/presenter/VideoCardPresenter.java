/*
 * Presents a card that shows three videos from VideoCardModel, or an animated empty state when
 * fewer than three are available. onBindView looks up the three slot views and the empty-state
 * views once. refreshContent runs from onActivate and from visibility changes, reads the model's
 * list, and either fills all three slots or shows the empty state. One shared listener maps each
 * tapped view to a slot index or to opening the target app, and both paths build a launch intent
 * for the same hard-coded package. The slot arrays and empty-state fields are filled in initViews,
 * so the lifecycle callbacks that use them rely on onBindView having run first.
 */
package com.samsung.android.app.spage.card.region.india.mygalaxy.video.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.SimpleColorFilter;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.region.india.mygalaxy.video.data.MyGalaxyVideoItem;
import com.samsung.android.app.spage.card.region.india.mygalaxy.video.model.VideoCardModel;
import com.samsung.android.app.spage.cardfw.cpi.image.ImageLoaderProvider;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.widget.AnimatedImageView;
import com.samsung.android.app.spage.cardfw.cpi.widget.CardFrameLayout;
import com.samsung.android.app.spage.cardfw.cpi.widget.CtaSimpleButton;
import com.samsung.android.app.spage.common.listener.SafeClickListener;

import java.util.List;

public final class VideoCardPresenter extends CardPresenter {

    private static final String TAG = "MyGalaxy.VideoCardPresenter";
    private final VideoCardModel videoCardModel;
    private LinearLayout contentLayout;
    /**
     * Set by onActivate and cleared at the end of every refreshContent, so the empty-state
     * animation and fade-in play only on the first refresh after activation, not on later
     * refreshes from visibility changes.
     */
    private boolean pendingRefresh;
    private LottieAnimationView noContentAnimation;
    private TextView noContentText;

    /**
     * Private, so instances can only be built by code inside this class; it keeps the model under
     * its concrete type so getVideos can be called without a cast.
     */
    private VideoCardPresenter(final VideoCardModel model, final Context context) {
        super(model, context);
        this.videoCardModel = model;
        AppLog2.debug(TAG, "created");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_mg_video_card;
    }

    @Override
    protected void onBindView() {
        super.onBindView();
        initViews();
    }

    /**
     * When the card becomes visible, the content layout and both empty-state views are hidden and
     * the frame height is set to "hidden"; otherwise the content is refreshed. refreshCardState
     * runs in both cases.
     */
    @Override
    public void onVisibilityChanged(final boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        if (isVisible) {
            ViewUtils.setVisibility(contentLayout, View.GONE);
            ViewUtils.setVisibility(noContentAnimation, View.GONE);
            ViewUtils.setVisibility(noContentText, View.GONE);
            cardFrame.setHeight("hidden");
        } else {
            refreshContent();
        }
        refreshCardState();
    }

    /**
     * The threshold of three matches the three slots: a size of 3 or more shows the slot layout,
     * and anything less, including 0 for a null list, shows only the empty-state text and
     * animation; for example, 2 items still show the empty state. The frame height is set to -1 in
     * both branches.
     */
    private void updateLayoutForCount(final int size) {
        if (size >= 3) {
            ViewUtils.setVisibility(contentLayout, View.VISIBLE);
            ViewUtils.setVisibility(noContentAnimation, View.GONE);
            ViewUtils.setVisibility(noContentText, View.GONE);
        } else {
            ViewUtils.setVisibility(noContentAnimation, View.VISIBLE);
            ViewUtils.setVisibility(noContentText, View.VISIBLE);
            ViewUtils.setVisibility(contentLayout, View.GONE);
        }
        cardFrame.setHeight(-1);
    }

    private void initViews() {
        AppLog2.debug(TAG, "initialize()");

        final CardFrameLayout cardView = cardFrame;
        cardView.setCardTitle(itemView.getContext().getString(R.string.card_name_mygalaxy_videos));
        cardView.setTitleDescription(itemView.getContext().getString(R.string.card_name_mygalaxy_videos));
        // Each row holds one slot's view ids in the fixed order title, genre, year, thumbnail,
        // layout, and the loop below reads them by column index 0 to 4, so reordering a row would
        // bind the wrong view type.
        final int[][] videosId = {
                {
                        R.id.mygalaxyvideo_video1_title, R.id.mygalaxyvideo_video1_genre,
                        R.id.mygalaxyvideo_video1_year, R.id.mygalaxyvideo_video1_thumbnail,
                        R.id.mygalaxyvideo_video1_layout
                },
                {
                        R.id.mygalaxyvideo_video2_title, R.id.mygalaxyvideo_video2_genre,
                        R.id.mygalaxyvideo_video2_year, R.id.mygalaxyvideo_video2_thumbnail,
                        R.id.mygalaxyvideo_video2_layout
                },
                {
                        R.id.mygalaxyvideo_video3_title, R.id.mygalaxyvideo_video3_genre,
                        R.id.mygalaxyvideo_video3_year, R.id.mygalaxyvideo_video3_thumbnail,
                        R.id.mygalaxyvideo_video3_layout
                }
        };

        // Fills the slot arrays at indices 0 to 2, matching their length of 3; each slot layout
        // shares clickListener and carries an event-name tag.
        for (int videoId = 0; videoId <= 2; videoId++) {
            titles[videoId] = (itemView.findViewById(videosId[videoId][0]));
            genres[videoId] = (itemView.findViewById(videosId[videoId][1]));
            years[videoId] = (itemView.findViewById(videosId[videoId][2]));
            thumbnails[videoId] = itemView.findViewById(videosId[videoId][3]);
            videoLayouts[videoId] = (itemView.findViewById(videosId[videoId][4]));
            videoLayouts[videoId].setOnClickListener(clickListener);
            videoLayouts[videoId].setTag(R.id.tag_id_event_name, "5001_50");
        }

        contentLayout = (itemView.findViewById(R.id.mg_video_content_layout));
        noContentText = (itemView.findViewById(R.id.no_content_main_text));
        noContentText.setText(R.string.card_mg_novideos);
        noContentText.setTextColor(itemView.getResources()
                .getColor(R.color.mg_primary_color, null));
        noContentAnimation = itemView.findViewById(R.id.no_content_image_view);
        noContentAnimation.setColorFilter(new SimpleColorFilter(itemView.getResources()
                .getColor(R.color.mg_primary_color, null)));
        // The empty-state animation is loaded from an asset file name and tinted with the same
        // primary color as the empty-state text.
        noContentAnimation.setAnimation("mygalaxyvideo_ico.json");
        //set Listener and text to view more button
        final CtaSimpleButton viewMore = itemView
                .findViewById(R.id.mygalaxyvideo_view_more);
        viewMore.setOnClickListener(clickListener);
        viewMore.setAllCaps(true);
        viewMore.setTag(R.id.tag_id_event_name, "5001_90");
        viewMore.setContentDescription(itemView.getContext().getString(R.string.card_common_view_more));

    }

    /**
     * One listener serves the view-more button and all three slot layouts; the slot layouts map to
     * indices 0, 1 and 2, and any other id opens the app the same way as view-more.
     */
    private final SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onClick(final View v) {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.mygalaxyvideo_view_more:
                    launchApp();
                    break;
                case R.id.mygalaxyvideo_video1_layout:
                    openVideo(0);
                    break;
                case R.id.mygalaxyvideo_video2_layout:
                    openVideo(1);
                    break;
                case R.id.mygalaxyvideo_video3_layout:
                    openVideo(2);
                    break;
                default:
                    launchApp();
                    break;
            }
        }
    };

    /**
     * Reads the model list again at tap time instead of using the bound views, so the index
     * selects whatever item currently sits at that position; a null list makes the tap do nothing.
     */
    private void openVideo(final int position) {
        final List<MyGalaxyVideoItem> videoItemsList = videoCardModel.getVideos();
        if (videoItemsList != null) {
            final String urlToLaunch = videoItemsList.get(position).getLaunchUri();
            AppLog2.debug(TAG, "launchuri = " + urlToLaunch);
            launchUri(urlToLaunch);
        }
    }

    /**
     * Marks the refresh as pending before refreshing, so the empty state animates in if it is the
     * result.
     */
    @Override
    protected void onActivate() {
        pendingRefresh = true;
        refreshContent();
    }

    /**
     * Returns early once detached. Otherwise the size comes from the model (0 for null),
     * visibility is updated, and when the size is at least 3 only items 0 to 2 are bound; for
     * example, 5 items bind indices 0, 1 and 2. A slot whose thumbnail URL is null gets no
     * setImageUrl call, but its text is still rebound.
     */
    private void refreshContent() {
        if (isDetached()) {
            return;
        }

        final List<MyGalaxyVideoItem> videoItemsList = videoCardModel.getVideos();
        final int size = videoItemsList != null ? videoItemsList.size() : 0;
        AppLog2.debug(TAG, "VideoData size = ", size);
        updateLayoutForCount(size);
        if (size >= 3) {
            for (int videoId = 0; videoId <= 2; videoId++) {
                final String thumbnailUrl = videoItemsList.get(videoId).getThumbnailUrl();
                AppLog2.debug(TAG, "thumbnailUrl=", thumbnailUrl);
                if (thumbnailUrl != null) {
                    thumbnails[videoId]
                            .setImageUrl(thumbnailUrl,
                                    ImageLoaderProvider.getInstance(itemView.getContext())
                                            .getImageLoader());
                }
                bindVideo(videoItemsList, videoId);
            }
        } else if (pendingRefresh) {
            // Restarts the animation from progress 0 and fades the text in from zero alpha, over
            // 200 ms when animations are enabled and 0 ms otherwise.
            noContentAnimation.setProgress(0f);
            noContentAnimation.b();
            noContentText.setAlpha(0f);
            fadeIn(noContentText, isAnimationEnabled() ? 200L : 0L, isAnimationEnabled());
        }
        pendingRefresh = false;
    }

    /**
     * Slot views indexed 0 to 2, filled by initViews and written by refreshContent and bindVideo.
     */
    private final TextView[] titles = new TextView[3];
    private final TextView[] genres = new TextView[3];
    private final TextView[] years = new TextView[3];
    private final AnimatedImageView[] thumbnails = new AnimatedImageView[3];
    private final LinearLayout[] videoLayouts = new LinearLayout[3];

    /**
     * Copies the title, genre and year of the item at the given position into that slot, and sets
     * the slot layout's content description to the title and genre on separate lines; only
     * positions 0 to 2 have a layout case.
     */
    private void bindVideo(final List<MyGalaxyVideoItem> videoItemsList, final int position) {
        if (videoItemsList == null || videoItemsList.isEmpty()) {
            return;
        }
        final String title = videoItemsList.get(position).getTitle();
        titles[position].setText(title);
        final String genre = videoItemsList.get(position).getGenre();
        genres[position].setText(genre);
        final String year = videoItemsList.get(position).getYear();
        years[position].setText(year);
        switch (position) {
            case 0:
                itemView.findViewById(R.id.mygalaxyvideo_video1_layout)
                        .setContentDescription(title + '\n' + genre);
                break;
            case 1:
                itemView.findViewById(R.id.mygalaxyvideo_video2_layout)
                        .setContentDescription(title + '\n' + genre);
                break;
            case 2:
                itemView.findViewById(R.id.mygalaxyvideo_video3_layout)
                        .setContentDescription(title + '\n' + genre);
                break;
            default:
                AppLog2.debug(TAG, "setVideoAttributes ", position);
        }
    }

    /**
     * Opens the target package's launch activity with a fixed deep link to its video section; if
     * the package manager returns no launch intent, nothing happens.
     */
    private void launchApp() {
        final String MYGALAXY_PACKAGE = "com.mygalaxy";
        final Intent launch_intent = itemView.getContext().getPackageManager()
                .getLaunchIntentForPackage(MYGALAXY_PACKAGE);
        if (launch_intent != null) {
            launch_intent.setData(Uri.parse("mygalaxy://daylightservice?type=video"));
            launchIntent(itemView.getContext(), launch_intent);
        }
    }

    /**
     * An empty URI falls back to launchApp; otherwise the item's URI becomes the data of the
     * package's launch intent, and again nothing happens when no launch intent exists.
     */
    private void launchUri(final String uri) {
        if (uri.isEmpty()) {
            launchApp();
        } else {
            final String MYGALAXY_PACKAGE = "com.mygalaxy";
            final Intent launchIntent = itemView.getContext().getPackageManager()
                    .getLaunchIntentForPackage(MYGALAXY_PACKAGE);
            if (launchIntent != null) {
                launchIntent.setData(Uri.parse(uri));
                launchIntent(itemView.getContext(), launchIntent);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        noContentAnimation.c();
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        // Clears any animation running on the content layout before the view is reused for another
        // binding.
        itemView.findViewById(R.id.mygalaxyvideo_content_layout)
                .clearAnimation();
        noContentAnimation.f();
    }

    @Override
    protected void prepareEntrance() {
        super.prepareEntrance();
        // The content layout starts fully transparent, and the same view is then handed to
        // animateEntrance.
        itemView.findViewById(R.id.mygalaxyvideo_content_layout)
                .setAlpha(0f);
        animateEntrance(itemView.findViewById(R.id.mygalaxyvideo_content_layout));
    }

    /**
     * A tap on the card container outside the slots opens the app the same way as the view-more
     * button.
     */
    @Override
    public void onContainerClick() {
        super.onContainerClick();
        launchApp();
    }
}
