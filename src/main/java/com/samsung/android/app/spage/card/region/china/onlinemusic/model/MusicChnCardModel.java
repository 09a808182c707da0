/*
 * Backs a music card by listening to MusicBrowserManager for playback state, track metadata and
 * loaded categories. It turns the browsed media items into a CategoryList and a NowPlaying
 * snapshot, then passes each change to a weakly held CardCallback. It also computes the card's
 * scores with CardModel.setScore from user context, time of day, Bluetooth audio connection and a
 * recent app install. The browser connection and a receiver for A2DP and headset-plug broadcasts
 * follow the main activity: they are started on activity start and stopped on activity stop.
 * Playback commands resume the browser's queue when it has one, and otherwise play a category's
 * track ids.
 */
package com.samsung.android.app.spage.card.region.china.onlinemusic.model;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.browse.MediaBrowser;
import android.media.session.PlaybackState;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.region.china.onlinemusic.browser.MusicBrowserManager;
import com.samsung.android.app.spage.card.region.china.onlinemusic.browser.MusicLibrary;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.cardfw.cpi.app.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.packages.PackageUtils;
import com.samsung.android.app.spage.cardfw.cpi.usercontext.PlaceType;
import com.samsung.android.app.spage.cardfw.cpi.usercontext.ContextState;
import com.samsung.android.app.spage.cardfw.cpi.usercontext.ContextManager;
import com.samsung.android.app.spage.cardfw.cpi.util.MathUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.bluetooth.BluetoothAudioDeviceUtil;
import com.samsung.android.app.spage.cardfw.internalcpi.time.util.TimeUtils;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class MusicChnCardModel extends CardModel implements MusicBrowserManager.Listener {
    private static final String TAG = "MusicChnCardModel";
    private static final String SAMSUNG_MUSIC_CHN_PACKAGE_NAME = "com.samsung.android.app.music.chn";

    /**
     * Used only as the starting value of selectedType; playCategory overwrites it with whatever
     * type it plays.
     */
    private static final CategoryItem.CategoryType DEFAULT_CATEGORY = CategoryItem.CategoryType.Top;
    /**
     * Minimum number of loaded categories for getCardType to report Category and for the
     * device-connected score to count as having something to suggest; moveCategoryToFront also
     * reads items 0 to 2 directly.
     */
    private static final int PROVIDER_COUNT = 3;

    /**
     * A single instance that the load and metadata callbacks update in place, so a caller holding
     * the object from getNowPlaying sees later changes.
     */
    private final NowPlaying nowPlaying = new NowPlaying();
    private final CategoryList categories = new CategoryList();
    private CategoryItem.CategoryType selectedType = DEFAULT_CATEGORY;
    private BroadcastReceiver connectionReceiver;
    private IntentFilter connectionFilter;
    /**
     * Held weakly so the model does not keep the callback reachable; every notify path reads it
     * and skips silently when it is unset or cleared.
     */
    private Reference<CardCallback> callbackRef;
    /**
     * Mapped from the browser's PlaybackState; it is also forced to STOPPED when the browser
     * connection drops.
     */
    private PlaybackStatus playbackStatus = PlaybackStatus.NONE;
    /**
     * Makes register and unregister happen once each; Context.unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, and registering twice would
     * deliver each broadcast twice.
     */
    private boolean receiverRegistered;
    private static final float[] scoreWeights = {
            0.005f, // Static bedtime, app install
            0.58f,  // Device connected
            0.3f,   // Morning, evening
            0.5f,   // Work, late night
    };

    public MusicChnCardModel(int cardPosition) {
        super(cardPosition, R.string.music_card_title, 1, true, false);
    }

    @Override
    public void initialize() {
        AppLog2.debug(TAG, "initialize()");
        super.initialize();
        // The listener is added before connect() so this model is already registered by the time
        // the connection starts.
        MusicBrowserManager.getInstance().addListener(this);
        // Connects now only if the main activity is already running; otherwise
        // mainActivityListener connects when the activity starts.
        if (ActivityEventManager.getInstance().isMainActivityStarted()) {
            MusicBrowserManager.getInstance().connect();
        }
        // Builds the receiver and filter in every case but registers them only while the main
        // activity is started.
        initConnectionReceiver();
        ActivityEventManager.getInstance().addListener(mainActivityListener);
    }

    @Override
    public void release() {
        AppLog2.debug(TAG, "release()");
        super.release();
        // Undoes initialize; unregisterReceiver2 does nothing when the receiver was never
        // registered.
        MusicBrowserManager.getInstance().removeListener(this);
        MusicBrowserManager.getInstance().disconnect();
        unregisterReceiver2();
        ActivityEventManager.getInstance().removeListener(mainActivityListener);
    }



    private void initConnectionReceiver(){

        // Both broadcasts only call requestUpdate, so a Bluetooth A2DP or wired headset change
        // re-runs the card's update; an IllegalStateException from requestUpdate is logged and not
        // thrown out of onReceive.
        connectionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)
                        || Intent.ACTION_HEADSET_PLUG.equals(action)) {
                    try {
                        requestUpdate();
                    } catch (IllegalStateException e) {
                        AppLog2.error(TAG, e, "exception in onReceive");
                    }
                }
            }
        };
        // Kept in a field because registerReceiver2 reuses the same filter on each main-activity
        // start.
        connectionFilter = new IntentFilter();
        connectionFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        connectionFilter.addAction(Intent.ACTION_HEADSET_PLUG);

        if(ActivityEventManager.getInstance().isMainActivityStarted()){
            registerReceiver2();
        }

    }

    @Override
    protected int[] getEventTypes() {
        return new int[]{7};
    }

    @Override
    protected boolean isAlwaysShown() {
        return false;
    }

    @Override
    protected void updateScores(boolean executionTriggered) {
        // The state is read once and passed to most of the context-based score methods; isAtWork
        // reads the state again on its own.
        ContextState data = ContextManager.getInstance().getCurrentState();
        // True when there is something to offer, either a known now-playing title or at least
        // PROVIDER_COUNT categories; e.g. two categories and no title gives false, so the
        // device-connected score is not triggered.
        boolean isGiveSuggetion = nowPlaying.getTitle() != null || categories.getItems().size() >= PROVIDER_COUNT;
        // With context available, the work, commute, bedtime and driving scores are set; otherwise
        // the fixed morning, evening and late-night clock windows stand in. The device-connected
        // and install scores are set in both branches.
        if (isContextAvailable()) {
            updateWorkScore();
            updateBeforeCommutingToWork(data);
            updateBeforeCommutingToHome(data);

            updateBedtimeScore(data);
            updateDrivingScore(data);
            updateCommutingToWork(data);
            updateCommutingToHome(data);
        } else {
            updateMorningScore();
            updateEveningScore();
            updateLateNightScore();
        }
        updateDeviceConnectedScore(isGiveSuggetion);
        scoreSevenDaysFromInstall();

    }

    private boolean isAtWork() {
        // Work counts as the current place whenever the state holds any value for PlaceType.WORK,
        // whatever its confidence.
        return ContextManager.getInstance().getCurrentState().get(PlaceType.WORK) != null;
    }

    /**
     * Uses the fixed weight scoreWeights[3] (0.5) with no time weighting, unlike the
     * context-derived scores below.
     */
    private void updateWorkScore() {
        if (!isAtWork()) {
            setScore(false, 0.0f, 1.0f, 28000, "current place is Work");
        } else {
            setScore(true, scoreWeights[3], 1.0f, 28000, "current place is Work");
        }
    }

    private void updateMorningScore() {
        // Morning and evening share weight 0.3 (scoreWeights[2]); outside their windows the entry
        // is set untriggered with score 0.
        if (!TimeUtils.isNowBetween(7, 0, 8, 59)) {
            setScore(false, 0.0f, 1.0f, 28000, "From AM 07:00 to AM 08:59");
        } else {
            setScore(true, scoreWeights[2], 1.0f, 28000, "From AM 07:00 to AM 08:59");
        }
    }

    private void updateEveningScore() {
        if (!TimeUtils.isNowBetween(18, 0, 19, 59)) {
            setScore(false, 0.0f, 1.0f, 28000, "From PM 06:00 to PM 07:59");
        } else {
            setScore(true, scoreWeights[2], 1.0f, 28000, "From PM 06:00 to PM 07:59");
        }
    }

    private void updateLateNightScore() {
        if (!TimeUtils.isNowBetween(22, 0, 23, 59)) {
            setScore(false, 0.0f, 1.0f, 28000, "From PM 10:00 to PM 11:59");
        } else {
            // Late night reuses the 0.5 weight that the work score uses.
            setScore(true, scoreWeights[3], 1.0f, 28000, "From PM 10:00 to PM 11:59");
        }
    }
    /**
     * When a before-driving value exists, the score is its confidence times the time weight of its
     * timestamp, passed through withFloor with 0.1f; when it is absent, the entry is untriggered
     * with score 0.
     */
    private void updateDrivingScore(ContextState con) {
        boolean executionTriggered;
        float score;

        ContextState.ContextValue context = con.get(PlaceType.BEFORE_DRIVING);
        if (context == null) {
            executionTriggered = false;
            score = 0.0f;
        } else {
            executionTriggered = true;
            // e.g. a confidence of 0.8 with a weight of 0.5 after withFloor gives 0.8 × 0.5 = 0.4.
            score = context.confidence * MathUtils.withFloor(MathUtils.timeWeight(context.time), 0.1f);
        }
        setScore(executionTriggered, score, 1.0f, 28000, "Before Driving");
    }

    /**
     * Same confidence-times-time-weight formula as driving; the ternary yields 0 when no value
     * exists, so context is never dereferenced while null.
     */
    private void updateBeforeCommutingToWork(ContextState con) {
        boolean executionTriggered;
        float score;

        ContextState.ContextValue context = con.get(PlaceType.BEFORE_COMMUTING_TO_WORK_TIME);
        executionTriggered = context != null;
        score = executionTriggered ? context.confidence * MathUtils.withFloor(MathUtils.timeWeight(context.time), 0.1f) : 0.0f;

        setScore(executionTriggered, score, 1.0f, 28000, "Before commuting to work time");
    }

    /**
     * Same formula, applied to the before-commuting-to-home value.
     */
    private void updateBeforeCommutingToHome(ContextState con) {
        boolean executionTriggered;
        float score;

        ContextState.ContextValue context = con.get(PlaceType.BEFORE_COMMUTING_TO_HOME_TIME);
        executionTriggered = context != null;
        score = executionTriggered ? context.confidence * MathUtils.withFloor(MathUtils.timeWeight(context.time), 0.1f) : 0.0f;

        setScore(executionTriggered, score, 1.0f, 28000, "Before commuting to home time");
    }

    /**
     * Same formula, applied to the commuting-to-work value.
     */
    private void updateCommutingToWork(ContextState con) {
        boolean executionTriggered;
        float score;

        ContextState.ContextValue context = con.get(PlaceType.COMMUTING_TO_WORK);
        executionTriggered = context != null;
        score = executionTriggered ? context.confidence * MathUtils.withFloor(MathUtils.timeWeight(context.time), 0.1f) : 0.0f;
        setScore(executionTriggered, score, 1.0f, 28000, "commuting to work time");
    }

    /**
     * Same formula, applied to the commuting-to-home value.
     */
    private void updateCommutingToHome(ContextState con) {
        boolean executionTriggered;
        float score;

        ContextState.ContextValue context = con.get(PlaceType.COMMUTING_TO_HOME);
        executionTriggered = context != null;
        score = executionTriggered ? context.confidence * MathUtils.withFloor(MathUtils.timeWeight(context.time), 0.1f) : 0.0f;
        setScore(executionTriggered, score, 1.0f, 28000, "commuting to home time");
    }

    /**
     * Prefers the context's before-bedtime value and falls back to a fixed 23:00 bedtime when the
     * context has none.
     */
    private void updateBedtimeScore(ContextState con) {

        boolean executionTriggered;
        float score;
        long now = System.currentTimeMillis();

        ContextState.ContextValue context = con.get(PlaceType.BEFORE_BEDTIME);
        if (context != null) {
            float expectInAll = MathUtils.withFloor(MathUtils.timeWeight(context.time), 0.1f);
            executionTriggered = true;
            score = context.confidence * expectInAll;
            setScore(executionTriggered, score, 1.0f, 28000, "Before bedtime");
        } else {
            // The fallback window runs from 6 to 4 hours before today's 23:00, i.e. 17:00 to
            // 19:00; the score is always computed but is triggered only inside that window.
            long bedtime = getBedtimeMillis();
            long startTime = bedtime - TimeUnit.HOURS.toMillis(6);
            long endTime = bedtime - TimeUnit.HOURS.toMillis(4);
            executionTriggered = startTime <= now && now <= endTime;
            // The static case uses the small weight 0.005 times the time weight of the bedtime
            // itself, not of a context timestamp.
            score = scoreWeights[0] * MathUtils.withFloor(MathUtils.timeWeight(bedtime), 0.1f);
            setScore(executionTriggered, score, 1.0f, 28000, "Static bedtime");
        }
    }

    /**
     * Today's date at 23:00:00.000 in the default time zone; after 23:00 this is still today's
     * value, so it lies in the past.
     */
    private long getBedtimeMillis() {
        Calendar bedTime = Calendar.getInstance();
        bedTime.set(Calendar.HOUR_OF_DAY, 23);
        bedTime.set(Calendar.MINUTE, 0);
        bedTime.set(Calendar.SECOND, 0);
        bedTime.set(Calendar.MILLISECOND, 0);
        return bedTime.getTimeInMillis();
    }

    private void scoreSevenDaysFromInstall() {
        boolean installed = PackageUtils.isRecentlyInstalled(SAMSUNG_MUSIC_CHN_PACKAGE_NAME);
        // The 0.005 weight is passed even when installed is false; only the trigger flag changes.
        setScore(installed, scoreWeights[0], 1.0f, 28000, "scoreSevenDaysFromAppInstall");
    }

    private void updateDeviceConnectedScore(boolean isGiveSuggetion) {
        boolean executionTriggered;
        float score;

        // Needs both a connected Bluetooth audio device and something to suggest; either one alone
        // leaves the score at 0.
        executionTriggered = BluetoothAudioDeviceUtil.isBluetoothAudioConnected(AppContextProvider.getContext()) && isGiveSuggetion;
        if (executionTriggered) {
            long connectionTime = BluetoothAudioDeviceUtil.getBluetoothConnectionTime(AppContextProvider.getContext());
            AppLog2.debug(TAG, "scoreDeviceConnected connection time ", connectionTime);
            // Uses 0.01f with withFloor rather than the 0.1f used elsewhere, and 0.58 is the
            // largest weight in scoreWeights.
            score = scoreWeights[1] * MathUtils.withFloor(MathUtils.timeWeight(connectionTime), 0.01f);
        } else {
            score = 0.0f;
        }
        setScore(executionTriggered, score, 1.0f, 28000, "audio device connected");
    }

    public void setCallback(CardCallback callback) {
        // Replaces any earlier callback, so only one callback is notified at a time.
        callbackRef = new WeakReference<>(callback);
    }

    /**
     * Each notify method reads the weak reference and calls one callback method only if a callback
     * is set and still reachable.
     */
    private void notifyPlaylistUpdated() {
        if (callbackRef != null) {
            CardCallback old = callbackRef.get();
            if (old != null) {
                old.onPlaylistUpdated();
            }
        }
    }
    private void notifyStateChanged(){
        if (callbackRef != null) {
            CardCallback old = callbackRef.get();
            if (old != null) {
                old.onStateChanged();
            }
        }
    }

    private void notifyCategoryChanged() {
        if (callbackRef != null) {
            CardCallback old = callbackRef.get();
            if (old != null) {
                old.onCategoryChanged();
            }
        }
    }
    @Override
    public String getAppPackageName() {
        return SAMSUNG_MUSIC_CHN_PACKAGE_NAME;
    }

    public PlaybackStatus getPlaybackStatus() {
        return playbackStatus;
    }

    @Override
    @SuppressLint("SwitchIntDef")
    public void onPlaybackStateChanged(PlaybackState t) {
        // Despite its name this holds the new status; every state other than playing, paused or
        // stopped, such as buffering, maps to NONE.
        PlaybackStatus oldStatus = PlaybackStatus.NONE;
        switch (t.getState()) {
            case PlaybackState.STATE_PLAYING:
                oldStatus = PlaybackStatus.PLAYING;
                break;
            case PlaybackState.STATE_PAUSED:
                oldStatus = PlaybackStatus.PAUSED;
                break;
            case PlaybackState.STATE_STOPPED:
                oldStatus = PlaybackStatus.STOPPED;
                break;
        }
        playbackStatus = oldStatus;
        // The callback is notified on every state report, even when the status is unchanged.
        notifyStateChanged();
    }

    @Override
    public void onConnectionChanged(boolean isConnected) {
        // A new connection leaves the status untouched; only a disconnect forces STOPPED.
        if(!isConnected){
            playbackStatus = PlaybackStatus.STOPPED;
            notifyStateChanged();
        }
    }

    @Override
    public void onCategoriesLoaded(MusicLibrary.Category[] category) {

        // The list is rebuilt from scratch on each load; categories with no tracks return null
        // from buildCategory and are dropped.
        categories.clear();

        for (MusicLibrary.Category topMusic : category) {
            CategoryItem item = buildCategory(topMusic);
            if (item != null) {
                // This overload clears each item's main image, so the now-playing image copied
                // below is null.
                item.setImage(null);
                Bitmap subImage = topMusic.getImage();
                if (subImage != null) {
                    item.setSubImage(subImage);
                }
                categories.add(item);
            }
        }

        // The first RecentlyPlayed item supplies its first track's title and subtitle, which may
        // be null when that track had none; if no such item exists, nowPlaying keeps its earlier
        // values.
        CategoryItem nowPlayingItem = categories.findRecentlyPlayed();
        if (nowPlayingItem != null) {
            nowPlaying.setTitle(nowPlayingItem.titles[0]);
            nowPlaying.setSubtitle(nowPlayingItem.subtitles[0]);
            nowPlaying.setImage(nowPlayingItem.getImage());
        }

        // With fewer than PROVIDER_COUNT items getCardType is Empty and neither callback fires.
        if (getCardType() == CardType.Category) {
            notifyCategoryChanged();
        }else if(getCardType() == CardType.RecentPlaylist){
            notifyPlaylistUpdated();
        }
    }

    @Override
    public void onCategoriesLoaded(MusicLibrary.Category[] category, MusicLibrary.CategoryKind type) {
        // e.g. kinds [Top, Albums, Top] with type Top become [Top (first), Top (third), Albums],
        // keeping the input order within each group.
        categories.clear();

        // Categories of the given kind go first, the others follow
        for (MusicLibrary.Category topMusic : category) {
            if(topMusic.getKind() == type) {
                CategoryItem item = buildCategory(topMusic);
                if (item != null) {
                    Bitmap subImage = topMusic.getImage();
                    if (subImage != null) {
                        item.setSubImage(subImage);
                    }
                    categories.add(item);
                }
            }
        }

        for (MusicLibrary.Category topMusic : category) {
            if(topMusic.getKind() != type) {
                CategoryItem item = buildCategory(topMusic);
                if (item != null) {
                    Bitmap subImage = topMusic.getImage();
                    if (subImage != null) {
                        item.setSubImage(subImage);
                    }
                    categories.add(item);
                }
            }
        }

        // Album art goes on item 0, which is the first category of the requested kind when one
        // exists. When no category was built, the art is skipped.
        Bitmap image = MusicBrowserManager.getInstance().getCurrentAlbumArt();
        if(image != null && !categories.getItems().isEmpty()){
            categories.getItems().get(0).setImage(image);
        }

        // Here the now-playing image is the album art only when the recently played item is item
        // 0; otherwise it is that item's unset image.
        CategoryItem nowPlayingItem = categories.findRecentlyPlayed();
        if (nowPlayingItem != null) {
            nowPlaying.setTitle(nowPlayingItem.titles[0]);
            nowPlaying.setSubtitle(nowPlayingItem.subtitles[0]);
            nowPlaying.setImage(nowPlayingItem.getImage());
        }

        if (getCardType() == CardType.Category) {
            notifyCategoryChanged();
        }else if(getCardType() == CardType.RecentPlaylist){
            notifyPlaylistUpdated();
        }
    }


    @Override
    public void onMetadataChanged(String title, String artist, Bitmap image) {
        // In the Category state the album art replaces item 0's image; Category means at least
        // three items, so index 0 exists. The playback callback fires in every state, including
        // Empty.
        switch (getCardType()) {
            case RecentPlaylist:
                nowPlaying.setTitle(title);
                nowPlaying.setSubtitle(artist);
                nowPlaying.setImage(image);
                break;
            case Category:
                if (image != null) {
                    categories.getItems().get(0).setImage(image);
                }
                break;
        }
        if (callbackRef != null) {
            CardCallback old = callbackRef.get();
            if (old != null) {
                old.onPlaybackUpdated(title, artist, image);
            }
        }
    }


    /**
     * Converts one browsed category into a CategoryItem whose parallel arrays hold one entry per
     * track, in browse order.
     */
    private CategoryItem buildCategory(MusicLibrary.Category category) {

        List<MediaBrowser.MediaItem> tracks = category.getItems();
        int mainItemId = 0;
        int size = tracks.size();
        // Empty categories return null, and both load overloads skip null items.
        if (size == 0) {
            return null;
        }

        long[] trackIds = new long[size];
        String[] titles = new String[size];
        String[] subtitles = new String[size];
        // Media ids must be decimal integers; a non-numeric id makes Integer.parseInt throw
        // NumberFormatException out of the load callback. The item id is the first track's id.
        mainItemId = Integer.parseInt(tracks.get(0).getMediaId());

        for (int i = 0; i < trackIds.length; i++) {
            MediaBrowser.MediaItem track = tracks.get(i);
            trackIds[i] = Integer.parseInt(track.getMediaId());
            CharSequence title = track.getDescription().getTitle();
            // A track without a title or subtitle leaves that array slot null.
            if (title != null) {
                titles[i] = title.toString();
            }
            CharSequence subtitle = track.getDescription().getSubtitle();
            if (subtitle != null) {
                subtitles[i] = subtitle.toString();
            }
        }
        // Kinds not matched below, including RecentlyPlayed itself, map to RecentlyPlayed.
        CategoryItem.CategoryType subType = CategoryItem.CategoryType.RecentlyPlayed;
        if(category.getKind() == MusicLibrary.CategoryKind.Albums){
            subType = CategoryItem.CategoryType.Albums;
        }else if(category.getKind() == MusicLibrary.CategoryKind.Artists){
            subType = CategoryItem.CategoryType.Artists;
        }else if(category.getKind() == MusicLibrary.CategoryKind.Top){
            subType = CategoryItem.CategoryType.Top;
        }else if(category.getKind() == MusicLibrary.CategoryKind.Popular1){
            subType = CategoryItem.CategoryType.Popular1;
        }else if(category.getKind() == MusicLibrary.CategoryKind.Popular2){
            subType = CategoryItem.CategoryType.Popular2;
        }
        return new CategoryItem(mainItemId, category.getTitle(), trackIds, titles, subtitles, subType);

    }

    public NowPlaying getNowPlaying() {
        return nowPlaying;
    }

    public CategoryList getCategories() {
        return categories;
    }

    public CardType getCardType() {
        // e.g. three or more items give Category and two give Empty; RecentPlaylist is never
        // returned here.
        return categories.getItems().size() >= PROVIDER_COUNT ? CardType.Category : CardType.Empty;
    }

    /**
     * Resumes the browser's queue if it has one; otherwise it starts the tracks of the category
     * type of item 0.
     */
    public void playCurrent() {
        switch (getCardType()) {
            case RecentPlaylist:
            case Category:
                if (MusicBrowserManager.getInstance().hasQueue()) {
                    MusicBrowserManager.getInstance().play();
                } else {
                    playCategory(categories.getItems().get(0).getType());
                }
                break;
            default:
                // Reached when the card type is Empty.
                AppLog2.warn(TAG,"playPlayback hould not come here");
                break;
        }
    }

    /**
     * Only forwards to the browser; results arrive later through the onCategoriesLoaded callbacks.
     */
    public void refresh() {
        MusicBrowserManager.getInstance().refresh();
    }

    /**
     * Unlike playCurrent there is no card-type check; without a queue it falls back to the tracks
     * of item 0's category type.
     */
    public void pauseOrPlay() {
        if (MusicBrowserManager.getInstance().hasQueue()) {
            MusicBrowserManager.getInstance().pauseOrPlay();
        } else {
            playCategory(categories.getItems().get(0).getType());
        }
    }

    /**
     * Same fallback as pauseOrPlay, but calls playOrResume on the browser when a queue exists.
     */
    public void playOrResume() {
        if (MusicBrowserManager.getInstance().hasQueue()) {
            MusicBrowserManager.getInstance().playOrResume();
        } else {
            playCategory(categories.getItems().get(0).getType());
        }
    }

    /**
     * Scans for the first item whose type matches, plays its track ids and records the type in
     * selectedType; e.g. items [Top, Albums, Artists] with type Albums stop at index 1.
     */
    private void playCategory(CategoryItem.CategoryType type) {
        int index = 0;
        while (index < categories.getItems().size()) {
            if (categories.getItems().get(index).type == type) {
                break;
            }
            index++;
        }
        long[] playlist = categories.getItems().get(index).trackIds;
        MusicBrowserManager.getInstance().playTracks(playlist);
        selectedType = type;
    }

    /**
     * Ties the receiver and the browser connection to the main activity; the methods synchronize
     * on this listener instance, so a start and a stop never run at the same time.
     */
    private final ActivityEventManager.LifecycleListener mainActivityListener = new ActivityEventManager.LifecycleListener() {

        @Override
        public synchronized void onMainActivityStart() {
            AppLog2.debug(TAG, "onMainActivityStart()");
            registerReceiver2();
            MusicBrowserManager.getInstance().connect();
        }

        @Override
        public synchronized void onMainActivityStop() {
            AppLog2.debug(TAG, "onMainActivityStop()");
            // Failures while unregistering or disconnecting are logged, so stop handling does not
            // throw back to ActivityEventManager.
            try {
                unregisterReceiver2();
                MusicBrowserManager.getInstance().disconnect();
            } catch (IllegalArgumentException | NullPointerException e) {
                AppLog2.error(TAG, e, "exception in onMainActivityStop");
            }
        }
    };
    public enum PlaybackStatus {
        NONE,
        PLAYING,
        PAUSED,
        STOPPED,
    }

    public enum CardType {
        RecentPlaylist,
        Category,
        Empty,
    }

    /**
     * The argument is an index into the list, and 0 does nothing. Indices 0 to 2 are read, so at
     * least three items must exist. e.g. [A, B, C] with 1 becomes [B, A, C], and with 2 it becomes
     * [C, B, A]. The list is rebuilt with those three, and the chosen item's category is then
     * played.
     */
    public void moveCategoryToFront(int type) {
        if(type != 0){
            List<CategoryItem> categoryItems = categories.getItems();
            // The chosen item is captured before clear(), since clearing empties the same live
            // list.
            CategoryItem item = categoryItems.get(type);
            CategoryItem front = categoryItems.get(0);
            CategoryItem postFront = categoryItems.get(1);
            CategoryItem subfront = categoryItems.get(2);
            categoryItems.clear();
            switch (type){
                case 1:
                    categoryItems.add(postFront);
                    categoryItems.add(front);
                    categoryItems.add(subfront);
                    break;
                case 2:
                    categoryItems.add(subfront);
                    categoryItems.add(postFront);
                    categoryItems.add(front);
                    break;
                default:
                    break;
            }

            playCategory(item.getType());
            notifyCategoryChanged();
        }

    }

    /**
     * Setters are package-private, so only code in this package updates the snapshot and callers
     * outside only read it.
     */
    public static final class NowPlaying {

        private String title;
        private String subtitle;
        private Bitmap image;

        NowPlaying() {
        }

        public String getTitle() {
            return title;
        }

        void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public Bitmap getImage() {
            return image;
        }

        void setImage(Bitmap image) {
            this.image = image;
        }
    }

    public static final class CategoryList {

        /**
         * getItems hands out this live list, and the model reorders and indexes it directly.
         */
        private final ArrayList<CategoryItem> items = new ArrayList<>();

        CategoryList() {
        }

        void add(CategoryItem categoryItem) {
            items.add(categoryItem);
        }

        public ArrayList<CategoryItem> getItems() {
            return items;
        }

        void clear() {
            items.clear();
        }

        /**
         * Returns the first RecentlyPlayed item in list order, or null when none exists or the
         * list is empty.
         */
        CategoryItem findRecentlyPlayed() {
            if (!items.isEmpty()) {
                for (CategoryItem item : items) {
                    if (item.type == CategoryItem.CategoryType.RecentlyPlayed) {
                        return item;
                    }
                }
            }
            return null;
        }
    }

    /**
     * titles, subtitles and trackIds are parallel arrays indexed by track position; itemId is the
     * first track's id.
     */
    public static class CategoryItem {
        private Bitmap subImage;
        private Bitmap image;
        private long itemId;
        public final String title;
        public final long[] trackIds;
        public final String[] titles;
        /**
         * Package-private; the model reads subtitles[0] for the now-playing subtitle.
         */
        final String[] subtitles;

        private CategoryType type;

        CategoryItem(int itemId, String title, long[] trackIds, String[] titles, String[] subtitles, CategoryType type) {
            this.itemId = itemId;
            this.title = title;
            this.trackIds = trackIds;
            this.titles = titles;
            this.subtitles = subtitles;
            this.type = type;
        }

        public long getItemId() {
            return itemId;
        }

        public Bitmap getImage() {
            return image;
        }

        void setImage(Bitmap image) {
            this.image = image;
        }

        public Bitmap getSubImage() {
            return subImage;
        }

        void setSubImage(Bitmap image) {
            this.subImage = image;
        }
        CategoryType getType() {
            return type;
        }

        /**
         * Mirrors the MusicLibrary kinds that buildCategory maps from, plus None.
         */
        private enum CategoryType {
            None,
            RecentlyPlayed,
            Albums,
            Artists,
            Top,
            Popular1,
            Popular2
        }
    }


    /**
     * onPlaybackUpdated fires on each metadata change; the other three fire after state changes,
     * category reloads or reorders.
     */
    public interface CardCallback {
        void onPlaybackUpdated(String title, String artist, Bitmap image);

        void onPlaylistUpdated();

        void onStateChanged();

        void onCategoryChanged();
    }

    private void registerReceiver2(){
        // The flag makes repeated registration calls from initialize and onMainActivityStart
        // register the receiver once.
        if(!receiverRegistered) {
            AppContextProvider.getContext().registerReceiver(connectionReceiver, connectionFilter);
            receiverRegistered = true;
        }
    }
    private void unregisterReceiver2(){
        // The flag keeps unregisterReceiver from being called for a receiver that is not
        // registered.
        if(receiverRegistered) {
            AppContextProvider.getContext().unregisterReceiver(connectionReceiver);
            receiverRegistered = false;
        }
    }

}
