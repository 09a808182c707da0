package com.samsung.android.app.spage.card.samsungmusic.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.samsung.android.app.spage.card.samsungmusic.model.SamsungMusicCardModel;
import com.samsung.android.app.spage.cardfw.cpi.image.BitmapSampler;
import com.samsung.android.app.spage.cardfw.cpi.image.ImageLoaderProvider;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.widget.AnimatedImageView;
import com.samsung.android.app.spage.cardfw.cpi.widget.CardFrameLayout;
import com.samsung.android.app.spage.cardfw.cpi.widget.CtaSimpleButton;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.app.AppContextProvider;
import com.samsung.android.app.spage.cardfw.internalcpi.graphics.GradientOverlayBuilder;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.quickconnect.QuickConnectHelper;
import com.samsung.android.app.spage.common.listener.SafeClickListener;
import com.samsung.android.app.spage.common.device.DeviceFeatures;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;

import java.util.List;

public class SamsungMusicCardPresenter extends CardPresenter {

    private static final String TAG = "SamsungMusicCardPresenter";

    /**
     * Same object handed to the superclass constructor, kept with its concrete type so the model's
     * getters can be called without casts.
     */
    private final com.samsung.android.app.spage.card.samsungmusic.model.SamsungMusicCardModel model;

    private TextView appNameView;
    /**
     * Captured in observeModelAndBind before any tinting, so the app name can get its original
     * colors back after the empty state dims it with the disabled color.
     */
    private ColorStateList appNameDefaultColors;
    private CardFrameLayout cardFrame;
    private View noContentLayout;
    private View contentLayout;
    private RelativeLayout contentsLayout;
    private RelativeLayout stationMessageLayout;
    private LinearLayout albumInfoLayout;
    private LinearLayout recommendOneLayout;
    private LinearLayout recommendTwoLayout;
    /**
     * Package-visible like progressBar, and obtained from getQuickConnectView() rather than
     * findViewById; scheduleRefresh and every bind path toggle its visibility.
     */
    View quickConnectView;
    private AnimatedImageView albumArtView;
    private AnimatedImageView recommendOneArt;
    private AnimatedImageView recommendTwoArt;
    private TextView stationMessage;
    private TextView recommendOneMessage;
    private TextView recommendTwoMessage;
    private TextView stationName;
    private TextView recommendOneStation;
    private TextView recommendTwoStation;
    private TextView trackName;
    private TextView artistName;
    private ImageView playButton;
    private ImageView pauseButton;
    private ImageView nextButton;
    private ImageView prevButton;
    ProgressBar progressBar;
    private CtaSimpleButton moreButton;
    private LinearLayout controllerLayout;
    private LinearLayout trackInfoLayout;
    private FrameLayout playBtnLayout;
    private ImageView playThumbnail;

    /**
     * Position in model.getItems() of the featured station. It is reset from
     * model.getSelectedIndex() on every rebind and swapped with a recommendation index when a
     * recommendation is tapped.
     */
    private int currentIndex = 0;
    /**
     * Positions of the two recommended items, set in updateMilkCardVisibility to the one and two
     * places after currentIndex with wraparound. With a one-item list all three indexes are 0.
     */
    private int recommendOneIndex = 0;
    private int recommendTwoIndex = 0;

    /**
     * Re-read on each activity resume by scheduleRefresh and used there to decide whether the
     * quick connect view shows.
     */
    boolean isQuickConnectInstalled;
    /**
     * Last layout bound: 0 when isMilkSupported is false (station card, no controls), 1 station
     * card with play button, 2 live transport controller, 3 last track info with play button.
     * Click handling branches on it.
     */
    private int playbackState = 0;
    private int pendingAction = 0;

