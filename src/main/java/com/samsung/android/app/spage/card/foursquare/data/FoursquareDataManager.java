package com.samsung.android.app.spage.card.foursquare.data;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The nearby-places card's venue source. Its listeners, the card's models, load their venues
 * again when it reloads (after the distance unit changed, so that the distances are shown in it).
 */
public final class FoursquareDataManager {

    /** Told to load the venues again. */
    public interface VenueListener {
        void onReload();
    }

    private static final FoursquareDataManager INSTANCE = new FoursquareDataManager();

    private final List<VenueListener> listeners = new CopyOnWriteArrayList<>();

    private FoursquareDataManager() {
    }

    public static FoursquareDataManager getInstance() {
        return INSTANCE;
    }

    public void addListener(VenueListener listener) {
        listeners.add(listener);
    }

    public void removeListener(VenueListener listener) {
        listeners.remove(listener);
    }

    public void reload() {
        for (VenueListener listener : listeners) {
            listener.onReload();
        }
    }
}
