/*
 * Backs a music card: it asks MusicDataSource for a list of items keyed by a TPO code picked from
 * context scores, and it tracks what the music app is currently playing. onRuleChanged leads to
 * getTpo, which picks the code from the highest of eight scores. MusicDataSource calls back
 * onDataRetrieved, which stores the items, picks a random selected index and then asks the music
 * app's last-play service for the current track. Now-playing state arrives by two paths: a bound
 * ILastPlayInfoService read in loadLastPlayInfo, which ends by updating and notifying the card,
 * and a media-info broadcast handled by handlePlayingStatus, which only notifies the
 * PlayingStatusListener. onInit must run before any data request, since it creates the data
 * source, and release undoes the binding, the receiver and the data source.
 */
package com.samsung.android.app.spage.card.samsungmusic.model;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.samsung.android.app.music.service.export.information.ILastPlayInfoService;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.samsungmusic.data.MusicDataSource;
import com.samsung.android.app.spage.card.samsungmusic.data.MusicResponse;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.cardfw.cpi.app.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.context.AppUsageManager;
import com.samsung.android.app.spage.cardfw.cpi.context.ContextManager;
import com.samsung.android.app.spage.cardfw.cpi.context.ContextState;
import com.samsung.android.app.spage.cardfw.cpi.context.PlaceType;
import com.samsung.android.app.spage.cardfw.cpi.util.CardActionHelper;
import com.samsung.android.app.spage.cardfw.cpi.util.PackageUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.impl.data.CardDataProvider;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifest;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.util.NetworkUtils;
import com.samsung.common.model.LastPlayInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the fetched items, the selected index and the latest NowPlaying as plain fields written
 * from callbacks and read through the public getters.
 */
public final class SamsungMusicCardModel extends CardModel implements MusicDataSource.Callback {
    private static final String TAG = "SamsungMusicCardModel";
    private MusicDataSource mDataSource;
    /**
     * Replaced wholesale on each response; null until the first response arrives and empty after
     * an empty or null one.
     */
    private List<MusicItem> mItems;
    /**
     * Chosen at random for each non-empty response and left unchanged when a response is empty.
     */
    private int mSelectedIndex = 0;

    /**
     * TPO code of the last request sent, compared in requestData to skip refetching when the code
     * has not changed.
     */
    private String mLastTpo;
    /**
     * Set in onServiceConnected and cleared on disconnect, on release, or on any failure while
     * reading last-play info; null makes the next requestLastPlayInfo bind again.
     */
    private ILastPlayInfoService mMilkService = null;
    /**
     * True only when bindService returned true; it guards unbindService so a connection that was
     * never bound is not unbound.
     */
    private boolean mIsServiceBound = false;
    /**
     * True after a response with at least one item; together with network availability it decides
     * isDataAvailable.
     */
    private boolean mHasData = false;
    private PlayingStatusListener mListener = null;
    /**
     * Latest now-playing snapshot from either the service path or the broadcast path; whichever
     * runs last wins.
     */
    private NowPlaying mNowPlaying;
    /**
     * Set by getTpo when the best score came from app usage, which is index 7.
     */
    private boolean mIsSpecialTpo = false;
    private BroadcastReceiver mMediaInfoReceiver;
    /**
     * Written only by the broadcast path.
     */
    private boolean mIsPlaying = false;
    /**
     * Shared by both now-playing paths and overwritten by each.
     */
    private boolean mIsInterval = false;

    public SamsungMusicCardModel(int cardId) {
        super(cardId, R.string.card_name_samsung_music, 1, true, false);
    }

    @Override
    protected int[] getRequiredIds() {
        return new int[0];
    }

    @Override
    protected boolean isDataRequired() {
        return false;
    }

    @Override
    public void onInit() {
        super.onInit();
        mDataSource = new MusicDataSource();
        // Media-info broadcasts are listened for only when the installed music app passes the
        // version check; the service lookup applies the same check, so both now-playing paths stay
        // idle for older versions.
        if(isMusicAppCompatible(AppContextProvider.getContext()))
            registerMediaReceiver();
    }

