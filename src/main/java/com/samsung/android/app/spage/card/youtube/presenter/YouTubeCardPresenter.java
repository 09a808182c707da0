/*
 * Renders the three-video card and turns taps into actions. Outside selection, a tap opens that
 * video in the YouTube app and the footer opens the YouTube home page; in selection, taps pick a
 * single video to share. Views are looked up once in initViews and filled by bindVideos from a
 * copy of the model's list, with the first video drawn as a large cover under a generated dark
 * overlay. The dataLoaded flag marks active selection: updateLoadedState flips it and posts
 * applyStateTask to the UI thread, which redraws the checkboxes, footer, selection bar and cover.
 * A lifecycle listener registered in initViews ends selection on back press, resume, stop and
 * destroy.
 */
package com.samsung.android.app.spage.card.youtube.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.youtube.model.YouTubeCardModel;
import com.samsung.android.app.spage.card.youtube.model.YouTubeCardModel.VideoEntry;
import com.samsung.android.app.spage.cardfw.cpi.image.ImageLoaderProvider;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.thread.UiThreadHandler;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.widget.AnimatedImageView;
import com.samsung.android.app.spage.cardfw.cpi.widget.CardFrameLayout;
import com.samsung.android.app.spage.cardfw.cpi.widget.CtaSimpleButton;
import com.samsung.android.app.spage.cardfw.internalcpi.drawable.GradientOverlayBuilder;
import com.samsung.android.app.spage.cardfw.internalcpi.util.time.TimeUtils;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;
import com.samsung.android.app.spage.common.ui.SafeClickListener;
import com.samsung.android.app.spage.log.AppLog2;

import java.util.List;

public final class YouTubeCardPresenter extends CardPresenter {
    /**
     * Large thumbnail for the first video. Its cover bitmap is built with an overlay in
     * applyCoverBitmap rather than set by URL.
     */
    private AnimatedImageView mainThumbnail;
    /**
     * Two small thumbnails for the second and third videos, so video i uses element i - 1.
     */
    private AnimatedImageView[] thumbnailViews;
    private TextView[] titleViews;
    private TextView[] durationViews;
    private ImageView moreIcon;
    private CtaSimpleButton footerButton;
    /**
     * True while the card is in share-selection state; it is changed only through
     * updateLoadedState.
     */
    private boolean dataLoaded;
    /**
     * Set true on every change of dataLoaded and cleared once a cover is redrawn while dataLoaded
     * is false. Together with dataLoaded it decides whether a tap toggles a checkbox or shares at
     * once, and which overlay the cover gets.
     */
    private boolean selectionMode;
    private CheckBox[] checkBoxes = new CheckBox[3];
    private TextView selectionActionView;

    private final YouTubeCardModel cardModel;

    private YouTubeCardPresenter(final YouTubeCardModel cardModel, final Context context) {
        super(cardModel, context);
        this.cardModel = cardModel;
        AppLog2.debug("YouTubeCardPresenter", "created");
    }

    @Override
    public void onSelectionActionClicked() {
        super.onSelectionActionClicked();
        // selectedIndex can still be -1 here, in which case shareVideo only logs a warning.
        shareVideo(selectedIndex);
    }

    private void uncheckItem(final int index) {
        AppLog2.debug("YouTubeCardPresenter", "unCheckSelectedItem: ", index);
        // -1 means nothing is selected, so there is no checkbox to clear.
        if (index != -1) {
            checkBoxes[index].setChecked(false);
        }
    }

