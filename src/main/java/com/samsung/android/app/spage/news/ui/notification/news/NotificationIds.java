/*
 * Immutable value made of a group id and a first and last id. Equality, hash code and text all use
 * the three fields, so two instances with the same numbers are interchangeable, for example as map
 * keys.
 */
package com.samsung.android.app.spage.news.ui.notification.news;

public final class NotificationIds {
    public final int firstId;
    public final int groupId;
    public final int lastId;

    public NotificationIds(int groupId, int firstId, int lastId) {
        this.groupId = groupId;
        this.firstId = firstId;
        this.lastId = lastId;
    }

    public final int getFirstId() {
        return this.firstId;
    }

    public final int getGroupId() {
        return this.groupId;
    }

    public final int getLastId() {
        return this.lastId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof test also returns false for null, so equals(null) gives false without a
        // null check.
        if (!(o instanceof NotificationIds)) return false;
        NotificationIds that = (NotificationIds) o;
        if (this.groupId != that.groupId) return false;
        if (this.firstId != that.firstId) return false;
        return this.lastId == that.lastId;
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31; Integer.hashCode returns the int itself. For
        // groupId 1, firstId 2 and lastId 3 this gives (1*31+2)*31+3 = 1026, and large values wrap
        // around on overflow.
        return (Integer.hashCode(this.groupId) * 31 + Integer.hashCode(this.firstId)) * 31 + Integer.hashCode(this.lastId);
    }

    @Override
    public String toString() {
        return "NotificationIds(groupId=" + this.groupId + ", firstId=" + this.firstId + ", lastId=" + this.lastId + ")";
    }
}