    @Override
    protected CardDataProvider createDataHandler() {
        return new CardDataProvider() {
            @Override
            public boolean isDataAvailable() {
                // Reports unavailable whenever the last response was empty or null, even with a
                // working network.
                return NetworkUtils.isNetworkAvailable(AppContextProvider.getContext()) && mHasData;
            }

            @Override
            public CardManifest.Card getCard() {
                return getManifestCard();
            }
        };
    }

    public List<MusicItem> getItems() {
        return mItems;
    }

    public NowPlaying getNowPlaying(){return mNowPlaying;}

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    @Override
    public void onDataRetrieved(MusicResponse response) {
        AppLog2.debug(TAG, "onDataRetrieved()");
        // A null response and a zero count are treated alike: the list becomes empty, mHasData
        // turns false, and no now-playing lookup or card notification is made here.
        if (response == null || response.getCount() == 0) {
            mHasData = false;
            mItems = new ArrayList<>(0);
        } else {
            mHasData = true;
            // Items go into a new list that replaces mItems in one assignment, so a reader holding
            // the old list keeps it unchanged.
            CopyOnWriteArrayList<MusicItem> newItems = new CopyOnWriteArrayList<>();
            final Iterator<MusicResponse.Item> melonChartItemIterator = response.getItemIterator();
            while (melonChartItemIterator.hasNext()) {
                final MusicResponse.Item e = melonChartItemIterator.next();
                newItems.add(new MusicItem(e.id, e.title, e.artist, e.subtitle, e.album, e.artworkUri, e.credits, e.optionKeywords));
            }
            mItems = newItems;
            // Picks uniformly from 0 to size-1; with 5 items the index is one of 0 to 4.
            mSelectedIndex = new Random().nextInt(mItems.size());
            // Card state is refreshed inside the lookup rather than here, either at once or after
            // the service connects.
            requestLastPlayInfo();
        }
    }

    public boolean isSpecialTpo() {
        return mIsSpecialTpo;
    }

    @Override
    public String getMusicPackageName() {
        return "com.sec.android.app.music";
    }

    @Override
    protected void onRuleChanged(boolean ignored) {
        // With a rule present, ignored chooses between skipping this update and refetching by the
        // current TPO; without a rule, the missing rule is handled and no data is requested.
        if (getCardInfo().getRuleInfo().isRuleExist()) {
            if (ignored) {
                skipDataUpdate();
            } else {
                onMilkDataUpdated();
            }
        } else {
            CardActionHelper.handleMissingRule();
        }
    }

    private void onMilkDataUpdated() {
        AppLog2.debug(TAG, "onMilkDataUpdated()");
        // getTpo also updates mIsSpecialTpo, so this call refreshes that flag even when the code
        // itself is unchanged.
        requestData(getTpo());
    }

    private void requestData(String tpo) {
        AppLog2.debug(TAG, "updateDataFromBroker()");
        // mLastTpo starts null, so the first call always requests. It is stored before the
        // response arrives, so a second call with the same code takes the else branch even while
        // the first request is still pending.
        if (!tpo.equals(mLastTpo)) {
            mLastTpo = tpo;
            mDataSource.request(tpo, this);
        } else {
            AppLog2.debug(TAG, "TPO not changed", tpo);
            // With the code unchanged, the existing items are kept and only the card state is
            // refreshed.
            updateCardState();
            notifyCardUpdated();
        }
    }

    @Override
    public int getThemeColor() {
        return R.color.milk_primary_color;
    }

    // Maps the strongest context signal to a TPO code
    private String getTpo() {
        String tpo = "99999";
        int bestTpoIndex = computeBestTpoIndex();
        // Index 7 is the app-usage score, so the flag marks a pick driven by usage rather than by
        // place or time.
        if (bestTpoIndex == 7) {
            mIsSpecialTpo = true;
        } else {
            mIsSpecialTpo = false;
        }

        // The two home-commute indexes (1 and 5) share one code, and the two work-commute indexes
        // (2 and 6) share another; index 7 and the -1 returned when no score is positive both fall
        // to the default. Example: index 3, pre-bedtime, yields 10101.
        switch (bestTpoIndex) {
            case 0:
                tpo = "20102";
                break;
            case 1:
                tpo = "10202";
                break;
            case 2:
                tpo = "10201";
                break;
            case 3:
                tpo = "10101";
                break;
            case 4:
                tpo = "30101";
                break;
            case 5:
                tpo = "10202";
                break;
            case 6:
                tpo = "10201";
                break;
            default:
                tpo = "99999";
                break;
        }
        return tpo;
    }

