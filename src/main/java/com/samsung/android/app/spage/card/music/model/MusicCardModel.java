/*
 * Holds the state of a music card and turns callbacks from the shared MusicPlayerController into
 * one display Style plus the data that style shows. Browse results fill the categories,
 * recentTracks and nowPlaying holders: these are folders, recently added items or the last played
 * track. Each result marks data as loaded, recomputes the style, and shows the card if it is
 * enabled and still hidden. Play and skip actions are routed by the current style either to the
 * controller or, for recently added tracks, to a local track index. The controller connection
 * follows the main activity: it opens on resume when a refresh is pending and closes on stop.
 * Listeners are held weakly and notified from a copied list.
 */
package com.samsung.android.app.spage.card.music.model;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.browse.MediaBrowser;
import android.media.session.PlaybackState;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.music.player.MusicBrowseData.BrowseCategory;
import com.samsung.android.app.spage.card.music.player.MusicBrowseData.BrowsePage;
import com.samsung.android.app.spage.card.music.player.MusicPlayerController;
import com.samsung.android.app.spage.cardfw.cpi.context.AppContextProvider;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.bluetooth.BluetoothAudioDeviceUtil;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.quickconnect.QuickConnectHelper;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;
import com.samsung.android.app.spage.log.AppLog;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Its controller callbacks arrive only after initialize registers it, and stop after release. The
 * base class asks it, through isDataLoaded and the two content checks, whether the card has
 * anything to show.
 */
public final class MusicCardModel extends MusicScoreModel implements MusicPlayerController.MusicPlayerListener {
    /**
     * Title, subtitle, cover and media id of the one track the card shows. It is filled by the
     * last played track, the first recently added item, the first RecentlyPlayed category,
     * metadata changes or skip steps.
     */
    private final NowPlaying nowPlaying;
    /**
     * Browse folders turned into categories, in the order the folders arrive. Three or more
     * entries select Category style, and moveCategoryToFront needs at least three.
     */
    private final TrackList categories;
    /**
     * Holds at most one category, the recently added folder, because it is cleared before its only
     * add. When non-empty it selects RecentlyAdded style unless Category style wins.
     */
    private final TrackList recentTracks;
    /**
     * Weak references mean the model does not keep a listener alive; a listener no longer
     * reachable elsewhere is dropped on the next notification.
     */
    private final List<Reference<Listener>> listeners;
    private Style style;
    /**
     * Position inside the recently added list; it wraps in both directions and is used to discard
     * late track art results.
     */
    private int trackIndex;
    /**
     * False until the first browse result arrives, and reset on a resume with a pending refresh.
     * While false, updateStyle returns None without changing the stored style, and both content
     * checks report no content.
     */
    private boolean dataLoaded;
    /**
     * Only ever set to None in this class, so play in RecentPlaylist or Category style always
     * takes the playCategory branch.
     */
    private MusicCategory.CategoryType playlistType;
    /**
     * Last playback state mapped from the platform state; listeners hear of it only when the
     * mapped value changes.
     */
    private PlayState playbackState;

    public MusicCardModel(int instanceId) {
        super(instanceId, R.string.card_name_music, 1);
        // Everything starts empty with None values, so the card reports no content until the
        // controller delivers data.
        this.nowPlaying = new NowPlaying();
        this.categories = new TrackList();
        this.recentTracks = new TrackList();
        this.listeners = new LinkedList<>();
        this.playlistType = MusicCategory.CategoryType.None;
        this.playbackState = PlayState.NONE;
        this.style = Style.None;
    }

    @Override
    protected boolean isDataLoaded() {
        return this.dataLoaded;
    }

    private void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

    @Override
    public void initialize() {
        AppLog.debug("MusicCardModel", "initialize()");

        super.initialize();

        // Registering first means any callback that the connection triggers already reaches this
        // model.
        MusicPlayerController.getInstance().addListener(this);

        // Connects at once only when the main activity is already resumed. Otherwise the lifecycle
        // listener added below connects on the next resume, because pendingRefresh starts true.
        if (ActivityEventManager.getInstance().isMainActivityResumed()) {
            MusicPlayerController.getInstance().connect();
        }

        ActivityEventManager.getInstance().addLifecycleListener(activityListener);
    }