    private final SafeClickListener clickListener = new SafeClickListener() {

        @Override
        public void onClick(View view) {
            // The base listener runs first. Everything below reads model data as it stands at the
            // moment of the tap.
            super.onClick(view);
            SamsungMusicCardModel.NowPlaying nowPlaying = model.getNowPlaying();
            List<SamsungMusicCardModel.MusicItem> items = model.getItems();
            // Copied before branching because the recommendation branches overwrite currentIndex
            // but still need the old value for the swap.
            int current = currentIndex;
            pendingAction = 1;
            // A null or empty list ends handling here, so even the more button does nothing in
            // that case. Every items.get call below depends on this check.
            if (items == null || items.isEmpty()) return;
            if (view == moreButton) {
                launchMusicApp();
            } else if (view == albumArtView || view == albumInfoLayout) {
                // States 0 and 1 open the featured station as an activity. States 2 and 3 open the
                // deep link of what is playing; both routes go through openUri and leave the card.
                switch (playbackState) {
                    case 0:
                    case 1:
                        playStation(view.getContext(), items.get(current).getStationId(), items.get(current).getTrackId());
                        break;
                    case 2:
                    case 3:
                        openUri(view.getContext(), nowPlaying.getDeepLink());
                        break;
                }
            } else if (view == playBtnLayout) {
                // After binding, only states 1 and 3 leave the play button layout visible. State 1
                // starts the featured station through a service broadcast, while state 3 resumes
                // playback without naming a station. The spinner stays until showPlayingController
                // or scheduleRefresh hides it.
                switch (playbackState) {
                    case 1:
                        ViewUtils.setVisibility(progressBar, View.VISIBLE);
                        playStationTrack(view.getContext(), items.get(current).getStationId(), items.get(current).getTrackId());
                        break;
                    case 3:
                        ViewUtils.setVisibility(progressBar, View.VISIBLE);
                        playRadio(view.getContext());
                        break;
                }
            } else if (view == recommendOneLayout) {
                // Without playback support, the recommendation opens as an activity. Otherwise it
                // plays in the background and trades places with the featured item.
                switch (playbackState) {
                    case 0:
                        playStation(view.getContext(), items.get(recommendOneIndex).getStationId(), items.get(recommendOneIndex).getTrackId());
                        break;
                    default:
                        if (nowPlaying != null) {
                            // If the tapped recommendation already matches the playing station and
                            // track, no spinner is needed. Otherwise the spinner marks the pending
                            // switch.
                            if (items.get(recommendOneIndex).getStationId().equals(nowPlaying.getStationId()) &&
                                    items.get(recommendOneIndex).getTrackId().equals(nowPlaying.getTrackId())) {
                                ViewUtils.setVisibility(progressBar, View.GONE);
                            } else {
                                ViewUtils.setVisibility(progressBar, View.VISIBLE);
                            }
                        }
                        playStationTrack(view.getContext(), items.get(recommendOneIndex).getStationId(), items.get(recommendOneIndex).getTrackId());
                        // Swap example: with 5 items, current 2, one 3 and two 4, a tap leaves
                        // current 3, one 2 and two 4. Only the recommendation views are rebound
                        // here; the featured views are not.
                        int temp = recommendOneIndex;
                        recommendOneIndex = current;
                        currentIndex = temp;
                        bindRecommendations(items, recommendOneIndex, recommendTwoIndex);
                        break;
                }
            } else if (view == recommendTwoLayout) {
                switch (playbackState) {
                    case 0:
                        playStation(view.getContext(), items.get(recommendTwoIndex).getStationId(), items.get(recommendTwoIndex).getTrackId());
                        break;
                    default:
                        if (nowPlaying != null) {
                            if (items.get(recommendTwoIndex).getStationId().equals(nowPlaying.getStationId()) &&
                                    items.get(recommendTwoIndex).getTrackId().equals(nowPlaying.getTrackId())) {
                                ViewUtils.setVisibility(progressBar, View.GONE);
                            } else {
                                ViewUtils.setVisibility(progressBar, View.VISIBLE);
                            }
                        }
                        playStationTrack(view.getContext(), items.get(recommendTwoIndex).getStationId(), items.get(recommendTwoIndex).getTrackId());
                        // Same swap for the second slot: with current 2, one 3 and two 4, a tap
                        // leaves current 4, one 3 and two 2.
                        int temp = recommendTwoIndex;
                        recommendTwoIndex = current;
                        currentIndex = temp;
                        bindRecommendations(items, recommendOneIndex, recommendTwoIndex);
                        break;
                }
            } else if (view == playButton) {
                // Play, pause, prev and next sit in the controller layout, which is visible only
                // in state 2, so these branches do not check playbackState.
                pendingAction = 2;
                playRadio(view.getContext());
            } else if (view == prevButton) {
                skipPrevious(view.getContext());
            } else if (view == nextButton) {
                skipNext(view.getContext());
            } else if (view == pauseButton) {
                pendingAction = 2;
                pauseRadio(view.getContext());
            }
        }
    };

    /**
     * Added to the ActivityEventManager singleton in onCreateView; it removes itself when the host
     * activity is destroyed.
     */
    private final ActivityEventManager.LifecycleListener lifecycleListener = new ActivityEventManager.LifecycleListener() {

        @Override
        public void onActivityResumed() {
            // Brings the quick connect view and spinner up to date each time the host activity
            // returns to the foreground.
            scheduleRefresh();
        }

        @Override
        public void onActivityDestroyed() {
            //Destroyed
            AppLog2.debug(TAG, "main destroy");
            // Removing this listener and clearing the model's listener together undo the
            // registrations made in onCreateView and observeModel, so a destroyed host stops
            // driving callbacks into this presenter.
            ActivityEventManager.getInstance().removeListener(this);
            model.clearListener();
        }
    };