    /**
     * Returns the position of the largest of eight scores in the fixed order work, pre-commute
     * home, pre-commute work, pre-bedtime, pre-driving, commute home, commute work, app usage;
     * getTpo's switch depends on this order.
     */
    private int computeBestTpoIndex() {
        ContextState cs = ContextManager.getInstance().getContextState();
        float mWork, mPreCommuteHome, mPreCommuteWork, mPreBedTime, mPreDriving, mCommuteHome, mCommuteWork, mMostVisitDay;

        ContextState.ContextValue mWorkValue = cs.getValue(PlaceType.WORK);
        ContextState.ContextValue mPreCommutingToHomeTimeValue = cs.getValue(PlaceType.BEFORE_COMMUTING_TO_HOME_TIME);
        ContextState.ContextValue mPreCommutingToWorkValue = cs.getValue(PlaceType.BEFORE_COMMUTING_TO_WORK_TIME);
        ContextState.ContextValue mPreBedtimeValue = cs.getValue(PlaceType.BEFORE_BEDTIME);
        ContextState.ContextValue mPreDrivingValue = cs.getValue(PlaceType.BEFORE_DRIVING);
        ContextState.ContextValue mCommutingToHomeValue = cs.getValue(PlaceType.COMMUTING_TO_HOME);
        ContextState.ContextValue mCommutingToWorkValue = cs.getValue(PlaceType.COMMUTING_TO_WORK);

        // Work and both commuting states count only as present or absent, with fixed weights 0.4
        // and 0.3, while the pre-event states and app usage contribute their own scores.
        mWork = (mWorkValue != null) ? 0.4f : 0.0f;
        mPreCommuteHome = (mPreCommutingToHomeTimeValue != null) ? mPreCommutingToHomeTimeValue.score : 0.0f;
        mPreCommuteWork = (mPreCommutingToWorkValue != null) ? mPreCommutingToWorkValue.score : 0.0f;
        mPreBedTime = (mPreBedtimeValue != null) ? mPreBedtimeValue.score : 0.0f;
        mPreDriving = (mPreDrivingValue != null) ? mPreDrivingValue.score : 0.0f;
        mCommuteHome = (mCommutingToHomeValue != null) ? 0.3f : 0.0f;
        mCommuteWork = (mCommutingToWorkValue != null) ? 0.3f : 0.0f;
        mMostVisitDay = AppUsageManager.getInstance().getUsageScore("com.sec.android.app.music");

        final float[] values = {
                mWork, mPreCommuteHome, mPreCommuteWork, mPreBedTime, mPreDriving, mCommuteHome, mCommuteWork, mMostVisitDay
        };

        // Starting at -1 and 0 with a strict comparison means a tie keeps the earlier index and no
        // positive score leaves -1. Example: work present (0.4) and pre-bedtime at 0.6 give index
        // 3; work at 0.4 and usage at 0.4 give index 0; all zeros give -1.
        int bestIndex = -1;
        float maxValue = 0.0f;
        for (int i = 0; i < values.length; i++) {
            if (maxValue < values[i]) {
                maxValue = values[i];
                bestIndex = i;
            }
        }
        return bestIndex;
    }

    @Override
    public void release() {
        AppLog2.debug(TAG, "release()");
        // Each step checks or clears its own state, so a repeated release skips what is already
        // gone.
        if (mDataSource != null)
            mDataSource.release();
        mDataSource = null;

        // Unbinds only a connection that bindService accepted, and clears the flag so a second
        // release does not unbind again.
        if (mIsServiceBound) {
            AppContextProvider.getContext().unbindService(serviceConnection);
            mIsServiceBound = false;
        }
        mMilkService = null;
        unregisterMediaReceiver();
        super.release();
    }