    private void updateSelectionButton(final int index) {
        // The share action is shown only while a video is selected.
        ViewUtils.setVisibility(selectionActionView, index == -1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_youtube_card;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        initViews();
    }

    @Override
    protected void setUiVisibility(final boolean isReadyToShow) {
        super.setUiVisibility(isReadyToShow);
        AppLog2.debug("YouTubeCardPresenter", "setUiVisibility", isReadyToShow);

        final View basicPane = itemView.findViewById(R.id.youtube_content_layout);
        final View footerPane = itemView.findViewById(R.id.youtube_footer_layout);

        if (isReadyToShow) {
            ViewUtils.setVisibility(moreIcon, View.GONE);
            ViewUtils.setVisibility(basicPane, View.GONE);
            ViewUtils.setVisibility(footerPane, View.GONE);

            cardFrameLayout.setHeight("hidden");
            cardFrameLayout.setBackgroundStyle("white");
        } else {
            ViewUtils.setVisibility(basicPane, View.VISIBLE);
            ViewUtils.setVisibility(footerPane, View.VISIBLE);
            ViewUtils.setVisibility(moreIcon, View.VISIBLE);
            cardFrameLayout.setBackgroundStyle("contentbg");
            cardFrameLayout.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            bindVideos();
        }
    }

    /**
     * Back-press handler: it ends selection and reports the press as consumed only when selection
     * was active.
     */
    private boolean collapseIfSelected() {
        if (dataLoaded) {
            updateLoadedState(false);
            return true;
        }
        return false;
    }

    private void initViews() {
        final CardFrameLayout cardView = cardFrameLayout;
        cardView.setCardTitle(itemView.getContext().getString(R.string.app_name_youtube));
        itemView.findViewById(R.id.card_common_layout).setBackgroundColor(itemView.getResources().getColor(R.color.youtube_background_color, null));
        final ImageView moreButton = itemView.findViewById(R.id.more_icon);
        moreButton.setContentDescription(itemView.getContext().getString(R.string.content_desc));
        cardView.setTitleDescription(itemView.getContext().getString(R.string.app_name_youtube));
        titleViews = new TextView[3];
        // Only two entries, because the first video uses mainThumbnail.
        thumbnailViews = new AnimatedImageView[2];
        durationViews = new TextView[3];

        mainThumbnail = itemView.findViewById(R.id.youtube_video1_thumbnail);
        titleViews[0] = itemView.findViewById(R.id.youtube_video1_title);
        durationViews[0] = itemView.findViewById(R.id.youtube_video1_duration);

        titleViews[1] = itemView.findViewById(R.id.youtube_video2_title);
        thumbnailViews[0] = itemView.findViewById(R.id.youtube_video2_thumbnail);
        durationViews[1] = itemView.findViewById(R.id.youtube_video2_duration);

        titleViews[2] = itemView.findViewById(R.id.youtube_video3_title);
        thumbnailViews[1] = itemView.findViewById(R.id.youtube_video3_thumbnail);
        durationViews[2] = itemView.findViewById(R.id.youtube_video3_duration);

        final View v1 = itemView.findViewById(R.id.youtube_video1_layout);
        // All three item layouts and the footer share one listener that switches on the view id.
        v1.setOnClickListener(clickListener);

        final View v2 = itemView.findViewById(R.id.youtube_video2_layout);
        v2.setOnClickListener(clickListener);

        final View v3 = itemView.findViewById(R.id.youtube_video3_layout);
        v3.setOnClickListener(clickListener);

        footerButton = itemView.findViewById(R.id.youtube_footer_layout);
        footerButton.setOnClickListener(clickListener);

        cardView.setBackgroundStyle("contentbg");
        moreIcon = (ImageView) getMoreIcon();
        moreIcon.semSetHoverPopupType(1);

        // Event names are stored as view tags; the three items share one value and the footer has
        // its own.
        v1.setTag(R.id.tag_id_event_name, "2300_50");
        v2.setTag(R.id.tag_id_event_name, "2300_50");
        v3.setTag(R.id.tag_id_event_name, "2300_50");
        footerButton.setTag(R.id.tag_id_event_name, "2300_90");

        checkBoxes[0] = itemView.findViewById(R.id.yt_check_box_main);
        checkBoxes[1] = itemView.findViewById(R.id.yt_check_box_sub_1);
        checkBoxes[2] = itemView.findViewById(R.id.yt_check_box_sub_2);

        selectionActionView = cardView.findViewById(R.id.selection_action_button);

        // Starts with no selection. The lifecycle listener added next removes itself again in its
        // onDestroy.
        selectedIndex = -1;
        ActivityEventManager.getInstance().addListener(visibilityListener);
    }

    @Override
    public void onEnterSelectionMode() {
        super.onEnterSelectionMode();
        // Entering the framework's selection mode turns on the card's share-selection state.
        updateLoadedState(true);
    }

    private void openVideo(final int videoIndex) {
        final List<VideoEntry> videos = cardModel.getVideos();
        // With fewer than three videos nothing has been bound, so the tap is ignored.
        if (videos == null || videos.size() < 3) {
            return;
        }

        // The intent data is the vnd.youtube scheme followed by the video id.
        openUri(Uri.parse("vnd.youtube:" + videos.get(videoIndex).videoId));
    }

    private void openUri(final Uri uri) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Limited to the YouTube app package. NEW_TASK with CLEAR_TOP starts it in its own task,
        // and the launch goes through startActivitySafely.
        intent.setPackage("com.google.android.youtube");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivitySafely(itemView.getContext(), intent);
    }