    @Override
    public void release() {
        AppLog.debug("MusicCardModel", "release()");

        super.release();

        MusicPlayerController.getInstance().removeListener(this);
        MusicPlayerController.getInstance().disconnect();

        ActivityEventManager.getInstance().removeLifecycleListener(activityListener);
        // If the model is initialized again later, the next resume then reconnects and reloads the
        // data.
        this.pendingRefresh = true;
    }

    @Override
    protected int[] getEventTypes() {
        return new int[]{7};
    }

    @Override
    protected boolean isExpandable() {
        return false;
    }

    @Override
    protected boolean hasRecentPlaylistContent() {
        // True whenever a now-playing title exists, whether it came from the last played track,
        // recently added data or a RecentlyPlayed category.
        return isDataLoaded() && this.nowPlaying.getTitle() != null;
    }

    @Override
    protected boolean hasCategoryContent() {
        // Uses the same threshold of three as updateStyle, so category content is reported exactly
        // when Category style can be chosen.
        return isDataLoaded() && this.categories.getTracks().size() >= 3;
    }

    /**
     * Duplicates are allowed: adding the same listener twice notifies it twice, and each
     * removeListener call removes one entry.
     */
    public synchronized void addListener(Listener listener) {
        this.listeners.add(new WeakReference<>(listener));
    }

    public synchronized void removeListener(Listener listener) {
        // Compares by identity and stops at the first match; cleared references are left for
        // copyListeners to prune.
        for (Iterator<Reference<Listener>> refIt = this.listeners.iterator(); refIt.hasNext(); ) {
            Reference<Listener> ref = refIt.next();
            if (ref.get() == listener) {
                refIt.remove();
                break;
            }
        }
    }

    /**
     * Takes the snapshot under the lock and prunes cleared references in the same pass. Callbacks
     * then run outside the lock, so a listener can add or remove listeners while being notified.
     */
    private synchronized List<Listener> copyListeners() {
        final List<Listener> copy = new ArrayList<>(this.listeners.size());
        for (Iterator<Reference<Listener>> refIt = this.listeners.iterator(); refIt.hasNext(); ) {
            Listener listener = refIt.next().get();
            if (listener == null) {
                refIt.remove();
            } else {
                copy.add(listener);
            }
        }
        return copy;
    }

    private void notifyListeners() {
        for (Listener listener : copyListeners()) {
            listener.onPlaybackChanged();
        }
    }

    @Override
    public String getPlayerPackage() {
        // The same package string is passed to connect when the main activity resumes.
        return "com.sec.android.app.music";
    }

    public PlayState getPlaybackState() {
        return this.playbackState;
    }

    @Override
    @SuppressLint({"SwitchIntDef"})
    public void onPlaybackStateChanged(PlaybackState playState) {
        // Any platform state other than playing, paused or stopped, such as buffering, maps to
        // NONE. For example, paused then buffering notifies listeners once, with NONE.
        PlayState newPlaybackState = PlayState.NONE;

        switch (playState.getState()) {
            case PlaybackState.STATE_PLAYING:
                newPlaybackState = PlayState.PLAYING;
                break;
            case PlaybackState.STATE_PAUSED:
                newPlaybackState = PlayState.PAUSED;
                break;
            case PlaybackState.STATE_STOPPED:
                newPlaybackState = PlayState.STOPPED;
                break;
        }

        if (this.playbackState != newPlaybackState) {
            this.playbackState = newPlaybackState;
            notifyListeners();
        }
    }

