package com.samsung.android.app.spage.card.facebook.live.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.l;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.facebook.FacebookAuthManager;
import com.samsung.android.app.spage.card.facebook.live.data.LiveVideo;
import com.samsung.android.app.spage.card.facebook.live.model.FacebookLiveCardModel;
import com.samsung.android.app.spage.cardfw.cpi.image.ImageLoaderProvider;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.util.AppInfoUtils;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.widget.AnimatedImageView;
import com.samsung.android.app.spage.cardfw.cpi.widget.CustomScaleTextView;
import com.samsung.android.app.spage.cardfw.cpi.widget.RoundedNetworkImageView;
import com.samsung.android.app.spage.cardfw.internalcpi.graphics.GradientOverlayBuilder;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.main.widget.AnalyticsClickListener;

import java.util.List;
import java.util.Locale;

public class FacebookLivePresenter extends CardPresenter {
    /**
     * Handles the image load for the first row only. Volley may call onResponse with a null bitmap
     * before the download finishes, so only non-null bitmaps are passed on. Errors are only
     * logged, and the thumbnail keeps whatever it already showed.
     */
    private class CoverThumbnailListener implements ImageLoader.ImageListener {
        private CoverThumbnailListener() {
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            if (response.getBitmap() != null) {
                applyCoverGradient(response.getBitmap());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            AppLog2.e("FacebookLivePresenter", error, "Error while loading Facebook live cover video thumbnail");
        }
    }

    private final FacebookLiveCardModel model;
    private final AnalyticsClickListener clickListener = new AnalyticsClickListener() {
        @Override
        public void onViewClick(View v) {
            String videoToPlay = null;
            int id = v.getId();
            if (id == R.id.facebook_live_video0) {
                videoToPlay = String.format(Locale.ENGLISH, "fb://video/?id={%1$s}", new Object[]{videoIds[0]});
            } else if (id == R.id.facebook_live_video1) {
                videoToPlay = String.format(Locale.ENGLISH, "fb://video/?id={%1$s}", new Object[]{videoIds[1]});
            } else if (id == R.id.facebook_live_video2) {
                videoToPlay = String.format(Locale.ENGLISH, "fb://video/?id={%1$s}", new Object[]{videoIds[2]});
            } else if (id == R.id.fb_authorization_continue) {
                model.launchAuthFlow(itemView.getContext());
            } else if (id == R.id.fb_authorization_later) {
                model.postponeAuth();
            } else {
                AppLog2.w("FacebookLivePresenter", "Missed some click!!");
            }
            if (!TextUtils.isEmpty(videoToPlay)) {
                AppLog2.d("FacebookLivePresenter", "fb live video uri - ", videoToPlay);
                Intent i = new Intent("android.intent.action.VIEW", Uri.parse(videoToPlay));
                startActivitySafely(itemView.getContext(), i);
            }
        }
    };
    /**
     * Index i in each of these parallel arrays is row i of the layout, and all of them are filled
     * together in initViews.
     */
    private final View[] videoViews = new View[3];
    private final RoundedNetworkImageView[] profileIcons = new RoundedNetworkImageView[3];
    final AnimatedImageView[] thumbnails = new AnimatedImageView[3];
    private final TextView[] durationTexts = new TextView[3];
    private final TextView[] titleTexts = new TextView[3];
    private final TextView[] subtitleTexts = new TextView[3];
    private FacebookAuthManager facebookManager;
    private View liveParentLayout;
    private View loginView;
    private CustomScaleTextView noContentText;
    private LottieAnimationView noContentAnimation;
    /**
     * Written by bindVideos for each shown row and read by clickListener. Hidden rows keep
     * whatever id they held before.
     */
    private final String[] videoIds = new String[3];
    /**
     * Set only by onDataChanged and cleared after a single updateEmptyState call. As a result, the
     * empty-state animation replays only after new data arrives, not on refreshes triggered by
     * visibility changes.
     */
    private boolean pendingRefresh;

    private FacebookLivePresenter(FacebookLiveCardModel model, Context context) {
        super(model, context);
        this.model = model;
        AppLog2.d("FacebookLivePresenter", "created");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_facebook_live_layout;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        initViews();
    }

    @Override
    protected void setUiVisibility(boolean visible) {
        super.setUiVisibility(visible);
        AppLog2.d("FacebookLivePresenter", "setUiVisibility", Boolean.valueOf(visible));
        // When the flag is true, every content view is set GONE (8), the frame height is set to
        // "hidden" and the background to white. When it is false, refreshView rebuilds the view.
        // onUiVisibilityChanged runs in both cases.
        if (visible) {
            ViewUtils.setVisibility(liveParentLayout, 8);
            ViewUtils.setVisibility(noContentText, 8);
            ViewUtils.setVisibility(noContentAnimation, 8);
            ViewUtils.setVisibility(loginView, 8);
            cardFrame.setHeight("hidden");
            cardFrame.setBackgroundStyle("white");
        } else {
            refreshView();
        }
        onUiVisibilityChanged();
    }

