/*
 * Concrete PodcastDatabase that describes the single subscribe_show table and supplies the DAO. f
 * builds an open helper whose callback does four jobs: it creates the table and an identity row,
 * drops the table in b, checks the on-disk columns against the expected ones in g, and forwards
 * each lifecycle event to every entry of h. e passes the table name to an i object. getPodcastDao
 * creates one DAO per database instance, on first use.
 */
package com.samsung.android.app.spage.db.podcast;

import androidx.room.i;
import androidx.room.l;
import androidx.room.o;
import androidx.room.y.f_2;

import java.util.HashMap;
import java.util.HashSet;

public final class PodcastRoom_PodcastDatabase_Impl extends PodcastRoom.PodcastDatabase {
    /**
     * Volatile so the unlocked check in getPodcastDao sees a DAO created by another thread.
     */
    private volatile PodcastRoom.PodcastDao podcastDao;

    @Override
    protected i e() {
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        return new i(this, hashMap, hashMap2, "subscribe_show");
    }

    @Override
    protected b.u.a.c_2 f(androidx.room.c_2 configuration) {
        // The first hash string passed here is the same value that a(db) writes into
        // room_master_table, so a schema change must update both places together.
        o openHelper = new o(configuration, new o.a(2) {
            @Override
            public void a(b.u.a.b_2 db) {
                // The column names, NOT NULL flags and primary key here must match what g expects,
                // or g reports a mismatch.
                db.execSQL("CREATE TABLE IF NOT EXISTS `subscribe_show` (`id` TEXT NOT NULL, `image` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `category` TEXT NOT NULL, `status` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps room_master_table at one row even if this
                // runs again.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f8abc4163c7dc5fd033563c9ecda2387')");
            }

            @Override
            public void b(b.u.a.b_2 db) {
                // Drops the table first, then lets each entry of h react. h may be null, so the
                // loop is guarded.
                db.execSQL("DROP TABLE IF EXISTS `subscribe_show`");
                if (PodcastRoom_PodcastDatabase_Impl.this.h != null) {
                    int size = PodcastRoom_PodcastDatabase_Impl.this.h.size();
                    for (int i = 0; i < size; i++) {
                        ((l.b_2) PodcastRoom_PodcastDatabase_Impl.this.h.get(i)).b(db);
                    }
                }
            }

            @Override
            protected void c(b.u.a.b_2 db) {
                // Same null guard as in b. Each entry of h is called with a(db) here.
                if (PodcastRoom_PodcastDatabase_Impl.this.h != null) {
                    int size = PodcastRoom_PodcastDatabase_Impl.this.h.size();
                    for (int i = 0; i < size; i++) {
                        ((l.b_2) PodcastRoom_PodcastDatabase_Impl.this.h.get(i)).a(db);
                    }
                }
            }

            @Override
            public void d(b.u.a.b_2 db) {
                // Stores db in a_4 before q(db) and the h callbacks run, so they all see the field
                // already set.
                PodcastRoom_PodcastDatabase_Impl.this.a_4 = db;
                PodcastRoom_PodcastDatabase_Impl.this.q(db);
                if (PodcastRoom_PodcastDatabase_Impl.this.h != null) {
                    int size = PodcastRoom_PodcastDatabase_Impl.this.h.size();
                    for (int i = 0; i < size; i++) {
                        ((l.b_2) PodcastRoom_PodcastDatabase_Impl.this.h.get(i)).c(db);
                    }
                }
            }

            @Override
            public void f(b.u.a.b_2 db) {
                // Delegates this stage entirely to a static helper on the database.
                androidx.room.y.c_2.a(db);
            }

            @Override
            protected o.b_2 g(b.u.a.b_2 db) {
                // The six entries mirror the six columns of the CREATE statement. id alone carries
                // 1 in the fourth argument, as it alone is the primary key.
                HashMap hashMap = new HashMap(6);
                hashMap.put("id", new f_2.a("id", "TEXT", true, 1, null, 1));
                hashMap.put("image", new f_2.a("image", "TEXT", true, 0, null, 1));
                hashMap.put("title", new f_2.a("title", "TEXT", true, 0, null, 1));
                hashMap.put("description", new f_2.a("description", "TEXT", true, 0, null, 1));
                hashMap.put("category", new f_2.a("category", "TEXT", true, 0, null, 1));
                hashMap.put("status", new f_2.a("status", "TEXT", true, 0, null, 1));
                f_2 expected = new f_2("subscribe_show", hashMap, new HashSet(0), new HashSet(0));
                f_2 existing = f_2.a(db, "subscribe_show");
                // On a match the result is valid with no message. Otherwise it is false, with text
                // that lists the expected and found table descriptions side by side.
                if (expected.equals(existing)) {
                    return new o.b_2(true, null);
                }
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("subscribe_show");
                stringBuilder.append("(com.samsung.android.app.spage.db.podcast.PodcastRoom.SubscribeShow).\n Expected:\n");
                stringBuilder.append(expected);
                stringBuilder.append("\n Found:\n");
                stringBuilder.append(existing);
                return new o.b_2(false, stringBuilder.toString());
            }

            // Intentionally empty; nothing extra happens at this stage.
            @Override
            public void e(b.u.a.b_2 db) {
            }
        }, "f8abc4163c7dc5fd033563c9ecda2387", "210baab01e12ef0e70fdeb7997fe9eee");
        // The builder takes configuration.b and configuration.c plus the open helper, and
        // configuration.a turns the built result into the returned helper.
        b.u.a.c_2.b_2.a builder = b.u.a.c_2.b_2.a(configuration.b);
        builder.c(configuration.c);
        builder.b(openHelper);
        return configuration.a.a(builder.a());
    }

    @Override
    public PodcastRoom.PodcastDao getPodcastDao() {
        // Fast path without the lock once the DAO exists. The locked recheck stops two threads
        // from creating two DAOs for the same database.
        if (this.podcastDao != null) {
            return this.podcastDao;
        }
        synchronized (this) {
            if (this.podcastDao == null) {
                this.podcastDao = new PodcastRoom_PodcastDao_Impl(this);
            }
            PodcastRoom.PodcastDao podcastDao = this.podcastDao;
            return podcastDao;
        }
    }
}
