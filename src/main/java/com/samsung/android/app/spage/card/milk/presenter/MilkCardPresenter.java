/*
 * Drives a media card that shows radio stations from the model, either as a selected station, a
 * recently played track or a live player with transport controls, plus two recommended stations
 * below. refreshCard reads the model's station list, now-playing data and selected index, picks
 * one of these states and binds views. A model playing listener and an activity-resume listener
 * rebind the views when state changes. Taps go through one shared click handler, which either
 * opens the radio app with a deep-link URI or sends an explicit broadcast so playback changes
 * without leaving the card. All view fields are filled by initViews, so the bind and refresh
 * methods assume it has already run.
 */
package com.samsung.android.app.spage.card.milk.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.milk.model.MilkCardModel;
import com.samsung.android.app.spage.cardfw.cpi.context.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.image.BitmapSampler;
import com.samsung.android.app.spage.cardfw.cpi.image.ImageLoaderProvider;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.widget.CardFrameLayout;
import com.samsung.android.app.spage.cardfw.cpi.widget.CtaSimpleButton;
import com.samsung.android.app.spage.cardfw.internalcpi.graphics.GradientOverlayBuilder;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.quickconnect.QuickConnectHelper;
import com.samsung.android.app.spage.common.ui.SafeClickListener;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;

import java.util.List;

/**
 * Presenter implementation for Milk Card UI.
 */
public class MilkCardPresenter extends CardPresenter {

    private static final String LOG_TAG = "MilkCardPresenter";

    //check the current view state(contents) of the card
    private static final int VIEW_STATE_DEFAULT = 0;
    /**
     * The current display state, stored in viewState. The click handler uses it to decide what a
     * tap on the artwork, the play button or a recommendation does.
     */
    private static final int VIEW_STATE_SELECTED = 1;
    private static final int VIEW_STATE_PLAYING = 2;
    private static final int VIEW_STATE_RECENTLY = 3;

    //check the click state of the card
    private static final int NO_CLICK = 0;
    /**
     * Values for clickState: refreshCard resets it to NO_CLICK when user data exists, any tap sets
     * CARD_CLICK, and tapping play or pause sets VIEW_CLICK.
     */
    private static final int CARD_CLICK = 1;
    private static final int VIEW_CLICK = 2;

    /**
     * Secondary log label used only for the three branch messages in refreshCard, which show which
     * display state was chosen.
     */
    private static final String MILK_STATUS = "MILK_STATUS";

    /**
     * Typed copy of the model given to the superclass, kept so its card-specific getters and
     * listener setter can be called without a cast.
     */
    private final MilkCardModel model;

    /**
     * Index into the model's station list of the station shown in the main area. refreshCard
     * overwrites it from model.getItemIndex() each time, so a swap made by a recommendation tap
     * lasts only until the next refresh.
     */
    private int selectedIndex = 0;
    /**
     * Indices of the two recommended stations. refreshCard sets them to the one or two entries
     * after selectedIndex, wrapping around the list, and recommendation taps swap one of them with
     * selectedIndex.
     */
    private int recommendOneIndex = 0;
    private int recommendTwoIndex = 0;
    /**
     * Holds one of the VIEW_STATE_ constants. It is set by refreshCard, bindSelectedStation,
     * bindRecentlyPlayed and bindPlayingState.
     */
    private int viewState = 0;
    /**
     * Holds one of the click-state constants and is written by the click handler and by
     * refreshCard.
     */
    private int clickState = 0;

    private TextView appName;
    private View noContentLayout;
    private View contentLayout;
    private View controlsView;
    private RelativeLayout contentsLayout;
    private LinearLayout albumInformLayout;
    private RelativeLayout stationMessageLayout;
    private ImageView albumArtThumbnail;
    private TextView stationMessage;
    private TextView stationName;
    private TextView trackName;
    private TextView artistName;
    private CtaSimpleButton moreButton;
    private ImageView playButton;
    private ImageView pauseButton;
    private ImageView prevButton;
    private ImageView nextButton;
    private LinearLayout recommendOneLayout;
    private LinearLayout recommendTwoLayout;
    private ImageView recommendOneArt;
    private ImageView recommendTwoArt;
    private TextView recommendOneStation;
    private TextView recommendOneMessage;
    private TextView recommendTwoStation;
    private TextView recommendTwoMessage;
    private LinearLayout controllerLayout;
    private FrameLayout playButtonLayout;
    private LinearLayout trackInfoLayout;
    /**
     * Set in initViews to the inherited cardFrameLayout; the rest of the class calls
     * cardFrameLayout directly.
     */
    private CardFrameLayout cardFrame;
    /**
     * Target of the blurred background image. loadImage and applyBlurBackground recognise this
     * view by its id and send bitmaps through the blur builder instead of setting them directly.
     */
    private ImageView playThumbnail;

    /**
     * Shown when a play request is sent from the card. bindPlayingState hides it again, so it
     * stays visible until the model reports a playing change or the card is refreshed into the
     * playing state.
     */
    private ProgressBar progressBar;

