/*
 * Builds a home-screen card model that fetches a list of music items from MilkDataBroker and
 * overlays what an external player app is currently playing. A full refresh picks a content code
 * from the strongest current context signal and asks the broker for data, which arrives in
 * onDataRetrieved. It then binds to the player's info service, or reuses an existing binding, and
 * reads its last play info before calling notifyDataUpdated and onRefreshFinished. A score-only
 * refresh instead issues setScore calls based on network state, context signals, clock windows and
 * playback state. A broadcast receiver registered in initialize keeps nowPlaying and the playing
 * flag current and pings the PlayingListener; initialize must run before any full refresh because
 * it creates the broker, and release tears down the broker, the receiver and the binding.
 */
package com.samsung.android.app.spage.card.milk.model;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.milk.data.MilkData;
import com.samsung.android.app.spage.card.milk.data.MilkDataBroker;
import com.samsung.android.app.spage.cardfw.cpi.app.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.context.ContextManager;
import com.samsung.android.app.spage.cardfw.cpi.context.ContextState;
import com.samsung.android.app.spage.cardfw.cpi.context.PlaceType;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.cpi.util.PackageUtils;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.util.NetworkUtils;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.common.model.LastPlayInfo;
import com.samsung.common.remote.aidl.IPlayInfoService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MilkCardModel extends CardModel implements MilkDataBroker.Listener {

    /**
     * Fixed scores handed to setScore; the working and commuting values are also reused as slot
     * weights in findBestTimeSlot, so changing them also shifts which content code gets requested.
     */
    private static final float SCORE_MILK_SERVICE_RUNNING = 0.95f;
    private static final float SCORE_MILK_WORKING = 0.5f;
    private static final float SCORE_MILK_COMMUTING_HOME = 0.3f;
    private static final float SCORE_MILK_COMMUTING_WORK = 0.3f;
    private static final float SCORE_MILK_BEFORE_COMMUTING_HOME = 0.3f;

    /**
     * Used only for the no-network case in refresh.
     */
    private static final float SCORE_MILK_SERVICE_NOT_RUNNING = 0f;
    private static final float SCORE_MILK_SEVEN_DAYS_FROM_INSTALL = 0.005f;
    private static final float SCORE_TYPE_LIMIT = 1.0f;
    private static final int SCORE_UPDATE_INTERVAL = 26000;

    /**
     * Deep-link URIs broadcast by sendDeepLink to tell the player app to play or pause; the play
     * form also carries an option query parameter.
     */
    private static final String COMMAND_PLAY = "radio://service?action=play&option=nofeedback";
    private static final String COMMAND_PAUSE = "radio://service?action=pause";

    private static final String TAG = "MilkCardModel";

    /**
     * Package whose version code, install age and usage frequency drive the support check and
     * several scores.
     */
    private static final String PACKAGE_NAME_MILK_MUSIC = "com.samsung.radio";
    /**
     * Created once by registerPlaybackReceiver and cleared by unregisterPlaybackReceiver, so null
     * means no receiver is held.
     */
    private android.content.BroadcastReceiver playbackReceiver;

    /**
     * @return whether the Milk playback service is running
     */
    public static boolean isPlaybackServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.samsung.common.service.playback.PlaybackService".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the player package's version code with a fixed minimum; the code is read twice,
     * once for the debug log and once for the comparison. initialize and bindServiceAndLoad both
     * call this, so the receiver and the service binding are used only when it passes.
     */
    public static boolean isRadioVersionSupported(Context context) {
        final int RADIO_MIN_VERSION = 1517052410;
        AppLog2.debug(TAG, "currentVersion" ,PackageUtils.getVersionCode(context.getPackageManager(), PACKAGE_NAME_MILK_MUSIC));
        AppLog2.debug(TAG, "minVersion" ,RADIO_MIN_VERSION);
        return (PackageUtils.getVersionCode(context.getPackageManager(), PACKAGE_NAME_MILK_MUSIC) >= RADIO_MIN_VERSION);
    }

    public MilkCardModel(int cardId) {
        super(cardId, R.string.card_name_milk, 1, true, false);
    }

    /**
     * Callback set through setPlayingListener; it fires after each handled state or track
     * broadcast, once nowPlaying has been rebuilt.
     */
    public interface PlayingListener {
        void onStatusChanged();
    }

    /**
     * Created in initialize and nulled in release; refreshMilkData uses it without a null check,
     * so a full refresh must not run before initialize or after release.
     */
    private com.samsung.android.app.spage.card.milk.data.MilkDataBroker dataBroker;

    @Override
    public void initialize() {
        super.initialize();

        dataBroker = new MilkDataBroker();

        if (isRadioVersionSupported(AppContextProvider.getContext())) {
            registerPlaybackReceiver();
        }
    }

    /**
     * Null until the first onDataRetrieved, and an empty list after a delivery with no data.
     */
    private List<CardItem> items;
    /**
     * Rebuilt by updateFromPlayInfo and by playback broadcasts; set to null when play info matches
     * no known mode, and left as it was on the local-file branch.
     */
    private NowPlaying nowPlaying;
    /**
     * Random start position within items, chosen anew on each non-empty delivery.
     */
    private int itemIndex = 0;
    /**
     * Binder proxy to the player's info service; null means not connected, which makes
     * bindServiceAndLoad bind again instead of reading play info.
     */
    private IPlayInfoService playbackService = null;
    /**
     * Set true by a non-empty delivery and false by an empty one; gates the context-based scoring
     * in refresh.
     */
    private boolean hasData = false;
    private PlayingListener playingListener = null;
    /**
     * Set by resolveCardCode: true only when the frequent-use slot wins and the ad hoc code is
     * requested.
     */
    private boolean fallbackActive = false;
    /**
     * Updated only from broadcasts, so scoreMilkServiceRunning sees false until the first state or
     * track change broadcast arrives.
     */
    private boolean playing = false;
    private boolean adPlaying = false;

    public List<CardItem> getItems() {
        return items;
    }

    public NowPlaying getNowPlaying() {
        return nowPlaying;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public boolean isFallbackActive() {
        return fallbackActive;
    }

    /**
     * Immutable snapshot of one broker item, copied field by field in onDataRetrieved.
     */
    public static class CardItem {
        private final String id;
        private final String title;
        private final String artist;
        private final String albumTitle;
        private final String imageUrl;
        private final String url;
        private final List<MilkData.Tag> tags;

        CardItem(String id, String title, String artist, String albumTitle, String imageUrl, String url, List<MilkData.Tag> tags) {
            this.id = id;
            this.title = title;
            this.artist = artist;
            this.albumTitle = albumTitle;
            this.imageUrl = imageUrl;
            this.url = url;
            this.tags = tags;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getArtist() {
            return artist;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Snapshot of the current track; stationId and stationName are empty strings when the track is
     * not from a station.
     */
    public static class NowPlaying {
        private final String stationId;
        private final String stationName;
        private final String trackId;
        private final String title;
        private final String artist;
        private final String albumArtUrl;
        private final String url;
        /**
         * Boxed, but the constructor takes primitives, so these are never null when built through
         * it.
         */
        private final Boolean playing;
        private final Boolean adPlaying;

        NowPlaying(String stationId, String stationName, String trackId, String title, String artist, String albumArtUrl, String url, boolean playing, boolean ad) {
            this.stationId = stationId;
            this.stationName = stationName;
            this.trackId = trackId;
            this.title = title;
            this.artist = artist;
            this.albumArtUrl = albumArtUrl;
            this.url = url;
            this.playing = playing;
            this.adPlaying = ad;
        }

        public String getStationId() {
            return stationId;
        }

        public String getStationName() {
            return stationName;
        }

        public String getTrackId() {
            return trackId;
        }

        public String getTitle() {
            return title;
        }

        public String getArtist() {
            return artist;
        }

        public String getAlbumArtUrl() {
            return albumArtUrl;
        }

        public String getUrl() {
            return url;
        }

        public Boolean isPlaying() {
            return playing;
        }
        public Boolean isAd() {
            return adPlaying;
        }
    }

    /**
     * Broker callback for refreshMilkData. Null or empty data ends the refresh at once with an
     * empty item list and no service binding; otherwise each item is copied into a CardItem and
     * bindServiceAndLoad carries the refresh on and ends it.
     */
    @Override
    public void onDataRetrieved(MilkData data) {
        AppLog2.debug(TAG, "onDataRetrieved()");

        if (data == null || data.getItemCount() == 0) {
            hasData = false;
            items = new ArrayList<>(0);
            notifyDataUpdated();
            onRefreshFinished();
            return;
        }
        hasData = true;
        // A copy-on-write list lets callers of getItems iterate it without
        // ConcurrentModificationException.
        List<CardItem> fetchedItems = new CopyOnWriteArrayList<>();
        final Iterator<MilkData.Item> iterator = data.getItemIterator();
        while (iterator.hasNext()) {
            final MilkData.Item item = iterator.next();
            fetchedItems.add(new CardItem(item.id, item.title, item.artist, item.albumTitle, item.imageUrl, item.url, item.tags));
        }
        items = fetchedItems;
        // The bound is exclusive, so with 5 items the index is one of 0 to 4.
        itemIndex = new Random().nextInt(items.size());
        bindServiceAndLoad();
    }

    @Override
    public int getPrimaryColorResId() {
        return R.color.milk_primary_color;
    }

    /**
     * A full refresh (scoreOnly false) only requests new data, and scoring happens only on the
     * score-only path. That path runs in order: no network gives one false score and stops; with
     * data and isRubinEnabled false, fixed clock windows are used; with data and it true, every
     * context signal is scored; without data, only install age is scored.
     */
    @Override
    protected void refresh(boolean scoreOnly) {
        if (!scoreOnly) {
            AppLog2.debug(TAG, "refreshAndEvaluateScores()");
            refreshMilkData();
        } else {
            AppLog2.debug(TAG, "EvaluateScoresOnly()");
            if (!NetworkUtils.isNetworkAvailable(AppContextProvider.getContext())) {
                setScore(false, SCORE_MILK_SERVICE_NOT_RUNNING, SCORE_TYPE_LIMIT, SCORE_UPDATE_INTERVAL, "no-network");
                return;
            }
            if(hasData) {
                if (!isRubinEnabled()) {
                    // Today's 07:00, 18:00 and 22:00 in local time; each window runs two hours
                    // from its start. At 18:30 only the evening window matches, so one setScore
                    // with reason 503 fires; at 14:00 none match and only install age is scored.
                    long morning = getDayPartMillis("morning");
                    long evening = getDayPartMillis("evening");
                    long bed = getDayPartMillis("bed");
                    long now = System.currentTimeMillis();

                    scoreInstallAge();

                    // Fixed two-hour windows used when Rubin is not available
                    if (morning <= now && now < morning + 2 * 60 * 60 * 1000) {
                        // All three windows reuse SCORE_MILK_BEFORE_COMMUTING_HOME (0.3); only the
                        // reason label differs.
                        setScore(true, SCORE_MILK_BEFORE_COMMUTING_HOME, SCORE_TYPE_LIMIT, SCORE_UPDATE_INTERVAL, "502_No Rubin and commuting to work static time");
                    }
                    if (evening <= now && now < 2 * 60 * 60 * 1000 + evening) {
                        setScore(true, SCORE_MILK_BEFORE_COMMUTING_HOME, SCORE_TYPE_LIMIT, SCORE_UPDATE_INTERVAL, "503_No Rubin and commuting to home static time");
                    }
                    if (bed <= now && now < 2 * 60 * 60 * 1000 + bed) {
                        setScore(true, SCORE_MILK_BEFORE_COMMUTING_HOME, SCORE_TYPE_LIMIT, SCORE_UPDATE_INTERVAL, "504_No Rubin and static bedtime");
                    }
                    // Returning here keeps this path from reaching the context-based scorers
                    // below.
                    return;
                }
                // One ContextState snapshot is read and passed to every scorer, so all of them
                // judge the same moment.
                ContextState context = ContextManager.getInstance().getContextState();

                scoreInstallAge();
                scoreWorking(context);
                scoreBeforeCommutingHome(context);
                scoreBeforeCommutingWork(context);
                scoreBeforeBedtime(context);
                scoreBeforeDriving(context);
                scoreCommutingHome(context);
                scoreCommutingWork(context);
                scoreFrequentlyUsed();
                scoreMilkServiceRunning();

            } else {
                scoreInstallAge();
            }
        }
    }

    /**
     * Flag comes from InstallUtils; this scorer runs on every with-network score-only path, with
     * or without data.
     */
    private void scoreInstallAge() {
        boolean isSevenDaysFromInstall = com.samsung.android.app.spage.cardfw.cpi.install.InstallUtils.isInstalledWithinSevenDays(PACKAGE_NAME_MILK_MUSIC);
        setScore(isSevenDaysFromInstall, SCORE_MILK_SEVEN_DAYS_FROM_INSTALL, SCORE_TYPE_LIMIT, SCORE_UPDATE_INTERVAL, "101_scoreSevenDaysFromAppInstall");
    }

    /**
     * The flag is true whenever a WORK value exists; the fixed 0.5 is used regardless of that
     * value's own score.
     */
    private void scoreWorking(ContextState context) {
        boolean working = (context.get(PlaceType.WORK) != null);
        setScore(working, SCORE_MILK_WORKING, SCORE_TYPE_LIMIT, SCORE_UPDATE_INTERVAL, "102_working");
    }

    /**
     * Unlike scoreWorking, passes the context value's own score through; without a value the flag
     * is false and the score 0.
     */
    private void scoreBeforeCommutingHome(ContextState context) {
        boolean isNaturalWorking = false;
        float score = 0f;
        final ContextState.ContextValue value = context.get(PlaceType.BEFORE_COMMUTING_TO_HOME_TIME);
        if (value != null) {
            isNaturalWorking = true;
            score = value.score;
        }
        setScore(isNaturalWorking, score, SCORE_TYPE_LIMIT, SCORE_UPDATE_INTERVAL, "104_Before commuting to home time");
    }

    /**
     * Same pattern as scoreBeforeCommutingHome, for the work-bound window.
     */
    private void scoreBeforeCommutingWork(ContextState context) {
        boolean isNaturalWorking = false;
        float score = 0f;
        final ContextState.ContextValue value = context.get(PlaceType.BEFORE_COMMUTING_TO_WORK_TIME);
        if (value != null) {
            isNaturalWorking = true;
            score = value.score;
        }
        setScore(isNaturalWorking, score, SCORE_TYPE_LIMIT, SCORE_UPDATE_INTERVAL, "103_Before commuting to work time");
    }

    /**
     * Same pattern, for the before-bedtime context value.
     */
    private void scoreBeforeBedtime(ContextState context) {
        boolean isAppUsageContext = false;
        float score = 0f;
        final ContextState.ContextValue value = context.get(PlaceType.BEFORE_BEDTIME);
        if (value != null) {
            isAppUsageContext = true;
            score = value.score;
        }
        setScore(isAppUsageContext, score, SCORE_TYPE_LIMIT, SCORE_UPDATE_INTERVAL, "105_Before bedtime");
    }

    /**
     * Same pattern, for the before-driving context value.
     */
    private void scoreBeforeDriving(ContextState context) {
        boolean isAppUsageContext = false;
        float score = 0f;
        final ContextState.ContextValue value = context.get(PlaceType.BEFORE_DRIVING);
        if (value != null) {
            isAppUsageContext = true;
            score = value.score;
        }
        setScore(isAppUsageContext, score, SCORE_TYPE_LIMIT, SCORE_UPDATE_INTERVAL, "106_Before Driving");
    }

    /**
     * Presence of COMMUTING_TO_HOME alone sets the flag; the score is the fixed 0.3.
     */
    private void scoreCommutingHome(ContextState context) {
        boolean isBTOutDoor = (context.get(PlaceType.COMMUTING_TO_HOME) != null);
        setScore(isBTOutDoor, SCORE_MILK_COMMUTING_HOME, SCORE_TYPE_LIMIT, SCORE_UPDATE_INTERVAL, "108_commuting to home");
    }

    private void scoreCommutingWork(ContextState context) {
        boolean isBTOutDoor = (context.get(PlaceType.COMMUTING_TO_WORK) != null);
        setScore(isBTOutDoor, SCORE_MILK_COMMUTING_WORK, SCORE_TYPE_LIMIT, SCORE_UPDATE_INTERVAL, "107_commuting to work");
    }

    /**
     * Any nonzero frequent-use score counts as frequently used and is passed through as the score;
     * 0 gives a false flag.
     */
    private void scoreFrequentlyUsed() {
        float frequentUsedScore = com.samsung.android.app.spage.cardfw.cpi.context.AppUsageManager.getInstance().getFrequentUseScore(PACKAGE_NAME_MILK_MUSIC);
        boolean isFrequentlyUsed = (frequentUsedScore != 0f);
        setScore(isFrequentlyUsed, frequentUsedScore, SCORE_TYPE_LIMIT, SCORE_UPDATE_INTERVAL, "110_frequently used time");
    }

    /**
     * True only when the playback service is running and the playing flag from the last broadcast
     * is true. A running but paused service reports false with score 0, so 0.95 is applied only
     * while playback is active.
     */
    private void scoreMilkServiceRunning() {
        float score = 0f;
        final boolean isFore = MilkCardModel.isPlaybackServiceRunning(AppContextProvider.getContext());
        boolean isRunning = isFore;

        if (isFore) {
            if (playing) {
                score = SCORE_MILK_SERVICE_RUNNING;
            } else {
                isRunning = false;
            }
        }

        setScore(isRunning, score, SCORE_TYPE_LIMIT, SCORE_UPDATE_INTERVAL, "109_Milk service is running");
    }

    /**
     * Chooses the content code from the current context and requests data; the result arrives
     * later through onDataRetrieved.
     */
    private void refreshMilkData() {
        AppLog2.debug(TAG, "onMilkDataUpdated()");

        updateDataFromBroker2(resolveCardCode());
    }

    /**
     * Passes this model as the listener for the request, so the broker's answer comes back to
     * onDataRetrieved.
     */
    private void updateDataFromBroker2(final String code) {
        AppLog2.debug(TAG, "updateDataFromBroker()");
        dataBroker.requestData(code, this);
    }

    /**
     * Releases the broker, drops the receiver, then unbinds. unbindService throws
     * IllegalArgumentException for a connection that was never bound, which happens when
     * bindServiceAndLoad found the service unavailable, so that case is only logged.
     */
    @Override
    public void release() {
        AppLog2.debug(TAG, "release()");

        if (dataBroker != null) {
            dataBroker.release();
        }
        dataBroker = null;

        unregisterPlaybackReceiver();

        try {
            AppContextProvider.getContext().unbindService(serviceConnection);
        } catch (IllegalArgumentException e) {
            AppLog2.error(TAG, e, "service not bound");
        }
        // Cleared so no later path reads play info through the released binding.
        playbackService = null;

        super.release();
    }
    @Override
    public String getTargetPackageName() {
        return PACKAGE_NAME_MILK_MUSIC;
    }

    @Override
    protected int[] getSupportedScoreTypes() {
        return new int[0];
    }

    @Override
    protected boolean isScoreBoostEnabled() {
        return false;
    }

    /**
     * Reads last play info and the service type, then picks one of four cases. Type 2 with a
     * station name builds a station NowPlaying. Type 1 with a title and album art builds one with
     * empty station fields. Type 1 without album art sends a play or pause deep link matching
     * isPlaying and leaves nowPlaying unchanged. Anything else clears nowPlaying. Requires
     * playbackService to be non-null.
     */
    private void updateFromPlayInfo() {

        LastPlayInfo playInfo;
        int serviceStatus;
        try {
            playInfo = playbackService.getLastPlayInfo();
            serviceStatus = playbackService.getServiceType();
            if (playInfo.getStationName() != null && serviceStatus == 2) {
                //Radio
                AppLog2.debug(TAG, "Radio");
                String url = playInfo.getRadioUrl();
                // adPlaying is set when the title contains a fixed marker phrase.
                adPlaying = playInfo.getRadioTitle().contains("광고의 후원");
                // Station and track IDs are parsed from the radio URL; for a URL containing
                // &stationid=abc&trackid=42 they are abc and 42.
                nowPlaying = new NowPlaying(extractStationId(url), playInfo.getStationName(), extractTrackId(url),
                        playInfo.getRadioTitle(), playInfo.getRadioArtist(), playInfo.getRadioAlbumArtUrl(), playInfo.getRadioUrl(), playbackService.isPlaying(), adPlaying);
            } else if (playInfo.getModTitle() != null && serviceStatus == 1 && playInfo.getModAlbumArtUrl() != null) {
                //MOD
                AppLog2.debug(TAG, "MOD");
                String url = playInfo.getModUrl();
                adPlaying = playInfo.getModTitle().contains("광고의 후원");
                nowPlaying = new NowPlaying("", "", extractTrackId(url),
                        playInfo.getModTitle(), playInfo.getModArtist(), playInfo.getModAlbumArtUrl(), playInfo.getModUrl(), playbackService.isPlaying(), adPlaying);
            }   else if (playInfo.getModAlbumArtUrl() == null && serviceStatus==1) {
                AppLog2.debug(TAG, "MOD, Local file");
                if (playbackService.isPlaying()) {
                    sendDeepLink(AppContextProvider.getContext(), COMMAND_PLAY);
                }
                else {
                    sendDeepLink(AppContextProvider.getContext(), COMMAND_PAUSE);
                }
            } else {
                nowPlaying = null;
            }
        } catch (RemoteException e) {
            playbackService = null;
        } finally {
            notifyDataUpdated();
            onRefreshFinished();
        }
    }

    /**
     * Sends an explicit broadcast to the player package's deep-link receiver component, carrying
     * the URI as data with the VIEW action and BROWSABLE category.
     */
    private void sendDeepLink(Context context, String url) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        intent.setComponent(new ComponentName("com.samsung.radio", "com.samsung.common.deeplink.ServiceDeepLinkReceiver"));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setAction(Intent.ACTION_VIEW);
        context.sendBroadcast(intent);
    }

    /**
     * Second half of a full refresh. When the version check passes and the playback service is
     * running, it binds on first use, with play info then read in onServiceConnected, or reads
     * play info at once if already bound. Otherwise it ends the refresh with the items alone.
     * BIND_AUTO_CREATE could start the service, but binding is attempted only while it already
     * runs.
     */
    private void bindServiceAndLoad() {
        boolean serviceAvailability = (isRadioVersionSupported(AppContextProvider.getContext())
                && isPlaybackServiceRunning(AppContextProvider.getContext()));
        if (serviceAvailability) {
            AppLog2.debug(TAG, "bindServiceAndGetRecently()");
            if (playbackService == null) {
                final Intent intent = new Intent();
                intent.setAction("com.samsung.common.service.playback.daylight.BIND_SERVICE");
                intent.setClassName("com.samsung.radio",
                        "com.samsung.common.service.playback.MilkPlayInfoService");
                AppContextProvider.getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            } else {
                updateFromPlayInfo();
            }
        } else {
            notifyDataUpdated();
            onRefreshFinished();
        }
    }


    private void updatePlayingStatus(Intent intent) {
        AppLog2.debug(TAG, "getPlayingStatus()");
        AppLog2.debug(TAG, "aaa intent information", intent);
        if (intent.getExtras() != null) {
            String track_id = intent.getExtras().getString("ext_cur_track_id");
            String title = intent.getExtras().getString("ext_cur_title_name");
            String artist = intent.getExtras().getString("ext_cur_artist_name");
            String albumArtUrl = intent.getExtras().getString("ext_current_album_art_url");
            String adType = intent.getExtras().getString("ext_prev_track_type");
            // An ad is reported when ext_prev_track_type is "1" or "2"; any other value, including
            // null, means not an ad.
            boolean isAd = "1".equals(adType)
                    || "2".equals(adType);;
            adPlaying = isAd ? true : false;
            String stationId;
            String url;
            String stationName = "";
            if (intent.getExtras().getString("ext_cur_station_name") != null) {
                stationName = intent.getExtras().getString("ext_cur_station_name");
                stationId = intent.getExtras().getString("ext_cur_station_id");
                url = "radio://main?action=play&stationid=" + stationId + "&trackid=" + track_id;
            } else {
                stationId = "";
                url = "radio://mod?action=play&target=song&trackid=" + track_id;
            }

            // ext_is_playing counts as false when absent.
            playing = intent.getExtras().getBoolean("ext_is_playing", false);

            nowPlaying = new NowPlaying(stationId, stationName, track_id, title,
                    artist, albumArtUrl, url, playing, adPlaying);
        }
    }

    /**
     * The null check means a second call registers nothing new. The filter includes station
     * changes, but onReceive acts only on state and track changes, so station-change broadcasts
     * are received and ignored.
     */
    private void registerPlaybackReceiver() {
        AppLog2.debug(TAG, "registerReceiver");
        android.content.IntentFilter intentFilter = new android.content.IntentFilter();
        intentFilter.addAction("com.samsung.common.service.playback.state_changed");
        intentFilter.addAction("com.samsung.common.service.playback.track_changed");
        intentFilter.addAction("com.samsung.common.service.playback.station_changed");
        if (playbackReceiver == null) {
            playbackReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null) {
                        AppLog2.debug(TAG, "onReceive ()", intent.getAction());
                        if ("com.samsung.common.service.playback.state_changed".equals(intent.getAction())
                                || "com.samsung.common.service.playback.track_changed".equals(intent.getAction())) {
                            AppLog2.debug(TAG, "ACTION_PLAYING_STATE_CHANGED");
                            updatePlayingStatus(intent);
                            // The listener is told after nowPlaying is rebuilt; notifyDataUpdated
                            // is not called on this path.
                            notifyPlayingStatusChanged2();
                        }
                    }
                }
            };

            AppContextProvider.getContext().registerReceiver(playbackReceiver, intentFilter);
        }
    }

    /**
     * Returns the text between &stationid= and the next &, or an empty string when that key is
     * absent; a key placed directly after ? with no & before it is not found. For
     * ...&stationid=abc&trackid=42 it returns abc.
     */
    private String extractStationId(String url) {
        AppLog2.debug(TAG, "extractStationIdurl", url);
        String stationId = "";
        if (url.contains("&stationid=")) {
            String[] temp = url.split("&stationid=");
            String[] temp2 = temp[1].split("&");
            stationId = temp2[0];
            AppLog2.debug(TAG, "stationId",stationId);
        }
        return stationId;
    }

    private String extractTrackId(String url) {
        AppLog2.debug(TAG, "extractTrackIdurl", url);
        String trackId = "";
        if (url.contains("&trackid=")) {
            String[] temp = url.split("&trackid=");
            String[] temp2 = temp[1].split("&");
            trackId = temp2[0];
            AppLog2.debug(TAG, "trackId",trackId);
        }
        return trackId;
    }

    /**
     * Does nothing when no receiver is held; an IllegalArgumentException from the platform is
     * logged, and in that case the field stays set.
     */
    private void unregisterPlaybackReceiver() {
        AppLog2.debug(TAG, "unregisterReceiver");
        try {
            if (playbackReceiver != null) {
                AppContextProvider.getContext().unregisterReceiver(playbackReceiver);
                playbackReceiver = null;
            }
        } catch (IllegalArgumentException e) {
            AppLog2.error(TAG, e, "already unregistered");
        }
    }

    /**
     * A no-op until setPlayingListener supplies a listener.
     */
    private void notifyPlayingStatusChanged2() {
        if (playingListener != null) {
            AppLog2.debug(TAG, "notifyPlayingStatusChanged()");
            playingListener.onStatusChanged();
        }
    }

    /**
     * Shared by bindServiceAndLoad and release, so the same connection object is bound and
     * unbound. A connection stores the proxy and reads play info at once, which completes the
     * pending refresh; a disconnect only clears the proxy, so the next full refresh tries to bind
     * again.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            AppLog2.debug(TAG, "onServiceConnected()");
            playbackService = IPlayInfoService.Stub.asInterface(iBinder);
            updateFromPlayInfo();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            AppLog2.debug(TAG, "onServiceDisconnected()");
            playbackService = null;
        }
    };

    /**
     * Returns today's date at the given local hour with minute 0; second and millisecond keep
     * their current values. Called at 14:25:10 with "evening", it gives today at 18:00:10. An
     * unknown key returns the current time.
     */
    private long getDayPartMillis(final String dayPart) {

        Calendar calendar = Calendar.getInstance();

        long millis;
        switch (dayPart) {
            case "morning":
               calendar.set(Calendar.HOUR_OF_DAY, 7);
               calendar.set(Calendar.MINUTE, 0);
               millis = calendar.getTimeInMillis();
               break;
            case "evening":
                calendar.set(Calendar.HOUR_OF_DAY, 18);
                calendar.set(Calendar.MINUTE, 0);
                millis = calendar.getTimeInMillis();
                break;
            case "bed":
                calendar.set(Calendar.HOUR_OF_DAY, 22);
                calendar.set(Calendar.MINUTE, 0);
                millis = calendar.getTimeInMillis();
                break;
            default:
                millis = System.currentTimeMillis();
                break;
        }
        return millis;
    }

    /**
     * Maps the winning slot from findBestTimeSlot to a fixed content code. Slot 7 (frequent use)
     * selects the ad hoc code and sets fallbackActive. A result of -1, returned when no weight is
     * above zero, also gets the ad hoc code through the default branch but leaves fallbackActive
     * false.
     */
    private String resolveCardCode() {
        int timeSlot = findBestTimeSlot();

        final String ADHOC_CODE = "99999";
        final String MILK_CODE_GENRE = "20102";
        final String MILK_CODE_COMMUTE_HOME = "10202";
        final String MILK_CODE_COMMUTE_WORK = "10201";
        final String MILK_CODE_WORK = "10101";
        final String MILK_CODE_BEDTIME = "30101";
        String code;

        if (timeSlot == 7) {
            fallbackActive = true;
            code = ADHOC_CODE;
        } else {
            fallbackActive = false;
            // Slots 1 and 5 share the commute-home code and slots 2 and 6 the commute-work code;
            // slot 4, the before-driving weight, maps to the work code.
            switch (timeSlot) {
                case 0:
                    code = MILK_CODE_GENRE;
                    break;
                case 1:
                    code = MILK_CODE_COMMUTE_HOME;
                    break;
                case 2:
                    code = MILK_CODE_COMMUTE_WORK;
                    break;
                case 3:
                    code = MILK_CODE_BEDTIME;
                    break;
                case 4:
                    code = MILK_CODE_WORK;
                    break;
                case 5:
                    code = MILK_CODE_COMMUTE_HOME;
                    break;
                case 6:
                    code = MILK_CODE_COMMUTE_WORK;
                    break;
                default:
                    code = ADHOC_CODE;
            }
        }
        return code;
    }

    /**
     * Builds eight weights from the same context signals the scorers use, with the package's
     * frequent-use score in the last slot, and returns the index of the largest. The strict
     * comparison sends ties to the lower index, and an all-zero array returns -1. Example: working
     * present (0.5 at 0), commuting home present (0.3 at 5) and frequent use 0.6 give slot 7, so
     * resolveCardCode requests the ad hoc code.
     */
    private int findBestTimeSlot() {
        int BESTTIMESLOT_GENRE = 0;
        int BESTTIMESLOT_COMMUTE_HOME = 5;
        int BESTTIMESLOT_COMMUTE_WORK = 6;
        int BESTTIMESLOT_BEFORE_DRIVING = 4;
        int BESTTIMESLOT_BEDTIME = 3;
        int BESTTIMESLOT_BEFORE_COMMUTE_HOME = 1;
        int BESTTIMESLOT_BEFORE_COMMUTE_WORK = 2;

        // Slot 7 has no named constant and is written as times - 1.
        int times = 8;
        float[] weights = new float[times];
        float highest = 0f;
        int highestIndex = -1;
        ContextState context = ContextManager.getInstance().getContextState();

        ContextState.ContextValue working = context.get(PlaceType.WORK);
        ContextState.ContextValue beforeCommutingHome = context.get(PlaceType.BEFORE_COMMUTING_TO_HOME_TIME);
        ContextState.ContextValue beforeCommutingWork = context.get(PlaceType.BEFORE_COMMUTING_TO_WORK_TIME);
        ContextState.ContextValue beforeBedTime = context.get(PlaceType.BEFORE_BEDTIME);
        ContextState.ContextValue beforeDriving = context.get(PlaceType.BEFORE_DRIVING);
        ContextState.ContextValue commutingHome = context.get(PlaceType.COMMUTING_TO_HOME);
        ContextState.ContextValue commutingWork = context.get(PlaceType.COMMUTING_TO_WORK);

        weights[BESTTIMESLOT_GENRE] = working != null ? SCORE_MILK_WORKING : 0f;
        weights[BESTTIMESLOT_BEFORE_COMMUTE_HOME] = beforeCommutingHome != null ? beforeCommutingHome.score : 0f;
        weights[BESTTIMESLOT_BEFORE_COMMUTE_WORK] = beforeCommutingWork != null ? beforeCommutingWork.score : 0f;
        weights[BESTTIMESLOT_COMMUTE_HOME] = commutingHome != null ? SCORE_MILK_COMMUTING_HOME : 0f;
        weights[BESTTIMESLOT_COMMUTE_WORK] = commutingWork != null ? SCORE_MILK_COMMUTING_WORK : 0f;
        weights[BESTTIMESLOT_BEDTIME] = beforeBedTime != null ? beforeBedTime.score : 0f;
        weights[BESTTIMESLOT_BEFORE_DRIVING] = beforeDriving != null ? beforeDriving.score : 0f;
        weights[times - 1] = com.samsung.android.app.spage.cardfw.cpi.context.AppUsageManager.getInstance().getFrequentUseScore(PACKAGE_NAME_MILK_MUSIC);

        for (int weightIndex = 0; weightIndex < times; weightIndex++) {
            if (highest < weights[weightIndex]) {
                highest = weights[weightIndex];
                highestIndex = weightIndex;
            }
        }
        return highestIndex;
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setPlayingListener(PlayingListener milkPlayingListener) {
        this.playingListener = milkPlayingListener;
    }
}
