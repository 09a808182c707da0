/*
 * Turns the shared online video data into a list of video items and scores how relevant the card
 * is right now. Items are filled once in initialize9 and again on each onDataChanged callback from
 * the shared data manager, which is also asked to refresh on every page resume. release9 undoes
 * both registrations. evaluateScores reads the same item list, so the card scores zero until at
 * least one item has been loaded. After each data change the model notifies one weakly held
 * listener, which the presenter sets so it can rebind its views.
 */
package com.samsung.android.app.spage.card.region.china.onlinevideo.model;

import android.text.format.DateUtils;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.region.china.onlinevideo.data.OnlineVideoData;
import com.samsung.android.app.spage.card.region.china.onlinevideo.data.OnlineVideoDataManager;
import com.samsung.android.app.spage.cardfw.cpi.app.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.contextaware.AppUsageManager;
import com.samsung.android.app.spage.cardfw.cpi.contextaware.ContextManager;
import com.samsung.android.app.spage.cardfw.cpi.contextaware.ContextState;
import com.samsung.android.app.spage.cardfw.cpi.contextaware.PlaceType;
import com.samsung.android.app.spage.cardfw.cpi.util.MathUtils;
import com.samsung.android.app.spage.cardfw.cpi.util.PackageUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.network.NetworkUtils;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.bluetooth.BluetoothAudioDeviceUtil;
import com.samsung.android.app.spage.cardfw.internalcpi.time.util.TimeUtils;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Card model that suggests videos from the online video app.
 */
public final class OnlineVideoCardModel extends CardModel implements OnlineVideoDataManager.OnlineVideoDataListener {

    /**
     * Package whose usage history drives the time and place scores and whose name getPackageName
     * reports. It is distinct from the player package checked before scoring.
     */
    private static final String PACKAGE_ONLINE_VIDEO = "com.samsung.android.onlinevideo";
    private static final String TAG = "OnlineVideoCardModel";
    /**
     * Player package that must be installed for the card to score above zero. The presenter's play
     * action also targets this package.
     */
    private static final String PACKAGE_IQIYI = "com.qiyi.video.oemplayer";

    // NOTE: the presenter shows at most 3 items
    private final List<VideoItem> items = new ArrayList<>();

    // no tags for this card
    private static final int[] TAG_IDS = new int[] {};

    /**
     * Held weakly so the model does not keep its listener alive. notifyListener skips the call if
     * setListener has not run yet or if the referent has been collected.
     */
    private Reference<CardDataListener> listenerRef;

    // refreshes the data whenever the page resumes
    private final ActivityEventManager.LifecycleListener resumeCallback = new ActivityEventManager.LifecycleListener() {
        @Override
        public void onResume() {
            AppLog2.log(TAG, "onresume");
            // Nothing here reads the result. New items reach this model only through
            // onDataChanged.
            OnlineVideoDataManager.getInstance().refresh();
        }
    };

    public OnlineVideoCardModel(int cardId) {
        super(cardId, R.string.card_name_onlinevideo, 1, true, false);
    }

    @Override
    protected int[] getTagIds() {
        return TAG_IDS;
    }

    @Override
    protected boolean isFixedPosition() {
        return false;
    }

    @Override
    public void initialize9() {
        AppLog2.log(TAG, "initialize()");
        super.initialize9();
        // Registered here and removed in release9, so resume refreshes happen only while the card
        // is initialized.
        ActivityEventManager.getInstance().addLifecycleListener(resumeCallback);

        OnlineVideoDataManager.getInstance().addListener(this);

        // Pulls whatever data the manager already holds, so the card has items without waiting for
        // the first change callback.
        loadItems();
    }