    /**
     * Reads last-play info from the bound service and builds mNowPlaying for player type 2 with a
     * station name, or for player type 1 with a title. A remote, argument or null-pointer failure,
     * such as a null service or null info, drops mMilkService so the next lookup rebinds. The
     * finally block updates and notifies the card in every case.
     */
    private void loadLastPlayInfo() {
        try{
            LastPlayInfo info = mMilkService.getLastPlayInfo();
            AppLog2.debug(TAG, "LastPlayInfo", info);
            int playerType = mMilkService.getPlayerType();
            // The station branch is checked first, so it wins over the type 1 title branch.
            if (info.getRadioStationName() != null && playerType == 2) {
                AppLog2.debug(TAG, "Radio");
                String url = info.getRadioUrl();
                // Sponsored (advertisement) tracks carry this marker in their title
                mIsInterval = info.getRadioTitle().contains("\uad11\uace0\uc758 \ud6c4\uc6d0");
                // Station and track ids are parsed out of the radio URL, and the full URL is also
                // kept in NowPlaying.
                String stationId = extractStationId(url);
                String trackId = extractTrackId(url);
                mNowPlaying = new NowPlaying(stationId, info.getRadioStationName(), trackId, info.getRadioTitle(), info.getRadioArtist(), info.getRadioAlbumArt(), info.getRadioUrl(), mMilkService.isPlaying(), mIsInterval);
            } else if (info.getModTitle() != null && playerType == 1) {
                if (info.getModAlbumArt() != null) {
                    AppLog2.debug(TAG, "MOD");
                    String url = info.getModUrl();
                    mIsInterval = info.getModTitle().contains("\uad11\uace0\uc758 \ud6c4\uc6d0");
                    String trackId = extractTrackId(url);
                    // Non-radio tracks get an empty station id and name, the same shape the
                    // broadcast path gives them.
                    mNowPlaying = new NowPlaying("", "", trackId, info.getModTitle(), info.getModArtist(), info.getModAlbumArt(), info.getModUrl(), mMilkService.isPlaying(), mIsInterval);
                } else {
                    // Without album art no NowPlaying is built and the previous one stays;
                    // instead, a play or pause deep link matching the service's playing state is
                    // broadcast to the music app.
                    AppLog2.debug(TAG, "MOD, local no album art");
                    if (mMilkService.isPlaying())
                        sendDeepLink(AppContextProvider.getContext(), "radio://service?action=play&option=nofeedback");
                    else
                        sendDeepLink(AppContextProvider.getContext(), "radio://service?action=pause");
                }
            } else {
                // Any other combination of player type and fields clears the snapshot.
                mNowPlaying = null;
            }
        } catch (IllegalArgumentException | NullPointerException | RemoteException e) {
            mMilkService = null;
        } finally {
            updateCardState();
            notifyCardUpdated();
        }
    }

    /**
     * Sends an explicit ACTION_VIEW broadcast carrying the given URI to one named receiver
     * component in the music package.
     */
    private void sendDeepLink(Context context, String url) {
        final Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        intent.setComponent(new ComponentName("com.sec.android.app.music", "com.samsung.android.app.music.milk.deeplink.ServiceDeepLinkReceiver"));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setAction(Intent.ACTION_VIEW);
        context.sendBroadcast(intent);
    }