    private void updateEmptyState() {
        boolean isEmpty = model.getLiveVideos().isEmpty();
        // With no videos, the frame shows a white background plus the message and animation.
        // Otherwise it shows the "contentbg" background and the list layout; 0 is VISIBLE and 8 is
        // GONE.
        cardFrame.setBackgroundStyle(isEmpty ? "white" : "contentbg");
        ViewUtils.setVisibility(noContentText, isEmpty ? 0 : 8);
        ViewUtils.setVisibility(noContentAnimation, isEmpty ? 0 : 8);
        ViewUtils.setVisibility(liveParentLayout, !isEmpty ? 0 : 8);
        if (isEmpty && pendingRefresh) {
            // The animation is rewound to progress 0 before it plays, and the text starts at alpha
            // 0. The text then fades in over 200 ms, or instantly when animations are disabled.
            noContentAnimation.setProgress(0.0f);
            noContentAnimation.b();
            noContentText.setAlpha(0.0f);
            fadeIn(noContentText, isAnimationEnabled() ? 200L : 0L, isAnimationEnabled());
        }
        pendingRefresh = false;
    }

    private void refreshView() {
        updateTitle();
        // While the UI is hidden only the title is updated. When the user is authorized, the login
        // view is hidden and the videos are bound. Otherwise every content view is hidden and the
        // login prompt is shown.
        if (!isUiHidden()) {
            if (facebookManager.isAuthorized()) {
                ViewUtils.setVisibility(loginView, 8);
                ViewUtils.setVisibility(contentView, 0);
                bindVideos();
                return;
            }
            cardFrame.setBackgroundStyle("white");
            ViewUtils.setVisibility(liveParentLayout, 8);
            ViewUtils.setVisibility(noContentText, 8);
            ViewUtils.setVisibility(noContentAnimation, 8);
            ViewUtils.setVisibility(loginView, 0);
        }
    }

    private void bindVideos() {
        AppLog2.d("FacebookLivePresenter", "bindData");
        List<LiveVideo> liveVideos = model.getLiveVideos();
        updateEmptyState();
        cardFrame.setHeight(-1);
        if (liveVideos.isEmpty()) {
            AppLog2.d("FacebookLivePresenter", "No list to show");
            return;
        }
        int i;
        // Only three slots exist. For example, 5 videos fill rows 0–2, while 2 videos fill rows
        // 0–1 and the loop below hides row 2 together with the divider, which is tied only to row
        // 2.
        int videoCount = Math.min(liveVideos.size(), 3);
        for (i = 0; i < videoCount; i++) {
            LiveVideo item = liveVideos.get(i);
            ImageLoader imageLoader = ImageLoaderProvider.getInstance(itemView.getContext()).getImageLoader();
            String location = item.getLocation();
            String title = item.getTitle();
            titleTexts[i].setText(title);
            subtitleTexts[i].setText(location);
            // Row 0 goes through loadCoverThumbnail so that the gradient can be applied. The other
            // rows let the view load its own URL.
            if (i == 0) {
                loadCoverThumbnail(item.getThumbnailUrl());
            } else {
                thumbnails[i].setImageUrl(item.getThumbnailUrl(), imageLoader);
            }
            profileIcons[i].setImageUrl(item.getProfileImageUrl(), imageLoader);
            durationTexts[i].setText(item.getDuration());
            videoViews[i].setVisibility(0);
            if (i == 2) {
                itemView.findViewById(R.id.facebook_live_content_divider).setVisibility(0);
            }
            videoIds[i] = item.getVideoId();
        }
        if (videoCount < 3) {
            i = videoCount;
            while (i < 3) {
                videoViews[i].setVisibility(8);
                if (i == 2) {
                    itemView.findViewById(R.id.facebook_live_content_divider).setVisibility(8);
                }
                i++;
            }
        }
    }

    private void updateTitle() {
        String facebookTitle;
        if (facebookManager.isAuthorized()) {
            facebookTitle = itemView.getContext().getResources().getString(R.string.card_name_facebook_live);
        } else {
            // Before authorization the title shows the installed app's label instead of the card
            // name string.
            facebookTitle = AppInfoUtils.getAppLabel(itemView.getContext().getPackageManager(), "com.facebook.katana");
        }
        cardFrame.setCardTitle(facebookTitle);
        cardFrame.setTitleDescription(facebookTitle);
    }