    /**
     * Only the superclass and this class can see the constructor, so instances are not created by
     * other classes.
     */
    private MilkCardPresenter(MilkCardModel model, Context context) {
        super(model, context);
        this.model = model;
        AppLog2.debug(LOG_TAG, "created");
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_milk_card;
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        // Views must be looked up and listeners attached before any refresh, because refreshCard
        // and the bind methods dereference these fields.
        initViews();
        // Registered once per attach. The listener unregisters itself in onDestroyed.
        ActivityEventManager.getInstance().register(lifecycleListener);
    }

    @Override
    protected void onVisibilityChanged(boolean hidden) {
        super.onVisibilityChanged(hidden);

        // When the card becomes visible the content view is shown and rebound. When it is hidden
        // every content layout is collapsed, and the frame switches to the white style with its
        // hidden minimum height.
        if (!hidden) {
            showCard();
        } else {
            AppLog2.debug(LOG_TAG, "hideCard");
            ViewUtils.setVisibility(noContentLayout, View.GONE);
            ViewUtils.setVisibility(contentLayout, View.GONE);
            ViewUtils.setVisibility(contentsLayout, View.GONE);
            ViewUtils.setVisibility(controlsView, View.GONE);
            ViewUtils.setVisibility(cardContentView, View.GONE);
            cardFrameLayout.setBackgroundStyle("white");
            cardFrameLayout.setMinimumHeight("hidden");
        }
    }

    @Override
    public void onShow(){
        // Refreshes only when the card is not hidden, so a card hidden by the user stays
        // collapsed.
        refreshIfIdle();
    }

    /////////////////////////
    //
    //Life cycle
    //
    ////////////////////////

    private void showCard() {
        AppLog2.debug(LOG_TAG, "showCard");
        // Makes the content view visible again before rebinding, because the hidden path in
        // onVisibilityChanged set it to GONE.
        ViewUtils.setVisibility(cardContentView, View.VISIBLE);
        refreshCard();
    }

