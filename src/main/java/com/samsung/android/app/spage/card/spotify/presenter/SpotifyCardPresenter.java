/*
 * Drives a card that controls Spotify playback and shows one of three states: an authorization
 * prompt, a no-content animation, or content with the recently played item, up to two suggestions
 * and player controls. The state is chosen in showCard from the model's authorization and whether
 * SpotifyRemoteManager is connected; bindSpotifyData then fills the slots from the model's
 * CardData. Artwork comes from the shared ImageLoaderProvider cache, the Spotify remote or Volley,
 * and the recently played artwork is blurred into the cover image. A quick connect selection mode
 * changes item clicks so they record an audio device id instead of playing. onBind must run first,
 * since initializeCard and bindViews fill every view field the other methods use.
 */
package com.samsung.android.app.spage.card.spotify.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.SimpleColorFilter;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.spotify.SpotifyRemoteManager;
import com.samsung.android.app.spage.card.spotify.model.SpotifyCardModel;
import com.samsung.android.app.spage.cardfw.cpi.image.ImageLoaderProvider;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.util.PackageUtils;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.widget.AnimatedImageView;
import com.samsung.android.app.spage.cardfw.cpi.widget.CardFrameLayout;
import com.samsung.android.app.spage.cardfw.cpi.widget.CtaSimpleButton;
import com.samsung.android.app.spage.cardfw.cpi.widget.CustomScaleTextView;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.network.NetworkUtils;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.quickconnect.QuickConnectHelper;
import com.samsung.android.app.spage.cardfw.internalcpi.graphics.GradientOverlayBuilder;
import com.samsung.android.app.spage.common.analytics.AnalyticsLogger;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;
import com.samsung.android.app.spage.common.internal.ConfigurationNotifier;
import com.samsung.android.app.spage.log.AppLog;

import java.util.List;

/**
 * Serves as its own click listener for player, auth and view-more buttons, as the model's update
 * listener (onDataChanged, onAudioDeviceChanged) and as a configuration listener; suggestion and
 * recent-item clicks go through itemClickListener instead.
 */