    @Override
    public void openYouTubeHome() {
        super.openYouTubeHome();
        openUri(Uri.parse("https://www.youtube.com"));
    }

    @Override
    protected void onBind() {
        bindVideos();
    }

    private void bindVideos() {
        if (isDestroyed()) {
            return;
        }
        final List<VideoEntry> videos = cardModel.getVideos();
        // bindVideoItem sets content descriptions from all three entries, so binding needs at
        // least three videos.
        if (videos == null || videos.size() < 3) {
            AppLog2.debug("YouTubeCardPresenter", "no data to bind");
            return;
        }

        // Always 3 after the guard above, so the loop fills videos 1 and 2 into the small slots.
        final int dataCount = Math.min(3, videos.size());

        // The placeholder goes up first, so the previous cover is not shown while the new image
        // loads asynchronously.
        mainThumbnail.resetToPlaceholder();
        loadCoverImage(videos.get(0).thumbnailUrl);
        bindVideoItem(videos, 0);

        for (int i = 1; i < dataCount; i++) {
            thumbnailViews[i - 1].resetToPlaceholder();
            final String url = videos.get(i).thumbnailUrl;
            if (url != null) {
                thumbnailViews[i - 1].setImageUrl(url, ImageLoaderProvider.getInstance(itemView.getContext()).getImageLoader());
            }
            bindVideoItem(videos, i);
        }
    }

    private void loadCoverImage(final String url) {
        final ImageLoader imageLoader = ImageLoaderProvider.getInstance(itemView.getContext()).getImageLoader();
        // Volley can answer at once with a null bitmap before the real result arrives, so only
        // non-null bitmaps are applied. Errors are only logged, and the placeholder stays.
        imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(final ImageLoader.ImageContainer response, final boolean isImmediate) {
                if (response.getBitmap() != null) {
                    applyCoverBitmap(response.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                AppLog2.error("YouTubeCardPresenter", error, "Error while loading youtube cover video thumbnail");
            }
        });
    }

    private void applyCoverBitmap(final Bitmap bitmap) {

        final GradientOverlayBuilder gradientBuilder = new GradientOverlayBuilder();
        gradientBuilder.setSource(new BitmapDrawable(itemView.getContext().getResources(), bitmap), false);

        // The selection state gets only a black overlay (45). Otherwise the cover gets a black
        // overlay (30) plus a black gradient running bottom to top.
        if (selectionMode && dataLoaded) {
            gradientBuilder.addOverlay(new int[]{android.graphics.Color.BLACK}, new int[]{45});
        } else {
            gradientBuilder.addOverlay(new int[]{android.graphics.Color.BLACK}, new int[]{30});
            gradientBuilder.addGradient(android.graphics.Color.BLACK, 60, 50, GradientDrawable.Orientation.BOTTOM_TOP);
        }

        // Built asynchronously. The callback animates the swap only when selectionMode is false,
        // and after a redraw outside selection it clears selectionMode.
        gradientBuilder.build(bitmap.getWidth(), bitmap.getHeight(), new GradientOverlayBuilder.BitmapReadyCallback() {
            @Override
            public void onBitmapReady(final Bitmap bitmap) {
                mainThumbnail.applyBitmap(bitmap, !selectionMode);
                if (!dataLoaded) {
                    selectionMode = false;
                }
            }
        });
    }