    private void refreshIfIdle() {
        // The same steps as showCard, but guarded by the hidden check.
        if(!isCardHidden()) {
            ViewUtils.setVisibility(cardContentView, View.VISIBLE);
            refreshCard();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Clears animations on the same four views that onEnterAnimation starts animating, so no
        // enter animation keeps running after the card stops.
        View animView = itemView.findViewById(R.id.milk_contents_layout);
        animView.clearAnimation();

        animView = itemView.findViewById(R.id.milk_recommend_one);
        animView.clearAnimation();

        animView = itemView.findViewById(R.id.milk_recommend_two);
        animView.clearAnimation();

        animView = itemView.findViewById(R.id.milk_more);
        animView.clearAnimation();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Single listener for every clickable view. It identifies the source by reference, and the
     * outcome depends on viewState plus the list and now-playing data read fresh from the model at
     * the time of the tap.
     */
    private final SafeClickListener clickHandler = new SafeClickListener() {
        @Override
        public void onClick(View view) {
            super.onClick(view);
            final MilkCardModel.NowPlayingData nowPlaying = model.getNowPlaying();
            final List<MilkCardModel.StationData> list = model.getItems();
            // Set before the empty-list check, so even a tap that is then ignored marks the card
            // as clicked.
            clickState = CARD_CLICK;

            // Every action below indexes the station list, so with no stations all taps, including
            // transport buttons and More, do nothing.
            if (list == null || list.isEmpty()) {
                return;
            }

            if (view == moreButton) {
                launchRadio(view.getContext());
            } else if (view == albumArtThumbnail || view == albumInformLayout) {
                // With no live or recent playback the artwork opens the app on the selected
                // station and track. With live or recent playback it opens the launch URI the
                // model provides for the current track.
                switch (viewState) {
                    case VIEW_STATE_DEFAULT:
                    case VIEW_STATE_SELECTED: {
                        launchStationTrack(view.getContext(), list.get(selectedIndex).getStationId(), list.get(selectedIndex).getTrackId());
                    }
                    break;
                    // These two states are only reached when refreshCard found now-playing data
                    // with a track name, so nowPlaying is non-null here.
                    case VIEW_STATE_PLAYING:
                    case VIEW_STATE_RECENTLY: {
                        launchUri(view.getContext(), nowPlaying.getLaunchUri());
                    }
                    break;
                    default:
                        break;
                }
            } else if (view == playButtonLayout) {
                // The play overlay only acts in the selected and recently played states. In the
                // playing state it is hidden, and in the default state refreshCard hides it.
                switch (viewState) {
                    case VIEW_STATE_SELECTED: {
                        ViewUtils.setVisibility(progressBar, View.VISIBLE);
                        sendServiceBroadcast(view.getContext(), list.get(selectedIndex).getStationId(), list.get(selectedIndex).getTrackId());
                    }
                    break;
                    // Recently played resumes whatever the radio service last played, so only a
                    // generic play command is sent with no station or track.
                    case VIEW_STATE_RECENTLY: {
                        ViewUtils.setVisibility(progressBar, View.VISIBLE);
                        sendPlay(view.getContext());
                    }
                    break;
                    default:
                        break;
                }
            } else if (view == recommendOneLayout) {
                switch (viewState) {
                    // In the default state (no user data) a recommendation opens the app. In any
                    // other state it plays in the background and swaps into the main slot.
                    case VIEW_STATE_DEFAULT: {
                        launchStationTrack(view.getContext(), list.get(recommendOneIndex).getStationId(), list.get(recommendOneIndex).getTrackId());
                    }
                    break;
                    default: {
                        // The spinner is shown only when the tapped station and track differ from
                        // what is already playing, because replaying the same track would not
                        // trigger a playing change to hide it.
                        if (nowPlaying != null) {
                            if (list.get(recommendOneIndex).getStationId().equals(nowPlaying.getStationId())
                                    && list.get(recommendOneIndex).getTrackId().equals(nowPlaying.getTrackId())) {
                                ViewUtils.setVisibility(progressBar, View.GONE);
                            } else {
                                ViewUtils.setVisibility(progressBar, View.VISIBLE);
                            }
                        }
                        sendServiceBroadcast(view.getContext(), list.get(recommendOneIndex).getStationId(), list.get(recommendOneIndex).getTrackId());
                        // Swaps the tapped recommendation with the selected station and rebinds
                        // only the recommendation row. Example: selected 0, recommendOne 1,
                        // recommendTwo 2, tap recommendOne: station 1 is played, then selected
                        // becomes 1, recommendOne 0, and the row shows stations 0 and 2. The main
                        // area waits for a playing change or a refresh.
                        int temp = recommendOneIndex;
                        recommendOneIndex = selectedIndex;
                        selectedIndex = temp;
                        bindRecommendations(list, recommendOneIndex, recommendTwoIndex);
                    }
                    break;
                }
            } else if (view == recommendTwoLayout) {
                switch (viewState) {
                    case VIEW_STATE_DEFAULT: {
                        launchStationTrack(view.getContext(), list.get(recommendTwoIndex).getStationId(), list.get(recommendTwoIndex).getTrackId());
                    }
                    break;
                    default: {
                        if (nowPlaying != null) {
                            if (list.get(recommendTwoIndex).getStationId().equals(nowPlaying.getStationId())
                                    && list.get(recommendTwoIndex).getTrackId().equals(nowPlaying.getTrackId())) {
                                ViewUtils.setVisibility(progressBar, View.GONE);
                            } else {
                                ViewUtils.setVisibility(progressBar, View.VISIBLE);
                            }
                        }
                        sendServiceBroadcast(view.getContext(), list.get(recommendTwoIndex).getStationId(), list.get(recommendTwoIndex).getTrackId());
                        int temp = recommendTwoIndex;
                        recommendTwoIndex = selectedIndex;
                        selectedIndex = temp;
                        bindRecommendations(list, recommendOneIndex, recommendTwoIndex);
                    }
                    break;
                }
            } else if (view == playButton) {
                // Play and pause override the CARD_CLICK set above. Previous and next keep
                // CARD_CLICK.
                clickState = VIEW_CLICK;
                sendPlay(view.getContext());
            } else if (view == prevButton) {
                sendPrevious(view.getContext());
            } else if (view == nextButton) {
                sendNext(view.getContext());
            } else if (view == pauseButton) {
                clickState = VIEW_CLICK;
                sendPause(view.getContext());
            }
        }
    };

    /**
     * Steps an index through a list of size max with wraparound. Example with max 3: next from 2
     * gives 0 and prev from 0 gives 2. Any action other than "next" or "prev" returns the index
     * unchanged.
     */
    private int nextIndex(int max, int currentIndex, String action) {
        if (action.equals("next")) {
            return currentIndex + 1 < max ? (currentIndex + 1) : 0;
        } else if (action.equals("prev")) {
            return currentIndex - 1 >= 0 ? (currentIndex - 1) : (max - 1);
        }
        // With max 1 both actions return 0, and with max 2 two "next" steps return to the start,
        // so for short lists the recommendations can repeat each other or the selected station.
        return currentIndex;
    }

    ////////////////////
    //
    // Card Contents binding
    //
    ///////////////////
    private void bindRecommendations(List<MilkCardModel.StationData> list, int recommendIndex1, int recommendIndex2) {
        // Both indices must be valid for the list. The callers derive them with nextIndex from
        // list.size(), which keeps them in range when the starting index is in range.
        MilkCardModel.StationData recommendOneData = list.get(recommendIndex1);
        MilkCardModel.StationData recommendTwoData = list.get(recommendIndex2);

        loadImage(recommendOneArt, recommendOneData.getAlbumArtUrl());
        recommendOneStation.setText(recommendOneData.getStationName());
        recommendOneMessage.setText(recommendOneData.getMessage());

        loadImage(recommendTwoArt, recommendTwoData.getAlbumArtUrl());
        recommendTwoStation.setText(recommendTwoData.getStationName());
        recommendTwoMessage.setText(recommendTwoData.getMessage());
    }

    /**
     * Rebuilds the whole card from the model. With an empty list it shows the no-content layout.
     * Otherwise the state is chosen in priority order: a running service with a named now-playing
     * track gives the playing state, then fallback plus a named track gives recently played, and
     * anything else gives the selected station. Without user data the default state is forced and
     * the controls and play overlay are hidden.
     */
    private void refreshCard() {
        AppLog2.debug(LOG_TAG, "setMilkCardVisibility()");

        Context context = itemView.getContext();
        // Used only to grey out the app name in the empty case.
        int disableTextColor = context.getResources().getColor(R.color.no_items_text_color, null);

        List<MilkCardModel.StationData> list = model.getItems();
        MilkCardModel.NowPlayingData nowPlaying = model.getNowPlaying();
        // Re-read on every refresh, which discards any index swaps made by recommendation taps.
        selectedIndex = model.getItemIndex();

        //no content case, show the no-content layout and hide contents layout
        if (list == null || list.isEmpty()) {
            // Returns before any index or recommendation work, so the index fields keep their old
            // values while the list is empty.
            appName.setTextColor(disableTextColor);
            ViewUtils.setVisibility(contentLayout, View.GONE);
            ViewUtils.setVisibility(noContentLayout, View.VISIBLE);
            ViewUtils.setVisibility(controlsView, View.GONE);
            setCardBackground("white");
            return;
        }

        // has content case, hide the no-content layout and show contents layout
        setCardBackground("contentbg");
        ViewUtils.setVisibility(noContentLayout, View.GONE);
        ViewUtils.setVisibility(contentLayout, View.VISIBLE);
        ViewUtils.setVisibility(contentsLayout, View.VISIBLE);
        ViewUtils.setVisibility(controlsView, View.VISIBLE);

        // Checks the user-data flag through the application context rather than the view context.
        if (MilkCardModel.hasUserData(AppContextProvider.get())) {
            clickState = NO_CLICK;
            ViewUtils.setVisibility(playButtonLayout, View.VISIBLE);
            // Both the playing and recently played states require a track name, so now-playing
            // data without one falls back to showing the selected station.
            boolean hasNowPlaying = nowPlaying != null && nowPlaying.getTrackName() != null;
            // Checked before the fallback flag, so a running service always wins over recently
            // played data.
            if (MilkCardModel.isServiceRunning(AppContextProvider.get()) && hasNowPlaying) {//milk in use
                AppLog2.debug(LOG_TAG, MILK_STATUS, "MilkServiceRunning");
                bindPlayingState(nowPlaying);
            } else if (model.isFallbackActive() && hasNowPlaying) {
                AppLog2.debug(LOG_TAG, MILK_STATUS, "MilkServiceNOTRunning, hasRecentlyData, frequent");
                bindRecentlyPlayed(nowPlaying);
            } else {
                AppLog2.debug(LOG_TAG, MILK_STATUS, "MilkServiceNOTRunning, noRecentlyData or notFrequently");
                bindSelectedStation(list, selectedIndex);
            }
            // Recommendations are the two stations after the selected one, wrapping around.
            // Example: with 5 stations and selected 4, they are 0 and 1.
            recommendOneIndex = nextIndex(list.size(), selectedIndex, "next");
            recommendTwoIndex = nextIndex(list.size(), recommendOneIndex, "next");
            bindRecommendations(list, recommendOneIndex, recommendTwoIndex);
        } else {   // milk application has no user data
            // The default state is set before bindSelectedStation runs, and bindSelectedStation
            // then overwrites it with VIEW_STATE_SELECTED.
            viewState = VIEW_STATE_DEFAULT;
            bindSelectedStation(list, selectedIndex);
            recommendOneIndex = nextIndex(list.size(), selectedIndex, "next");
            recommendTwoIndex = nextIndex(list.size(), recommendOneIndex, "next");
            bindRecommendations(list, recommendOneIndex, recommendTwoIndex);
            // Hidden after binding because bindSelectedStation makes the play overlay visible.
            ViewUtils.setVisibility(controllerLayout, View.GONE);
            ViewUtils.setVisibility(playButtonLayout, View.GONE);
        }
    }

    /**
     * Shows the last played station, track and artist with a play overlay and no transport
     * controls. A play tap in this state sends a generic play command.
     */
    private void bindRecentlyPlayed(MilkCardModel.NowPlayingData nowPlaying) {
        viewState = VIEW_STATE_RECENTLY;

        ViewUtils.setVisibility(stationMessageLayout,View.VISIBLE);
        ViewUtils.setVisibility(stationMessage, View.GONE);
        ViewUtils.setVisibility(trackInfoLayout, View.VISIBLE);

        stationName.setText(nowPlaying.getStationName());
        trackName.setText(nowPlaying.getTrackName());
        artistName.setText(nowPlaying.getArtistName());

        AppLog2.debug(LOG_TAG, "url", nowPlaying.getAlbumArtUrl());
        String url = nowPlaying.getAlbumArtUrl();
        // The thumbnail is hidden while the image source is chosen and shown again after the load
        // has been started, before the image arrives.
        ViewUtils.setVisibility(albumArtThumbnail, View.GONE);
        //if image is ContentProvider type
        if (url != null && url.startsWith("content://")) {
            // Content-provider URIs are decoded by the bitmap sampler instead of the network image
            // loader. The decoded bitmap fills the thumbnail and is also blurred into the play
            // thumbnail, so one decode serves both views.
            ImageLoaderProvider.getInstance(itemView.getContext()).getBitmapSampler().decode(url, 2, new BitmapSampler.DecodeListener() {
                @Override
                public void onDecoded(BitmapSampler.DecodeResult result) {
                    AppLog2.debug(LOG_TAG, "decode complete bitmap is", result.getBitmap());
                    if (result.getBitmap() != null) {
                        albumArtThumbnail.setImageBitmap(result.getBitmap());
                        applyBlurBackground(result.getBitmap());
                    }
                }
            });
        } else {
            // For other URLs the same image is requested twice. loadImage sends the copy for the
            // play thumbnail through the blur builder.
            loadImage(albumArtThumbnail, nowPlaying.getAlbumArtUrl());
            loadImage(playThumbnail, nowPlaying.getAlbumArtUrl());
        }

        ViewUtils.setVisibility(albumArtThumbnail, View.VISIBLE);
        // Only the play overlay is offered here; prev, next and pause stay hidden until the
        // playing state.
        ViewUtils.setVisibility(controllerLayout, View.GONE);
        ViewUtils.setVisibility(playButtonLayout, View.VISIBLE);
    }

    /**
     * Shows a station's message and name with its artwork, hides the track and artist block, and
     * offers the play overlay. The parameter shadows the field of the same name, and the index
     * must be valid for the list.
     */
    private void bindSelectedStation(List<MilkCardModel.StationData> list, int selectedIndex) {
        viewState = VIEW_STATE_SELECTED;

        // Sets VIEW_STATE_SELECTED first, which is why the no-user-data branch in refreshCard ends
        // up in the selected state too.
        MilkCardModel.StationData selectedStationData = list.get(selectedIndex);
        AppLog2.debug(LOG_TAG, "selectedStationData.getAlbumArtUrl()", selectedStationData.getAlbumArtUrl());

        ViewUtils.setVisibility(stationMessageLayout, View.VISIBLE);
        ViewUtils.setVisibility(stationMessage, View.VISIBLE);
        ViewUtils.setVisibility(trackInfoLayout, View.GONE);

        stationMessage.setText(selectedStationData.getMessage());
        stationName.setText(selectedStationData.getStationName());

        // A repeat of the hide done a few lines above; no view is made visible in between.
        ViewUtils.setVisibility(trackInfoLayout, View.GONE);

        ViewUtils.setVisibility(controllerLayout, View.GONE);
        ViewUtils.setVisibility(playButtonLayout, View.VISIBLE);

        ViewUtils.setVisibility(albumArtThumbnail, View.VISIBLE);
        // The same URL goes to the visible thumbnail and to the blur target. loadImage tells them
        // apart by view id.
        loadImage(albumArtThumbnail, selectedStationData.getAlbumArtUrl());
        loadImage(playThumbnail, selectedStationData.getAlbumArtUrl());
    }

    //Milk In Use
    private void bindPlayingState(MilkCardModel.NowPlayingData nowPlaying) {
        // Shows transport controls instead of the play overlay, matches play or pause to the
        // isPlaying flag, greys out prev and next when control is disabled, and hides the spinner.
        // This is also the target of the model's playing listener.
        AppLog2.debug(LOG_TAG, "setPlayingControllerVisibility");
        viewState = VIEW_STATE_PLAYING;
        ViewUtils.setVisibility(controllerLayout, View.VISIBLE);
        // Only one of the transport row and the play overlay is visible in this state.
        ViewUtils.setVisibility(playButtonLayout, View.GONE);

        AppLog2.debug(LOG_TAG, "PlayingUrl", nowPlaying.getAlbumArtUrl());
        String url = nowPlaying.getAlbumArtUrl();
        //if image is contentProvider type
        if (url != null && url.startsWith("content://")) {
            ImageLoaderProvider.getInstance(itemView.getContext()).getBitmapSampler().decode(url, 2, new BitmapSampler.DecodeListener() {
                @Override
                public void onDecoded(BitmapSampler.DecodeResult result) {
                    AppLog2.debug(LOG_TAG, "decode complete bitmap is", result.getBitmap());
                    if (result.getBitmap() != null) {
                        albumArtThumbnail.setImageBitmap(result.getBitmap());
                        applyBlurBackground(result.getBitmap());
                    }
                }
            });
        } else {
            loadImage(albumArtThumbnail, nowPlaying.getAlbumArtUrl());
            loadImage(playThumbnail, nowPlaying.getAlbumArtUrl());
        }

        ViewUtils.setVisibility(albumArtThumbnail, View.VISIBLE);

        // Exactly one of play and pause is visible, so the button shown is the action the user can
        // take next.
        if (nowPlaying.isPlaying()) {
            ViewUtils.setVisibility(playButton, View.GONE);
            ViewUtils.setVisibility(pauseButton, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(playButton, View.VISIBLE);
            ViewUtils.setVisibility(pauseButton, View.GONE);
        }
        // Only prev and next are tinted and lose their ripple. Play and pause stay enabled.
        setControllerDisabled(nowPlaying.isControlDisabled());
        // Ends the loading indicator started by a play or recommendation tap.
        ViewUtils.setVisibility(progressBar, View.GONE);


        ViewUtils.setVisibility(stationMessageLayout, View.VISIBLE);
        ViewUtils.setVisibility(stationMessage, View.GONE);
        ViewUtils.setVisibility(trackInfoLayout, View.VISIBLE);
        stationName.setText(nowPlaying.getStationName());
        trackName.setText(nowPlaying.getTrackName());
        artistName.setText(nowPlaying.getArtistName());
    }

    /**
     * Any playing change from the model rebinds the playing state on the UI thread. Calling it
     * again, as each attach does through initViews, replaces the earlier listener through the
     * setter.
     */
    private void registerModelListener() {
        model.setPlayingListener(new MilkCardModel.PlayingListener() {

            @Override
            public void onPlayingChanged() {
                // The callback may come from another thread, so view work is posted to the UI
                // thread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the playing layout is bound here, without checking list emptiness
                        // or the service state as refreshCard does.
                        if (model.getNowPlaying() != null) {
                            bindPlayingState(model.getNowPlaying());
                        }
                    }
                });
            }
        });
    }

