/*
 * Drives a music card's view: it binds a MusicCardModel to one of three layouts chosen by the
 * model's style and turns taps into model commands. The layouts are recently played or recently
 * added tracks with a mini player, a category list with up to three suggestion slots, or a
 * no-content message with a Lottie animation. The CardPresenter lifecycle hooks (onInit,
 * onVisible, onHiddenChanged, onPause, onRecycle) call setupViews, showContents or hideContents
 * and bindCard. setupViews must run first, because it looks up the views that later methods use
 * without null checks. Model callbacks are posted to itemView so view work runs on the UI thread,
 * and artwork goes through GradientOverlayBuilder, which gets this presenter as its callback.
 */
package com.samsung.android.app.spage.card.music.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.SimpleColorFilter;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.music.model.MusicCardModel;
import com.samsung.android.app.spage.cardfw.cpi.cache.ImageCache;
import com.samsung.android.app.spage.cardfw.cpi.concurrent.BackgroundExecutor;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.widget.CardFrameLayout;
import com.samsung.android.app.spage.cardfw.cpi.widget.CustomScaleTextView;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.quickconnect.QuickConnectHelper;
import com.samsung.android.app.spage.cardfw.internalcpi.graphics.GradientOverlayBuilder;
import com.samsung.android.app.spage.common.feature.DeviceFeatures;
import com.samsung.android.app.spage.common.internal.MainActivityMonitor;
import com.samsung.android.app.spage.common.view.BaseClickListener;
import com.samsung.android.app.spage.log.Logger;

/**
 * Serves both as the model's listener for playback, metadata and art changes and as the callback
 * passed to GradientOverlayBuilder.build in applyBlurredBackground.
 */
public final class MusicCardPresenter extends CardPresenter implements MusicCardModel.Listener, GradientOverlayBuilder.BitmapReadyCallback {
    private static final String TAG = "MusicCardPresenter";
    /**
     * Same object the base class receives in the constructor, kept here with its MusicCardModel
     * type so model-specific calls need no cast.
     */
    private final MusicCardModel cardModel;
    /**
     * Both are looked up in setupViews: miniPlayButton reflects the recently played state, and
     * playerPlayButton the category layout's.
     */
    private ImageView miniPlayButton, playerPlayButton;
    private LottieAnimationView noContentAnimation;
    /**
     * Set by onVisible and cleared at the end of every bindCard, so the no-content entry animation
     * plays at most once per onVisible; unhiding through onHiddenChanged(false) leaves it false
     * and skips the animation.
     */
    private boolean needsEntryAnimation;
    private CustomScaleTextView noContentText;
    /**
     * Taken from getCustomConnectivityView; its visibility changes only in updateQuickConnectIcon,
     * hideContents and the NoContent branch of bindCard.
     */
    private View quickConnectIcon;


    private MusicCardPresenter(MusicCardModel cardModel, Context context) {
        super(cardModel, context);
        this.cardModel = cardModel;
        Logger.debug(TAG, "created");
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_music_card;
    }

    @Override
    protected void onInit() {
        // Runs setupViews once the base initialization has finished; setupViews reads itemView and
        // cardFrameLayout.
        super.onInit();
        setupViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        // noContentAnimation is assigned only in setupViews, so it is still null if the card
        // pauses before onInit.
        if (noContentAnimation != null) {
            noContentAnimation.c();
        }
        // The same registry call that onPlaybackChanged posts, made directly here on every pause.
        MusicCardRegistry.updatePlaybackState(this);
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        if (noContentAnimation != null) {
            noContentAnimation.f();
        }
        // Unlike the animation, the play buttons are not null-checked, so onRecycle requires
        // setupViews to have run.
        miniPlayButton.setImageBitmap(null);
        playerPlayButton.setImageBitmap(null);
    }

    @Override
    public void onHiddenChanged(boolean isHide) {
        super.onHiddenChanged(isHide);
        Logger.debug(TAG, "isHide", isHide);
        // Unhiding does not restore earlier visibility; showContents rebuilds the card from the
        // model's current style.
        if (isHide) {
            hideContents();
        } else {
            showContents();
        }
    }