    @Override
    public void onFoldersLoaded(BrowsePage[] foldersNode) {
        AppLog.debug("MusicCardModel", "onFoldersLoaded");

        // Must come before updateStyle, which returns None while data is not loaded.
        setDataLoaded(true);

        // Replaces all categories. Folders with no items build to null and are skipped, so the
        // list can be shorter than the input array.
        this.categories.clear();
        for (BrowsePage node : foldersNode) {
            MusicCategory category = buildCategory(node);
            if (category != null) {
                this.categories.add(category);
            }
        }

        // The controller's current album art becomes the cover of the first category, the slot
        // that moveCategoryToFront fills with the selected category.
        Bitmap bitmap = MusicPlayerController.getInstance().getAlbumArt();
        if (bitmap != null && !this.categories.getTracks().isEmpty()) {
            MusicCategory recentCategory = this.categories.getTracks().get(0);
            recentCategory.setCover(bitmap);
        }

        // The first RecentlyPlayed category supplies the now-playing text from its first item;
        // buildCategory never returns a category without items, so index 0 exists.
        MusicCategory recentCategory = this.categories.findRecentlyPlayed();
        if (recentCategory != null) {
            this.nowPlaying.setTitle(recentCategory.titles[0]);
            this.nowPlaying.setSubtitle(recentCategory.subtitles[0]);
            this.nowPlaying.setCover(recentCategory.getCover());
        }

        // updateStyle notifies when the style changes and the next call notifies again, so
        // observers may get two data change events.
        updateStyle();

        notifyDataChanged();

        // The card is shown only once data exists, and only if it is enabled and not already
        // shown.
        if ((!isCardShown()) &&
                (isCardEnabled())) {
            showCard();
        }
    }

    @Override
    public void onRecentlyAddedLoaded(BrowsePage node) {
        AppLog.debug("MusicCardModel", "onRecentlyAddedLoaded");

        setDataLoaded(true);

        // Cleared before building, so an empty folder leaves no recently added list. The style
        // then falls to RecentPlaylist or NoContent unless categories win.
        this.recentTracks.clear();

        MusicCategory recentlyAddedCategory = buildCategory(node);
        if (recentlyAddedCategory == null) {
            updateStyle();
            notifyDataChanged();
            if ((!isCardShown()) &&
                    (isCardEnabled())) {
                showCard();
            }
            return;
        }
        // The index restarts at the first item; a non-null category means the page has at least
        // one item.
        this.recentTracks.add(recentlyAddedCategory);
        List<MediaBrowser.MediaItem> mediaData = node.getItems();
        this.trackIndex = 0;
        MediaBrowser.MediaItem item = mediaData.get(0);

        CharSequence title = item.getDescription().getTitle();
        // A null title or subtitle leaves the previous now-playing text in place instead of
        // clearing it.
        if (title != null) {
            this.nowPlaying.setTitle(title.toString());
        }

        CharSequence subTitle = item.getDescription().getSubtitle();
        if (subTitle != null) {
            this.nowPlaying.setSubtitle(subTitle.toString());
        }

        // A media id that is not a decimal number throws NumberFormatException from here.
        this.nowPlaying.setMediaId(Long.parseLong(item.getMediaId()));

        // The cover stays empty until onTrackArtLoaded delivers art for index 0, which matches the
        // trackIndex set above.
        this.nowPlaying.setCover((Bitmap) null);

        MusicPlayerController.getInstance().requestTrackArt(0);

        updateStyle();

        notifyDataChanged();

        if ((!isCardShown()) &&
                (isCardEnabled())) {
            showCard();
        }
    }

    @Override
    public void onMetadataChanged(String title, String subtitle, Bitmap thumbnail) {
        // What the metadata updates depends on the current style; in every case listeners then
        // receive the values unchanged.
        switch (getStyle()) {
            case RecentPlaylist:
                AppLog.debug("MusicCardModel", "onMetadataChanged RecentPlaylist");

                this.nowPlaying.setTitle(title);
                this.nowPlaying.setSubtitle(subtitle);
                this.nowPlaying.setCover(thumbnail);
                // The metadata carries no media id, so the id is reset to 0.
                this.nowPlaying.setMediaId(0L);

                break;
            case Category:
                AppLog.debug("MusicCardModel", "onMetadataChanged Category");

                // Category style implies at least three categories, so index 0 exists; a null
                // thumbnail keeps the old cover.
                if (thumbnail != null) {
                    MusicCategory category = this.categories.getTracks().get(0);
                    category.setCover(thumbnail);
                }

                break;
            case RecentlyAdded:
                AppLog.debug("MusicCardModel", "onMetadataChanged RecentlyAdded");

                // Once the player reports a track, the recently added list is dropped and
                // updateStyle moves to Category, RecentPlaylist or NoContent.
                this.recentTracks.clear();

                updateStyle();
                break;
            default:
                // Reached for the None and NoContent styles.
                AppLog.warn("MusicCardModel", "onMetadataChanged should not come here");
                break;
        }

        for (Listener listener : copyListeners()) {
            listener.onMetadataChanged(title, subtitle, thumbnail);
        }
    }