    /**
     * Colours prev and next with a multiply filter. When disabled it also removes their ripple
     * background so taps give no touch feedback, and when enabled it puts the ripple drawable
     * back.
     */
    private void setControllerDisabled(boolean disabled) {
        int disableColor = itemView.getResources().getColor(R.color.milk_controller_disable_color, null);
        int enableColor = itemView.getResources().getColor(R.color.milk_controller_enable_color, null);

        if (disabled) {
            nextButton.setColorFilter(disableColor, PorterDuff.Mode.MULTIPLY);
            prevButton.setColorFilter(disableColor, PorterDuff.Mode.MULTIPLY);

            // Setting a null background removes the pressed ripple. The enabled branch has to
            // reload the drawable because nothing keeps the old one.
            nextButton.setBackground(null);
            prevButton.setBackground(null);
        } else {
            nextButton.setColorFilter(enableColor , PorterDuff.Mode.MULTIPLY);
            prevButton.setColorFilter(enableColor, PorterDuff.Mode.MULTIPLY);

            // Each button gets its own drawable instance from getDrawable, so their ripple states
            // are separate.
            nextButton.setBackground(itemView.getContext().getResources().getDrawable(
                    R.drawable.spotify_player_control_ripple, null));
            prevButton.setBackground(itemView.getContext().getResources().getDrawable(
                    R.drawable.spotify_player_control_ripple, null));
        }
    }