    private void bindVideoItem(final List<VideoEntry> videos, final int i) {

        if (videos == null || videos.isEmpty()) {
            return;
        }

        final String duration = videos.get(i).duration;

        // An empty duration uses INVISIBLE rather than GONE, so the item keeps its layout space.
        if (!TextUtils.isEmpty(duration)) {
            ViewUtils.setVisibility(durationViews[i], View.VISIBLE);
            durationViews[i].setText(TimeUtils.formatDuration(itemView.getContext(), duration));
        } else {
            ViewUtils.setVisibility(durationViews[i], View.INVISIBLE);
        }

        titleViews[i].setText(videos.get(i).title);
        // All three descriptions are reset on every call, reading indexes 0 to 2 whatever i is.
        itemView.findViewById(R.id.youtube_video1_layout).setContentDescription(videos.get(0).title);
        itemView.findViewById(R.id.youtube_video2_layout).setContentDescription(videos.get(1).title);
        itemView.findViewById(R.id.youtube_video3_layout).setContentDescription(videos.get(2).title);
    }

    private void updateLoadedState(final boolean dataLoaded) {
        // Acts only on a real change. The UI work is posted to the UI thread, and applyStateTask
        // reads dataLoaded when it runs, not the value passed here.
        if (dataLoaded != this.dataLoaded) {
            this.dataLoaded = dataLoaded;
            selectionMode = true;
            UiThreadHandler.post(applyStateTask);
        }
    }

    /**
     * Receives the dataLoaded value. Entering selection shows the checkboxes, disables and dims
     * the footer and shows the selection bar. Leaving hides the checkboxes, clears all of them and
     * the selection, and hides the bar. The cover is reloaded last so that applyCoverBitmap picks
     * the overlay for the new state.
     */
    private void updateSelectionState(final boolean showCheckboxesValue) {
        AppLog2.debug("YouTubeCardPresenter", "initializeCheckBox");
        final int visibility = showCheckboxesValue ? View.VISIBLE : View.GONE;

        for (final CheckBox element : checkBoxes) {
            ViewUtils.setVisibility(element, visibility);
        }

        selectionActionView.setTextColor(itemView.getContext().getResources().getColor(R.color.cnn_primary_color, null));

        footerButton.setClickable(!showCheckboxesValue);

        if (dataLoaded) {
            footerButton.setAlpha(0.5F);
            cardFrameLayout.showSelectionBar(1);
        } else {
            footerButton.setAlpha(1.0F);
            uncheckItem(selectedIndex);
            clearCheckBoxes();
            selectedIndex = -1;
            cardFrameLayout.hideSelectionBar();
        }
        loadCoverImage(cardModel.getVideos().get(0).thumbnailUrl);
    }

    private void clearCheckBoxes() {
        for (final CheckBox element : checkBoxes) {
            element.setChecked(false);
        }
    }