    private void hideContents() {
        Logger.debug(TAG, "hiding contents");
        ViewUtils.setVisibility(itemView.findViewById(R.id.music_player_layout), View.GONE);
        ViewUtils.setVisibility(itemView.findViewById(R.id.music_album_art), View.GONE);
        ViewUtils.setVisibility(itemView.findViewById(R.id.music_suggestion_layout), View.GONE);
        ViewUtils.setVisibility(noContentText, View.GONE);
        ViewUtils.setVisibility(noContentAnimation, View.GONE);
        ViewUtils.setVisibility(quickConnectIcon, View.GONE);
        // The string height set here is replaced by MATCH_PARENT in setCardBackground, which every
        // listed branch of showContents calls, so unhiding resets the height.
        CardFrameLayout frame = this.cardFrameLayout;
        frame.updateBgType("white");
        frame.setHeight("hidden");
        notifyContentChanged();
    }

    private void showContents() {
        // Availability is read once and passed down, so both content branches act on the same
        // value.
        boolean showQuickConnect = QuickConnectHelper.isAvailable(itemView.getContext());
        Logger.debug(TAG, "style in show ", cardModel.getStyle());
        // This switch only makes the chosen style's parts visible; bindCard below hides the other
        // styles' parts and fills in data. A style not listed shows nothing new here.
        switch (cardModel.getStyle()) {
            case RecentPlaylist:
            case RecentlyAdded:
                ViewUtils.setVisibility(itemView.findViewById(R.id.music_player_layout), View.VISIBLE);
                ViewUtils.setVisibility(itemView.findViewById(R.id.music_album_art), View.VISIBLE);
                setCardBackground("contentbg");
                updateQuickConnectIcon(showQuickConnect);
                break;
            case Category:
                ViewUtils.setVisibility(itemView.findViewById(R.id.music_suggestion_layout), View.VISIBLE);
                setCardBackground("contentbg");
                updateQuickConnectIcon(showQuickConnect);
                break;
            case NoContent:
                ViewUtils.setVisibility(noContentText, View.VISIBLE);
                ViewUtils.setVisibility(noContentAnimation, View.VISIBLE);
                setCardBackground("white");
                break;
        }

        // Runs after the visibility pass so the data binding, and the entry animation for
        // NoContent, work on views already shown.
        bindCard();

        notifyContentChanged();
    }