    private SamsungMusicCardPresenter(SamsungMusicCardModel model, Context context) {
        super(model, context);
        this.model = model;
        AppLog2.debug(TAG, "created");
    }

    /**
     * All view work is posted through ThreadUtils.runOnUiThread. It hides any leftover spinner and
     * shows quick connect only when the helper reports it installed and isContentShown() is false.
     */
    private void scheduleRefresh() {
        ThreadUtils.runOnUiThread(() -> {
            ViewUtils.applyVisibility(progressBar, View.GONE);
            isQuickConnectInstalled = QuickConnectHelper.isInstalled(itemView.getContext());
            AppLog2.debug(TAG, "mIsQuickConnectInstalled :", isQuickConnectInstalled);
            if (isQuickConnectInstalled && !isContentShown()) {
                ViewUtils.setVisibility(quickConnectView, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(quickConnectView, View.GONE);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_samsung_music_card;
    }

    @Override
    protected void onCreateView() {
        super.onCreateView();
        // Views are looked up before the lifecycle listener is added, because that listener's
        // resume callback uses progressBar and quickConnectView.
        observeModelAndBind();
        ActivityEventManager.getInstance().addListener(lifecycleListener);
    }

    @Override
    protected void setCardHidden(boolean hide) {
        super.setCardHidden(hide);
        // Hiding collapses every section and resets the frame to the white style with the hidden
        // minimum height. Showing rebinds all content from the model.
        if (hide) {
            AppLog2.debug(TAG, "hideCard");
            ViewUtils.setVisibility(noContentLayout, View.GONE);
            ViewUtils.setVisibility(contentLayout, View.GONE);
            ViewUtils.setVisibility(contentsLayout, View.GONE);
            ViewUtils.setVisibility(quickConnectView, View.GONE);
            ViewUtils.setVisibility(cardBodyView, View.GONE);

            CardFrameLayout var = cardFrameLayout;
            var.setBackgroundStyle("white");
            var.setMinimumHeight("hidden");

        } else {
            showCard();
        }
    }

    private void showCard() {
        AppLog2.debug(TAG, "showCard");
        ViewUtils.setVisibility(cardBodyView, View.VISIBLE);
        // Rebinds from current model data, which also resets currentIndex to the model's selected
        // index.
        updateMilkCardVisibility();
    }

    @Override
    public void onRefresh() {
        showCardIfNeeded();
    }

    /**
     * Skips rebinding while isContentShown() is true, so a refresh does not replace what is
     * already on screen.
     */
    private void showCardIfNeeded() {
        if (!isContentShown()) {
            showCard();
        }
    }

    /**
     * Fills both recommendation slots from the given positions. When the first item has a message
     * list, both slots take their text from it: slot two uses the entry after slot one's random
     * pick. When that list is null or empty, each slot uses its own item's single message.
     */
    private void bindRecommendations(List<SamsungMusicCardModel.MusicItem> items, int one, int two) {
        SamsungMusicCardModel.MusicItem itemOne = items.get(one);
        SamsungMusicCardModel.MusicItem itemTwo = items.get(two);
        List<String> msgs = itemOne.getMessages();
        loadImageInto(recommendOneArt, itemOne.getImageUrl());
        recommendOneStation.setText(itemOne.getStationName());
        loadImageInto(recommendTwoArt, itemTwo.getImageUrl());
        recommendTwoStation.setText(itemTwo.getStationName());

        if (msgs == null || msgs.isEmpty()) {
            recommendOneMessage.setText(itemOne.getMessage());
            recommendTwoMessage.setText(itemTwo.getMessage());
        } else {
            // Math.random() is below 1, so the truncated product is in 0..size-1. With 4 messages
            // and a random value of 0.8 the index is 3.
            int index = (int) ((double) msgs.size() * Math.random());
            recommendOneMessage.setText(msgs.get(index));
            // index + 1 reaches the size only from the last entry, and wrapIndex maps that back to
            // 0. With 3 messages and index 2, slot two shows entry 0; a one-entry list shows the
            // same text in both slots.
            recommendTwoMessage.setText(msgs.get(wrapIndex(msgs.size(), index + 1)));
        }
    }

    /**
     * Central rebind, called whenever the card is shown. It chooses between the empty and content
     * states, then among the playbackState layouts, and in the content state it rebinds both
     * recommendations.
     */
    private void updateMilkCardVisibility() {
        AppLog2.debug(TAG, "setMilkCardVisibility()");
        int disableColor = itemView.getContext().getResources().getColor(R.color.no_items_text_color, null);
        List<SamsungMusicCardModel.MusicItem> items = model.getItems();
        SamsungMusicCardModel.NowPlaying nowPlaying = model.getNowPlaying();
        // Any swap left by earlier recommendation taps is discarded here in favour of the model's
        // selection.
        int current = currentIndex = model.getSelectedIndex();

        // Empty state: dims the app name, shows the no-content layout, hides quick connect and
        // uses the white background.
        if (items == null || items.isEmpty()) {
            appNameView.setTextColor(disableColor);
            ViewUtils.setVisibility(contentLayout, View.GONE);
            ViewUtils.setVisibility(noContentLayout, View.VISIBLE);
            ViewUtils.setVisibility(quickConnectView, View.GONE);
            setCardBackground("white");
        } else {
            setCardBackground("contentbg");
            appNameView.setTextColor(appNameDefaultColors);
            ViewUtils.setVisibility(noContentLayout, View.GONE);
            ViewUtils.setVisibility(contentLayout, View.VISIBLE);
            ViewUtils.setVisibility(contentsLayout, View.VISIBLE);
            ViewUtils.setVisibility(quickConnectView, View.VISIBLE);

            // Example: with 4 items and current 3, slot one wraps to 0 and slot two becomes 1.
            recommendOneIndex = nextIndex(items.size(), current, "next");
            recommendTwoIndex = nextIndex(items.size(), recommendOneIndex, "next");

            if (SamsungMusicCardModel.isMilkSupported(AppContextProvider.getContext())) {
                pendingAction = 0;
                ViewUtils.setVisibility(playBtnLayout, View.VISIBLE);

                // Now-playing data counts as usable only when it has a track name, which both
                // non-station layouts display.
                boolean isAccessable = nowPlaying != null && nowPlaying.getTrackName() != null;
                // Order matters. A running service with usable data wins, recent frequent data
                // comes next, and anything else falls back to the station card in state 1.
                if(SamsungMusicCardModel.isMilkServiceRunning(AppContextProvider.getContext()) && isAccessable) {
                    AppLog2.debug(TAG, "MILK_STATUS", "MilkServiceRunning");
                    showPlayingController(nowPlaying);
                } else if(model.hasFrequentRecentData() && isAccessable) {
                    AppLog2.debug(TAG, "MILK_STATUS", "MilkServiceNOTRunning, hasRecentlyData, frequent");
                    showTrackInfo(nowPlaying);
                } else {
                    AppLog2.debug(TAG, "MILK_STATUS", "MilkServiceNOTRunning, noRecentlyData or notFrequently");
                    playbackState = 1;
                    bindStationCard(items, current);
                }
                bindRecommendations(items, recommendOneIndex, recommendTwoIndex);
            } else {
                // Without support no service broadcasts are used, so both the controller and the
                // play button are hidden and taps open activities instead.
                playbackState = 0;
                bindStationCard(items, current);
                bindRecommendations(items, recommendOneIndex, recommendTwoIndex);
                ViewUtils.setVisibility(controllerLayout, View.GONE);
                ViewUtils.setVisibility(playBtnLayout, View.GONE);
            }
        }
    }

    /**
     * State 3: shows the last track's station, title and artist in place of a station message,
     * together with the play button layout that resumes playback.
     */
    private void showTrackInfo(SamsungMusicCardModel.NowPlaying nowPlaying) {
        playbackState = 3;
        ViewUtils.setVisibility(stationMessageLayout, View.VISIBLE);
        ViewUtils.setVisibility(stationMessage, View.GONE);
        ViewUtils.setVisibility(trackInfoLayout, View.VISIBLE);
        stationName.setText(nowPlaying.getStationName());
        trackName.setText(nowPlaying.getTrackName());
        artistName.setText(nowPlaying.getArtistName());

        String url = nowPlaying.getImageUrl();
        // Hidden while the image source is chosen and shown again at the end of this method. A
        // content URI decode finishes later and sets the image when it completes.
        ViewUtils.setVisibility(albumArtView, View.GONE);
        if (url != null) {
            if (url.startsWith("content://")) {
                ImageLoaderProvider.getInstance(itemView.getContext()).getBitmapSampler().decode(url, 2, new BitmapSampler.DecodeListener() {

                    @Override
                    public void onDecodeComplete(BitmapSampler.DecodeResult result) {
                        AppLog2.debug(TAG, "decode complete bitmap is", result.getBitmap());
                        if (result.getBitmap() != null) {
                            albumArtView.setImageBitmap(result.getBitmap());
                            applyBlurBackground(result.getBitmap());
                        } else {
                            Bitmap decodeBitmap = BitmapFactory.decodeResource(itemView.getResources(), R.drawable.music_radio_default_cover);
                            albumArtView.setImageBitmap(decodeBitmap);
                            applyBlurBackground(decodeBitmap);
                        }
                    }
                });
            } else {
                // Network URLs load into both views; loadImageInto sends the playThumbnail copy
                // through the blur instead of showing it raw.
                loadImageInto(albumArtView, url);
                loadImageInto(playThumbnail, url);
            }
        } else {
            // set default cover
            Bitmap decodeBitmap = BitmapFactory.decodeResource(itemView.getResources(), R.drawable.music_radio_default_cover);
            albumArtView.setImageBitmap(decodeBitmap);
            applyBlurBackground(decodeBitmap);
        }
        ViewUtils.setVisibility(albumArtView, View.VISIBLE);
        ViewUtils.setVisibility(controllerLayout, View.GONE);
        ViewUtils.setVisibility(playBtnLayout, View.VISIBLE);
    }

    /**
     * Station layout for states 0 and 1: a station message and name, the item's image as album art
     * and, through loadImageInto, a blurred copy behind the play button.
     */
    private void bindStationCard(List<SamsungMusicCardModel.MusicItem> items, int index) {
        SamsungMusicCardModel.MusicItem item = items.get(index);
        List<String> msgs = item.getMessages();

        ViewUtils.setVisibility(stationMessageLayout, View.VISIBLE);
        ViewUtils.setVisibility(stationMessage, View.VISIBLE);
        ViewUtils.setVisibility(trackInfoLayout, View.GONE);

        if (msgs == null || msgs.isEmpty()) {
            stationMessage.setText(item.getMessage());
        } else {
            // Same random pick as in bindRecommendations, giving an index in 0..size-1.
            int messageIndex = (int) ((double) msgs.size() * Math.random());
            stationMessage.setText(msgs.get(messageIndex));
        }

        stationName.setText(item.getStationName());
        ViewUtils.setVisibility(trackInfoLayout, View.GONE);
        ViewUtils.setVisibility(controllerLayout, View.GONE);
        ViewUtils.setVisibility(playBtnLayout, View.VISIBLE);
        ViewUtils.setVisibility(albumArtView, View.VISIBLE);

        loadImageInto(albumArtView, item.getImageUrl());
        loadImageInto(playThumbnail, item.getImageUrl());

    }

    /**
     * State 2: shows the transport controller in place of the play button, chooses play or pause
     * to match nowPlaying.isPlaying(), and tints the skip buttons from isSkipDisabled().
     */
    private void showPlayingController(SamsungMusicCardModel.NowPlaying nowPlaying) {
        AppLog2.debug(TAG, "setPlayingControllerVisibility()");
        playbackState = 2;
        ViewUtils.setVisibility(controllerLayout, View.VISIBLE);
        ViewUtils.setVisibility(playBtnLayout, View.GONE);

        AppLog2.debug(TAG, "PlayingUrl", nowPlaying.getImageUrl());

        String url = nowPlaying.getImageUrl();
        if (url != null) {
            if (url.startsWith("content://")) {
                ImageLoaderProvider.getInstance(itemView.getContext()).getBitmapSampler().decode(url, 2, new BitmapSampler.DecodeListener() {

                    @Override
                    public void onDecodeComplete(BitmapSampler.DecodeResult result) {
                        AppLog2.debug(TAG, "decode complete bitmap is", result.getBitmap());
                        if (result.getBitmap() != null) {
                            albumArtView.setImageBitmap(result.getBitmap());
                            applyBlurBackground(result.getBitmap());
                        } else {
                            Bitmap decodeBitmap = BitmapFactory.decodeResource(itemView.getResources(), R.drawable.music_radio_default_cover);
                            albumArtView.setImageBitmap(decodeBitmap);
                            applyBlurBackground(decodeBitmap);
                        }
                    }
                });
            } else {
                loadImageInto(albumArtView, url);
                loadImageInto(playThumbnail, url);
            }
        } else {
            // set default cover
            Bitmap decodeBitmap = BitmapFactory.decodeResource(itemView.getResources(), R.drawable.music_radio_default_cover);
            albumArtView.setImageBitmap(decodeBitmap);
            applyBlurBackground(decodeBitmap);
        }
        ViewUtils.setVisibility(albumArtView, View.VISIBLE);
        // While playing only pause is visible, and while paused only play, so a tap always targets
        // the opposite state.
        if (nowPlaying.isPlaying()) {
            ViewUtils.setVisibility(playButton, View.GONE);
            ViewUtils.setVisibility(pauseButton, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(playButton, View.VISIBLE);
            ViewUtils.setVisibility(pauseButton, View.GONE);
        }

        applyControllerColors(nowPlaying.isSkipDisabled().booleanValue());
        // Clears the spinner left by a play or recommendation tap once the controller shows the
        // new playback data.
        ViewUtils.setVisibility(progressBar, View.GONE);
        ViewUtils.setVisibility(stationMessageLayout, View.VISIBLE);
        ViewUtils.setVisibility(stationMessage, View.GONE);
        ViewUtils.setVisibility(trackInfoLayout, View.VISIBLE);
        stationName.setText(nowPlaying.getStationName());
        trackName.setText(nowPlaying.getTrackName());
        artistName.setText(nowPlaying.getArtistName());
    }

    /**
     * Registers a model callback that, on the UI thread, switches to the controller layout
     * whenever the model holds now-playing data. Unlike updateMilkCardVisibility, it checks
     * neither service state nor track name.
     */
    private void observeModel() {
        // Show the playing controller when the model reports playing metadata.
        model.onDataRetrieved2(new SamsungMusicCardModel.PlayingStatusListener() {
            @Override
            public void onPlayingStatusChanged() {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (model.getNowPlaying() != null) {
                            showPlayingController(model.getNowPlaying());
                        }
                    }
                });
            }
        });
    }

    /**
     * When the flag is true, prev and next are tinted with the disabled color and lose their
     * ripple background; otherwise they get the enabled tint and a ripple. The click listener on
     * them is left unchanged.
     */
    private void applyControllerColors(boolean shuffleState) {
        int disableColor = itemView.getResources().getColor(R.color.milk_controller_disable_color, null);
        int enableColor = itemView.getResources().getColor(R.color.milk_controller_enable_color, null);

        if (shuffleState) {
            nextButton.setColorFilter(disableColor, PorterDuff.Mode.MULTIPLY);
            prevButton.setColorFilter(disableColor, PorterDuff.Mode.MULTIPLY);
            nextButton.setBackground(null);
            prevButton.setBackground(null);
        } else {
            nextButton.setColorFilter(enableColor, PorterDuff.Mode.MULTIPLY);
            prevButton.setColorFilter(enableColor, PorterDuff.Mode.MULTIPLY);
            nextButton.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.spotify_player_control_ripple, null));
            prevButton.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.spotify_player_control_ripple, null));
        }
    }

    /**
     * Registers the model callback, then looks up every view once and attaches the shared click
     * listener plus an event-name tag to each tappable view. Every bind method dereferences these
     * fields.
     */
    private void observeModelAndBind() {
        observeModel();
        appNameView = (TextView) itemView.findViewById(R.id.app_name);
        appNameDefaultColors = appNameView.getTextColors();
        appNameView.setText(model.getAppName());
        appNameView.setTag(R.id.tag_id_event_name, "600_00");

        cardFrame = cardFrameLayout;
        // The device feature flag selects an alternative card title string.
        if (DeviceFeatures.IS_JAPAN) {
            cardFrame.setCardTitle(itemView.getContext().getString(R.string.music_card_title_japan));
        } else {
            cardFrame.setCardTitle(itemView.getContext().getString(R.string.music_card_title));
        }

        noContentLayout = itemView.findViewById(R.id.samsung_music_no_content_layout);
        contentLayout = itemView.findViewById(R.id.samsung_music_content_layout);
        contentsLayout = (RelativeLayout) itemView.findViewById(R.id.samsung_music_contents_layout);
        albumInfoLayout = (LinearLayout) itemView.findViewById(R.id.samsung_music_album_inform_layout);
        stationMessageLayout = (RelativeLayout) itemView.findViewById(R.id.samsung_music_station_message_layout);
        albumArtView = (AnimatedImageView) itemView.findViewById(R.id.samsung_music_album_image_thumbnail);
        stationMessage = (TextView) itemView.findViewById(R.id.samsung_music_station_message);
        stationName = (TextView) itemView.findViewById(R.id.samsung_music_station_name);

        trackName = (TextView) itemView.findViewById(R.id.samsung_music_track_name);
        artistName = (TextView) itemView.findViewById(R.id.samsung_music_artist_name);

        moreButton = (CtaSimpleButton) itemView.findViewById(R.id.samsung_music_more);
        playButton = (ImageView) itemView.findViewById(R.id.samsung_music_in_use_play);
        pauseButton = (ImageView) itemView.findViewById(R.id.samsung_music_in_use_pause);
        nextButton = (ImageView) itemView.findViewById(R.id.samsung_music_in_use_next);
        prevButton = (ImageView) itemView.findViewById(R.id.samsung_music_in_use_prev);
        progressBar = (ProgressBar) itemView.findViewById(R.id.samsung_music_progress);

        recommendOneLayout = (LinearLayout) itemView.findViewById(R.id.samsung_music_recommend_one);
        recommendTwoLayout = (LinearLayout) itemView.findViewById(R.id.samsung_music_recommend_two);
        recommendOneArt = (AnimatedImageView) itemView.findViewById(R.id.samsung_music_recommend_one_art);
        recommendTwoArt = (AnimatedImageView) itemView.findViewById(R.id.samsung_music_recommend_two_art);

        recommendOneStation = (TextView) itemView.findViewById(R.id.samsung_music_recommend_one_art_station);
        recommendOneMessage = (TextView) itemView.findViewById(R.id.samsung_music_recommend_one_art_message);
        recommendTwoStation = (TextView) itemView.findViewById(R.id.samsung_music_recommend_two_art_station);
        recommendTwoMessage = (TextView) itemView.findViewById(R.id.samsung_music_recommend_two_art_message);
        controllerLayout = (LinearLayout) itemView.findViewById(R.id.samsung_music_controller_layout);
        playBtnLayout = (FrameLayout) itemView.findViewById(R.id.samsung_music_play_btn_layout);
        trackInfoLayout = (LinearLayout) itemView.findViewById(R.id.samsung_music_track_info_layout);
        playThumbnail = (ImageView) itemView.findViewById(R.id.samsung_music_play_thumbnail);
        quickConnectView = getQuickConnectView();
        quickConnectView.setTag(R.id.tag_id_event_name, "600_24");

        moreButton.setOnClickListener(clickListener);
        moreButton.setTag(R.id.tag_id_event_name, "600_90");
        // Album art, album info and both recommendation layouts share one tag value; play, pause
        // and the play button layout share another.
        albumArtView.setOnClickListener(clickListener);
        albumArtView.setTag(R.id.tag_id_event_name, "600_50");
        albumInfoLayout.setOnClickListener(clickListener);
        albumInfoLayout.setTag(R.id.tag_id_event_name, "600_50");
        playButton.setOnClickListener(clickListener);
        playButton.setTag(R.id.tag_id_event_name, "600_52");
        pauseButton.setOnClickListener(clickListener);
        pauseButton.setTag(R.id.tag_id_event_name, "600_52");
        prevButton.setOnClickListener(clickListener);
        prevButton.setTag(R.id.tag_id_event_name, "600_51");
        nextButton.setOnClickListener(clickListener);
        nextButton.setTag(R.id.tag_id_event_name, "600_53");
        playBtnLayout.setOnClickListener(clickListener);
        playBtnLayout.setTag(R.id.tag_id_event_name, "600_52");
        recommendOneLayout.setOnClickListener(clickListener);
        recommendOneLayout.setTag(R.id.tag_id_event_name, "600_50");
        recommendTwoLayout.setOnClickListener(clickListener);
        recommendTwoLayout.setTag(R.id.tag_id_event_name, "600_50");

    }

    @Override
    public void onQuickConnectClick() {
        super.onQuickConnectClick();
        QuickConnectHelper.getInstance().connect(model.getQuickConnectInfo(), itemView.getContext(), null);
    }

    /**
     * Steps through a circular list. "next" wraps the last index to 0 and "prev" wraps 0 to the
     * last; any other status returns current unchanged. With 3 items, next of 2 is 0 and prev of 0
     * is 2.
     */
    private int nextIndex(int itemsCount, int current, String status) {
        int next = current;
        if (status.equals("next")) {
            next = current + 1 < itemsCount ? current + 1 : 0;
        } else if (status.equals("prev")) {
            next = current - 1 >= 0 ? current - 1 : itemsCount - 1;
        }
        return next;
    }

    // Wraps an index that has reached the list size back into range.
    private int wrapIndex(int itemsCount, int index) {
        // Subtracts the size only once, so it corrects indexes below twice the size. With size 3,
        // index 3 becomes 0 and 4 becomes 1.
        return itemsCount <= index ? index - itemsCount : index;
    }

    private void playStation(Context context, String stationID, String trackID) {
        String intentString = "radio://main?action=play&stationid=" + stationID + "&trackid=" + trackID;
        openUri(context, intentString);
    }

    /**
     * Opens the URI as a browsable VIEW intent through the base class's startActivitySafely,
     * without naming a target component.
     */
    private void openUri(Context context, String uriContents) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(uriContents));
        intent.addCategory("android.intent.category.BROWSABLE");
        intent.setAction(Intent.ACTION_VIEW);
        startActivitySafely(context, intent);
    }

    private void playRadio(Context context) {
        String intentString = "radio://service?action=play&option=nofeedback";
        sendServiceBroadcast(context, intentString);
    }

    private void playStationTrack(Context context, String stationID, String trackID) {
        String intentString = "radio://service?action=play&stationid=" + stationID + "&trackid=" + trackID + "&option=nofeedback";
        sendServiceBroadcast(context, intentString);
    }

    private void pauseRadio(Context context) {
        String intentString = "radio://service?action=pause";
        sendServiceBroadcast(context, intentString);
    }

    private void skipPrevious(Context context) {
        String intentString = "radio://service?action=prev";
        sendServiceBroadcast(context, intentString);
    }

    private void skipNext(Context context) {
        String intentString = "radio://service?action=next";
        sendServiceBroadcast(context, intentString);
    }

    /**
     * An explicit component limits delivery to the named receiver in the music package. The data
     * URI carries the action, sent with the VIEW action and browsable category.
     */
    private void sendServiceBroadcast(Context context, String intentString) {
        String compName = "com.sec.android.app.music";
        String clName = "com.samsung.android.app.music.milk.deeplink.ServiceDeepLinkReceiver";
        Intent intent = new Intent();
        Uri uriIntent = Uri.parse(intentString);
        intent.setData(uriIntent);
        intent.setComponent(new ComponentName(compName, clName));
        intent.addCategory("android.intent.category.BROWSABLE");
        intent.setAction(Intent.ACTION_VIEW);
        context.sendBroadcast(intent);
    }

    private void launchMusicApp() {
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // activity; in that case the tap does nothing.
        Intent musicIntent = itemView.getContext().getPackageManager().getLaunchIntentForPackage(model.getPackageName());
        if (musicIntent != null) {
            // NEW_TASK lets the app start in its own task from whatever context the card view
            // holds.
            musicIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivitySafely(itemView.getContext(), musicIntent);
        }
    }

    /**
     * Loads through the shared Volley ImageLoader. Volley may call onResponse first with a null
     * bitmap when the image is not cached and again with the bitmap later, so null responses are
     * only logged. Errors are logged too, leaving the view's current image.
     */
    private void loadImageInto(final ImageView imageView, String imageUrl) {
        ImageLoaderProvider.getInstance(itemView.getContext()).getImageLoader().get(imageUrl, new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLog2.debug(TAG, "applyBitmap: applyImageLoaderBitmap onErrorResponse", error.getMessage());
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                Bitmap bitmap = response.getBitmap();
                if (bitmap == null) {
                    AppLog2.info(TAG, "applyBitmap: applyImageLoaderBitmap onResponse null");
                } else {
                    AppLog2.info(TAG, "applyBitmap: applyImageLoaderBitmap onResponse", response.getRequestUrl());
                    // The play thumbnail never receives the raw bitmap: it goes through
                    // applyBlurBackground, whose callback sets the processed result.
                    if (imageView.getId() == R.id.samsung_music_play_thumbnail) {
                        applyBlurBackground(bitmap);
                    } else {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }
        });
    }

    @Override
    public void onCardClick() {
        launchMusicApp();
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    @Override
    public void cancelAnimations() {
        super.cancelAnimations();
        // Clears the same four views that prepareEnterAnimation registers for the entrance.
        itemView.findViewById(R.id.samsung_music_contents_layout).clearAnimation();
        itemView.findViewById(R.id.samsung_music_recommend_one).clearAnimation();
        itemView.findViewById(R.id.samsung_music_recommend_two).clearAnimation();
        itemView.findViewById(R.id.samsung_music_more).clearAnimation();
    }

    @Override
    protected void prepareEnterAnimation() {
        super.prepareEnterAnimation();
        // The contents layout starts fully transparent, so it appears only through the entrance
        // animation.
        itemView.findViewById(R.id.samsung_music_contents_layout).setAlpha(0);
        addEnterAnimationView(itemView.findViewById(R.id.samsung_music_contents_layout));
        addEnterAnimationView(itemView.findViewById(R.id.samsung_music_recommend_one));
        addEnterAnimationView(itemView.findViewById(R.id.samsung_music_recommend_two));
        addEnterAnimationView(itemView.findViewById(R.id.samsung_music_more));
    }

    /**
     * Builds a blurred, darkened copy of the bitmap at its own size, with a black color overlay
     * and a black top-to-bottom gradient. The result arrives through a callback, so the play
     * thumbnail updates after this method returns, and its background is cleared at that point.
     */
    private void applyBlurBackground(Bitmap bitmap) {
        GradientOverlayBuilder overlayBuilder = new GradientOverlayBuilder();
        BitmapDrawable drawable = new BitmapDrawable(itemView.getContext().getResources(), bitmap);
        overlayBuilder.setSource(drawable, true);
        overlayBuilder.setBlur(drawable, 1, 30);
        overlayBuilder.setColorOverlays(
                new int[]{
                        0xFF000000
                },
                new int[]{
                        30
                });
        overlayBuilder.setGradient(0xFF000000, 30, 0, GradientDrawable.Orientation.TOP_BOTTOM);
        overlayBuilder.build(bitmap.getWidth(), bitmap.getHeight(), new GradientOverlayBuilder.BitmapReadyCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                ImageView playThumbnail1 = (ImageView) itemView.findViewById(R.id.samsung_music_play_thumbnail);
                playThumbnail1.setImageBitmap(bitmap);
                playThumbnail1.setBackground(null);
            }
        });
    }

    /**
     * Used by both the empty and content states to switch the frame's background style by name and
     * reset its height.
     */
    private void setCardBackground(String background) {
        CardFrameLayout var = cardFrameLayout;
        var.setHeight(-1);
        var.setBackgroundStyle(background);
    }
}
