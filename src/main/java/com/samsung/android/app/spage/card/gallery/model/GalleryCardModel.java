/*
 * Keeps a cached snapshot of gallery data taken from the GalleryDataManager singleton, scores the
 * card from it, preloads its images and passes load progress on to weakly held listeners.
 * initialize registers a lifecycle listener and this model as the manager's data listener, starts
 * the manager if the activity is already started, then reads the current snapshot; release
 * unregisters both. computeScore(false) only asks the manager for an update, whose result comes
 * back through onDataLoaded, which replaces the snapshot and refreshes the card.
 * computeScore(true) adds scores from the cached data. The listener list is guarded by the
 * instance lock.
 */
package com.samsung.android.app.spage.card.gallery.model;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.gallery.data.GalleryData;
import com.samsung.android.app.spage.card.gallery.data.GalleryDataManager;
import com.samsung.android.app.spage.cardfw.cpi.app.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.image.ImageLoaderProvider;
import com.samsung.android.app.spage.cardfw.cpi.context.AppUsageManager;
import com.samsung.android.app.spage.cardfw.cpi.context.ContextManager;
import com.samsung.android.app.spage.cardfw.cpi.context.ContextState;
import com.samsung.android.app.spage.cardfw.cpi.context.PlaceType;
import com.samsung.android.app.spage.cardfw.cpi.util.MathUtils2;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.impl.data.CardDataProvider;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifest;
import com.samsung.android.app.spage.cardfw.internalcpi.time.util.TimeUtils;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class GalleryCardModel extends CardModel implements GalleryDataManager.Listener{
    /**
     * Base scores indexed by GalleryItemType ordinal; every addScore call below uses the
     * RECENT_PHOTOS entry, 10000.
     */
    private static final int[] SCORES = {10000, 10000, 11000, 11000};

    private GalleryData galleryData;
    /**
     * Weak references keep registered views from being held alive by the model; cleared entries
     * are pruned in copyListeners.
     */
    private final List<Reference<GalleryListener>> listeners = new LinkedList<>();

    public interface GalleryListener{
        /**
         * Receives the start value and the int-cast result passed to onProgress.
         */
        void onChanged(int repeatCount,int total);
    }

    public enum GalleryItemType
    {
        EVENTS,
        RECENT_PHOTOS,
        SAME_LOC_EVENTS,
        SAME_LOC_PHOTOS,
        NO_CONTENT
    }

    public GalleryCardModel(int id){
        super(id, R.string.card_name_gallery, 1, true, false);
        setWeight(5f);
    }

    @Override
    public void initialize(){
        AppLog2.debug("GalleryCardModel","initialize()");
        super.initialize();
        // Registering first lets later onCreate and onDestroy start and stop the manager; the
        // isStarted check covers an activity that was already started when this card initialized.
        ActivityEventManager.getInstance().register(lifecycleListener);
        GalleryDataManager.getInstance().registerListener(this);
        if (ActivityEventManager.getInstance().isStarted()) {
            AppLog2.debug("GalleryCardModel", "ActivityState.STARTED");
            GalleryDataManager.getInstance().start();
        }
        // Reads whatever snapshot the manager already holds, so getGalleryData can be non-null
        // before the first onDataLoaded.
        updateData();
    }

    @Override
    protected CardDataProvider createDataProvider() {
        return new CardDataProvider() {
            @Override
            public CardManifest.Card getCard() {
                return getManifestCard();
            }

            @Override
            public boolean hasData() {
                // A null snapshot counts as no data; otherwise at least one recent photo or one
                // event is enough.
                final boolean hasRecent = galleryData != null && galleryData.getCount(GalleryData.Type.RECENT_PHOTOS) >= 1;
                final boolean hasEvents = galleryData != null && galleryData.getCount(GalleryData.Type.EVENTS) >= 1;
                return hasRecent || hasEvents;
            }
        };
    }

    @Override
    public void release() {
        AppLog2.debug("GalleryCardModel","release()");
        super.release();
        ActivityEventManager.getInstance().unregister(lifecycleListener);
        GalleryDataManager.getInstance().unregisterListener(this);
    }

    @Override
    public int getNotificationTextId(){
        // Also refreshes the cached snapshot from the manager as a side effect; events and recent
        // photos give the same string, and only when both are empty does the base class text
        // apply.
        galleryData = GalleryDataManager.getInstance().getData();
        final boolean hasEvents = galleryData != null && galleryData.getCount(GalleryData.Type.EVENTS) >= 1;
        final boolean hasRecent = galleryData != null && galleryData.getCount(GalleryData.Type.RECENT_PHOTOS) >= 1;
        return hasEvents ? R.string.gallery_notification : (hasRecent ? R.string.gallery_notification : super.getNotificationTextId());
    }

    @Override
    public String getAppPackageName() {
        return "com.sec.android.gallery3d";
    }

    @Override
    protected int[] getEventIds() {
        return new int[]{7};
    }

    @Override
    protected boolean isDefaultCard() {
        return false;
    }

    @Override
    protected void computeScore(boolean showInfo) {
        AppLog2.debug("GalleryCardModel","computescore");
        final CardDataProvider data = getDataProvider();
        // With a rule, showInfo true scores by rule; in both branches showInfo false triggers a
        // data update instead of scoring.
        if(data.getCard().isRuleExist()) {
            if(showInfo) {
                scoreByRule();
            }else{
                GalleryDataManager.getInstance().requestUpdate();
            }
        }else {
            if (showInfo) {
                // The no-data case adds one non-matching entry with its reason and returns, so no
                // other score is added.
                if (!data.hasData()) {
                    addScore(false, 0, 1f, 0, "No gallery items today");
                    return;
                }

                // When isAfterBedtime is true the bedtime and usage scores are added, otherwise
                // the 22:00–23:59 window score; scoreAlways is added in both cases.
                if (isAfterBedtime()) {
                    scoreBeforeBedtime();
                    scoreFrequentlyUsed();
                }else{
                    scoreRecentStatic();
                }

                scoreAlways();
            }else{
                GalleryDataManager.getInstance().requestUpdate();
            }
        }
    }


    @Override
    public int getPrimaryColor() {
        return R.color.gallery_primary_color;
    }

    /**
     * If current context is before bedtime.
     */
    private void scoreBeforeBedtime() {
        final ContextState.ContextValue v =
            ContextManager.getInstance().getState().getValue(PlaceType.BEFORE_BEDTIME);
        // Without a BEFORE_BEDTIME context value the entry does not match and its value is 0;
        // otherwise the value is the normalized context value.
        final boolean beforeBedTime = v != null;
        addScore(beforeBedTime, v != null ? MathUtils2.normalize(v.value) : 0, 1.0f, SCORES[GalleryItemType.RECENT_PHOTOS.ordinal()], "101_Gallery - before bedtime");
    }

    /**
     *  If gallery is frequently used.
     */
    private void scoreFrequentlyUsed() {
        final AppUsageManager um = AppUsageManager.getInstance();
        final float f = MathUtils2.normalizeUsage(um.getUsage(getAppPackageName()));
        // Matches only when the normalized usage of the gallery package is above zero.
        addScore(f>0, f, 1.0f, SCORES[GalleryItemType.RECENT_PHOTOS.ordinal()], "102_Gallery - frequently used");
    }

    /**
     * Default case
     */
    private void scoreAlways() {
        AppLog2.info("GalleryCardModel", "score Always");
        // Always matches with the small fixed value 0.0075; the prefix records which branch ran,
        // 103_ when isAfterBedtime is true and 502_ otherwise.
        final String tag = isAfterBedtime() ? "103_" : "502_";
        addScore(true, 0.0075f, 1.0f, SCORES[GalleryItemType.RECENT_PHOTOS.ordinal()], tag + "Gallery - scoreAlways");
    }

    /**
     * If the current time is between 22:00 and 23:59
     */
    private void scoreRecentStatic() {
        boolean isBetweenHour = TimeUtils.isNowBetween(22, 0, 23, 59);
        // Matches with the fixed value 0.4 only while the current time lies inside the 22:00–23:59
        // window.
        addScore(isBetweenHour, 0.4f, 1.0f, SCORES[GalleryItemType.RECENT_PHOTOS.ordinal()], "501_Gallery - recent photos and events - static no rubin");
    }

    public GalleryData getGalleryData() {
        return galleryData;
    }

    private void updateData(){
        AppLog2.debug("GalleryCardModel","updateData");
        galleryData = GalleryDataManager.getInstance().getData();
    }

    @Override
    protected void onStyleSelected(int currentStyle) {
        AppLog2.debug("GalleryCardModel","selected style is :",currentStyle);
    }

    private void refresh(){
        // Notifies data change first, then asks for a redraw from the new data.
        notifyDataChanged();
        requestRefresh();
    }

    /**
     * Preloads only the first event image but every recent photo; null items are skipped, and
     * nothing happens before a snapshot exists.
     */
    public void loadImages() {
        if (galleryData == null) {
            AppLog2.debug("GalleryCardModel", "No data");
            return;
        }
        if (galleryData.getCount(GalleryData.Type.EVENTS) > 0) {
            final GalleryData.GalleryItem item = galleryData.getItems(GalleryData.Type.EVENTS).get(0);
            if (item != null) {
                ImageLoaderProvider.getInstance(AppContextProvider.getContext()).preload(item.getUri());
            }
        }
        for (final GalleryData.GalleryItem item : galleryData.getItems(GalleryData.Type.RECENT_PHOTOS)) {
            if (item != null) {
                ImageLoaderProvider.getInstance(AppContextProvider.getContext()).preload(item.getUri());
            }
        }
    }

    public synchronized void addListener(GalleryListener l){
        // Identity comparison, so adding a listener already present is ignored and at most one
        // reference per listener is kept.
        for (final Reference<GalleryListener> listenerRef : listeners) {
            if (l == listenerRef.get()) {
                return;
            }
        }
        listeners.add(new WeakReference<>(l));
    }

    /**
     * Snapshots the live listeners under the lock and drops cleared references, so callbacks can
     * run without holding the lock and listeners may add or remove themselves meanwhile.
     */
    private synchronized List<GalleryListener> copyListeners(){
        final List<GalleryListener> result = new ArrayList<>(listeners.size());
        for (final Iterator<Reference<GalleryListener>> i = listeners.iterator(); i.hasNext();) {
            final GalleryListener listener = i.next().get();
            if (listener == null) {
                i.remove();
            } else {
                result.add(listener);
            }
        }
        return result;
    }

    public synchronized void removeListener(GalleryListener l){
        // Stops at the first match; since addListener prevents duplicates there is at most one.
        for (final Iterator<Reference<GalleryListener>> i = listeners.iterator(); i.hasNext();) {
            if (i.next().get() == l) {
                i.remove();
                break;
            }
        }
    }

    @Override
    public void onDataLoaded(GalleryData data) {
        // Replaces the snapshot with the manager's new data before refreshing, so the redraw reads
        // it.
        this.galleryData = data;
        refresh();
    }

    @Override
    public void onProgress(int start,long res){
        for (final GalleryListener l : copyListeners()) {
            // The long res is narrowed to int by the cast before it reaches listeners.
            l.onChanged(start, (int) res);
        }
    }

    private final ActivityEventManager.LifecycleListener lifecycleListener = new ActivityEventManager.LifecycleListener() {

        @Override
        public void onCreate() {
            AppLog2.debug("GalleryCardModel", "oncreate");
            GalleryDataManager.getInstance().start();
        }

        @Override
        public void onResume() {
            AppLog2.debug("GalleryCardModel", "onresume");
            // Asks for new data on resume only when the manager reports its data changed, avoiding
            // a reload on every resume.
            if (GalleryDataManager.getInstance().isDataUpdated()) {
                AppLog2.debug("GalleryCardModel", "data is updated");
                GalleryDataManager.getInstance().requestUpdate();
            }
        }

        @Override
        public void onDestroy() {
            AppLog2.debug("GalleryCardModel","onDestroy");
            GalleryDataManager.getInstance().stop();
        }
    };

    /**
     * Forwards the item index to the manager unchanged; select below does the same.
     */
    public void unselect(int index) {
        GalleryDataManager.getInstance().unselect(index);
    }

    public void select(int index){
        GalleryDataManager.getInstance().select(index);
    }

}
