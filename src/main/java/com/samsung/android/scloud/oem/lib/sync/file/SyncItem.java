/*
 * Collects file sync records in memory, each holding a local id, sync key, timestamp, deleted flag
 * and tag. Callers add records one at a time through addSyncItem, which fills a private builder
 * and appends the built record to an internal list. They then read the records back in insertion
 * order through an iterator, or just take the count.
 */
package com.samsung.android.scloud.oem.lib.sync.file;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SyncItem {
    /**
     * Keeps insertion order; duplicates and null fields are appended as given, with nothing
     * deduplicated or checked.
     */
    private List<SyncInnerItem> syncItemList;

    public SyncItem() {
        this.syncItemList = new ArrayList<>();
    }

    /**
     * Non-static, so each record is bound to an enclosing SyncItem; with no setters, its fields
     * are fixed once built.
     */
    public class SyncInnerItem {
        private boolean deleted;
        private String localId;
        private String syncKey;
        private String tag;
        private long timestamp;

        SyncInnerItem(SyncItemBuilder builder) {
            this.localId = builder.localId;
            this.syncKey = builder.syncKey;
            this.timestamp = builder.timestamp;
            this.deleted = builder.deleted;
            this.tag = builder.tag;
        }

        public String getLocalId() {
            return this.localId;
        }

        public String getSyncKey() {
            return this.syncKey;
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        public boolean isDeleted() {
            return this.deleted;
        }

        public String getTag() {
            return this.tag;
        }
    }

    public void addSyncItem(String localId, String syncKey, long timestamp, boolean deleted, String tag) {
        // Every builder field is set explicitly here, so the builder's defaults never reach a
        // stored record.
        SyncInnerItem item = new SyncItemBuilder().localId(localId).syncKey(syncKey).timestamp(timestamp).deleted(deleted).tag(tag).build();
        this.syncItemList.add(item);
    }

    public Iterator<SyncInnerItem> getSyncItem() {
        // Returns the live list's iterator, not a copy; adding an item mid-iteration makes the
        // next step throw ConcurrentModificationException.
        return this.syncItemList.iterator();
    }

    public int getSyncItemCount() {
        return this.syncItemList.size();
    }

    private class SyncItemBuilder {
        private boolean deleted;
        private String localId;
        private String syncKey;
        private String tag;
        private long timestamp;

        /**
         * Defaults are null strings, timestamp 0 and not deleted.
         */
        private SyncItemBuilder() {
            this.localId = null;
            this.syncKey = null;
            this.timestamp = 0;
            this.deleted = false;
            this.tag = null;
        }

        SyncItemBuilder localId(String localId) {
            this.localId = localId;
            return this;
        }

        SyncItemBuilder syncKey(String syncKey) {
            this.syncKey = syncKey;
            return this;
        }

        SyncItemBuilder timestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        SyncItemBuilder deleted(boolean deleted) {
            this.deleted = deleted;
            return this;
        }

        SyncItemBuilder tag(String tag) {
            this.tag = tag;
            return this;
        }

        SyncInnerItem build() {
            return new SyncInnerItem(this);
        }
    }
}