    private final SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onClick(final View v) {
            super.onClick(v);
            // The footer and any other view id open the YouTube home page.
            switch (v.getId()) {

                case R.id.youtube_footer_layout: {
                    openUri(Uri.parse("https://www.youtube.com"));
                    break;
                }

                case R.id.youtube_video1_layout: {
                    // Three cases: in selection with selectionMode set, the tap toggles this
                    // item's checkbox; in selection without it, the video is shared at once and
                    // selection ends; outside selection, the video opens.
                    if (dataLoaded) {

                        if (selectionMode) {
                            // Single choice: checking this item clears the previous selection, and
                            // tapping a checked item sets the selection to -1.
                            if (!checkBoxes[0].isChecked()) {
                                checkBoxes[0].setChecked(true);
                                uncheckItem(selectedIndex);
                                selectedIndex = 0;
                            } else {
                                checkBoxes[0].setChecked(false);
                                selectedIndex = -1;
                            }
                            updateSelectionButton(selectedIndex);
                        } else {
                            shareVideo(0);
                            updateLoadedState(false);
                        }
                    } else {
                        openVideo(0);
                    }
                    break;
                }

                // Same handling as the first item, for index 1.
                case R.id.youtube_video2_layout: {
                    if (dataLoaded) {

                        if (selectionMode) {
                            if (!checkBoxes[1].isChecked()) {
                                checkBoxes[1].setChecked(true);
                                uncheckItem(selectedIndex);
                                selectedIndex = 1;
                            } else {
                                checkBoxes[1].setChecked(false);
                                selectedIndex = -1;
                            }
                            updateSelectionButton(selectedIndex);
                        } else {
                            shareVideo(1);
                            updateLoadedState(false);
                        }
                    } else {
                        openVideo(1);
                    }
                    break;
                }
                // Same handling as the first item, for index 2.
                case R.id.youtube_video3_layout: {
                    if (dataLoaded) {
                        if (selectionMode) {
                            if (!checkBoxes[2].isChecked()) {
                                checkBoxes[2].setChecked(true);
                                uncheckItem(selectedIndex);
                                selectedIndex = 2;
                            } else {
                                checkBoxes[2].setChecked(false);
                                selectedIndex = -1;
                            }
                            updateSelectionButton(selectedIndex);
                        } else {
                            shareVideo(2);
                            updateLoadedState(false);
                        }
                    } else {
                        openVideo(2);
                    }
                    break;
                }
                default:
                    openUri(Uri.parse("https://www.youtube.com"));
                    break;
            }
        }
    };

    /**
     * Index 0 to 2 of the chosen video, or -1. Being static, it is shared by every instance of
     * this presenter.
     */
    private static int selectedIndex;
    /**
     * Posted on activity resume and cancelled on pause. It ends selection unless the presenter is
     * already destroyed.
     */
    private final Runnable autoCollapseTask = new Runnable() {
        @Override
        public void run() {
            if (!isDestroyed()) {
                updateLoadedState(false);
            }
        }
    };
    /**
     * Posted by updateLoadedState, so the view changes run on the UI thread.
     */
    private final Runnable applyStateTask = new Runnable() {
        @Override
        public void run() {
            updateSelectionState(dataLoaded);
        }
    };
    private final ActivityEventManager.LifecycleListener visibilityListener = new ActivityEventManager.LifecycleListener() {

        @Override
        public boolean onBackPressed() {
            return collapseIfSelected();
        }

        @Override
        public void onResume() {
            itemView.post(autoCollapseTask);
        }

        @Override
        public void onPause() {
            itemView.removeCallbacks(autoCollapseTask);
        }

        @Override
        public void onStop() {
            // Stop and destroy end an active selection, so the card returns to its normal state.
            if (selectionMode && dataLoaded) {
                updateLoadedState(false);
            }
        }

        @Override
        public void onDestroy() {
            if (selectionMode && dataLoaded) {
                updateLoadedState(false);
            }
            // Pairs with the addListener call in initViews.
            ActivityEventManager.getInstance().removeListener(visibilityListener);
        }
    };

    private void shareVideo(final int data) {
        final List<VideoEntry> videos = cardModel.getVideos();
        // A negative index means no selection, and it is rejected before the list is read.
        if (data < 0) {
            AppLog2.warn("YouTubeCardPresenter", "Trying to share invalid video");
        } else if (videos != null && videos.size() >= 3) {
            final String videoId = videos.get(data).videoId;
            final String videoTitle = videos.get(data).title;
            // Shares a plain-text watch link built from the video id, with the title as subject,
            // through the system chooser.
            final String shareVideoUrl = "https://www.youtube.com/watch?v=" + videoId;
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, videoTitle);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareVideoUrl);
            startActivitySafely(itemView.getContext(), Intent.createChooser(shareIntent, itemView.getResources().getString(R.string.share)));
        } else {
            AppLog2.warn("YouTubeCardPresenter", "No data to share");
        }
    }

    @Override
    public void onCardHidden() {
        super.onCardHidden();
        // Stops running show animations and ends any selection.
        itemView.findViewById(R.id.youtube_content_layout).clearAnimation();
        footerButton.clearAnimation();
        updateLoadedState(false);
    }

    @Override
    protected void prepareShowAnimation() {
        super.prepareShowAnimation();
        // Content and footer start fully transparent. The fade-in and slide-in views registered
        // next bring them into view.
        itemView.findViewById(R.id.youtube_content_layout).setAlpha(0F);
        footerButton.setAlpha(0F);
        addFadeInView(itemView.findViewById(R.id.youtube_content_layout));
        addSlideInView(footerButton);
    }
}
