package com.samsung.android.app.spage.player.mediaanalytics;

import androidx.room.i_2;
import androidx.room.l_2;
import androidx.room.o;
import androidx.room.y.f_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * This is the concrete database for the single media_analytics_table. Its CREATE statement and the
 * expected description in g must list the same columns.
 */
public final class MediaAnalyticsDatabase_Impl extends MediaAnalyticsDatabase {
    private volatile MediaAnalyticsDao mediaAnalyticsDao;

    @Override
    protected i_2 f() {
        return new i_2(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "media_analytics_table");
    }

    @Override
    protected b.u.a.c_2 g(androidx.room.c_2 configuration) {
        // The first string literal passed after this object matches the one written into
        // room_master_table below. Change both together.
        o openHelper = new o(configuration, new o.a(3) {

            @Override
            public void a(b.u.a.b_2 db) {
                // Eight columns are nullable: param_1, param_2, content_type, channel_id,
                // content_title, content_genre, custom_info and country_code. Every other column
                // is NOT NULL. _id is listed last but is still the primary key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `media_analytics_table` (`event_id` INTEGER NOT NULL, `param_1` INTEGER, `param_2` INTEGER, `content_type` INTEGER, `channel_id` TEXT, `content_title` TEXT, `content_genre` TEXT, `custom_info` TEXT, `content_url` TEXT NOT NULL, `playback_id` TEXT NOT NULL, `duration` INTEGER NOT NULL, `sec` INTEGER NOT NULL, `nano_sec` INTEGER NOT NULL, `timezone` INTEGER NOT NULL, `model_id` TEXT NOT NULL, `duid` TEXT NOT NULL, `guid` TEXT NOT NULL, `system_version` TEXT NOT NULL, `country_code` TEXT, `server_type` INTEGER NOT NULL, `network_type` INTEGER NOT NULL, `drm_type` INTEGER NOT NULL, `player_id` INTEGER NOT NULL, `service_id` TEXT NOT NULL, `app_version` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ae27f3724fa385bc2e3236f4eeb8aee8')");
            }

            @Override
            public void b(b.u.a.b_2 db) {
                // Only this one table is dropped, and the callbacks run after the drop.
                db.execSQL("DROP TABLE IF EXISTS `media_analytics_table`");
                // If h_4 is null, no callbacks run.
                if (MediaAnalyticsDatabase_Impl.this.h_4 != null) {
                    int size = MediaAnalyticsDatabase_Impl.this.h_4.size();
                    for (int i = 0; i < size; i++) {
                        ((l_2.b_2) MediaAnalyticsDatabase_Impl.this.h_4.get(i)).b(db);
                    }
                }
            }

            @Override
            protected void c(b.u.a.b_2 db) {
                // If h_4 is null, no callbacks run.
                if (MediaAnalyticsDatabase_Impl.this.h_4 != null) {
                    int size = MediaAnalyticsDatabase_Impl.this.h_4.size();
                    for (int i = 0; i < size; i++) {
                        ((l_2.b_2) MediaAnalyticsDatabase_Impl.this.h_4.get(i)).a(db);
                    }
                }
            }

            @Override
            public void d(b.u.a.b_2 db) {
                // a_4 is set before r(db) and the callbacks are invoked, so it already holds this
                // database when they run.
                MediaAnalyticsDatabase_Impl.this.a_4 = db;
                MediaAnalyticsDatabase_Impl.this.r(db);
                if (MediaAnalyticsDatabase_Impl.this.h_4 != null) {
                    int size = MediaAnalyticsDatabase_Impl.this.h_4.size();
                    for (int i = 0; i < size; i++) {
                        ((l_2.b_2) MediaAnalyticsDatabase_Impl.this.h_4.get(i)).c(db);
                    }
                }
            }

            @Override
            public void f(b.u.a.b_2 db) {
                androidx.room.y.c_2.a(db);
            }

            @Override
            protected o.b_2 g(b.u.a.b_2 db) {
                // The capacity of 26 matches the 26 columns. The boolean is false exactly for the
                // eight nullable columns, and the fourth argument is 1 only for _id. Changing a
                // column's nullability in the CREATE statement without changing it here makes
                // validation fail.
                HashMap<String, f_2.a> hashMap = new HashMap<>(26);
                hashMap.put("event_id", new f_2.a("event_id", "INTEGER", true, 0, null, 1));
                hashMap.put("param_1", new f_2.a("param_1", "INTEGER", false, 0, null, 1));
                hashMap.put("param_2", new f_2.a("param_2", "INTEGER", false, 0, null, 1));
                hashMap.put("content_type", new f_2.a("content_type", "INTEGER", false, 0, null, 1));
                hashMap.put("channel_id", new f_2.a("channel_id", "TEXT", false, 0, null, 1));
                hashMap.put("content_title", new f_2.a("content_title", "TEXT", false, 0, null, 1));
                hashMap.put("content_genre", new f_2.a("content_genre", "TEXT", false, 0, null, 1));
                hashMap.put("custom_info", new f_2.a("custom_info", "TEXT", false, 0, null, 1));
                hashMap.put("content_url", new f_2.a("content_url", "TEXT", true, 0, null, 1));
                hashMap.put("playback_id", new f_2.a("playback_id", "TEXT", true, 0, null, 1));
                hashMap.put("duration", new f_2.a("duration", "INTEGER", true, 0, null, 1));
                hashMap.put("sec", new f_2.a("sec", "INTEGER", true, 0, null, 1));
                hashMap.put("nano_sec", new f_2.a("nano_sec", "INTEGER", true, 0, null, 1));
                hashMap.put("timezone", new f_2.a("timezone", "INTEGER", true, 0, null, 1));
                hashMap.put("model_id", new f_2.a("model_id", "TEXT", true, 0, null, 1));
                hashMap.put("duid", new f_2.a("duid", "TEXT", true, 0, null, 1));
                hashMap.put("guid", new f_2.a("guid", "TEXT", true, 0, null, 1));
                hashMap.put("system_version", new f_2.a("system_version", "TEXT", true, 0, null, 1));
                hashMap.put("country_code", new f_2.a("country_code", "TEXT", false, 0, null, 1));
                hashMap.put("server_type", new f_2.a("server_type", "INTEGER", true, 0, null, 1));
                hashMap.put("network_type", new f_2.a("network_type", "INTEGER", true, 0, null, 1));
                hashMap.put("drm_type", new f_2.a("drm_type", "INTEGER", true, 0, null, 1));
                hashMap.put("player_id", new f_2.a("player_id", "INTEGER", true, 0, null, 1));
                hashMap.put("service_id", new f_2.a("service_id", "TEXT", true, 0, null, 1));
                hashMap.put("app_version", new f_2.a("app_version", "TEXT", true, 0, null, 1));
                hashMap.put("_id", new f_2.a("_id", "INTEGER", true, 1, null, 1));
                // No foreign keys or indices are expected. Adding an index to the CREATE statement
                // therefore also needs a matching entry here.
                f_2 expected = new f_2("media_analytics_table", hashMap, new HashSet<f_2.b_2>(0), new HashSet<f_2.d_2>(0));
                f_2 found = f_2.a(db, "media_analytics_table");
                if (!expected.equals(found)) {
                    // The failure message names the entity class and prints both the expected and
                    // the found descriptions.
                    return new o.b_2(false, "media_analytics_table(com.samsung.android.app.spage.player.mediaanalytics.MaRecord).\n Expected:\n" + expected + "\n Found:\n" + found);
                }
                return new o.b_2(true, null);
            }

            @Override
            public void e(b.u.a.b_2 db) {
            }
        }, "ae27f3724fa385bc2e3236f4eeb8aee8", "a6c90e514e29312e09faabb949d3c9b7");
        b.u.a.c_2.b_2.a builder = b.u.a.c_2.b_2.a(configuration.b);
        builder.c(configuration.c);
        builder.b(openHelper);
        return configuration.a.a(builder.a());
    }

    @Override
    public MediaAnalyticsDao mediaAnalyticsDao() {
        MediaAnalyticsDao dao;
        // This is the fast path without a lock. Because the field is volatile, a DAO built under
        // the lock is visible here.
        if (this.mediaAnalyticsDao != null) {
            return this.mediaAnalyticsDao;
        }
        synchronized (this) {
            // The field is checked again under the lock, so racing callers still share one DAO
            // instance.
            if (this.mediaAnalyticsDao == null) {
                this.mediaAnalyticsDao = new MediaAnalyticsDao_Impl(this);
            }
            dao = this.mediaAnalyticsDao;
        }
        return dao;
    }
}