    @Override
    public void onLastPlayedTrack(String title, String subtitle, Bitmap thumbnail) {
        AppLog.debug("MusicCardModel", "onLastPlayedTrackIndication");

        setDataLoaded(true);

        // Dropping the recently added list lets the last played track decide the style, unless
        // three or more categories exist.
        this.recentTracks.clear();

        this.nowPlaying.setTitle(title);
        this.nowPlaying.setSubtitle(subtitle);
        this.nowPlaying.setCover(thumbnail);

        updateStyle();

        notifyDataChanged();

        if ((!isCardShown()) &&
                (isCardEnabled())) {
            showCard();
        }
    }

    @Override
    public void onTrackArtLoaded(int index, Bitmap bitmap) {
        // Art for an index the user has already skipped away from is ignored. For example, after
        // skipping from 0 to 1, art arriving for 0 is dropped.
        if (index != this.trackIndex) {
            return;
        }

        this.nowPlaying.setCover(bitmap);
        for (Listener listener : copyListeners()) {
            listener.onTrackArtChanged(bitmap);
        }
    }

    /**
     * Builds parallel arrays of ids, titles and subtitles with one slot per item, and returns null
     * for an empty page.
     */
    private MusicCategory buildCategory(BrowsePage folder) {
        List<MediaBrowser.MediaItem> trackData = folder.getItems();
        int tracks = trackData.size();
        if (tracks == 0) {
            return null;
        }
        long[] trackIds = new long[tracks];
        String[] titles = new String[tracks];
        String[] subtitles = new String[tracks];

        // The category id comes from the first item's media id, not from the folder.
        int folderId = Integer.parseInt(trackData.get(0).getMediaId());
        for (int i = 0; i < trackData.size(); i++) {
            MediaBrowser.MediaItem item = trackData.get(i);
            // Ids must be decimal text within int range, or Integer.parseInt throws
            // NumberFormatException.
            trackIds[i] = Integer.parseInt(item.getMediaId());

            CharSequence title = item.getDescription().getTitle();
            // A missing title or subtitle leaves a null slot in its array.
            if (title != null) {
                titles[i] = title.toString();
            }

            CharSequence subtitle = item.getDescription().getSubtitle();
            if (subtitle != null) {
                subtitles[i] = subtitle.toString();
            }
        }

        // Albums, Artists and Recently_Added map to their own types; any other browse category
        // becomes RecentlyPlayed.
        MusicCategory.CategoryType type = MusicCategory.CategoryType.RecentlyPlayed;
        if (folder.getCategory() == BrowseCategory.Albums)
            type = MusicCategory.CategoryType.Albums;
        else if (folder.getCategory() == BrowseCategory.Artists)
            type = MusicCategory.CategoryType.Artists;
        else if (folder.getCategory() == BrowseCategory.Recently_Added) {
            type = MusicCategory.CategoryType.RecentlyAdded;
        }

        return new MusicCategory(folderId, folder.getTitle(), trackIds, titles, subtitles, type);
    }

    public NowPlaying getNowPlaying() {
        return this.nowPlaying;
    }

    public TrackList getCategories() {
        return this.categories;
    }

    public Style getStyle() {
        return this.style;
    }

    // Categories win over recently added tracks, which win over the last played track.
    private Style updateStyle() {
        // The stored style keeps its previous value here; only the return value is None.
        if (!isDataLoaded()) {
            return Style.None;
        }

        Style newStyle;
        // Example: two categories plus a recently added list give RecentlyAdded, while a third
        // category switches to Category even with recently added tracks present.
        if (this.categories.getTracks().size() >= 3) {
            newStyle = Style.Category;
        } else if (this.recentTracks.getTracks().size() > 0) {
            newStyle = Style.RecentlyAdded;
        } else if (this.nowPlaying.getTitle() != null) {
            newStyle = Style.RecentPlaylist;
        } else {
            newStyle = Style.NoContent;
        }

        // Notifies only on an actual change; callers that also changed content notify again
        // themselves.
        if (newStyle != this.style) {
            this.style = newStyle;
            notifyDataChanged();
        }

        AppLog.debug("MusicCardModel", "computeStyle ", this.style);
        return this.style;
    }

