/*
 * Builds the music card's content and score from a shared GpmManager connection. The model
 * registers with that manager, which calls back with tracks (onDataRetrieved), metadata
 * (onMetadataChanged, onCurrentMetaDataChanged) and playback state. onDataRetrieved stores raw
 * tracks and the hasPromoted flag. onMetadataChanged then turns them into at most three shown
 * items, optionally led by a last-played entry, and asks for a rescore and redraw. Changes reach
 * weakly held listeners through snapshots of the listener list. The connection follows the main
 * activity: it is opened on resume and closed on stop.
 */
package com.samsung.android.app.spage.card.gpm.model;

import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.media.MediaMetadata;
import android.media.session.PlaybackState;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.gpm.provider.GpmData;
import com.samsung.android.app.spage.card.gpm.provider.GpmManager;
import com.samsung.android.app.spage.cardfw.cpi.context.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.math.MathUtils2;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.cpi.pkg.PackageUtils;
import com.samsung.android.app.spage.cardfw.cpi.usage.AppUsageManager;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.bluetooth.BluetoothAudioDeviceUtil;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.quickconnect.QuickConnectHelper;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.main.oobe.OobeUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class GpmCardModel extends CardModel implements GpmManager.GpmListener {
    /**
     * Title, subtitle, description and icon are fixed at construction, with CharSequence values
     * turned into Strings and null kept as null. The other fields are filled later: uri, playable,
     * promoted and genre come from a retrieved track, while the display fields and artwork are
     * written only by onCurrentMetaDataChanged, on the first shown item.
     */
    public static final class MusicItem {
        public final String title;
        public final String subtitle;
        public final String description;
        public final Bitmap icon;

        public String uri;
        boolean playable;
        boolean promoted;
        public String genre;
        public String displayTitle;
        public String displaySubtitle;
        public String displayDescription;
        public Bitmap artwork;

        MusicItem(String title, CharSequence subtitle, CharSequence description, Bitmap icon) {
            this.title = title;
            this.subtitle = subtitle != null ? subtitle.toString() : null;
            this.description = description != null ? description.toString() : null;
            this.icon = icon;
        }

        void setUri(String uri) {
            this.uri = uri;
        }

        void setPlayable(boolean playable) {
            this.playable = playable;
        }

        void setPromoted(boolean promoted) {
            this.promoted = promoted;
        }

        void setGenre(String genre) {
            this.genre = genre;
        }

        void setDisplayTitle(String title) {
            this.displayTitle = title;
        }

        void setDisplaySubtitle(CharSequence s) {
            this.displaySubtitle = s != null ? s.toString() : null;
        }

        void setDisplayDescription(CharSequence s) {
            this.displayDescription = s != null ? s.toString() : null;
        }

        void setArtwork(Bitmap icon) {
            this.artwork = icon;
        }
    }

    /**
     * True when any track from the latest onDataRetrieved is promoted or playable. It gates the
     * frequently-used, audio-device, playing and always scores.
     */
    private boolean hasPromoted;

    /**
     * Weak references keep this list from holding listeners alive; cleared entries are dropped in
     * getListeners.
     */
    private final List<Reference<GpmCardModel.Listener>> listeners = new LinkedList<>();

    /**
     * What the card shows, built by onMetadataChanged and replaced as a whole under the model
     * lock.
     */
    private final List<MusicItem> items = new LinkedList<>();
    /**
     * Raw tracks from the latest onDataRetrieved, cleared at the start of each call.
     */
    private final List<MusicItem> retrievedItems = new LinkedList<>();

    /**
     * Stored by setCurrentIndex and passed to listeners only when an audio device connects.
     */
    private int currentIndex;
    /**
     * Cached state: loaded lazily by getPlaybackStateValue and replaced by onPlaybackStateChanged.
     */
    private PlaybackState playbackState;

    /**
     * False only while a last-played entry leads items and no promotion has happened yet. It
     * decides whether promoteItem swaps or pulls in retrieved entry 2.
     */
    private boolean fallbackItemUsed;

    public GpmCardModel(int cpId) {
        super(cpId, R.string.card_name_gpm, 1, true, false);
    }

    @Override
    public void initialize() {
        AppLog2.debug("GpmCardModel", "initialize()");
        super.initialize();

        // The listener is registered before any connect, so callbacks from that connection can
        // reach this model. When the main activity is not yet resumed, onMainActivityResume
        // connects later. Demo mode never connects here.
        GpmManager.getInstance().addListener(this);
        if (ActivityEventManager.getInstance().isMainActivityResumed() && !GpmManager.getInstance().isConnected()) {
            if (!isDemoMode()) {
                GpmManager.getInstance().connect();
            }
        }

        ActivityEventManager.getInstance().addListener(mMainActivityListener);
    }

    @Override
    public void release() {
        AppLog2.debug("GpmCardModel", "release()");
        super.release();

        // Teardown runs in reverse order: lifecycle listener first, so a resume cannot reconnect
        // after the disconnect below.
        ActivityEventManager.getInstance().removeListener(mMainActivityListener);

        if (GpmManager.getInstance().isConnected()) {
            GpmManager.getInstance().disconnect();
        }

        GpmManager.getInstance().removeListener(this);
    }

    @Override
    protected int[] getRequiredFeatures() {
        return new int[0];
    }

    @Override
    protected boolean isEnabledByDefault() {
        return false;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public String getPackageName() {
        return "com.google.android.music";
    }

    @Override
    protected void computeScore(boolean defaultCard) {
        AppLog2.debug("GpmCardModel", "computescore");
        scorePromotion();

        boolean frequentlyUsed = getHasPromoted();

        if (isCardEnabled()) {
            scoreFrequentlyUsed(frequentlyUsed);
        }

        scoreAudioDevice(frequentlyUsed);
        scoreRadioPlaying(frequentlyUsed);
        scoreAlways();
    }

    private void scorePromotion() {
        boolean isAvailable = PackageUtils.isRecentlyUsed("com.google.android.music", 14);
        float score = 0;
        // Without recent use, the promotion only applies while the OOBE period has not passed
        if ((isAvailable || !OobeUtils.isOobeOlderThan(14))) {
            // Demo mode earns the promotion even with no items.
            if (isDemoMode() || !items.isEmpty()) {
                score = 1f;
            }
        }
        // The label prefix marks enabled (1xx) versus disabled (5xx) cards; the same pattern
        // repeats in the scores below.
        applyScore(score != 0, 0.01f, 1f, 33000, (isCardEnabled() ? "101_" : "501_") + "GPM - promotional appearance 14 days all users");
    }

    private void scoreFrequentlyUsed(boolean available) {
        float score = 0f;
        if (available) {
            // If the normalized usage rate is 0, the score is not applied even when hasPromoted is
            // true.
            score = MathUtils2.normalize(AppUsageManager.getInstance().getUsageRate("com.google.android.music"));
        }
        applyScore(score != 0f, score, 1f, 33000, "102_GPM - frequently used");
    }

    private void scoreAudioDevice(boolean available) {
        applyScore(available
                && BluetoothAudioDeviceUtil.isAudioDeviceConnected(AppContextProvider.getContext()), 0.58f, 1f, 33000, (isCardEnabled() ? "103_" : "503_") + "GPM - audio device connected");
    }

    private void scoreRadioPlaying(boolean available) {
        // May fetch the state from the manager if nothing is cached yet.
        int state = getPlaybackStateValue();
        applyScore(available && state == PlaybackState.STATE_PLAYING, 0.95f, 1f, 33000, (isCardEnabled() ? "104_" : "504_") + "GPM - radio playing");
    }

    private void scoreAlways() {
        AppLog2.debug("GpmCardModel", "score Always", hasPromoted);
        // Smallest weight, 0.005, applied whenever hasPromoted is true, so the card keeps a
        // baseline score.
        applyScore(hasPromoted, 0.005f, 1f, 33000, (isCardEnabled() ? "105_" : "505_") + "GPM - always");
    }

    @Override
    public int getPrimaryColor() {
        return R.color.gpm_player_primary_color;
    }

    public boolean getHasPromoted() {
        return hasPromoted;
    }

    public List<MusicItem> getItems() {
        // The list is copied under the lock so callers can iterate while onMetadataChanged
        // replaces items. The MusicItem objects are shared, so display fields written later show
        // up in this copy.
        List<MusicItem> items = new LinkedList<>();
        synchronized (this) {
            items.addAll(this.items);
        }
        return items;
    }


    public int getPlaybackStateValue() {
        // When the manager also has no state, the result is 0, which equals
        // PlaybackState.STATE_NONE.
        if (playbackState == null) {
            playbackState = GpmManager.getInstance().getPlaybackState();
        }
        return (playbackState != null) ? playbackState.getState() : 0;
    }

    private void setPlaybackState(PlaybackState playbackState) {
        this.playbackState = playbackState;
    }

    /**
     * Unlike getPlaybackStateValue, this never fetches; it gives null until a state is cached.
     */
    public CharSequence getErrorMessage() {
        return playbackState != null ? playbackState.getErrorMessage() : null;
    }

    public void play(String mediaId) {
        AppLog2.debug("GpmCardModel", "play ", mediaId != null ? mediaId : "resume last played");
        // A null mediaId means resume whatever was played last.
        if (mediaId != null) {
            GpmManager.getInstance().play(mediaId);
        } else {
            GpmManager.getInstance().playLastPlayed();
        }
    }

    public void playPause() {
        GpmManager.getInstance().playPause();
    }

    public void skipNext() {
        GpmManager.getInstance().skipToNext();
    }

    public void skipPrevious() {
        GpmManager.getInstance().skipToPrevious();
    }

    public boolean canSkipPrevious() {
        // Tests the action bitmask of the cached state; false when nothing is cached.
        return playbackState != null && (playbackState.getActions() & PlaybackState.ACTION_SKIP_TO_PREVIOUS) != 0;
    }

    public boolean canSkipNext() {
        return playbackState != null && (playbackState.getActions() & PlaybackState.ACTION_SKIP_TO_NEXT) != 0;
    }

    // Moves the chosen item to the front; the first time, its old slot takes the third retrieved item
    public void promoteItem(int index) {
        // Example with items [C, A, B] and no fallback yet (C is the last-played entry, A and B
        // are retrieved entries 0 and 1). promoteItem(2) puts retrieved entry 2, D, in slot 2 and
        // B in slot 0, giving [B, A, D]; C is dropped. A later promoteItem(1) swaps slots 0 and 1,
        // giving [A, B, D].
        if (fallbackItemUsed) {
            MusicItem indexedItem = items.get(index);
            items.set(index, items.get(0));
            items.set(0, indexedItem);
        } else {
            MusicItem indexedItem = items.get(index);
            // Needs at least three retrieved entries and an index within items, or the list access
            // throws.
            items.set(index, retrievedItems.get(2));
            items.set(0, indexedItem);
            fallbackItemUsed = true;
        }
    }

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    public QuickConnectHelper.AudioDeviceListener getQuickConnectListener() {
        return quickConnectListener;
    }

    public synchronized void addListener(GpmCardModel.Listener listener) {
        AppLog2.debug("GpmCardModel", "setListener ");
        for (Reference<GpmCardModel.Listener> wr : listeners) {
            // A listener already present, compared by identity, is not added twice.
            if (listener == wr.get()) return;
        }
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * Returns a strong snapshot and prunes cleared references in place. Callers notify outside the
     * lock, so listeners can add or remove themselves during a callback without disturbing the
     * iteration.
     */
    private synchronized List<GpmCardModel.Listener> getListeners() {
        final List<GpmCardModel.Listener> alllisteners = new ArrayList<>(listeners.size());
        final Iterator<Reference<GpmCardModel.Listener>> it = listeners.iterator();
        while (it.hasNext()) {
            final GpmCardModel.Listener listener = it.next().get();
            if (listener == null) {
                it.remove();
            } else {
                alllisteners.add(listener);
            }
        }
        AppLog2.debug("GpmCardModel", "listener size ", alllisteners.size());
        return alllisteners;
    }

    /**
     * Removes only the first match; an unknown listener is a no-op. A null argument removes the
     * first cleared reference.
     */
    public synchronized void removeListener(GpmCardModel.Listener listener) {
        Iterator<Reference<GpmCardModel.Listener>> it = listeners.iterator();
        while (it.hasNext()) {
            if (it.next().get() == listener) {
                it.remove();
                break;
            }
        }
    }

    @Override
    public void onDataRetrieved(GpmData data) {
        AppLog2.debug("GpmCardModel", "onDataRetrieved ", data == null ? null : data.getTracks().size());
        // Null data leaves no tracks and hasPromoted false. Items are not rebuilt here; the shown
        // list changes only on the next onMetadataChanged.
        retrievedItems.clear();
        hasPromoted = false;
        if (data != null) {
            for (GpmData.GpmTrack item : data.getTracks()) {
                MusicItem musicItem = new MusicItem(item.getTitle(), item.getSubtitle(), item.getDescription(), item.getIcon());
                musicItem.setUri(item.getUri());
                musicItem.setPlayable(item.isPlayable());
                musicItem.setGenre(item.getGenre());
                musicItem.setPromoted(item.isPromoted());
                // OR keeps the flag true once any earlier track set it.
                hasPromoted |= musicItem.promoted || musicItem.playable;
                retrievedItems.add(musicItem);
            }
        }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackState state) {
        AppLog2.debug("GpmCardModel", "onPlaybackStateChanged ", state == null ? null : state.getState());
        // The state is cached before notifying, so listeners that read canSkipNext or
        // getErrorMessage see the new state.
        setPlaybackState(state);

        for (Listener listener : getListeners()) {
            AppLog2.debug("GpmCardModel", " calling onPlaybackStateChanged on ", listener);
            listener.onPlaybackStateChanged();
        }
    }

    @Override
    public void onMetadataChanged(MediaMetadata metadata) {
        List<MusicItem> newList = new LinkedList<>();
        // With no retrieved tracks the card empties, even if metadata is present.
        if (!retrievedItems.isEmpty()) {
            if (metadata != null) {
                AppLog2.debug("GpmCardModel", "Last played item exists; include in card list");
                MediaDescription descr = metadata.getDescription();
                // A last-played entry needs both a title and an icon bitmap; otherwise the list is
                // filled from retrieved tracks only.
                if (descr.getTitle() != null && descr.getIconBitmap() != null) {
                    MusicItem lastPlayedItem = new MusicItem(descr.getTitle().toString(), descr.getSubtitle(), descr.getDescription(), descr.getIconBitmap());
                    newList.add(lastPlayedItem);
                    fallbackItemUsed = false;
                }
            }

            if (newList.isEmpty()) {
                fallbackItemUsed = true;
            }

            // The card shows three items. With a last-played item this takes retrieved entries 0
            // and 1; without one it takes entries 0 to 2. Fewer are taken when retrievedItems
            // holds fewer entries.
            int retrievedItemsToFetch = Math.min(3 - newList.size(), retrievedItems.size());
            for (int i = 0; i < retrievedItemsToFetch; i++) {
                // Fresh copies are made, so later promotion swaps and display fields on shown
                // items leave retrievedItems untouched.
                MusicItem musicItem = new MusicItem(retrievedItems.get(i).title, retrievedItems.get(i).subtitle, retrievedItems.get(i).description, retrievedItems.get(i).icon);
                musicItem.setUri(retrievedItems.get(i).uri);
                musicItem.setPlayable(retrievedItems.get(i).playable);
                musicItem.setPromoted(retrievedItems.get(i).promoted);
                newList.add(musicItem);
            }

            synchronized (this) {
                items.clear();
                items.addAll(newList);
            }
        } else {
            synchronized (this) {
                items.clear();
            }
        }


        // The rescore is conditional, but content listeners are notified on every metadata change.
        if (isScoreUpdateNeeded()) {
            requestScoreUpdate();
        }

        notifyContentChanged();
    }

    @Override
    public void onCurrentMetaDataChanged(MediaMetadata currentMetadata) {
        AppLog2.debug("GpmCardModel", "onCurrentMetaDataChanged ", currentMetadata);

        // Only the first shown item receives the current track's display fields and artwork.
        // Listeners are notified only when such an item exists.
        if (currentMetadata != null && !items.isEmpty()) {
            MusicItem musicItem = items.get(0);
            musicItem.setDisplayTitle(currentMetadata.getDescription().getTitle() != null ? currentMetadata.getDescription().getTitle().toString() : null);
            musicItem.setDisplaySubtitle(currentMetadata.getDescription().getSubtitle());
            musicItem.setDisplayDescription(currentMetadata.getDescription().getDescription());
            musicItem.setArtwork(currentMetadata.getDescription().getIconBitmap());

            for (Listener listener : getListeners()) {
                AppLog2.debug("GpmCardModel", " calling onCurrentMetaDataChanged on ", listener);
                listener.onCurrentMetaDataChanged();
            }
        }
    }

    /**
     * onIndexChanged is called only from the quick-connect listener, with the stored currentIndex.
     */
    public interface Listener {
        void onPlaybackStateChanged();

        void onIndexChanged(int currentIndex);

        void onCurrentMetaDataChanged();
    }

    /**
     * When an audio device connects, the index last set through setCurrentIndex is sent to each
     * live listener.
     */
    private final QuickConnectHelper.AudioDeviceListener quickConnectListener = new QuickConnectHelper.AudioDeviceListener() {
        @Override
        public void onAudioDeviceConnected() {
            AppLog2.debug("GpmCardModel", "onAudioDeviceConnected");
            for (final GpmCardModel.Listener listener : getListeners()) {
                listener.onIndexChanged(currentIndex);
            }
        }
    };

    private final ActivityEventManager.LifecycleListener mMainActivityListener = new ActivityEventManager.LifecycleListener() {
        @Override
        public void onMainActivityResume() {
            AppLog2.debug("GpmCardModel", "onMainActivityResume()");
            // In demo mode no connection is made and any shown items are cleared instead.
            if (!isDemoMode()) {
                GpmManager.getInstance().connect();
            } else {
                synchronized (GpmCardModel.this) {
                    items.clear();
                }
            }
        }

        @Override
        public void onMainActivityStop() {
            AppLog2.debug("GpmCardModel", "onMainActivityStop()");
            // Unlike release, the disconnect here does not check isConnected first.
            GpmManager.getInstance().disconnect();
            // Reset with the disconnect only while no items are shown. onMetadataChanged sets it
            // again from the next metadata.
            if (items.isEmpty()) {
                fallbackItemUsed = false;
            }
        }
    };
}