    private void loadItems() {
        OnlineVideoData data = OnlineVideoDataManager.getInstance().getData();

        // A null result leaves the previous items untouched instead of clearing them. Otherwise
        // the list is rebuilt in the data's iteration order, so five entries give five items even
        // though the presenter shows only three.
        if (data != null) {
            items.clear();
            Iterator<OnlineVideoData.OnlineVideoEntry> entries = data.entries();
            while (entries.hasNext()) {
                OnlineVideoData.OnlineVideoEntry entry = entries.next();
                items.add(new VideoItem(entry.title, entry.h5Url, entry.imageUrl, entry.time, entry.aid, entry.tvid));
            }
        }
    }

    /**
     * Returns the live mutable list, not a copy. The presenter indexes into it on click, so a data
     * change between bind and click can shift which item an index points at.
     */
    public List<VideoItem> getItems() {
        return items;
    }

    @Override
    protected void evaluateScores(boolean recommendation) {
        AppLog2.log(TAG, "refreshAndEvaluateScores ");

        boolean hasData = !getItems().isEmpty();
        boolean isConnected = NetworkUtils.isNetworkConnected(AppContextProvider.getContext());
        boolean hasPlayer = PackageUtils.isPackageInstalled(AppContextProvider.getContext().getPackageManager(), PACKAGE_IQIYI);

        // Any one failing check ends scoring with a single invalid zero score. For example, with
        // items loaded and the network up but the player package missing, the result is still
        // zero.
        if (!hasData || !isConnected || !hasPlayer) {
            addScore(false, 0.0f, 1, 33000, "No data or Player");
            return;
        }

        // hasUsageData comes from the base model. With usage history the card is scored on usage
        // time, usage place, audio device and bedtime. Without it the card is scored only on a
        // fixed evening window plus the audio device.
        if (hasUsageData()) {
            scoreFrequentTime();
            scoreFrequentPlace();
            scoreAudioDevice();
            scoreBedtime();
        } else {
            scoreTimeWindow();
            scoreAudioDevice();

        }
    }

    private void scoreFrequentTime() {
        float score = AppUsageManager.getInstance().getFrequentTimeScore(PACKAGE_ONLINE_VIDEO);
        // A score of exactly zero is recorded as invalid, so missing usage history for this slot
        // does not count as a match.
        addScore(score != 0.0F, score, 1, 33000, "frequently used time");
    }

    private void scoreFrequentPlace() {
        float score = AppUsageManager.getInstance().getFrequentPlaceScore(PACKAGE_ONLINE_VIDEO);
        addScore(score != 0.0F, score, 1, 33000, "frequently used place");
    }

    private void scoreAudioDevice() {
        boolean isAudioDeviceConnected = BluetoothAudioDeviceUtil.isBluetoothAudioConnected(AppContextProvider.getContext());
        float audioScore = 0;
        if (isAudioDeviceConnected) {
            // connection time of the audio device
            long connectionTime = BluetoothAudioDeviceUtil.getBluetoothConnectionTime(AppContextProvider.getContext());

            AppLog2.log(TAG, "scoreDeviceConnected connection time ", connectionTime);

            // The connection timestamp is turned into a time weight by MathUtils, and that weight
            // is then scaled by the first entry of scoreWeights, 0.58.
            float normalizedTime = MathUtils.normalizeTime(connectionTime);
            float w = MathUtils.weight(normalizedTime, 0.01f);
            audioScore = scoreWeights[0] * w;
        }
        // When no audio device is connected, the score is recorded as invalid with a value of
        // zero.
        addScore(isAudioDeviceConnected, audioScore, 1, 33000, "audio device connected");
    }