    public void play() {
        // RecentlyAdded starts the local list at the shown index, and None and NoContent only log.
        switch (getStyle()) {
            case RecentPlaylist:
                if (this.playlistType == MusicCategory.CategoryType.None) {
                    playCategory(MusicCategory.CategoryType.RecentlyPlayed);
                } else {
                    MusicPlayerController.getInstance().play();
                }
                break;
            case Category:
                if (this.playlistType == MusicCategory.CategoryType.None) {
                    playCategory(MusicCategory.CategoryType.RecentlyPlayed);
                } else {
                    MusicPlayerController.getInstance().play();
                }
                break;
            case RecentlyAdded:
                playRecentlyAdded();
                break;
            default:
                AppLog.warn("MusicCardModel", "playPlayback hould not come here");
        }
    }

    private void playRecentlyAdded() {
        if (this.recentTracks.getTracks().isEmpty()) {
            AppLog.warn("MusicCardModel", "playRecentlyAdded playlist cannot be empty");
            return;
        }

        MusicCategory recentlyAdded = this.recentTracks.getTracks().get(0);
        // Plays the whole list from the shown track, then clears it. The style stays RecentlyAdded
        // until updateStyle runs again, so a second play finds the list empty and only logs.
        MusicPlayerController.getInstance().playTracks(recentlyAdded.trackIds, this.trackIndex);
        this.recentTracks.clear();
    }

    public void pause() {
        MusicPlayerController.getInstance().pause();
    }

    public void skipToPreviousTrack() {
        // RecentlyAdded only moves the local index and the shown track without telling the player;
        // None and NoContent do nothing.
        switch (getStyle()) {
            case RecentPlaylist:
                MusicPlayerController.getInstance().skipToPrevious();
                break;
            case Category:
                MusicPlayerController.getInstance().skipToPrevious();
                break;
            case RecentlyAdded:
                if (this.recentTracks.getTracks().isEmpty()) {
                    AppLog.warn("MusicCardModel", "skipToPreviousTrack playlist cannot be empty");
                    return;
                }

                // Wraps from the first track to the last; with five tracks, index 0 becomes -1 and
                // then 4.
                this.trackIndex -= 1;
                MusicCategory recentlyAdded = this.recentTracks.getTracks().get(0);
                if (this.trackIndex < 0) {
                    this.trackIndex = (recentlyAdded.titles.length - 1);
                }

                this.nowPlaying.setTitle(recentlyAdded.titles[this.trackIndex]);
                this.nowPlaying.setSubtitle(recentlyAdded.subtitles[this.trackIndex]);
                this.nowPlaying.setMediaId(recentlyAdded.trackIds[this.trackIndex]);
                this.nowPlaying.setCover((Bitmap) null);
                // Requests art for the new index; onTrackArtLoaded drops any answer whose index no
                // longer matches.
                MusicPlayerController.getInstance().requestTrackArt(this.trackIndex);
                notifyDataChanged();
                break;
        }
    }

    public void skipToNextTrack() {
        switch (getStyle()) {
            case RecentPlaylist:
                MusicPlayerController.getInstance().skipToNext();
                break;
            case Category:
                MusicPlayerController.getInstance().skipToNext();
                break;
            case RecentlyAdded:
                if (this.recentTracks.getTracks().isEmpty()) {
                    AppLog.warn("MusicCardModel", "skipToNextTrack playlist cannot be empty");
                    return;
                }

                this.trackIndex += 1;
                MusicCategory recentlyAdded = this.recentTracks.getTracks().get(0);
                // Wraps with a modulo; with five tracks, index 4 becomes 5 and then 0.
                // buildCategory gives the id and title arrays the same length.
                this.trackIndex %= recentlyAdded.trackIds.length;

                this.nowPlaying.setTitle(recentlyAdded.titles[this.trackIndex]);
                this.nowPlaying.setSubtitle(recentlyAdded.subtitles[this.trackIndex]);
                this.nowPlaying.setMediaId(recentlyAdded.trackIds[this.trackIndex]);
                this.nowPlaying.setCover((Bitmap) null);
                MusicPlayerController.getInstance().requestTrackArt(this.trackIndex);
                notifyDataChanged();
                break;
        }
    }