    private void initViews() {
        // Registered before views are looked up. The listener only touches views later, on the UI
        // thread.
        registerModelListener();

        appName = (TextView) itemView.findViewById(R.id.app_name);
        appName.setText(model.getAppName());

        // Copies the inherited frame reference. The rest of the class keeps using cardFrameLayout.
        cardFrame = cardFrameLayout;

        noContentLayout = itemView.findViewById(R.id.milk_no_content_layout);
        contentLayout = itemView.findViewById(R.id.milk_content_layout);

        contentsLayout = (RelativeLayout) itemView.findViewById(R.id.milk_contents_layout);
        albumInformLayout = (LinearLayout) itemView.findViewById(R.id.milk_album_inform_layout);
        stationMessageLayout = (RelativeLayout)itemView.findViewById(R.id.milk_station_message_layout);
        albumArtThumbnail = (ImageView) itemView.findViewById(R.id.milk_album_image_thumbnail);
        stationMessage = (TextView)itemView.findViewById(R.id.milk_station_message);
        stationName = (TextView) itemView.findViewById(R.id.milk_station_name);
        trackName = (TextView) itemView.findViewById(R.id.milk_track_name);
        artistName = (TextView) itemView.findViewById(R.id.milk_artist_name);

        moreButton = (CtaSimpleButton) itemView.findViewById(R.id.milk_more);
        playButton = (ImageView) itemView.findViewById(R.id.milk_in_use_play);
        pauseButton = (ImageView) itemView.findViewById(R.id.milk_in_use_pause);
        nextButton = (ImageView) itemView.findViewById(R.id.milk_in_use_next);
        prevButton = (ImageView) itemView.findViewById(R.id.milk_in_use_prev);
        progressBar = (ProgressBar) itemView.findViewById(R.id.milk_progress);

        recommendOneLayout = (LinearLayout) itemView.findViewById(R.id.milk_recommend_one);
        recommendTwoLayout = (LinearLayout) itemView.findViewById(R.id.milk_recommend_two);

        recommendOneArt = (ImageView) itemView.findViewById(R.id.milk_recommend_one_art);
        recommendTwoArt = (ImageView) itemView.findViewById(R.id.milk_recommend_two_art);

        recommendOneStation = (TextView) itemView.findViewById(R.id.milk_recommend_one_art_station);
        recommendOneMessage = (TextView) itemView.findViewById(R.id.milk_recommend_one_art_message);
        recommendTwoStation = (TextView) itemView.findViewById(R.id.milk_recommend_two_art_station);
        recommendTwoMessage = (TextView) itemView.findViewById(R.id.milk_recommend_two_art_message);

        controllerLayout = (LinearLayout) itemView.findViewById(R.id.milk_controller_layout);

        playButtonLayout = (FrameLayout)itemView.findViewById(R.id.milk_play_btn_layout);

        trackInfoLayout = (LinearLayout) itemView.findViewById(R.id.milk_track_info_layout);
        playThumbnail = (ImageView) itemView.findViewById(R.id.milk_play_thumbnail);

        // Built by the superclass helper. refreshCard and the hidden path toggle its visibility
        // together with the content layouts.
        controlsView = createControlsView();

        moreButton.setOnClickListener(clickHandler);
        // Tag value attached to the More button under the event-name tag id; it is passed as is.
        moreButton.setTag(R.id.tag_id_event_name, "600_90");
        albumArtThumbnail.setOnClickListener(clickHandler);
        albumInformLayout.setOnClickListener(clickHandler);

        playButton.setOnClickListener(clickHandler);
        pauseButton.setOnClickListener(clickHandler);
        prevButton.setOnClickListener(clickHandler);
        nextButton.setOnClickListener(clickHandler);
        playButtonLayout.setOnClickListener(clickHandler);

        recommendOneLayout.setOnClickListener(clickHandler);
        recommendTwoLayout.setOnClickListener(clickHandler);
    }