    private void scoreBedtime() {
        long now = System.currentTimeMillis();
        // A learned bedtime context takes precedence over the static bedtime. Its own score is
        // decayed by the time weight instead of using the fixed 0.5.
        ContextState.ContextValue value = ContextManager.getInstance().getContextState().get(PlaceType.BEFORE_BEDTIME);
        if (value != null) {
            float normalizedTime = MathUtils.normalizeTime(value.time);
            float w = MathUtils.weight(normalizedTime, 0.1f);
            float bedtimeScore = w * value.score;
            addScore(true, bedtimeScore, 1, 33000, "Before bedtime");
        } else {

            long bedtime = getBedtimeMillis();
            float normalizedTime = MathUtils.normalizeTime(bedtime);
            float w = MathUtils.weight(normalizedTime, 0.1f);

            // Valid only from six to four hours before the static 23:00 bedtime, with both ends
            // inclusive. For example, a current time of 18:00 passes, while 16:59 or 19:01 fails.
            boolean valid = !(bedtime - DateUtils.HOUR_IN_MILLIS * 6 > now || now > bedtime - DateUtils.HOUR_IN_MILLIS * 4);
            // The score is computed even when the window is invalid, because addScore receives the
            // valid flag separately.
            float bedtimeScore = scoreWeights[1] * w;
            addScore(valid, bedtimeScore, 1, 33000, "Static bedtime");
        }
    }

    private void scoreTimeWindow() {
        // The window runs from 22:00 to 23:59 by the local clock. Inside it, the flat second
        // weight of 0.5 is added with no time decay.
        boolean valid = TimeUtils.isWithinTimeRange(22, 0, 23, 59);
        if (valid) {
            addScore(true, scoreWeights[1], 1, 33000, "From PM 10:00" + "to PM 11:59");
        } else {
            addScore(false, 0, 1, 33000, "From PM 10:00" + "to PM 11:59");
        }
    }


    private long getBedtimeMillis() {
        // Gives today's 23:00:00.000 in the default time zone. The date is not advanced even when
        // that moment has already passed.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Override
    public void release9() {
        AppLog2.log(TAG, "release()");
        // Unregisters in the reverse order of initialize9, before the base release runs.
        ActivityEventManager.getInstance().removeLifecycleListener(resumeCallback);

        OnlineVideoDataManager.getInstance().removeListener(this);
        super.release9();
    }

    @Override
    public String getPackageName() {
        return PACKAGE_ONLINE_VIDEO;
    }

    public void setListener(CardDataListener listener) {
        // Replaces any earlier listener, so only one listener is notified at a time.
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onDataChanged(OnlineVideoData data) {
        AppLog2.log(TAG, "onDataChanged");
        // Performs the same rebuild as loadItems and then notifies the listener. A null payload is
        // ignored and triggers no notification.
        if (data != null) {
            getItems().clear();
            Iterator<OnlineVideoData.OnlineVideoEntry> entries = data.entries();
            while (entries.hasNext()) {
                OnlineVideoData.OnlineVideoEntry entry = entries.next();
                getItems().add(new VideoItem(entry.title, entry.h5Url, entry.imageUrl, entry.time, entry.aid, entry.tvid));
            }
            notifyListener();
        }
    }

    private void notifyListener() {
        if (listenerRef != null) {
            CardDataListener listener = listenerRef.get();
            if (listener != null) {
                listener.onCardDataChanged();
            }
        }
    }

    /**
     * Implemented by the presenter, which schedules a fresh bind on each call.
     */
    public interface CardDataListener {
        void onCardDataChanged();
    }

    /**
     * Immutable snapshot of one entry. The presenter puts aid, tvid and h5Url into the player link
     * when the item is tapped.
     */
    public static final class VideoItem {
        public final String title;
        public final String h5Url;
        public final String imageUrl;
        public final long aid;
        public final long tvid;
        public final String time;

        VideoItem(String title, String h5Url, String imageUrl, String time, long aid, long tvid) {
            this.title = title;
            this.h5Url = h5Url;
            this.imageUrl = imageUrl;
            this.time = time;
            this.aid = aid;
            this.tvid = tvid;
        }
    }

    /**
     * Index 0 scales the audio-device score. Index 1 is the weight for the static bedtime and the
     * evening window.
     */
    private static final float[] scoreWeights = new float[] {0.58f, 0.5f};
}