    private void bindCard() {
        Logger.debug(TAG, "bindCard CardType: ", cardModel.getStyle());
        // Each branch hides the other styles' main layouts, so a change of style, for example from
        // Category to NoContent, leaves no earlier section showing.
        switch (cardModel.getStyle()) {
            case RecentPlaylist:
            case RecentlyAdded:
                commonLayout.setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.music_player_layout).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.music_suggestion_layout).setVisibility(View.GONE);
                ViewUtils.setVisibility(noContentText, View.GONE);
                ViewUtils.setVisibility(noContentAnimation, View.GONE);
                itemView.findViewById(R.id.music_album_art).setVisibility(View.VISIBLE);
                bindRecentlyPlayed();
                setCardBackground("contentbg");
                break;
            case Category:
                commonLayout.setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.music_player_layout).setVisibility(View.GONE);
                ViewUtils.setVisibility(noContentText, View.GONE);
                ViewUtils.setVisibility(noContentAnimation, View.GONE);
                itemView.findViewById(R.id.music_suggestion_layout).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.music_category_player_layout).setVisibility(View.VISIBLE);
                bindCategory();
                setCardBackground("contentbg");
                break;
            case NoContent:
                commonLayout.setVisibility(View.VISIBLE);
                ViewUtils.setVisibility(noContentText, View.VISIBLE);
                ViewUtils.setVisibility(noContentAnimation, View.VISIBLE);
                itemView.findViewById(R.id.music_player_layout).setVisibility(View.GONE);
                itemView.findViewById(R.id.music_suggestion_layout).setVisibility(View.GONE);
                ViewUtils.setVisibility(quickConnectIcon, View.GONE);
                // Runs before needsEntryAnimation is cleared below, so the flag set by onVisible
                // is still seen here.
                playNoContentAnimation();
                ImageView imageView = itemView.findViewById(R.id.music_album_art);
                // The album art view stays as it is but its image is cleared, so a previous
                // track's art is not left behind the no-content message.
                imageView.setImageDrawable(null);
                setCardBackground("white");
                break;
            default:
                break;
        }

        // Cleared after the switch; rebinding without another onVisible will not replay the entry
        // animation.
        needsEntryAnimation = false;
        updateAccessibilityOrder(cardModel.getStyle());
    }

    private void updateQuickConnectIcon(boolean showQuickConnect) {
        // A hidden card always hides the icon; otherwise availability decides. When quick connect
        // is available, only RecentPlaylist and RecentlyAdded show it, and the inner switch runs
        // only when the icon is not already VISIBLE.
        if (isHidden()) {
            ViewUtils.setVisibility(quickConnectIcon, View.GONE);
        } else if (showQuickConnect) {
            if (quickConnectIcon.getVisibility() != View.VISIBLE) {
                switch (cardModel.getStyle()) {
                    case RecentPlaylist:
                    case RecentlyAdded:
                        quickConnectIcon.setVisibility(View.VISIBLE);
                        break;
                    default:
                        Logger.debug(TAG, "no need to show quick connect icon");
                        ViewUtils.setVisibility(quickConnectIcon, View.GONE);
                }
            }
        } else {
            if (quickConnectIcon.getVisibility() != View.GONE) {
                quickConnectIcon.setVisibility(View.GONE);
            }
        }
    }

    private void updateAccessibilityOrder(MusicCardModel.Style style) {
        // Category matches neither branch, so order stays 0 and the frame's focusability is left
        // as it was.
        int order = 0;
        if ((style == MusicCardModel.Style.RecentPlaylist || style == MusicCardModel.Style.RecentlyAdded)) {
            // For the content styles the frame itself is not focusable, so focus lands on the
            // inner views; for NoContent the frame is focusable instead.
            itemView.findViewById(R.id.music_card_frame_layout).setFocusable(false);
            order = R.id.music_track_name;
        } else if (style == MusicCardModel.Style.NoContent) {
            itemView.findViewById(R.id.music_card_frame_layout).setFocusable(true);
            order = R.id.no_content_main_text;
        }
        // setAccessibilityTraversalBefore makes the app name, more icon and title be visited
        // before the view with the given ID, here the track name or the no-content text.
        itemView.findViewById(R.id.app_name).setAccessibilityTraversalBefore(order);
        itemView.findViewById(R.id.more_icon).setAccessibilityTraversalBefore(order);
        getTitleView().setAccessibilityTraversalBefore(order);
    }

    /**
     * Also resets the height to MATCH_PARENT, undoing the height that hideContents set.
     */
    private void setCardBackground(String bgType) {
        CardFrameLayout frame = this.cardFrameLayout;
        frame.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        frame.updateBgType(bgType);
    }


    void bindRecentlyPlayed() {
        // Texts come from getTitle2 and getSubtitle2 of the now-playing entry.
        MusicCardModel.NowPlaying playing = cardModel.getNowPlaying();


        TextView titleView = itemView.findViewById(R.id.music_track_name);
        titleView.setText(playing.getTitle2());
        TextView artistNameView = itemView.findViewById(R.id.music_artist_name);
        artistNameView.setText(playing.getSubtitle2());

        // With a null cover the background is not rebuilt and the previous image stays; recently
        // played art is built with right set to false.
        if (playing.getCover() != null) {
            applyBlurredBackground(playing.getCover(), false);
        }

        // Only PLAYING picks the ..._06 drawable; PAUSED, STOPPED and NONE pick ..._01.
        switch (cardModel.hasContent()) {
            case PLAYING:
                miniPlayButton.setImageResource(R.drawable.music_player_ic_control_play_to_pause_06);
                break;
            case PAUSED:
            case STOPPED:
            case NONE:
                miniPlayButton.setImageResource(R.drawable.music_player_ic_control_play_to_pause_01);
                break;
        }
    }

    void bindCategory() {
        // Binds one slot per entry in order, and bindSuggestion only handles indices 0 to 2, so
        // further entries are logged as errors. loadRecentArt then reads entry 0 with get(0),
        // which needs a non-empty list.
        MusicCardModel.TrackList categories = cardModel.getCategories();
        for (int i = 0; i < categories.getTracks().size(); i++) {
            bindSuggestion(i);
        }
        loadRecentArt();
    }

    void playNoContentAnimation() {
        // Does nothing unless needsEntryAnimation is set, which only onVisible does.
        if (needsEntryAnimation) {
            noContentAnimation.setProgress(0);
            noContentAnimation.b();
            // Text starts fully transparent so fadeIn begins from alpha 0; with shouldAnimate()
            // false the value passed is 0L instead of 200L.
            noContentText.setAlpha(0f);
            fadeIn(noContentText,
                    shouldAnimate() ? 200L : 0L,
                    shouldAnimate());
        }
    }

    void bindSuggestion(int index) {
        // Slot 0 takes the entry's cover bitmap directly and keeps the old image when it is null;
        // slots 1 and 2 load art in the background through loadSuggestionArt.
        MusicCardModel.Category2 item = cardModel.getCategories().getTracks().get(index);
        final String title = item.title;
        StringBuilder count = new StringBuilder();
        // The number and the singular or plural word both come from getTrackCount. For example,
        // track count 5 gives "5 " followed by the music_tracks string.
        count.append(Integer.toString(item.getTrackCount())).append(" ");
        // Strictly greater than 1 picks the plural, so a count of 1 or 0 takes music_track; for
        // example 0 gives "0 " followed by music_track.
        if (item.getTrackCount() > 1) {
            count.append(itemView.getContext().getResources().getString(R.string.music_tracks));
        } else {
            count.append(itemView.getContext().getResources().getString(R.string.music_track));
        }

        switch (index) {
            case 0:
                TextView textSub = itemView.findViewById(R.id.music_recent_played_subtitle);
                textSub.setText(title);
                TextView per = itemView.findViewById(R.id.music_recent_played_category);
                per.setText(count.toString());
                if (item.getCover() != null) {
                    ImageView iv = itemView.findViewById(R.id.music_recent_played_art);
                    iv.setImageBitmap(item.getCover());
                }
                // Each slot's layout is spoken as the title and the count joined by a newline.
                itemView.findViewById(R.id.music_sug_zero_layout).setContentDescription(title + "\n" + count.toString());
                break;
            case 1:
                TextView titleZero = itemView.findViewById(R.id.music_sug_one_art_title);
                titleZero.setText(title);
                TextView perZero = itemView.findViewById(R.id.music_sug_one_art_category);
                perZero.setText(count.toString());
                loadSuggestionArt(item, index);
                itemView.findViewById(R.id.music_sug_one_layout).setContentDescription(title + "\n" + count.toString());
                break;
            case 2:
                TextView titleOne = itemView.findViewById(R.id.music_sug_two_art_title);
                titleOne.setText(title);
                TextView perOne = itemView.findViewById(R.id.music_sug_two_art_category);
                perOne.setText(count.toString());
                loadSuggestionArt(item, index);
                itemView.findViewById(R.id.music_sug_two_layout).setContentDescription(title + "\n" + count.toString());
                break;
            default:
                Logger.error(TAG, "bindCategory should not reached here ", index);
        }
    }

    private void loadRecentArt() {
        // Entry 0 is also slot 0 in bindSuggestion; its art is built with right set to true,
        // unlike the recently played binding.
        MusicCardModel.Category2 item = cardModel.getCategories().getTracks().get(0);
        Bitmap bitmap = item.getCover();

        if (bitmap != null) {
            applyBlurredBackground(bitmap, true);
        }
    }

    /**
     * Runs on BackgroundExecutor because a cache miss loads artwork; position must be 1 or 2, the
     * only slots the posted runnable knows.
     */
    private void loadSuggestionArt(final MusicCardModel.Category2 category, final int position) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Take the artwork from the cache, or load and cache it, then show it on the UI thread
                Uri artworkUri = AlbumArtUtils.Artwork.getUri(category.getId());
                Bitmap curThumb = ImageCache.getInstance(itemView.getContext()).get(artworkUri.toString());
                // The artwork URI string is the cache key, so a load happens only on a miss; a
                // failed load returns without touching the view, which keeps whatever image it
                // had.
                if (curThumb == null) {
                    curThumb = AlbumArtUtils.Artwork.load(category.getId());
                    if (curThumb == null) {
                        return;
                    }
                    ImageCache.getInstance(itemView.getContext()).put(artworkUri.toString(), curThumb);
                }
                // Skips the update if the card view has been detached by the time the art is
                // ready; itemView.post then moves the view change onto the UI thread, where
                // Android views must be touched.
                if (itemView.isAttachedToWindow()) {
                    final Bitmap bitmap = curThumb;
                    itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            switch (position) {
                                case 1:
                                    ImageView iv = itemView.findViewById(R.id.music_sug_one_art);
                                    iv.setImageBitmap(bitmap);
                                    break;
                                case 2:
                                    iv = itemView.findViewById(R.id.music_sug_two_art);
                                    iv.setImageBitmap(bitmap);
                                    break;
                            }
                        }
                    });
                }
            }

        });
    }

    void bindRecentlyPlayedPlayback() {
        // Drawable, spoken description and the tag under tag_id_event_detail are set together so
        // all three match the state: PLAYING gets the pause description and tag "0", every other
        // listed state gets the play description and "1".
        Logger.debug(TAG, "bindStateToRecentlyPlayed item.getPlayerState() = ", cardModel.hasContent());
        switch (cardModel.hasContent()) {
            case PLAYING:
                miniPlayButton.setImageResource(R.drawable.pause_play);
                miniPlayButton.setContentDescription(itemView.getResources().getString(R.string.pause_content_desc));
                miniPlayButton.setTag(R.id.tag_id_event_detail, "0");
                break;
            case PAUSED:
            case STOPPED:
            case NONE:
                miniPlayButton.setImageResource(R.drawable.play_pause);
                miniPlayButton.setContentDescription(itemView.getResources().getString(R.string.play_content_desc));
                miniPlayButton.setTag(R.id.tag_id_event_detail, "1");
                break;
            default:
                Logger.error(TAG, "bindPlaybackState should not reach here");
        }
    }

    void bindCategoryPlayback() {
        // Only the category layout's play button changes, with the same split between PLAYING and
        // the other states.
        Logger.debug(TAG, "bindStateToCategory item.getPlayerState() = ", cardModel.hasContent());
        switch (cardModel.hasContent()) {
            case PLAYING:
                playerPlayButton.setImageResource(R.drawable.page_music_pause);
                break;
            case PAUSED:
            case STOPPED:
            case NONE:
                playerPlayButton.setImageResource(R.drawable.page_music_play);
                break;
            default:
                Logger.error(TAG, "bindPlaybackState should not reach here");
        }
    }

    private void setupViews() {
        // Registered here and removed only in the listener's own onDestroy.
        MainActivityMonitor.getInstance().addListener(mainActivityListener);

        CardFrameLayout frame = this.cardFrameLayout;
        // DeviceFeatures.isJapan chooses between two visible title strings; the title description
        // set below always uses music_card_title.
        if (DeviceFeatures.isJapan) {
            frame.setCardTitle(itemView.getContext().getString(R.string.music_card_title_japan));
        } else {
            frame.setCardTitle(itemView.getContext().getString(R.string.music_card_title));
        }
        frame.setTitleColor(R.color.card_title_font_color);
        ImageView moreIcon = itemView.findViewById(R.id.more_icon);
        // Tints the more icon with the same color resource as the title.
        moreIcon.setImageTintList(ColorStateList.valueOf(itemView.getContext().getResources().getColor(R.color.card_title_font_color, null)));
        moreIcon.setContentDescription(itemView.getContext().getString(R.string.content_desc));
        frame.setTitleDescription(itemView.getContext().getString(R.string.music_card_title));

        miniPlayButton = itemView.findViewById(R.id.music_miniplayer_control_play);
        miniPlayButton.setOnClickListener(controlClickListener);
        // Each mini player control keeps an event name under tag_id_event_name.
        miniPlayButton.setTag(R.id.tag_id_event_name, "700_51");
        miniPlayButton.semSetHoverPopupType(1);

        View miniPlayBack = itemView.findViewById(R.id.music_miniplayer_control_prev);
        miniPlayBack.setOnClickListener(controlClickListener);
        miniPlayBack.setTag(R.id.tag_id_event_name, "700_50");
        miniPlayBack.semSetHoverPopupType(1);

        View miniPlayNext = itemView.findViewById(R.id.music_miniplayer_control_next);
        miniPlayNext.setOnClickListener(controlClickListener);
        miniPlayNext.setTag(R.id.tag_id_event_name, "700_52");
        miniPlayNext.semSetHoverPopupType(1);

        // The base class supplies this view; it is kept in a field for updateQuickConnectIcon and
        // hideContents.
        quickConnectIcon = getCustomConnectivityView();
        quickConnectIcon.semSetHoverPopupType(1);

        playerPlayButton = itemView.findViewById(R.id.music_player_play);

        // These views share controlClickListener, which branches on the tapped view's ID.
        itemView.findViewById(R.id.music_recent_played_art).setOnClickListener(controlClickListener);

        itemView.findViewById(R.id.music_sug_one_art).setOnClickListener(controlClickListener);

        itemView.findViewById(R.id.music_sug_two_art).setOnClickListener(controlClickListener);

        itemView.findViewById(R.id.music_player_prev).setOnClickListener(controlClickListener);

        itemView.findViewById(R.id.music_player_next).setOnClickListener(controlClickListener);

        itemView.findViewById(R.id.music_view_more).setOnClickListener(controlClickListener);

        itemView.findViewById(R.id.music_category_quick_connect).setOnClickListener(controlClickListener);

        noContentText = itemView.findViewById(R.id.no_content_main_text);
        noContentAnimation = itemView.findViewById(R.id.no_content_image_view);
        // The primary music color is applied as a filter over the whole animation, and the asset
        // is set before anything can play it.
        int primary = itemView.getResources().getColor(R.color.music_primary_color, null);
        noContentAnimation.setColorFilter(new SimpleColorFilter(primary));
        noContentAnimation.setAnimation("music_ico.json");
        noContentText.setText(R.string.music_no_content_text);
        noContentText.setContentDescription(itemView.getResources().getString(R.string.music_no_content_text));
        // Model and registry registration come last, after every view field is assigned, so later
        // callbacks find the views in place.
        cardModel.addListener(this);
        MusicCardRegistry.register(this);
    }

    @Override
    protected void onVisible() {
        // A hidden card keeps its collapsed state; otherwise the entry animation is armed and
        // showContents runs, reaching playNoContentAnimation through bindCard.
        if (!isHidden()) {
            needsEntryAnimation = true;
            showContents();
        }
    }


    /**
     * The mini player and category player prev/next buttons map to the same skip commands; the two
     * suggestion images go to onSuggestionArtClick, which tells them apart by ID again.
     */
    private final BaseClickListener controlClickListener = new BaseClickListener() {
        @Override
        public void onClick(View v) {
            // The base listener's onClick runs first for every tap.
            super.onClick(v);
            switch (v.getId()) {
                case R.id.music_miniplayer_control_prev:
                case R.id.music_player_prev:
                    skipPrevious();
                    break;
                case R.id.music_miniplayer_control_next:
                case R.id.music_player_next:
                    skipNext();
                    break;
                case R.id.music_miniplayer_control_play:
                    togglePlayback();
                    break;
                case R.id.music_sug_one_art:
                case R.id.music_sug_two_art:
                    onSuggestionArtClick(v);
                    break;
                case R.id.music_recent_played_art:
                    toggleRecentPlayback();
                    break;
                case R.id.music_view_more:
                    openMusicApp();
                    break;
                case R.id.music_category_quick_connect:
                    // Passes the model's quick connect type and audio device listener straight to
                    // the helper.
                    QuickConnectHelper.getInstance().launch(cardModel.getQuickConnectType(), itemView.getContext(), cardModel.getAudioDeviceListener());
                    break;
            }
        }
    };

    private final MainActivityMonitor.Listener mainActivityListener = new MainActivityMonitor.Listener() {
        @Override
        public void onDestroy() {
            Logger.debug(TAG, "onMainActivityDestroy");
            // Removes itself inside its own callback and detaches this presenter from the model,
            // undoing the two listener registrations made in setupViews.
            MainActivityMonitor.getInstance().removeListener(this);
            if (cardModel != null) {
                cardModel.removeListener(MusicCardPresenter.this);
            }
        }

        @Override
        public void onResume() {
            Logger.debug(TAG, "onMainActivityResume");
            // Posting queues the availability check on the UI thread; onPause removes a
            // still-pending post so it does not run while paused.
            itemView.post(quickConnectRefresher);
        }

        @Override
        public void onPause() {
            itemView.removeCallbacks(quickConnectRefresher);
        }
    };

    private final Runnable quickConnectRefresher = new Runnable() {
        @Override
        public void run() {
            // Same update as refreshQuickConnect, without the base class refresh.
            boolean showQuickConnect = QuickConnectHelper.isAvailable(itemView.getContext());
            updateQuickConnectIcon(showQuickConnect);
        }
    };

    @Override
    public void onPlaybackChanged() {
        // Posting runs the registry update on the UI thread whatever thread the model calls from.
        itemView.post(new Runnable() {
            @Override
            public void run() {
                MusicCardRegistry.updatePlaybackState(MusicCardPresenter.this);
            }
        });
    }

    @Override
    public void onMetadataChanged(String packageName, final String title, final Bitmap art) {
        // Package name, title and art are captured and forwarded unchanged to the registry on the
        // UI thread.
        itemView.post(new Runnable() {
            @Override
            public void run() {
                MusicCardRegistry.updateMetadata(MusicCardPresenter.this, packageName, title, art);
            }
        });
    }

    @Override
    public void onTrackArtChanged(final Bitmap art) {
        itemView.post(new Runnable() {
            @Override
            public void run() {
                // applyBlurredBackground reads art.getWidth(), so a null art is replaced by the
                // default art first.
                if (art != null) {
                    applyBlurredBackground(art, false);
                } else {
                    Bitmap bg = AlbumArtUtils.getDefaultArt(itemView.getContext());
                    applyBlurredBackground(bg, false);
                }
            }
        });
    }

    /**
     * Besides the base refresh, this updates the quick connect icon from the current
     * availability.
     */
    @Override
    public void refreshQuickConnect() {
        super.refreshQuickConnect();
        updateQuickConnectIcon(QuickConnectHelper.isAvailable(itemView.getContext()));
    }

    // ----- Commands -----

    private void openMusicApp() {
        PackageManager manager = itemView.getContext().getPackageManager();
        // getLaunchIntentForPackage returns null when the package has no launch activity or is not
        // installed, and then nothing happens.
        Intent i = manager.getLaunchIntentForPackage(cardModel.getPlayerPackage());
        if (i != null) {
            // FLAG_ACTIVITY_NEW_TASK starts the player in its own task.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startIntent(itemView.getContext(), i);
        }
    }

    private void togglePlayback() {
        // Any state other than PLAYING, NONE included, issues play.
        if (cardModel.hasContent() == MusicCardModel.PlayState.PLAYING) {
            cardModel.pause();
        } else {
            cardModel.play();
        }
    }

    private void toggleRecentPlayback() {
        // Same rule as togglePlayback, but reached from the recently played art image instead of
        // the mini play button.
        if (cardModel.hasContent() == MusicCardModel.PlayState.PLAYING) {
            cardModel.pause();
        } else {
            cardModel.play();
        }
    }

    private void skipPrevious() {
        cardModel.skipToPreviousTrack();
    }

    private void skipNext() {
        cardModel.skipToNextTrack();
    }

    private void applyBlurredBackground(final Bitmap art, boolean right) {
        // One drawable feeds both the image and the blur layers, and right is passed to setImage.
        // The output matches the source size, so a 300x300 cover builds a 300x300 result for this
        // presenter as callback.
        GradientOverlayBuilder builder = new GradientOverlayBuilder();
        BitmapDrawable d = new BitmapDrawable(itemView.getContext().getResources(), art);
        builder.setImage(d, right);
        builder.setBlur(d, 1, 30);
        builder.setOverlayColors(new int[]{0xFF000000}, new int[]{10});
        builder.setGradient(Color.BLACK, 40, 0, GradientDrawable.Orientation.TOP_BOTTOM);
        builder.build(art.getWidth(), art.getHeight(), this);
    }

    @Override
    public void showAlbumArt(Bitmap bitmap) {
        ImageView iv = itemView.findViewById(R.id.music_album_art);
        // CENTER_CROP fills the album-art view and trims the overflow, whatever the bitmap's
        // aspect ratio.
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setImageBitmap(bitmap);
    }

    MusicCardModel getModel() {
        return cardModel;
    }

    private void onSuggestionArtClick(View v) {
        // Slots 1 and 2 match the positions used by bindSuggestion and loadSuggestionArt; a tap on
        // slot 0's art goes to toggleRecentPlayback instead.
        switch (v.getId()) {
            case R.id.music_sug_one_art:
                cardModel.moveCategoryToFront(1);
                break;
            case R.id.music_sug_two_art:
                cardModel.moveCategoryToFront(2);
                break;
        }
    }

    @Override
    public void onViewMoreClick() {
        // After the base handling, opens the model's player package, just like the music_view_more
        // button.
        super.onViewMoreClick();
        openMusicApp();
    }
}