    /////////////////////////
    //
    //Action Intent
    //
    ////////////////////////

    private void launchStationTrack(Context context, String stationId, String trackId) {
        // Deep link that opens the app and plays a given station and track. The ids are
        // concatenated without URI encoding, so they are used exactly as the model supplies them.
        String uri = "radio://main?action=play&stationid=" + stationId + "&trackid=" + trackId;
        launchUri(context, uri);
    }

    private void launchRadio(Context context) {
        String uri = "radio://main?action=launch";
        launchUri(context, uri);
    }

    /**
     * Builds an ACTION_VIEW intent with the BROWSABLE category for the URI and hands it to the
     * inherited startActivity helper. No target component is set, so the system resolves the app
     * from the URI.
     */
    private void launchUri(Context context, String uri) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(uri));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setAction(Intent.ACTION_VIEW);
        // Uses the context of the tapped view or item view passed in by the caller.
        startActivity(context, intent);
    }

    /////////////////////////
    //
    //For Controller
    //
    ////////////////////////

    private void sendPlay(Context context) {
        // Generic play with no station or track. The option parameter is also added to station
        // plays but not to pause, previous or next.
        sendServiceBroadcast(context, "radio://service?action=play&option=nofeedback");
    }

    private void sendServiceBroadcast(Context context, String stationId, String trackId) {
        // Builds the service URI for a station and track with the same unencoded concatenation as
        // launchStationTrack, then delegates to the URI overload.
        String uri = "radio://service?action=play&stationid=" + stationId + "&trackid=" + trackId + "&option=nofeedback";
        sendServiceBroadcast(context, uri);
    }

    private void sendPause(Context context) {
        String uri = "radio://service?action=pause";
        sendServiceBroadcast(context, uri);
    }

    private void sendPrevious(Context context) {
        String uri = "radio://service?action=prev";
        sendServiceBroadcast(context, uri);
    }

    private void sendNext(Context context) {
        String uri = "radio://service?action=next";
        sendServiceBroadcast(context, uri);
    }

    /**
     * Every playback command sent from the card ends here as a broadcast, so playback changes
     * without opening the app's UI.
     */
    private void sendServiceBroadcast(Context context, String uri) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(uri));
        // An explicit component means the broadcast goes only to that one receiver class, instead
        // of being resolved by the URI.
        intent.setComponent(new ComponentName("com.samsung.radio", "com.samsung.common.deeplink.ServiceDeepLinkReceiver"));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setAction(Intent.ACTION_VIEW);

        // Delivery is fire-and-forget; the card learns the result only through the model's playing
        // listener or a later refresh.
        context.sendBroadcast(intent);
    }

    ///////////////////
    //
    // Enter Animation
    //
    ///////////////////
    @Override
    protected void onEnterAnimation() {
        super.onEnterAnimation();

        // Only the main contents layout is set to zero alpha before animating. The recommendation
        // and More views are animated from whatever alpha they already have.
        View animView = itemView.findViewById(R.id.milk_contents_layout);
        animView.setAlpha(0f);
        startEnterAnimation(animView);

        animView = itemView.findViewById(R.id.milk_recommend_one);
        startEnterAnimation(animView);

        animView = itemView.findViewById(R.id.milk_recommend_two);
        startEnterAnimation(animView);

        animView = itemView.findViewById(R.id.milk_more);
        startEnterAnimation(animView);
    }

    /**
     * Rebinds the card on the UI thread whenever the hosting activity resumes, unless the card is
     * hidden, and unregisters itself when the activity is destroyed.
     */
    private final ActivityEventManager.LifecycleListener lifecycleListener = new ActivityEventManager.LifecycleListener() {
        @Override
        public void onResumed() {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The hidden flag is checked inside the posted runnable, so a card hidden
                    // between the resume and the run is left alone.
                    if(!isCardHidden()) {
                        showCard();
                    }
                }
            });
        }

        @Override
        public void onDestroyed() {
            // Removes this listener instance. onAttached has to register it again for later resume
            // events.
            ActivityEventManager.getInstance().unregister(this);
        }
    };
    /**
     * Fetches an image through the shared Volley ImageLoader. Results for the play thumbnail are
     * blurred by applyBlurBackground, and results for any other view are set on it directly.
     * Errors are only logged, so the view keeps its previous image.
     */
    private void loadImage(final ImageView imageView, String imageUrl) {
        ImageLoader imageLoader = ImageLoaderProvider.getInstance(itemView.getContext()).getImageLoader();

        // Volley's ImageLoader may call onResponse right away with a null bitmap when the image is
        // not cached, and again when the request finishes.
        imageLoader.get(imageUrl, new ImageLoader.ImageListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                AppLog2.debug(LOG_TAG, "applyBitmap: applyImageLoaderBitmap onErrorResponse", error.getMessage());
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                Bitmap bitmap = response.getBitmap();
                // Skips the immediate empty callback, so the view keeps its old bitmap until the
                // real one arrives.
                if (bitmap == null) {
                    AppLog2.info(LOG_TAG, "applyBitmap: applyImageLoaderBitmap onResponse null");
                    return;
                }
                AppLog2.info(LOG_TAG, "applyBitmap: applyImageLoaderBitmap onResponse", response.getRequestUrl());
                // Chooses the branch by view id, so any ImageView passed in with that id gets the
                // blur treatment.
                if (imageView.getId() == R.id.milk_play_thumbnail) {
                    applyBlurBackground(bitmap);
                } else {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * Opening the app from the card uses the same launch deep link as the More button.
     */
    @Override
    public void onOpenApp() {
        // Open app directly.
        launchRadio(itemView.getContext());
    }

    @Override
    public void onQuickConnect() {
        super.onQuickConnect();
        // Uses the model's connection info and the item view's context; the last argument is
        // passed as null.
        QuickConnectHelper.getInstance().connect(model.getQuickConnectInfo(), itemView.getContext(), null);
    }

    /**
     * Builds a blurred, darkened version of the bitmap at the bitmap's own width and height
     * through GradientOverlayBuilder. The numeric blur, overlay and gradient values are passed as
     * is.
     */
    private void applyBlurBackground(Bitmap bitmap) {
        GradientOverlayBuilder builder = new GradientOverlayBuilder();
        BitmapDrawable bitmapDrawable = new BitmapDrawable(itemView.getContext().getResources(), bitmap);
        builder.setSource(bitmapDrawable, true);
        builder.setBlur(bitmapDrawable, 1, 30);
        builder.setOverlayColors(new int[]{Color.BLACK}, new int[]{30});
        builder.setGradient(Color.BLACK, 30, 0, GradientDrawable.Orientation.TOP_BOTTOM);
        // The callback bitmap parameter shadows the method's source bitmap, so the view receives
        // the built overlay rather than the original.
        builder.build(bitmap.getWidth(), bitmap.getHeight(), new GradientOverlayBuilder.BitmapReadyCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                // Looks the view up by id on each call instead of using the playThumbnail field.
                // Clearing its background leaves only the built bitmap visible.
                ImageView imageView = (ImageView)itemView.findViewById(R.id.milk_play_thumbnail);
                imageView.setImageBitmap(bitmap);
                imageView.setBackground(null);
            }
        });
    }

    /**
     * Sets the frame to match its parent's height before changing the style. refreshCard passes
     * "white" for the empty card and "contentbg" when stations exist.
     */
    private void setCardBackground(final String background) {
        cardFrameLayout.setHeight(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        cardFrameLayout.setBackgroundStyle(background);
    }

}