public final class SpotifyCardPresenter extends CardPresenter
        implements View.OnClickListener, SpotifyCardModel.Updatable, ConfigurationNotifier.ConfigurationListener {

    /**
     * Kept in a typed field so Spotify-specific model calls need no cast; package-visible because
     * the static applyBlurResult reads it through the presenter.
     */
    final SpotifyCardModel model;

    /**
     * Package-visible because applyBlurResult writes the blurred background into it.
     */
    ImageView coverImage;
    private ViewGroup contentLayout;
    private LinearLayout suggestedLayout;
    private View authLayout;
    private CtaSimpleButton viewMoreButton;
    private LinearLayout playerLayout;
    /**
     * Set true by onShow and cleared once the card becomes visible in onVisibilityChanged;
     * showNoContent replays its animation and fade only while it is true.
     */
    private boolean contentPending;

    private LottieAnimationView noContentAnimation;
    private CustomScaleTextView noContentText;

    /**
     * Index 0 is the recently played slot and indexes 1 and 2 are the two suggestions; the same
     * indexing holds for titleViews and categoryViews.
     */
    private final AnimatedImageView[] artImages = new AnimatedImageView[3];
    private final TextView[] titleViews = new TextView[3];
    private final TextView[] categoryViews = new TextView[3];
    /**
     * tileViews[i] is the clickable suggestion tile for slot i + 1 of artImages, titleViews and
     * categoryViews.
     */
    private final View[] tileViews = new View[2];
    private TextView recentAlbumTitle;

    private View quickConnectView;
    /**
     * Cached result of QuickConnectHelper.isAvailable, refreshed by quickConnectUpdater and read
     * by showCardContents.
     */
    private boolean quickConnectAvailable;
    /**
     * True while the card is in quick connect selection mode; change it only through
     * setQuickConnectActive so the UI follows.
     */
    private boolean quickConnectActive;

    private View playContainer;
    /**
     * Shrink to 90% and grow back to full size; the four-argument ScaleAnimation constructor
     * pivots at the view's top-left corner.
     */
    private ScaleAnimation playScaleIn;
    private ScaleAnimation playScaleOut;
    private ImageView playButton;
    /**
     * The APPEARING animator of playerLayout's transition; it stays unset when the layout has no
     * LayoutTransition.
     */
    private Animator layoutAnimator;

    /**
     * Raised while a clicked suggestion is being started; when playTrack sees it, it plays the
     * album URI directly instead of comparing with the model's playlist URI, then clears it.
     */
    private boolean playbackPending;

    private enum PlayState {
        PLAY,
        PAUSE
    }

    /**
     * Mirrors the icon last shown on the play button; updatePlayerButton compares it with the
     * data's paused flag to decide whether to animate.
     */
    private PlayState playState = PlayState.PAUSE;

    /**
     * Posted when the activity starts and removed when it stops, so it never runs while the
     * activity is stopped.
     */
    private final Runnable pendingUpdate = PendingUpdateFactory.create(this);

    /**
     * Handles the recent item and both suggestion tiles, which carry a TrackInfo tag once data is
     * bound. In selection mode the click records the view id as the audio device id and opens
     * quick connect; otherwise it plays the item. Views without a TrackInfo tag only react in
     * selection mode.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof SpotifyCardModel.TrackInfo) {
                logItemClick(v);
                if (quickConnectActive) {
                    // The clicked view's id is stored; onAudioDeviceChanged maps such ids back to
                    // a view through findQuickConnectView.
                    model.setAudioDeviceId(v.getId());
                    openQuickConnect();
                } else {
                    playClickedItem(v);
                }
            } else if (quickConnectActive) {
                model.setAudioDeviceId(v.getId());

                openQuickConnect();
            }
        }
    };

    /**
     * Refreshes availability, always leaves selection mode, then shows the quick connect button
     * only when it is available, the card is visible and the user is authorized; in the else
     * branch availability is already true, so the button becomes visible.
     */
    private final Runnable quickConnectUpdater = new Runnable() {
        @Override
        public void run() {
            quickConnectAvailable =
                    QuickConnectHelper.isAvailable(itemView.getContext());

            if (quickConnectActive) {
                setQuickConnectActive(false);
            }

            if (!quickConnectAvailable || isCardHidden()
                    || !model.isAuthorized()) {
                ViewUtils.setVisibility(getQuickConnectButton(), View.GONE);
            } else {
                ViewUtils.setVisibility(quickConnectView,
                        quickConnectAvailable ? View.VISIBLE : View.GONE);
            }
        }
    };

    /**
     * Ties the card to the hosting activity: resume re-checks quick connect and refreshes, pause
     * drops a queued check, back press leaves selection mode, destroy unregisters every listener
     * added in initializeCard, and start/stop post or cancel pendingUpdate.
     */
    private final ActivityEventManager.LifecycleListener lifecycleListener =
            new ActivityEventManager.LifecycleListener() {
                @Override
                public void onResume() {
                    AppLog.debug("SpotifyCardPresenter", "onMainActivityResume");
                    // Posting defers the check to the UI thread's queue, after the resume work
                    // already queued; onPause removes it if it has not run yet.
                    itemView.post(quickConnectUpdater);
                    SpotifyCardPresenter.this.refreshCard();
                }

                @Override
                public void onPause() {
                    itemView.removeCallbacks(quickConnectUpdater);
                }

                @Override
                public boolean onBackPressed() {
                    // Returns true only when selection mode was active, so the back press is
                    // consumed just for leaving it.
                    return SpotifyCardPresenter.this.hideQuickConnectIfShown();
                }

                @Override
                public void onDestroy() {
                    ActivityEventManager.getInstance().removeListener(this);
                    ConfigurationNotifier.getInstance().removeListener(SpotifyCardPresenter.this);
                    if (model != null) {
                        model.removeListener(SpotifyCardPresenter.this);
                    }
                    layoutAnimator.removeAllListeners();
                }

                @Override
                public void onStop() {
                    itemView.removeCallbacks(pendingUpdate);
                }

                @Override
                public void onStart() {
                    itemView.post(pendingUpdate);
                }
            };

    /**
     * The model is passed to the superclass and also stored in the typed field.
     */
    private SpotifyCardPresenter(SpotifyCardModel model, Context context) {
        super(model, context);
        AppLog.debug("SpotifyCardPresenter", "SpotifyCardPresenter created");

        this.model = model;
    }

    /**
     * Leaves selection mode; has no effect when the presenter is not in it.
     */
    static void deactivateQuickConnect(SpotifyCardPresenter presenter) {
        presenter.setQuickConnectActive(false);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_spotify_card;
    }

    /**
     * Card setup runs after the superclass binding step so initializeCard works on the bound
     * itemView and cardFrame.
     */
    @Override
    protected void onBind() {
        super.onBind();
        initializeCard();
    }

    /**
     * Maps the clicked view id to an analytics event; the art and tile of one suggestion log the
     * same event. For the play button a detail of "0" is sent when already playing and "1"
     * otherwise, followed by the plain event. Ids not listed, such as the recently played art, log
     * nothing.
     */
    private void logItemClick(View v) {
        switch (v.getId()) {
            case R.id.spotify_player_play:
                AnalyticsLogger.logEventWithDetail("1900_54", getPlayState() == PlayState.PLAY ? "0" : "1");
                AnalyticsLogger.logEvent("1900_54");
                break;
            case R.id.spotify_player_prev:
                AnalyticsLogger.logEvent("1900_53");
                break;
            case R.id.spotify_player_next:
                AnalyticsLogger.logEvent("1900_55");
                break;
            case R.id.spotify_view_more:
                AnalyticsLogger.logEvent("1900_90");
                break;
            case R.id.spotify_sug_one_art:
            case R.id.spotify_sug_one:
                AnalyticsLogger.logEvent("1900_51");
                break;
            case R.id.spotify_sug_two_art:
            case R.id.spotify_sug_two:
                AnalyticsLogger.logEvent("1900_52");
                break;
            default:
                break;
        }
    }

    /**
     * Blocked clicks are dropped. A suggestion tile is swapped into the recent slot, its album
     * becomes the model's playlist URI and playback of that album starts; the play button, or any
     * view with the recent-art id, toggles play/pause through playTrack.
     */
    private void playClickedItem(View view) {
        if (!shouldBlockClick(view)) {
            if (view != playButton && view.getId() != R.id.spotify_recent_played_art) {
                playbackPending = true;
                SpotifyCardModel.TrackInfo track =
                        (SpotifyCardModel.TrackInfo) view.getTag();
                swapRecentWith(view);
                // Recording the playlist lets a later playTrack on the same album resume instead
                // of restarting it.
                model.setPlaylistUri(track.albumUri);
                SpotifyRemoteManager.getInstance().play(track.albumUri);
                playbackPending = false;
            } else {
                playTrack((SpotifyCardModel.TrackInfo) view.getTag(), false);
            }
        }
    }

    // Swaps the clicked suggestion with the recently played item.
    private void swapRecentWith(View view) {

        // The recent track comes from the play button's tag, which bindSpotifyData sets to the
        // current track.
        SpotifyCardModel.TrackInfo recentTrack =
                (SpotifyCardModel.TrackInfo) playButton.getTag();

        SpotifyCardModel.TrackInfo clickedTrack =
                (SpotifyCardModel.TrackInfo) view.getTag();

        // The play button now carries the clicked track so the next main-play click acts on it;
        // the model records the same exchange.
        playButton.setTag(clickedTrack);
        model.replaceTrack(clickedTrack, recentTrack);

        ImageView clickedImageView;
        TextView clickedTitleView;
        TextView clickedCategoryView;

        // Tile 0 owns slot 1 and tile 1 owns slot 2, matching how bindSpotifyData fills them.
        if (view == tileViews[0]) {
            clickedImageView = artImages[1];
            clickedTitleView = titleViews[1];
            clickedCategoryView = categoryViews[1];
        } else {
            clickedImageView = artImages[2];
            clickedTitleView = titleViews[2];
            clickedCategoryView = categoryViews[2];
        }

        Bitmap clickedBitmap;
        Object clickedImageViewTag = clickedImageView.getTag();

        // An art view's tag holds the image URI set by applyImage; the cache lookup uses it, and
        // when that misses, the bitmap currently displayed is used if it is a BitmapDrawable.
        // Otherwise the bitmap stays null and the target view is cleared.
        if (clickedImageViewTag != null) {
            clickedBitmap = getCachedBitmap((String) clickedImageViewTag);
        } else {
            clickedBitmap = null;
        }

        if (clickedBitmap == null) {
            Drawable currentDrawable =
                    clickedImageView.getDrawable();

            if (currentDrawable instanceof BitmapDrawable) {
                clickedBitmap =
                        ((BitmapDrawable) currentDrawable).getBitmap();
            }
        }

        // Captured before being overwritten. A tile shows album name as title and track name as
        // category, while the recent slot shows album in recentAlbumTitle, track in titleViews[0]
        // and artist in categoryViews[0]; the swap moves each value into the matching field of the
        // other layout.
        String clickedTitleString = clickedTitleView.getText() != null
                ? clickedTitleView.getText().toString() : "";
        String clickedCategoryString = clickedCategoryView.getText() != null
                ? clickedCategoryView.getText().toString() : "";
        clickedTitleView.setText(recentAlbumTitle.getText());
        clickedCategoryView.setText(titleViews[0].getText());

        // Same cache-then-drawable lookup as for the clicked tile, applied to the recent slot's
        // artwork.
        Object recentImageViewTag = artImages[0].getTag();

        Bitmap recentAlbumBitmap;

        if (recentImageViewTag != null) {
            recentAlbumBitmap = getCachedBitmap((String) recentImageViewTag);
        } else {
            recentAlbumBitmap = null;
        }

        if (recentAlbumBitmap == null) {
            Drawable recentAlbumDrawable =
                    artImages[0].getDrawable();
            if (recentAlbumDrawable instanceof BitmapDrawable) {
                recentAlbumBitmap =
                        ((BitmapDrawable) recentAlbumDrawable).getBitmap();
            }
        }

        // Image tags move with the bitmaps so applyImage's already-set check and later cache
        // lookups follow the picture, and the tile now plays the previous recent track.
        clickedImageView.setImageBitmap(recentAlbumBitmap);
        clickedImageView.setTag(recentImageViewTag);
        view.setTag(recentTrack);

        artImages[0].setTag(clickedImageViewTag);
        artImages[0].setImageBitmap(clickedBitmap);

        titleViews[0].setText(clickedCategoryString);
        // Tiles carry no artist text, so the recent slot's artist line is cleared.
        categoryViews[0].setText("");
        recentAlbumTitle.setText(clickedTitleString);

        // The cover blur is recomputed only when a bitmap for the new recent item was found.
        if (clickedBitmap != null) {
            applyBackgroundBlur(clickedBitmap);
        }
    }

    /**
     * Registers the model, configuration and lifecycle listeners, sets the card title to the
     * installed label of the com.spotify.music package, binds views, and tunes the player layout
     * transition.
     */
    private void initializeCard() {
        AppLog.debug("SpotifyCardPresenter", "initialize");

        model.addListener(this);

        Resources resources = itemView.getResources();
        String title = PackageUtils.getApplicationLabel(itemView.getContext().getPackageManager(),
                "com.spotify.music");

        CardFrameLayout frame = cardFrame;
        frame.setCardTitle(title);
        frame.setTitleDescription(title);

        // Must run before the layout transition setup below, which reads playerLayout.
        bindViews();
        ((TextView) itemView.findViewById(R.id.card_authorization_text))
                .setText(String.format(resources.getString(R.string.auth_question), title));

        ConfigurationNotifier.getInstance().addListener(this);
        ActivityEventManager.getInstance().addListener(lifecycleListener);

        // getLayoutTransition returns null when the layout does not animate layout changes, so the
        // tuning and the end listener are skipped then.
        LayoutTransition transition = playerLayout.getLayoutTransition();
        if (transition != null) {
            // Neighbouring views shift over 500 ms with appearInterpolator, while views that
            // appear or disappear themselves take 167 ms with motionInterpolator.
            transition.setDuration(LayoutTransition.CHANGE_APPEARING, 500);
            transition.setDuration(LayoutTransition.CHANGE_DISAPPEARING, 500);

            transition.setInterpolator(LayoutTransition.CHANGE_APPEARING, appearInterpolator);
            transition.setInterpolator(LayoutTransition.CHANGE_DISAPPEARING, appearInterpolator);


            transition.setDuration(LayoutTransition.APPEARING, 167);
            transition.setDuration(LayoutTransition.DISAPPEARING, 167);

            transition.setInterpolator(LayoutTransition.APPEARING, motionInterpolator);
            transition.setInterpolator(LayoutTransition.DISAPPEARING, motionInterpolator);

            // When a view finishes appearing, the enabled state and alpha of the skip buttons are
            // reapplied from the model.
            layoutAnimator = transition.getAnimator(LayoutTransition.APPEARING);
            layoutAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    updatePlayerNavigation();
                }
            });
        }
    }

    /**
     * Caches every view used later and wires clicks: the recent layout, recent art and both tiles
     * go to itemClickListener, which knows about selection mode; auth buttons, skip buttons,
     * view-more, the suggested layout and the play button go to onClick.
     */
    private void bindViews() {
        contentLayout = itemView.findViewById(R.id.spotify_content_layout);
        suggestedLayout = itemView.findViewById(R.id.spotify_suggested_child_layout);
        authLayout = itemView.findViewById(R.id.auth_content_layout);
        viewMoreButton = itemView.findViewById(R.id.spotify_view_more);

        playerLayout = itemView.findViewById(R.id.spotify_player_layout);
        playButton = itemView.findViewById(R.id.spotify_player_play);
        playButton.semSetHoverPopupType(1);

        noContentAnimation = itemView.findViewById(R.id.no_content_image_view);
        // The no-content Lottie animation is tinted with the Spotify primary colour and loaded
        // from the home_ico.json asset.
        noContentAnimation.setColorFilter(new SimpleColorFilter(
                itemView.getResources().getColor(R.color.spotify_primary_color, null)));
        noContentAnimation.setAnimation("home_ico.json");
        noContentText = itemView.findViewById(R.id.no_content_main_text);
        noContentText.setText(R.string.music_no_content_text);

        // The same string serves as the accessibility description of the no-content text.
        String contentDescription =
                itemView.getResources().getString(R.string.music_no_content_text);
        noContentText.setContentDescription(contentDescription);

        coverImage = itemView.findViewById(R.id.spotify_cover_image);

        itemView.findViewById(R.id.spotify_recent_played_layout).setOnClickListener(itemClickListener);
        artImages[0] = suggestedLayout.findViewById(R.id.spotify_recent_played_art);
        artImages[1] = suggestedLayout.findViewById(R.id.spotify_sug_one_art);
        artImages[2] = suggestedLayout.findViewById(R.id.spotify_sug_two_art);
        titleViews[0] = suggestedLayout.findViewById(R.id.spotify_recent_played_track_title);
        titleViews[1] = suggestedLayout.findViewById(R.id.spotify_sug_one_art_title);
        titleViews[2] = suggestedLayout.findViewById(R.id.spotify_sug_two_art_title);
        categoryViews[0] = suggestedLayout.findViewById(R.id.spotify_recent_played_category);
        categoryViews[1] = suggestedLayout.findViewById(R.id.spotify_sug_one_art_category);
        categoryViews[2] = suggestedLayout.findViewById(R.id.spotify_sug_two_art_category);
        recentAlbumTitle = itemView.findViewById(R.id.spotify_recent_played_album_title);

        tileViews[0] = itemView.findViewById(R.id.spotify_sug_one);
        tileViews[1] = itemView.findViewById(R.id.spotify_sug_two);

        artImages[0].setOnClickListener(itemClickListener);
        tileViews[0].setOnClickListener(itemClickListener);
        tileViews[1].setOnClickListener(itemClickListener);

        itemView.findViewById(R.id.card_authorization_later).setOnClickListener(this);
        itemView.findViewById(R.id.card_authorization_continue).setOnClickListener(this);
        quickConnectView = getQuickConnectButton();
        quickConnectView.semSetHoverPopupType(1);

        View playerPrevious = itemView.findViewById(R.id.spotify_player_prev);
        playerPrevious.setOnClickListener(this);
        playerPrevious.semSetHoverPopupType(1);
        View playerNext = itemView.findViewById(R.id.spotify_player_next);
        playerNext.setOnClickListener(this);
        playerNext.semSetHoverPopupType(1);

        viewMoreButton.setOnClickListener(this);
        playContainer = itemView.findViewById(R.id.spotify_player_play_container);
        playScaleIn = new ScaleAnimation(1f, .9f, 1f, .9f);
        playScaleOut = new ScaleAnimation(.9f, 1f, .9f, 1f);

        suggestedLayout.setOnClickListener(this);
        playButton.setOnClickListener(this);
    }

    /**
     * Pausing the card switches it into quick connect selection mode.
     */
    @Override
    public void onCardPaused() {
        super.onCardPaused();

        setQuickConnectActive(true);
    }

    /**
     * A null URI only logs. When the view already shows a bitmap for the same URI, ignoring case,
     * nothing is reloaded. Otherwise the URI is stored as the view's tag first, then the shared
     * cache is tried, and on a miss the image is requested asynchronously; the recently played art
     * also feeds the cover blur.
     */
    private void applyImage(ImageView imageView, String uri) {
        if (uri == null) {
            AppLog.info("SpotifyCardPresenter",
                    "applyBitmap: imageId is null");
        } else {
            // A missing tag compares as not equal, so a view without a tag always loads.
            if (uri.equalsIgnoreCase((String) imageView.getTag())) {

                if (imageView.getDrawable() instanceof BitmapDrawable) {
                    AppLog.debug("SpotifyCardPresenter",
                            "applyBitmap: bitmap is already set for this imageview");
                    return;
                }
            }

            // Set before loading so swapRecentWith and later calls can find this image by its URI.
            imageView.setTag(uri);

            Bitmap cachedBitmap =
                    ImageLoaderProvider.getInstance(itemView.getContext()).getBitmap(uri);

            if (cachedBitmap != null) {
                AppLog.info("SpotifyCardPresenter",
                        "applyBitmap: retrieving from cache", uri);
                imageView.setImageBitmap(cachedBitmap);

                if (imageView.getId() == R.id.spotify_recent_played_art) {
                    applyBackgroundBlur(cachedBitmap);
                }
            } else {
                AppLog.debug("SpotifyCardPresenter",
                        "applyBitmap: request bitmap for", uri);

                // URIs starting with "content" are fetched through the Spotify remote; every other
                // URI goes through Volley.
                if (uri.startsWith("content")) {
                    loadSpotifyImage(imageView, uri);
                } else {
                    loadImageWithVolley(imageView, uri);
                }
            }
        }
    }

    /**
     * A null id returns null without touching the provider.
     */
    private Bitmap getCachedBitmap(String imageId) {
        if (imageId == null) {
            return null;
        }

        return ImageLoaderProvider.getInstance(itemView.getContext()).getBitmap(imageId);
    }

    /**
     * Volley's ImageLoader may call onResponse immediately with a null bitmap when the image is
     * not in memory and again when it arrives, so the null case only logs. Errors are logged and
     * leave the view unchanged.
     */
    private void loadImageWithVolley(ImageView imageView, String uri) {
        ImageLoaderProvider provider =
                ImageLoaderProvider.getInstance(itemView.getContext());

        ImageLoader imageLoader = provider.getImageLoader();
        ImageLoader.ImageListener imageListener =
                new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppLog.debug("SpotifyCardPresenter",
                                "applyBitmap: applyImageLoaderBitmap onErrorResponse",
                                error.getMessage());
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean b) {
                        Bitmap bitmap = response.getBitmap();
                        if (bitmap == null) {
                            AppLog.info("SpotifyCardPresenter",
                                    "applyBitmap: applyImageLoaderBitmap onResponse null");
                        } else {
                            AppLog.info("SpotifyCardPresenter",
                                    "applyBitmap: applyImageLoaderBitmap onResponse", response.getRequestUrl());
                            imageView.setImageBitmap(bitmap);

                            if (imageView.getId() == R.id.spotify_recent_played_art) {
                                applyBackgroundBlur(bitmap);
                            }
                        }
                    }
                };

        imageLoader.get(uri, imageListener);
    }

    /**
     * The success and error callbacks are built around this presenter, the image id, the provider
     * and the target view.
     */
    private void loadSpotifyImage(ImageView imageView, String imageId) {
        ImageLoaderProvider provider = ImageLoaderProvider.getInstance(itemView.getContext());

        SpotifyRemoteManager.getInstance().loadImage(imageId,
                ImageCallbackFactory.create(this, imageId, provider, imageView),
                ErrorCallbackFactory.create(imageId));
    }

    /**
     * A null result only logs. A bitmap is stored in the provider under its id, so the next
     * applyImage for that id is served from cache, then shown; the recently played art also
     * triggers the cover blur.
     */
    static void applySpotifyBitmap(SpotifyCardPresenter presenter, String imageId, ImageLoaderProvider provider, ImageView imageView, Bitmap bitmap) {

        if (bitmap == null) {
            AppLog.info("SpotifyCardPresenter",
                    "applyBitmap: applySpotifyBitmap: onResult null for",
                    imageId);
        } else {
            AppLog.info("SpotifyCardPresenter",
                    "applyBitmap: applySpotifyBitmap: onResult, received bitmap for",
                    imageId);
            provider.putBitmap(imageId, bitmap);
            imageView.setImageBitmap(bitmap);

            if (imageView.getId() == R.id.spotify_recent_played_art) {
                presenter.applyBackgroundBlur(bitmap);
            }
        }
    }

    /**
     * Logs the failing image id together with the error.
     */
    static void logSpotifyBitmapError(String imageId, Throwable error) {
        AppLog.error("SpotifyCardPresenter", error,
                "applyBitmap: applySpotifyBitmap: failed to get bitmap from Spotify SDK for uri ", imageId);
    }

    /**
     * Builds a blurred, dark-overlaid version of the artwork at the bitmap's own width and height;
     * the result is delivered through the callback made by BlurCallbackFactory.
     */
    private void applyBackgroundBlur(Bitmap bitmap) {
        GradientOverlayBuilder gradientOverlayBuilder = new GradientOverlayBuilder();
        BitmapDrawable drawable =
                new BitmapDrawable(itemView.getContext().getResources(), bitmap);
        gradientOverlayBuilder.setSource(drawable, true);
        gradientOverlayBuilder.setOverlayColors(new int[]{Color.BLACK}, new int[]{45});
        gradientOverlayBuilder.setBlur(drawable, 1, 30);

        gradientOverlayBuilder.build(bitmap.getWidth(), bitmap.getHeight(),
                BlurCallbackFactory.create(this));
    }

    /**
     * The blurred bitmap is applied only while the user is authorized, so a blur that completes
     * after authorization is lost does not repaint the cover.
     */
    static void applyBlurResult(SpotifyCardPresenter presenter, Bitmap bitmap) {
        if (presenter.model.isAuthorized()) {
            presenter.coverImage.setImageBitmap(bitmap);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed when the view's context is not an Activity.
     */
    private void openUri(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivitySafely(itemView.getContext(), intent);
    }

    /**
     * Hidden collapses the card; shown picks the state through showCard and then clears
     * contentPending, so the no-content entrance plays only on the first display after onShow.
     */
    @Override
    protected void onVisibilityChanged(boolean hidden) {
        super.onVisibilityChanged(hidden);
        AppLog.debug("SpotifyCardPresenter", "setUiVisibility", hidden);

        if (hidden) {
            hideCardContents();
        } else {
            showCard();
            contentPending = false;
        }
    }

    /**
     * Hides every content part, switches to the white background with the hidden height, then
     * calls the superclass hook.
     */
    private void hideCardContents() {
        AppLog.debug("SpotifyCardPresenter", "hideCardContents()");

        CardFrameLayout frame = cardFrame;
        ViewUtils.setVisibility(suggestedLayout, View.GONE);
        ViewUtils.setVisibility(authLayout, View.GONE);
        ViewUtils.setVisibility(contentLayout, View.GONE);
        ViewUtils.setVisibility(viewMoreButton, View.GONE);
        ViewUtils.setVisibility(quickConnectView, View.GONE);
        ViewUtils.setVisibility(noContentText, View.GONE);
        ViewUtils.setVisibility(noContentAnimation, View.GONE);
        frame.updateBgType("white");
        frame.setHeight("hidden");

        onCardContentsHidden();
    }

    /**
     * Not authorized gives the prompt; authorized with the remote disconnected gives the
     * no-content view; authorized and connected gives the content. The frame height is then set to
     * -1 in every case.
     */
    private void showCard() {
        AppLog.debug("SpotifyCardPresenter", "showCard");

        CardFrameLayout frame = cardFrame;
        if (model.isAuthorized()) {
            if (SpotifyRemoteManager.getInstance().isConnected()) {
                showCardContents(frame);
            } else {
                showNoContent();
            }
        } else {
            showAuthorization();
        }

        frame.setHeight(-1);
    }

    /**
     * The quick connect button is shown only when it is available and the user is authorized; the
     * content background is set before the data is bound.
     */
    private void showCardContents(CardFrameLayout frame) {
        ViewUtils.setVisibility(headerLayout, View.VISIBLE);
        ViewUtils.setVisibility(viewMoreButton, View.VISIBLE);
        ViewUtils.setVisibility(suggestedLayout, View.VISIBLE);
        ViewUtils.setVisibility(contentLayout, View.VISIBLE);
        ViewUtils.setVisibility(suggestedLayout, View.VISIBLE);
        ViewUtils.setVisibility(playerLayout, View.VISIBLE);
        ViewUtils.setVisibility(authLayout, View.GONE);
        ViewUtils.setVisibility(noContentText, View.GONE);
        ViewUtils.setVisibility(noContentAnimation, View.GONE);

        if (quickConnectAvailable && model.isAuthorized()) {
            ViewUtils.setVisibility(quickConnectView, View.VISIBLE);
        }

        frame.updateBgType("contentbg");
        bindSpotifyData();
    }

    /**
     * While contentPending is set, the animation restarts from progress 0 and the text fades in
     * from alpha 0, after 200 ms when the card has an entrance delay and at once otherwise.
     */
    private void showNoContent() {
        ViewUtils.setVisibility(noContentText, View.VISIBLE);
        ViewUtils.setVisibility(noContentAnimation, View.VISIBLE);
        ViewUtils.setVisibility(viewMoreButton, View.GONE);
        ViewUtils.setVisibility(contentLayout, View.GONE);
        ViewUtils.setVisibility(suggestedLayout, View.GONE);
        ViewUtils.setVisibility(playerLayout, View.GONE);
        ViewUtils.setVisibility(authLayout, View.GONE);
        ViewUtils.setVisibility(quickConnectView, View.GONE);

        if (contentPending) {
            noContentAnimation.setProgress(0);
            noContentAnimation.b();
            noContentText.setAlpha(0.0F);
            fadeIn(noContentText, hasEntranceDelay() ? 200L : 0L,
                    hasEntranceDelay());
        }

        cardFrame.setHeight(-1);
        cardFrame.updateBgType("white");
    }

    /**
     * Shows the prompt and sets the title colour meant for a white background.
     */
    private void showAuthorization() {
        ViewUtils.setVisibility(authLayout, View.VISIBLE);
        ViewUtils.setVisibility(suggestedLayout, View.GONE);
        ViewUtils.setVisibility(quickConnectView, View.GONE);
        ViewUtils.setVisibility(noContentText, View.GONE);
        ViewUtils.setVisibility(noContentAnimation, View.GONE);

        cardFrame.setTitleColor(R.color.card_title_font_color_white_bg);
    }

    /**
     * contentPending is raised before showCard so a no-content state reached now plays its
     * entrance; a hidden card waits for onVisibilityChanged.
     */
    @Override
    protected void onShow() {
        contentPending = true;
        if (!isCardHidden()) {
            showCard();
        }
    }

    /**
     * Empty data returns early and leaves the previous views untouched. Otherwise the current
     * track fills the recent slot, with title and artist lines hidden when empty, and the first
     * suggestions fill the tiles.
     */
    private void bindSpotifyData() {
        AppLog.debug("SpotifyCardPresenter", "bindSpotifyData");

        SpotifyCardModel.CardData data = model.getCardData();
        SpotifyCardModel.TrackInfo trackInfo = data.currentTrack;

        if (data.isDataEmpty()) {
            AppLog.debug("SpotifyCardPresenter", "return from bindSpotifyData as we don't have data to bind");
            return;
        }

        playButton.setTag(trackInfo);

        recentAlbumTitle.setText(trackInfo.albumName);

        ViewUtils.setVisibility(titleViews[0], TextUtils.isEmpty(trackInfo.name) ?
                View.GONE : View.VISIBLE);

        titleViews[0].setText(trackInfo.name);

        ViewUtils.setVisibility(categoryViews[0], TextUtils.isEmpty(trackInfo.artistName) ?
                View.GONE : View.VISIBLE);

        categoryViews[0].setText(trackInfo.artistName);

        applyImage(artImages[0], trackInfo.imageUri);
        setTileDescription(0, trackInfo);

        List<SpotifyCardModel.TrackInfo> suggestedTracks = data.justForYouTracks;
        // At most two suggestions are shown: five tracks fill both tiles, one track updates only
        // tile 0 and tile 1 keeps its earlier content.
        final int count = Math.min(suggestedTracks.size(), 2);

        for (int i = 0; i < count; ++i) {
            SpotifyCardModel.TrackInfo track = suggestedTracks.get(i);

            tileViews[i].setTag(track);
            titleViews[i + 1].setText(track.albumName);

            ViewUtils.setVisibility(categoryViews[i + 1],
                    TextUtils.isEmpty(track.name) ? View.GONE : View.VISIBLE);

            categoryViews[i + 1].setText(track.name);

            setTileDescription(i + 1, track);
            applyImage(artImages[i + 1], track.imageUri);
        }

        // While playing, onDataChanged calls updatePlayerButton a second time with the model's
        // paused flag; with unchanged data the state already matches, so only the skip buttons are
        // refreshed.
        updatePlayerButton(data.paused);
        if (!data.paused) {
            onDataChanged();
        }
    }

    /**
     * Sets "name newline artist" as the description of the art view and of its parent, so either
     * can be announced.
     */
    private void setTileDescription(int index, SpotifyCardModel.TrackInfo track) {
        View parentView = (View) artImages[index].getParent();
        artImages[index].setContentDescription(track.name + "\n" + track.artistName);
        parentView.setContentDescription(track.name + "\n" + track.artistName);
    }

    /**
     * Maps the recorded id to a view; unknown ids only log. Selecting the recent item while
     * already playing does nothing, so playback is not paused; with the recent art id and state
     * PAUSE it plays through the play button, and suggestion ids always swap and play.
     */
    @Override
    public void onAudioDeviceChanged(int id) {
        View view = findQuickConnectView(id);

        if (view == null) {
            AppLog.info("SpotifyCardPresenter", "Valid quick connect view not found");
            return;
        }

        if ((id != R.id.spotify_recent_played_art
                && id != R.id.spotify_recent_played_layout)
                || getPlayState() != PlayState.PLAY) {
            playClickedItem(view);
        }
    }

    /**
     * Re-syncs the play button with the paused flag of the latest card data.
     */
    @Override
    public void onDataChanged() {
        updatePlayerButton(model.getCardData().paused);
    }

    /**
     * The play button is always made visible. When the paused flag matches playState (paused and
     * PAUSE, or playing and PLAY) only the skip buttons are refreshed; otherwise the icon
     * animation, skip-button visibility, playState and the scale pulse are updated.
     */
    private void updatePlayerButton(boolean paused) {
        playButton.setVisibility(View.VISIBLE);

        View playerPrevious = itemView.findViewById(R.id.spotify_player_prev);
        View playerNext = itemView.findViewById(R.id.spotify_player_next);

        if (paused && getPlayState() == PlayState.PAUSE
                || !paused && getPlayState() == PlayState.PLAY) {
            updatePlayerNavigation();
        } else {
            int nextVisibility = paused ? View.GONE : View.VISIBLE;
            ViewUtils.setVisibility(playerNext, nextVisibility);
            ViewUtils.setVisibility(playerPrevious, nextVisibility);

            // The transition drawables are cast to AnimationDrawable, so both resources must be
            // animation lists. Becoming paused hides the skip buttons; becoming active shows them.
            if (paused) {
                playButton.setImageResource(R.drawable.pause_play);
                ((AnimationDrawable) playButton.getDrawable()).start();
                setPlayState(PlayState.PAUSE);
            } else {
                playButton.setImageResource(R.drawable.play_pause);
                ((AnimationDrawable) playButton.getDrawable()).start();
                setPlayState(PlayState.PLAY);
            }

            // Sets up a 117 ms shrink and a 117 ms grow-back offset by 117 ms, both started on the
            // play container.
            playScaleIn.setInterpolator(motionInterpolator);
            playScaleIn.setDuration(117);
            playContainer.startAnimation(playScaleIn);

            playScaleOut.setInterpolator(motionInterpolator);
            playScaleOut.setStartOffset(117);
            playScaleOut.setDuration(117);
            playContainer.startAnimation(playScaleOut);
        }
    }

    /**
     * Each skip button follows its canSkip flag: enabled at full alpha when allowed, disabled at
     * half alpha otherwise.
     */
    private void updatePlayerNavigation() {
        View playerPrevious = itemView.findViewById(R.id.spotify_player_prev);
        View playerNext = itemView.findViewById(R.id.spotify_player_next);

        float nextAlpha = model.getCardData().canSkipNext ? 1f : .5f;
        playerNext.setEnabled(model.getCardData().canSkipNext);
        playerNext.setAlpha(nextAlpha);

        float prevAlpha = model.getCardData().canSkipPrev ? 1f : .5f;
        playerPrevious.setEnabled(model.getCardData().canSkipPrev);
        playerPrevious.setAlpha(prevAlpha);
    }

    @Override
    public void onPageChanged(int index) {

    }

    @Override
    public void onDetach() {

    }

    @Override
    public void onCardResumed() {

    }

    @Override
    public void onCardRemoved() {

    }

    /**
     * Clears the entrance animations and leaves selection mode so a reused card starts in normal
     * mode.
     */
    @Override
    public void onRecycle() {
        super.onRecycle();
        viewMoreButton.clearAnimation();
        contentLayout.clearAnimation();

        setQuickConnectActive(false);
    }

    /**
     * Reconnects the remote if it is disconnected, and when the model asks for a refresh and holds
     * data, posts the refresh to run after the current UI work.
     */
    @Override
    public void onReturnToCard() {
        if (!SpotifyRemoteManager.getInstance().isConnected()) {
            model.connectRemote();
        }

        if (model.isRefreshNeeded() && !model.getCardData().isDataEmpty()) {
            itemView.post(ReturnRunnableFactory.create(this));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Content and the view-more button start fully transparent so their entrance animations fade
     * them in.
     */
    @Override
    protected void prepareEntranceAnimation() {
        super.prepareEntranceAnimation();

        viewMoreButton.setAlpha(0.0F);
        contentLayout.setAlpha(0.0F);

        animateContentEntrance(contentLayout);
        animateButtonEntrance(viewMoreButton);
    }

    /**
     * A null track does nothing. When not from the main button the model first records the track
     * as current. If playing and not from the main button, playback pauses; otherwise it starts or
     * resumes and the icon switches to playing. Example: state PAUSE and model playlist equal to
     * the track's album URI leads to resume.
     */
    private void playTrack(SpotifyCardModel.TrackInfo trackInfo, boolean fromMainPlayButton) {
        AppLog.debug("SpotifyCardPresenter", "playing track", trackInfo);
        if (trackInfo != null) {
            if (!fromMainPlayButton) {
                model.replaceTrack(trackInfo, model.getCardData().currentTrack);
            }

            if (getPlayState() == PlayState.PLAY && !fromMainPlayButton) {
                SpotifyRemoteManager.getInstance().pause();
                updatePlayerButton(true);
            } else {
                if (playbackPending) {
                    SpotifyRemoteManager.getInstance().play(trackInfo.albumUri);
                    playbackPending = false;
                } else {
                    // Resuming keeps the position in the album already loaded; any other album, or
                    // no playlist yet, starts from the album URI.
                    String currentPlaylist = model.getPlaylistUri();
                    if (currentPlaylist != null
                            && currentPlaylist.equals(trackInfo.albumUri)) {
                        SpotifyRemoteManager.getInstance().resume();
                    } else {
                        SpotifyRemoteManager.getInstance().play(trackInfo.albumUri);
                    }
                }

                updatePlayerButton(false);
            }
        }
    }

    /**
     * && binds tighter than ||, so a click is blocked when offline and not one of view-more or the
     * two auth buttons, or whenever an ad is playing. While an ad plays even the auth and
     * view-more buttons are blocked.
     */
    private boolean shouldBlockClick(View v) {
        int id = v.getId();
        boolean block = !NetworkUtils.isNetworkAvailable(v.getContext())
                && id != R.id.spotify_view_more
                && id != R.id.card_authorization_continue
                && id != R.id.card_authorization_later
                || model.isAdPlaying();
        AppLog.debug("SpotifyCardPresenter",
                "Do block clicks ?", block);
        return block;
    }

    /**
     * Handles the buttons registered with this presenter; selection mode needs no check here
     * because applyQuickConnectUi makes the player and view-more buttons non-clickable. The play
     * button's tag is null until data is bound, and then the click only logs.
     */
    @Override
    public void onClick(View view) {
        if (!shouldBlockClick(view)) {
            logItemClick(view);
            switch (view.getId()) {
                case R.id.spotify_player_play:
                    SpotifyCardModel.TrackInfo trackInfo = (SpotifyCardModel.TrackInfo) view.getTag();
                    if (trackInfo != null) {
                        playTrack(trackInfo, false);
                    }
                    break;
                case R.id.spotify_player_next:
                    SpotifyRemoteManager.getInstance().skipNext();
                    break;
                case R.id.spotify_player_prev:
                    SpotifyRemoteManager.getInstance().skipPrevious();
                    break;
                case R.id.spotify_view_more:
                    openUri("spotify:");
                    break;
                case R.id.card_authorization_continue:
                    model.authorize(itemView.getContext());
                    break;
                case R.id.card_authorization_later:
                    model.postponeAuthorization();
                    break;
                default:
                    break;
            }
        }
    }

    private void setPlayState(PlayState playState) {
        this.playState = playState;
    }

    private PlayState getPlayState() {
        return this.playState;
    }

    /**
     * Returns true only when selection mode was active and has just been left.
     */
    private boolean hideQuickConnectIfShown() {
        boolean isQuickConnectShown = false;

        if (quickConnectActive) {
            setQuickConnectActive(false);
            isQuickConnectShown = true;
        }

        return isQuickConnectShown;
    }

    /**
     * Returns early when the mode is unchanged, so the UI is reapplied only on a real transition.
     */
    private void setQuickConnectActive(boolean active) {
        if (active == quickConnectActive) {
            return;
        }

        quickConnectActive = active;
        applyQuickConnectUi(active);
    }

    /**
     * Active hides the more icon and the quick connect button, turns view-more into a
     * non-clickable, non-caps quick connect label in selection mode, and makes the player buttons
     * non-clickable; inactive restores all of it. Recent item and tiles stay clickable because
     * their listener handles device selection.
     */
    private void applyQuickConnectUi(boolean active) {
        int dimsVisibility = active ? View.GONE : View.VISIBLE;
        ViewUtils.setVisibility(itemView.findViewById(R.id.more_icon),
                dimsVisibility);

        ViewUtils.setVisibility(quickConnectView, dimsVisibility);

        viewMoreButton.setAllCaps(!active);
        viewMoreButton.setClickable(!active);

        itemView.findViewById(R.id.spotify_player_next)
                .setClickable(!active);
        itemView.findViewById(R.id.spotify_player_prev)
                .setClickable(!active);
        playButton.setClickable(!active);

        Resources resources = itemView.getResources();
        String viewMoreLabel = active
                ? resources.getString(R.string.quick_connect_desc)
                : resources.getString(R.string.card_common_view_more);
        viewMoreButton.setText(viewMoreLabel);
        viewMoreButton.setSelectionMode(active);
    }

    /**
     * Opens quick connect for this card using the model's card id and card name.
     */
    private void openQuickConnect() {
        QuickConnectHelper quickConnectHelper =
                QuickConnectHelper.getInstance();
        quickConnectHelper.show(model.getCardId(),
                itemView.getContext(),
                model.getCardName());
    }

    /**
     * A suggestion's art or tile id maps to its tile, and the recent layout or art id maps to the
     * play button, whose tag is the current track; any other id gives null.
     */
    private View findQuickConnectView(int viewId) {
        switch (viewId) {
            case R.id.spotify_sug_one_art:
            case R.id.spotify_sug_one:
                return itemView.findViewById(R.id.spotify_sug_one);
            case R.id.spotify_sug_two_art:
            case R.id.spotify_sug_two:
                return itemView.findViewById(R.id.spotify_sug_two);
            case R.id.spotify_recent_played_layout:
            case R.id.spotify_recent_played_art:
                return playButton;
            default:
                return null;
        }
    }

    /**
     * After the superclass step, opens the Spotify app through the same "spotify:" URI as the
     * view-more button.
     */
    @Override
    public void onOpenSpotify() {
        super.onOpenSpotify();
        openUri("spotify:");
    }

    @Override
    public void onHide() {

    }
}
