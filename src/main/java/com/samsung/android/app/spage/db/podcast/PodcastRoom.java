/*
 * Holds the podcast subscription storage. SubscribeShow is the row value with six required text
 * fields, PodcastDao declares the calls over it, and PodcastDatabase exposes that DAO. The
 * companion's getDatabase builds the database once under a lock and keeps it in the static
 * instance field. The access$ helpers read and write that field for the companion. Every call
 * after the first returns the same database, built with the first caller's context.
 */
package com.samsung.android.app.spage.db.podcast;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.room.k;
import androidx.room.l;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

public final class PodcastRoom {
    /**
     * Null until the first getDatabase call. It is volatile so the unlocked check sees a database
     * stored by another thread.
     */
    private static volatile PodcastDatabase instance;
    public static final Companion Companion = new Companion(null);

    /**
     * Value object for one subscribed show. Equality and hashing cover all six fields, so two
     * shows with the same id but a different status are not equal.
     */
    public static final class SubscribeShow {
        private final String id;
        private final String image;
        private final String title;
        private final String description;
        private final String category;
        private final String status;

        /**
         * Each argument is checked for null up front, so a missing field throws here instead of
         * surfacing later.
         */
        public SubscribeShow(String id, String image, String title, String description, String category, String status) {
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(image, "image");
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(description, "description");
            Intrinsics.checkNotNullParameter(category, "category");
            Intrinsics.checkNotNullParameter(status, "status");
            this.id = id;
            this.image = image;
            this.title = title;
            this.description = description;
            this.category = category;
            this.status = status;
        }

        public final String getCategory() {
            return this.category;
        }

        public final String getDescription() {
            return this.description;
        }

        public final String getId() {
            return this.id;
        }

        public final String getImage() {
            return this.image;
        }

        public final String getStatus() {
            return this.status;
        }

        public final String getTitle() {
            return this.title;
        }

        @Override
        public boolean equals(Object obj) {
            // The same reference returns true at once. Otherwise the result is true only for
            // another SubscribeShow whose six fields all match pairwise.
            if (this != obj) {
                if (obj instanceof SubscribeShow) {
                    SubscribeShow subscribeShow = (SubscribeShow) obj;
                    if (Intrinsics.areEqual(this.id, subscribeShow.id) && Intrinsics.areEqual(this.image, subscribeShow.image) && Intrinsics.areEqual(this.title, subscribeShow.title) && Intrinsics.areEqual(this.description, subscribeShow.description) && Intrinsics.areEqual(this.category, subscribeShow.category) && Intrinsics.areEqual(this.status, subscribeShow.status)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Folds the six field hashes in declaration order, multiplying by 31 between steps.
            // For example, if id hashed to 1 and the rest to 0, the result is 1 × 31^5 = 28629151.
            // Int overflow wraps silently. The null branches cannot fire for objects built through
            // the constructor.
            String str = this.id;
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            str = this.image;
            hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
            str = this.title;
            hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
            str = this.description;
            hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
            str = this.category;
            hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
            str = this.status;
            return hashCode + (str != null ? str.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "SubscribeShow(id=" + this.id + ", image=" + this.image + ", title=" + this.title + ", description=" + this.description + ", category=" + this.category + ", status=" + this.status + ")";
        }
    }

    public static abstract class PodcastDatabase extends l {
        public abstract PodcastDao getPodcastDao();
    }

    /**
     * Each method that takes an id works on the show with that id. getSubscribedShows hands back a
     * LiveData list rather than a plain list.
     */
    public interface PodcastDao {
        LiveData<List<SubscribeShow>> getSubscribedShows();

        int deleteShow(String id);

        void insertShow(SubscribeShow subscribeShow);

        int countShow(String id);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The file name "pocast_db" names the database on disk, so changing its spelling would
         * open a different, empty database. The cast holds because the builder is created with
         * PodcastDatabase.class.
         */
        private final PodcastDatabase buildDatabase(Context context) {
            l.a databaseBuilder = k.a(context, PodcastDatabase.class, "pocast_db");
            databaseBuilder.b();
            l database = databaseBuilder.a();
            Intrinsics.checkNotNullExpressionValue(database, "Room.databaseBuilder(con\u2026\n                .build()");
            return (PodcastDatabase) database;
        }

        /**
         * Double-checked locking through the access$ helpers: the lock is taken only while no
         * database exists, and the inner check prevents two threads from each building one.
         */
        public final PodcastDatabase getDatabase(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            if (PodcastRoom.access$getInstance() == null) {
                synchronized (this) {
                    if (PodcastRoom.access$getInstance() == null) {
                        PodcastRoom.access$setInstance(PodcastRoom.Companion.buildDatabase(context));
                    }
                }
            }
            return PodcastRoom.access$getInstance();
        }
    }

    /**
     * Static bridges that let the companion read and write the private instance field.
     */
    public static final PodcastDatabase access$getInstance() {
        return instance;
    }

    public static final void access$setInstance(PodcastDatabase podcastDatabase) {
        instance = podcastDatabase;
    }
}