    private void playCategory(MusicCategory.CategoryType type) {
        MusicPlayerController.getInstance().play();
    }

    @Override
    public int getPrimaryColor() {
        return R.color.music_primary_color;
    }

    // Reorders the first three categories so that the selected one comes first, then plays it.
    public void moveCategoryToFront(int index) {
        // Index 0 is already in front, so nothing is reordered, played or notified.
        if (index == 0) {
            return;
        }

        // Needs at least three categories, as Category style ensures; with fewer, get or subList
        // throws IndexOutOfBoundsException.
        List<MusicCategory> categoryList = this.categories.getTracks();
        MusicCategory cat0to1 = categoryList.get(index);
        MusicCategory cat0 = categoryList.get(0);
        MusicCategory cat1 = categoryList.get(1);
        MusicCategory cat2 = categoryList.get(2);
        List<MusicCategory> others = new ArrayList<>(categoryList.subList(3, categoryList.size()));

        categoryList.clear();

        // Index 1 swaps the first two, and index 2 reverses the first three, so 0,1,2 becomes
        // 2,1,0. Any other index keeps the order, but the category at that index is still played
        // and takes the cover.
        switch (index) {
            case 1:
                categoryList.add(cat1);
                categoryList.add(cat0);
                categoryList.add(cat2);
                break;
            case 2:
                categoryList.add(cat2);
                categoryList.add(cat1);
                categoryList.add(cat0);
                break;
            default:
                categoryList.add(cat0);
                categoryList.add(cat1);
                categoryList.add(cat2);
                break;
        }
        categoryList.addAll(others);

        playCategory(cat0to1.getType());
        // The chosen category, which is now first for indexes 1 and 2, takes the controller's
        // current album art.
        Bitmap bitmap = MusicPlayerController.getInstance().getAlbumArt();
        if (bitmap != null) {
            cat0to1.setCover(bitmap);
        }
        notifyDataChanged();
    }

    /**
     * When an audio device connects and nothing is playing, playback starts only if a Bluetooth
     * audio link is already up; otherwise it only logs.
     */
    private final QuickConnectHelper.AudioDeviceListener audioDeviceListener = new QuickConnectHelper.AudioDeviceListener() {
        @Override
        public void onAudioDeviceConnected() {
            AppLog.debug("MusicCardModel", "onAudioDeviceConnected");

            if (MusicCardModel.this.getPlaybackState() != PlayState.PLAYING)
                if (BluetoothAudioDeviceUtil.isBluetoothAudioConnected(AppContextProvider.getContext())) {
                    AppLog.debug("MusicCardModel", "A2dp is up and QConnect is up, startPlay");
                    MusicCardModel.this.play();
                } else {
                    AppLog.debug("MusicCardModel", "A2d is not up but QConnect is up , pls wait..");
                }
        }
    };

    /**
     * Handed out for another component to register; this class does not register it itself.
     */
    public QuickConnectHelper.AudioDeviceListener getAudioDeviceListener() {
        return this.audioDeviceListener;
    }

    /**
     * Starts true so the first resume after initialize connects and reloads. It is set again on
     * stop and on release.
     */
    private boolean pendingRefresh = true;
    private final ActivityEventManager.LifecycleListener activityListener = new ActivityEventManager.LifecycleListener() {
        @Override
        public synchronized void onMainActivityResume() {
            AppLog.debug("MusicCardModel", "onMainActivityResume()");

            if (MusicCardModel.this.pendingRefresh) {
                // The content checks now report nothing until fresh browse data arrives;
                // updateStyle then returns None and leaves the stored style as it was.
                setDataLoaded(false);
                MusicPlayerController.getInstance().connect("com.sec.android.app.music");
                updateStyle();
                MusicCardModel.this.pendingRefresh = false;
            }
        }

        @Override
        public synchronized void onMainActivityStop() {
            AppLog.debug("MusicCardModel", "onMainActivityStop()");
            try {
                // If disconnect throws one of the caught exceptions, the error is logged and
                // pendingRefresh keeps its old value, so the next resume reloads only if it was
                // already true.
                MusicPlayerController.getInstance().disconnect();
                MusicCardModel.this.pendingRefresh = true;
            } catch (IllegalArgumentException | NullPointerException e) {
                AppLog.error("MusicCardModel", e, "exception in onMainActivityStop");
            }
        }
    };