    /**
     * Reads now-playing info only when the music app passes the version check and its player
     * service is running; otherwise the card is updated at once and mNowPlaying keeps its old
     * value.
     */
    private void requestLastPlayInfo() {
        if ( isMusicAppCompatible(AppContextProvider.getContext()) && isPlayerServiceRunning(AppContextProvider.getContext())) {
            AppLog2.debug(TAG, "mMilkService", mMilkService);
            // With no service, the code binds first, and the read then happens in
            // onServiceConnected rather than here.
            if (mMilkService == null) {
                final Intent intent = new Intent();
                intent.setAction("com.samsung.android.app.music.service.export.information.BIND_LAST_INFO_SERVICE");
                intent.setClassName("com.sec.android.app.music", "com.samsung.android.app.music.service.export.information.LastPlayInfoService");
                // An earlier binding whose service was dropped is unbound first, so the same
                // connection is not bound twice.
                if (mIsServiceBound) {
                    AppContextProvider.getContext().unbindService(serviceConnection);
                }
                // If bindService returns false, nothing further happens on this path and the card
                // is not notified.
                mIsServiceBound = AppContextProvider.getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            } else {
                loadLastPlayInfo();
            }
        } else {

            updateCardState();
            notifyCardUpdated();
        }
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AppLog2.debug(TAG, "onServiceConnected()");
            mMilkService = ILastPlayInfoService.Stub.asInterface(service);
            loadLastPlayInfo();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppLog2.debug(TAG, "onServiceDisconnected()");
            // Only the interface is cleared; mIsServiceBound stays true, so the next lookup
            // unbinds before rebinding.
            mMilkService = null;
        }
    };

    /**
     * Scans every running service for the player service class; the match is on class name alone,
     * not package.
     */
    public static boolean isPlayerServiceRunning(Context context) {
        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.samsung.android.app.music.service.PlayerService".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the installed music app's version code reaches the fixed threshold.
     */
    public static boolean isMusicAppCompatible(Context context) {
        return  ( PackageUtils.getVersionCode(context.getPackageManager(), "com.sec.android.app.music") >= 1620513000 ) ? true : false;
    }

    /**
     * Builds mNowPlaying from a media-info broadcast and tells the listener; unlike the service
     * path, it does not update the card state.
     */
    private void handlePlayingStatus(Intent intent) {
        AppLog2.debug(TAG, "getPlayingStatus()");
        final Bundle extras = intent.getExtras();
        if(extras == null)
            return;

        String trackId = extras.getString(("smusic_source_id"));
        String trackTitle = extras.getString(("smusic_title"));
        String albumName = "";
        String stationId = "";
        // A broadcast without both a track id and a title is ignored and leaves the previous
        // snapshot.
        if(TextUtils.isEmpty(trackId) || TextUtils.isEmpty(trackTitle))
           return;

        String albumArtURI = extras.getString(("smusic_artwork_uri"));
        String artistName = extras.getString(("smusic_artist"));
        // Track type 1 marks the ad interval; a missing extra reads as 0, which means not an ad.
        mIsInterval = (extras.getInt("smusic_track_type") == 1) ? true : false;
        String url = "";
        if(extras.getString("smusic_station_name") != null){
            albumName = extras.getString("smusic_station_name");
            stationId = extras.getString("smusic_station_id");
            url = "radio://main?action=play&stationid="+stationId+"&trackid="+trackId;
        }else{
            url = "radio://mod?action=play&target=song&trackid="+trackId;
        }
        // isPlaying defaults to false when the extra is absent.
        mIsPlaying = extras.getBoolean("isPlaying", false);
        mNowPlaying = new NowPlaying(stationId, albumName, trackId, trackTitle, artistName, albumArtURI, url, mIsPlaying, mIsInterval);
        notifyPlayingStatusChanged();
    }

    private void registerMediaReceiver() {
        AppLog2.debug(TAG, "registerReceiver");
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.sec.android.music.musicservicecommnad.mediainfo");

        // The null check keeps a second call from registering another receiver.
        if (mMediaInfoReceiver == null) {
            mMediaInfoReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {
                    if (intent == null) {
                        return;
                    }
                    AppLog2.debug(TAG, "onReceive ()", intent.getAction());
                    if ("com.sec.android.music.musicservicecommnad.mediainfo" .equals(intent.getAction())) {
                        AppLog2.debug(TAG, "ACTION_PLAYING_STATE_CHANGED");
                        handlePlayingStatus(intent);
                    }
                }
            };
            AppContextProvider.getContext().registerReceiver(mMediaInfoReceiver, filter);
        }
    }

    private String extractStationId(final String url) {
        String stationId ="";
        if(url.contains("&stationid=")) {
            final String stationIdUrl = url.split("&stationid=")[1];
            final String[] stationIdParts = stationIdUrl.split("&");
            AppLog2.debug(TAG, "stationId", stationIdParts[0]);
            stationId = stationIdParts[0];
        }
        return stationId;
    }

    /**
     * Same parsing for &trackid=; in the example above the tail is T9 with no further &, so
     * splitting on & returns T9 whole.
     */
    private String extractTrackId(final String url) {
        String trackId ="";
        if (url.contains("&trackid=")){
            final String trackIdUrl = url.split("&trackid=")[1];
            final String[] trackIdParts = trackIdUrl.split("&");
            AppLog2.debug(TAG, "trackId", trackIdParts[0]);
            trackId = trackIdParts[0];
        }
        return trackId;
    }


    /**
     * Android throws IllegalArgumentException for a receiver that is not registered; it is logged
     * rather than propagated, and the field is nulled only after a successful unregister.
     */
    private  void unregisterMediaReceiver() {
        AppLog2.debug(TAG, "unregisterReceiver");
        try {
            if (mMediaInfoReceiver != null) {
                AppContextProvider.getContext().unregisterReceiver(mMediaInfoReceiver);
                mMediaInfoReceiver = null;
            }
        } catch (IllegalArgumentException e) {
            AppLog2.error(TAG, e, "already unregistered");
        }
    }

    /**
     * Only the broadcast path calls this; the service path reports through notifyCardUpdated
     * instead.
     */
    private void notifyPlayingStatusChanged() {
        if (mListener != null) {
            AppLog2.debug(TAG, "notifyPlayingStatusChanged()");
            mListener.onPlayingStatusChanged();
        }
    }

    /**
     * Holds a single listener, and a new call replaces the previous one.
     */
    public void setPlayingStatusListener(PlayingStatusListener listener) {
       mListener = listener;
    }

    public void clearListener() {
        mListener = null;
    }

    /**
     * Snapshot of one response item; the credit and keyword lists are stored by reference as they
     * came from the response.
     */
    public static class MusicItem {
        private final String mId;
        private final String mTitle;
        private final String mArtist;
        private final String mSubtitle;
        private final String mAlbum;
        private final String mArtworkUri;
        private final List<MusicResponse.Credit> mCredits;
        private final List<String> mOptionKeywordsAry;

        MusicItem(String id, String title, String artist, String subtitle, String album, String artworkUri, List<MusicResponse.Credit> credits, List<String> optionKeywordsAry) {
            mId = id;
            mTitle = title;
            mArtist = artist;
            mSubtitle = subtitle;
            mAlbum = album;
            mArtworkUri = artworkUri;
            mCredits = credits;
            mOptionKeywordsAry = optionKeywordsAry;
        }

        public String getId() {
            return mId;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getArtist() {
            return mArtist;
        }

        public String getAlbum() {
            return mAlbum;
        }

        public String getArtworkUri() {
            return mArtworkUri;
        }

        public List<String> getOptionKeywords() {
            return mOptionKeywordsAry;
        }
    }

    /**
     * The two flags are boxed from primitive constructor arguments, so getPlaying and isAd never
     * return null.
     */
    public static class NowPlaying {
        private final String mStationId;
        private final String mStationName;
        private final String mTrackId;
        private final String mTrackTitle;
        private final String mTrackArtistName;
        private final String mAlbumArtURI;
        private final String mUrl;
        private final Boolean mIsPlaying;
        private final Boolean mIsInterval;

        NowPlaying(String stationId, String stationName, String trackId, String trackTitle, String trackArtistName, String albumArtURI, String url, boolean isPlaying, boolean isInterval) {
            mStationId = stationId;
            mStationName = stationName;
            mTrackId = trackId;
            mTrackTitle = trackTitle;
            mTrackArtistName = trackArtistName;
            mAlbumArtURI = albumArtURI;
            mUrl = url;
            mIsPlaying = isPlaying;
            mIsInterval = isInterval;
        }

        public String getStationId() {
            return mStationId;
        }

        public String getStationName() {
            return mStationName;
        }

        public String getTrackId() {
            return mTrackId;
        }

        public String getTitle() {
            return mTrackTitle;
        }

        public String getArtist() {
            return mTrackArtistName;
        }

        public String getArtworkUri() {
            return mAlbumArtURI;
        }

        public String getUrl() {
            return mUrl;
        }

        public Boolean getPlaying() {
            return mIsPlaying;
        }

        /**
         * Reports the interval flag computed by whichever path built this snapshot.
         */
        public Boolean isAd() {
            return mIsInterval;
        }
    }

    /**
     * Called on the main thread that delivers the media-info broadcast, after mNowPlaying has been
     * replaced.
     */
    public interface PlayingStatusListener {
        void onPlayingStatusChanged();
    }
}
