/*
 * Keeps gallery card items grouped by type in a map. The constructor seeds each of the four types
 * with an empty LinkedList, so getItems returns a list, not null, until setItems replaces it.
 * setItems swaps in the caller's whole list, and getItems hands back that same list, so changes
 * made by either side show in both. GalleryItem pairs fixed identity fields with display fields
 * that package code can change.
 */
package com.samsung.android.app.spage.card.gallery.data;

import com.samsung.android.app.spage.common.util.debug.ObjectDebugInfoKt;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class GalleryData {

    private final Map<Type, List<GalleryItem>> itemsByType = new HashMap<>();

    /**
     * Package-private, so instances are created only within this package.
     */
    GalleryData() {
        itemsByType.put(Type.EVENTS, new LinkedList<>());
        itemsByType.put(Type.RECENT_PHOTOS, new LinkedList<>());
        itemsByType.put(Type.SAME_LOC_EVENTS, new LinkedList<>());
        itemsByType.put(Type.SAME_LOC_PHOTOS, new LinkedList<>());
    }

    public int getCount(Type type) {
        List<GalleryItem> items = itemsByType.get(type);
        // The null check covers a type whose list was replaced with null through setItems.
        return items == null ? 0 : items.size();
    }

    void setItems(Type type, List<GalleryItem> items) {
        // Stores the given reference as it is; passing null makes getCount return 0 and getItems
        // return null.
        itemsByType.put(type, items);
    }

    public List<GalleryItem> getItems(Type type) {
        return itemsByType.get(type);
    }

    /**
     * itemId, title, location and timestamp are fixed at construction; the rest default to empty
     * strings or 0 until set.
     */
    public static final class GalleryItem {
        private boolean selected;
        private final int itemId;
        private final String title;
        private final String location;
        private final long timestamp;

        private String label = "";
        private int position = 0;
        private String thumbnailPath = "";
        private int photoCount;
        private int eventCount;
        private int sameLocCount;

        GalleryItem(int itemId, String title, String location, long timestamp) {
            this.itemId = itemId;
            this.title = title;
            this.location = location;
            this.timestamp = timestamp;
        }

        void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getItemId() {
            return itemId;
        }

        public String getTitle() {
            return title;
        }

        public String getLocation() {
            return location;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getLabel() {
            return label;
        }

        void setLabel(String label) {
            this.label = label;
        }

        public int getPosition() {
            return position;
        }

        void setPosition(int position) {
            this.position = position;
        }

        public String getThumbnailPath() {
            return thumbnailPath;
        }

        public int getPhotoCount() {
            return photoCount;
        }

        public void setPhotoCount(int count) {
            this.photoCount = count;
        }

        public int getEventCount() {
            return eventCount;
        }

        public void setEventCount(int count) {
            this.eventCount = count;
        }

        public int getSameLocCount() {
            return sameLocCount;
        }

        public void setSameLocCount(int sameLocCount) {
            this.sameLocCount = sameLocCount;
        }

        @Override
        public String toString() {
            // Delegates to a shared debug helper instead of listing the fields by hand.
            return ObjectDebugInfoKt.toDebugString(this);
        }
    }

    public enum Type {
        EVENTS,
        RECENT_PHOTOS,
        SAME_LOC_EVENTS,
        SAME_LOC_PHOTOS
    }
}
