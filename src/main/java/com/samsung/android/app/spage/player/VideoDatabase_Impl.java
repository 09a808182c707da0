package com.samsung.android.app.spage.player;

import androidx.room.i_2;
import androidx.room.l_2;
import androidx.room.o;
import androidx.room.y.f_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The table layout is written twice: once in the CREATE statements and once in the expected
 * descriptions checked on open. Both copies must change together.
 */
public final class VideoDatabase_Impl extends VideoDatabase {
    private volatile GroupDao _groupDao;
    private volatile VideoDao _videoDao;

    @Override
    protected i_2 f() {
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        return new i_2(this, hashMap, hashMap2, "videos", "groups");
    }

    @Override
    protected b.u.a.c_2 g(androidx.room.c_2 configuration) {
        // The first string literal passed after this object is the same one inserted into
        // room_master_table below. Keep the two identical.
        o openHelper = new o(configuration, new o.a(1) {

            @Override
            public void a(b.u.a.b_2 db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `videos` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content_type` INTEGER NOT NULL, `source_id` TEXT NOT NULL, `title` TEXT NOT NULL, `duration` INTEGER NOT NULL, `stream_url` TEXT NOT NULL, `thumbnail_url` TEXT NOT NULL, `group_id` TEXT NOT NULL, `position` INTEGER NOT NULL, `last_played_time` INTEGER NOT NULL, `genres` TEXT NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `program_desc` TEXT NOT NULL, `rating` TEXT NOT NULL)");
                // Only the pair must be unique. Rows (1, "a") and (2, "a") can coexist, but a
                // second (1, "a") collides with this index.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_videos_content_type_source_id` ON `videos` (`content_type`, `source_id`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `groups` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content_type` INTEGER NOT NULL, `source_id` TEXT NOT NULL, `name` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `number` TEXT NOT NULL)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_groups_content_type_source_id` ON `groups` (`content_type`, `source_id`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dacad763705e721944e5c688a62b8c1b')");
            }

            @Override
            public void b(b.u.a.b_2 db) {
                // Both tables are dropped before any callback runs, so the callbacks see the
                // database without them.
                db.execSQL("DROP TABLE IF EXISTS `videos`");
                db.execSQL("DROP TABLE IF EXISTS `groups`");
                // If h_4 is null, no callbacks run.
                if (VideoDatabase_Impl.this.h_4 != null) {
                    int size = VideoDatabase_Impl.this.h_4.size();
                    for (int i = 0; i < size; i++) {
                        ((l_2.b_2) VideoDatabase_Impl.this.h_4.get(i)).b(db);
                    }
                }
            }

            @Override
            protected void c(b.u.a.b_2 db) {
                // If h_4 is null, no callbacks run.
                if (VideoDatabase_Impl.this.h_4 != null) {
                    int size = VideoDatabase_Impl.this.h_4.size();
                    for (int i = 0; i < size; i++) {
                        ((l_2.b_2) VideoDatabase_Impl.this.h_4.get(i)).a(db);
                    }
                }
            }

            @Override
            public void d(b.u.a.b_2 db) {
                // a_4 is set before r(db) and the callbacks are invoked, so it already holds this
                // database when they run.
                VideoDatabase_Impl.this.a_4 = db;
                VideoDatabase_Impl.this.r(db);
                if (VideoDatabase_Impl.this.h_4 != null) {
                    int size = VideoDatabase_Impl.this.h_4.size();
                    for (int i = 0; i < size; i++) {
                        ((l_2.b_2) VideoDatabase_Impl.this.h_4.get(i)).c(db);
                    }
                }
            }

            @Override
            public void f(b.u.a.b_2 db) {
                androidx.room.y.c_2.a(db);
            }

            @Override
            protected o.b_2 g(b.u.a.b_2 db) {
                // The capacity of 15 matches the 15 columns in the CREATE statement. Every column
                // here is NOT NULL and listed with true. The fourth argument is 1 only for the
                // primary key _id.
                HashMap<String, f_2.a> hashMap = new HashMap<>(15);
                hashMap.put("_id", new f_2.a("_id", "INTEGER", true, 1, null, 1));
                hashMap.put("content_type", new f_2.a("content_type", "INTEGER", true, 0, null, 1));
                hashMap.put("source_id", new f_2.a("source_id", "TEXT", true, 0, null, 1));
                hashMap.put("title", new f_2.a("title", "TEXT", true, 0, null, 1));
                hashMap.put("duration", new f_2.a("duration", "INTEGER", true, 0, null, 1));
                hashMap.put("stream_url", new f_2.a("stream_url", "TEXT", true, 0, null, 1));
                hashMap.put("thumbnail_url", new f_2.a("thumbnail_url", "TEXT", true, 0, null, 1));
                hashMap.put("group_id", new f_2.a("group_id", "TEXT", true, 0, null, 1));
                hashMap.put("position", new f_2.a("position", "INTEGER", true, 0, null, 1));
                hashMap.put("last_played_time", new f_2.a("last_played_time", "INTEGER", true, 0, null, 1));
                hashMap.put("genres", new f_2.a("genres", "TEXT", true, 0, null, 1));
                hashMap.put("start_time", new f_2.a("start_time", "INTEGER", true, 0, null, 1));
                hashMap.put("end_time", new f_2.a("end_time", "INTEGER", true, 0, null, 1));
                hashMap.put("program_desc", new f_2.a("program_desc", "TEXT", true, 0, null, 1));
                hashMap.put("rating", new f_2.a("rating", "TEXT", true, 0, null, 1));
                HashSet<f_2.b_2> hashSet = new HashSet<>(0);
                HashSet<f_2.d_2> hashSet2 = new HashSet<>(1);
                // The index must appear here with the same name, the same uniqueness and the same
                // column order as the CREATE INDEX, or the comparison below fails.
                hashSet2.add(new f_2.d_2("index_videos_content_type_source_id", true, Arrays.asList(new String[]{"content_type", "source_id"})));
                f_2 expectedVideos = new f_2("videos", hashMap, hashSet, hashSet2);
                f_2 foundVideos = f_2.a(db, "videos");
                // On a mismatch, the message names the entity class and prints both descriptions.
                // The groups table is not checked in that case.
                if (!expectedVideos.equals(foundVideos)) {
                    return new o.b_2(false, "videos(com.samsung.android.app.spage.player.Video).\n Expected:\n" + expectedVideos + "\n Found:\n" + foundVideos);
                }
                // The six entries match the groups CREATE statement. All of them are NOT NULL, and
                // only _id has 1 in the fourth argument.
                HashMap<String, f_2.a> hashMap2 = new HashMap<>(6);
                hashMap2.put("_id", new f_2.a("_id", "INTEGER", true, 1, null, 1));
                hashMap2.put("content_type", new f_2.a("content_type", "INTEGER", true, 0, null, 1));
                hashMap2.put("source_id", new f_2.a("source_id", "TEXT", true, 0, null, 1));
                hashMap2.put("name", new f_2.a("name", "TEXT", true, 0, null, 1));
                hashMap2.put("thumbnail", new f_2.a("thumbnail", "TEXT", true, 0, null, 1));
                hashMap2.put("number", new f_2.a("number", "TEXT", true, 0, null, 1));
                HashSet<f_2.b_2> hashSet3 = new HashSet<>(0);
                HashSet<f_2.d_2> hashSet4 = new HashSet<>(1);
                hashSet4.add(new f_2.d_2("index_groups_content_type_source_id", true, Arrays.asList(new String[]{"content_type", "source_id"})));
                f_2 expectedGroups = new f_2("groups", hashMap2, hashSet3, hashSet4);
                f_2 foundGroups = f_2.a(db, "groups");
                if (!expectedGroups.equals(foundGroups)) {
                    return new o.b_2(false, "groups(com.samsung.android.app.spage.player.VideoGroup).\n Expected:\n" + expectedGroups + "\n Found:\n" + foundGroups);
                }
                // This is reached only when both tables match their expected descriptions.
                return new o.b_2(true, null);
            }

            @Override
            public void e(b.u.a.b_2 db) {
            }
        }, "dacad763705e721944e5c688a62b8c1b", "bdc8f43f27d5dd71b843a89bfbbf2079");
        b.u.a.c_2.b_2.a builder = b.u.a.c_2.b_2.a(configuration.b);
        builder.c(configuration.c);
        builder.b(openHelper);
        return configuration.a.a(builder.a());
    }

    @Override
    public VideoDao videoDao() {
        VideoDao dao;
        // This is the fast path without a lock. Because the field is volatile, a DAO built under
        // the lock is visible here.
        if (this._videoDao != null) {
            return this._videoDao;
        }
        synchronized (this) {
            // The field is checked again under the lock, so racing callers still end up sharing
            // one instance.
            if (this._videoDao == null) {
                this._videoDao = new VideoDao_Impl(this);
            }
            dao = this._videoDao;
        }
        return dao;
    }

    @Override
    public GroupDao groupDao() {
        GroupDao dao;
        // This uses the same double-checked pattern as videoDao.
        if (this._groupDao != null) {
            return this._groupDao;
        }
        synchronized (this) {
            if (this._groupDao == null) {
                this._groupDao = new GroupDao_Impl(this);
            }
            dao = this._groupDao;
        }
        return dao;
    }
}