    private void initViews() {
        AppLog2.d("FacebookLivePresenter", "initialize");
        facebookManager = FacebookAuthManager.getInstance();
        liveParentLayout = itemView.findViewById(R.id.fb_live_parent_layout);
        noContentText = (CustomScaleTextView) itemView.findViewById(R.id.no_content_main_text);
        noContentAnimation = (LottieAnimationView) itemView.findViewById(R.id.no_content_image_view);
        noContentAnimation.setColorFilter(new l(itemView.getResources().getColor(R.color.fb_primary_color, null)));
        noContentAnimation.setAnimation("home_ico.json");
        loginView = itemView.findViewById(R.id.id_fb_login);
        videoViews[0] = itemView.findViewById(R.id.facebook_live_video0);
        videoViews[1] = itemView.findViewById(R.id.facebook_live_video1);
        videoViews[2] = itemView.findViewById(R.id.facebook_live_video2);
        thumbnails[0] = (AnimatedImageView) itemView.findViewById(R.id.facebook_live_thumbnail_0);
        thumbnails[1] = (AnimatedImageView) itemView.findViewById(R.id.facebook_live_thumbnail_1);
        thumbnails[2] = (AnimatedImageView) itemView.findViewById(R.id.facebook_live_thumbnail_2);
        profileIcons[0] = (RoundedNetworkImageView) itemView.findViewById(R.id.facebook_live_profile_icon_0);
        profileIcons[1] = (RoundedNetworkImageView) itemView.findViewById(R.id.facebook_live_profile_icon_1);
        profileIcons[2] = (RoundedNetworkImageView) itemView.findViewById(R.id.facebook_live_profile_icon_2);
        durationTexts[0] = (TextView) itemView.findViewById(R.id.facebook_live_duration_0);
        durationTexts[1] = (TextView) itemView.findViewById(R.id.facebook_live_duration_1);
        durationTexts[2] = (TextView) itemView.findViewById(R.id.facebook_live_duration_2);
        titleTexts[0] = (TextView) itemView.findViewById(R.id.facebook_live_title_0);
        titleTexts[1] = (TextView) itemView.findViewById(R.id.facebook_live_title_1);
        titleTexts[2] = (TextView) itemView.findViewById(R.id.facebook_live_title_2);
        subtitleTexts[0] = (TextView) itemView.findViewById(R.id.facebook_live_subtitle_0);
        subtitleTexts[1] = (TextView) itemView.findViewById(R.id.facebook_live_subtitle_1);
        subtitleTexts[2] = (TextView) itemView.findViewById(R.id.facebook_live_subtitle_2);
        // All three rows share the click listener and carry the same event-name tag value.
        for (int i = 0; i < 3; i++) {
            videoViews[i].setOnClickListener(clickListener);
            videoViews[i].setTag(R.id.tag_id_event_name, "1502_50");
        }
        noContentText.setText(R.string.facebook_no_live_videos);
        updateTitle();
        Resources res = itemView.getResources();
        String appName = AppInfoUtils.getAppLabel(itemView.getContext().getPackageManager(), "com.facebook.katana");
        ((TextView) itemView.findViewById(R.id.card_authorization_text)).setText(String.format(res.getString(R.string.auth_question), new Object[]{appName}));
        itemView.findViewById(R.id.fb_authorization_later).setOnClickListener(clickListener);
        itemView.findViewById(R.id.fb_authorization_continue).setOnClickListener(clickListener);
    }

    @Override
    protected void prepareShowAnimation() {
        super.prepareShowAnimation();
        // Alpha is set to 0 first, so animateShow starts from an invisible list.
        liveParentLayout.setAlpha(0.0f);
        animateShow(liveParentLayout);
    }

    @Override
    public void onCardClicked() {
        super.onCardClicked();
        Intent i = itemView.getContext().getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
        // getLaunchIntentForPackage returns null when the package has no launch activity, for
        // example when it is not installed; in that case a click does nothing. 268435456 is
        // Intent.FLAG_ACTIVITY_NEW_TASK.
        if (i != null) {
            i.addFlags(268435456);
            startActivitySafely(itemView.getContext(), i);
        }
    }

    @Override
    protected void onDataChanged() {
        super.onDataChanged();
        // The flag must be set before refreshView so that updateEmptyState, reached through
        // bindVideos, can play the empty-state animation for this data change.
        pendingRefresh = true;
        refreshView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers pause or resume calls that arrive before initViews has assigned
        // the view.
        if (noContentAnimation != null) {
            noContentAnimation.c();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (noContentAnimation != null) {
            noContentAnimation.f();
        }
    }

    private void loadCoverThumbnail(String url) {
        // A new listener is created for each load, and its result is delivered only to
        // thumbnails[0] through applyCoverGradient.
        ImageLoaderProvider.getInstance(itemView.getContext()).getImageLoader().get(url, new CoverThumbnailListener());
    }

    private void applyCoverGradient(Bitmap bitmap) {
        GradientOverlayBuilder builder = new GradientOverlayBuilder();
        builder.setDrawable(new BitmapDrawable(itemView.getContext().getResources(), bitmap), false);
        builder.setColorOverlays(new int[]{Color.BLACK}, new int[]{30});
        builder.setGradient(Color.BLACK, 60, 50, GradientDrawable.Orientation.BOTTOM_TOP);
        // The overlay is built at the source bitmap's own width and height. The finished bitmap
        // reaches thumbnails[0] only through the callback.
        builder.build(bitmap.getWidth(), bitmap.getHeight(), result -> thumbnails[0].setImageBitmap(result));
    }
}