    /**
     * NONE covers both having no state yet and platform states other than playing, paused and
     * stopped.
     */
    public enum PlayState {
        NONE,
        PLAYING,
        PAUSED,
        STOPPED;
    }

    /**
     * getTracks returns the live list, so changes made through it, as in moveCategoryToFront,
     * alter the model directly.
     */
    public static final class TrackList {
        private final ArrayList<MusicCategory> tracks = new ArrayList<>();

        TrackList() {
        }

        void add(MusicCategory category) {
            this.tracks.add(category);
        }

        public ArrayList<MusicCategory> getTracks() {
            return this.tracks;
        }

        void clear() {
            this.tracks.clear();
        }

        /**
         * Returns the first RecentlyPlayed category in list order, or null when the list is empty
         * or has none.
         */
        MusicCategory findRecentlyPlayed() {
            if (!this.tracks.isEmpty()) {
                for (MusicCategory category : this.tracks) {
                    if (category.type == MusicCategory.CategoryType.RecentlyPlayed) {
                        return category;
                    }
                }
            }

            return null;
        }
    }

    /**
     * The arrays are copied on construction and have no getters, so only code inside this class
     * reads them. Null arrays stay null and count as zero in the count methods.
     */
    public static class MusicCategory {
        private final long id;

        public final String title;

        private final long[] trackIds;

        private final String[] titles;

        private final String[] subtitles;
        private Bitmap cover;
        private CategoryType type;

        MusicCategory(int id, String title, long[] trackIds, String[] titles, String[] subtitles, CategoryType type) {
            this.id = id;
            this.title = title;
            this.trackIds = (trackIds != null) ? Arrays.copyOf(trackIds, trackIds.length) : null;
            this.titles = (titles != null) ? Arrays.copyOf(titles, titles.length) : null;
            this.subtitles = (subtitles != null) ? Arrays.copyOf(subtitles, subtitles.length) : null;
            this.type = type;
        }

        public int getTitleCount() {
            return this.titles != null ? this.titles.length : 0;
        }

        public int getTrackCount() {
            return this.trackIds != null ? this.trackIds.length : 0;
        }

        public long getId() {
            return this.id;
        }

        public Bitmap getCover() {
            return this.cover;
        }

        void setCover(Bitmap cover) {
            this.cover = cover;
        }

        CategoryType getType() {
            return this.type;
        }

        private enum CategoryType {
            None,
            RecentlyPlayed,
            RecentlyAdded,
            Albums,
            Artists;
        }
    }

    /**
     * Setters are package-private, so code outside this package can read the shared instance from
     * getNowPlaying but not change it.
     */
    public static final class NowPlaying {
        private String title;
        private String subtitle;
        private Bitmap cover;
        /**
         * Set from recently added items and skip steps, and reset to 0 on metadata changes; no
         * getter reads it.
         */
        private long mediaId;

        NowPlaying() {
        }

        void setMediaId(long id) {
            this.mediaId = id;
        }

        public String getTitle() {
            return this.title;
        }

        void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return this.subtitle;
        }

        void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public Bitmap getCover() {
            return this.cover;
        }

        void setCover(Bitmap cover) {
            this.cover = cover;
        }
    }

    /**
     * None means no data is loaded yet; NoContent means data is loaded but there is nothing to
     * show.
     */
    public enum Style {
        None,
        RecentPlaylist,
        RecentlyAdded,
        Category,
        NoContent;
    }

    /**
     * Called outside the model's lock, on the thread that made the triggering call.
     */
    public interface Listener {
        void onPlaybackChanged();

        void onMetadataChanged(String title, String subtitle, Bitmap bitmap);

        void onTrackArtChanged(Bitmap bitmap);
    }
}
