/*
 * Concrete DbGame that defines the single games table and builds the open helper for it. f() wraps
 * an anonymous o.a whose hooks create the schema in a(), drop it in b(), pass the database to the
 * elements of h, and in g() check that the table found on disk equals the expected column and
 * index layout. e() returns an i for the same games table. getGameDao lazily creates one
 * GameDao_Impl per database instance and reuses it for every later call.
 */
package com.samsung.android.app.spage.game.model.db;

import androidx.room.i;
import androidx.room.l;
import androidx.room.o;
import androidx.room.y.f_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class DbGame_Impl extends DbGame {
    /**
     * Volatile so that the unlocked read in getGameDao sees a fully built GameDao_Impl written by
     * another thread.
     */
    private volatile GameDao gameDao;

    @Override
    protected i e() {
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        return new i(this, hashMap, hashMap2, "games");
    }

    @Override
    protected b.u.a.c_2 f(androidx.room.c_2 configuration) {
        o.a delegate = new o.a(1) {
            // Creates the schema; every statement uses IF NOT EXISTS or INSERT OR REPLACE, so
            // running it over an existing database leaves the games table unchanged.
            @Override
            public void a(b.u.a.b_2 db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `games` (`name` TEXT, `type` TEXT, `url` TEXT, `iconUrl` TEXT, `videoUrl` TEXT, `thumbnail` TEXT, `appId` TEXT, `description` TEXT, `company` TEXT, `loopBack` TEXT, `abPlanId` TEXT, `recommendationId` TEXT, `state` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `runtime` INTEGER NOT NULL, `algorithmId` TEXT, `orientation` INTEGER, `genre` TEXT)");
                // appId is unique: inserting a second row with the same non-null appId fails the
                // constraint, while SQLite still allows several rows whose appId is NULL.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_games_appId` ON `games` (`appId`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This literal is the same string passed as the third argument of the o
                // constructor in f(), so the two must stay identical.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '44946be1cf7f8878aa3f79308d58992f')");
            }

            // Drops the games table, then passes db to b on each element of h; when h is null the
            // loop is skipped.
            @Override
            public void b(b.u.a.b_2 db) {
                db.execSQL("DROP TABLE IF EXISTS `games`");
                if (DbGame_Impl.this.h != null) {
                    int size = DbGame_Impl.this.h.size();
                    for (int i = 0; i < size; i++) {
                        ((l.b_2) DbGame_Impl.this.h.get(i)).b(db);
                    }
                }
            }

            @Override
            protected void c(b.u.a.b_2 db) {
                if (DbGame_Impl.this.h != null) {
                    int size = DbGame_Impl.this.h.size();
                    for (int i = 0; i < size; i++) {
                        ((l.b_2) DbGame_Impl.this.h.get(i)).a(db);
                    }
                }
            }

            // Stores db in a_4 and calls q before notifying the elements of h, so they run only
            // after the database is recorded.
            @Override
            public void d(b.u.a.b_2 db) {
                DbGame_Impl.this.a_4 = db;
                DbGame_Impl.this.q(db);
                if (DbGame_Impl.this.h != null) {
                    int size = DbGame_Impl.this.h.size();
                    for (int i = 0; i < size; i++) {
                        ((l.b_2) DbGame_Impl.this.h.get(i)).c(db);
                    }
                }
            }

            @Override
            public void f(b.u.a.b_2 db) {
                androidx.room.y.c_2.a(db);
            }

            // Compares the expected games table with the one read from db; any difference in
            // columns or the appId index gives a false result whose message lists both layouts.
            @Override
            protected o.b_2 g(b.u.a.b_2 db) {
                HashMap<String, f_2.a> hashMap = new HashMap<>(18);
                hashMap.put("name", new f_2.a("name", "TEXT", false, 0, null, 1));
                hashMap.put("type", new f_2.a("type", "TEXT", false, 0, null, 1));
                hashMap.put("url", new f_2.a("url", "TEXT", false, 0, null, 1));
                hashMap.put("iconUrl", new f_2.a("iconUrl", "TEXT", false, 0, null, 1));
                hashMap.put("videoUrl", new f_2.a("videoUrl", "TEXT", false, 0, null, 1));
                hashMap.put("thumbnail", new f_2.a("thumbnail", "TEXT", false, 0, null, 1));
                hashMap.put("appId", new f_2.a("appId", "TEXT", false, 0, null, 1));
                hashMap.put("description", new f_2.a("description", "TEXT", false, 0, null, 1));
                hashMap.put("company", new f_2.a("company", "TEXT", false, 0, null, 1));
                hashMap.put("loopBack", new f_2.a("loopBack", "TEXT", false, 0, null, 1));
                hashMap.put("abPlanId", new f_2.a("abPlanId", "TEXT", false, 0, null, 1));
                hashMap.put("recommendationId", new f_2.a("recommendationId", "TEXT", false, 0, null, 1));
                // The boolean is true only for state, id and runtime, the columns declared NOT
                // NULL, and the following integer is 1 only for id, the primary key; these must
                // stay in step with the CREATE TABLE in a().
                hashMap.put("state", new f_2.a("state", "INTEGER", true, 0, null, 1));
                hashMap.put("id", new f_2.a("id", "INTEGER", true, 1, null, 1));
                hashMap.put("runtime", new f_2.a("runtime", "INTEGER", true, 0, null, 1));
                hashMap.put("algorithmId", new f_2.a("algorithmId", "TEXT", false, 0, null, 1));
                hashMap.put("orientation", new f_2.a("orientation", "INTEGER", false, 0, null, 1));
                hashMap.put("genre", new f_2.a("genre", "TEXT", false, 0, null, 1));
                HashSet<f_2.b_2> hashSet = new HashSet<>(0);
                HashSet<f_2.d_2> hashSet2 = new HashSet<>(1);
                hashSet2.add(new f_2.d_2("index_games_appId", true, Arrays.asList(new String[]{"appId"})));
                f_2 expected = new f_2("games", hashMap, hashSet, hashSet2);
                f_2 found = f_2.a(db, "games");
                if (!expected.equals(found)) {
                    return new o.b_2(false, "games(com.samsung.android.app.spage.game.model.data.VoGame).\n Expected:\n" + expected + "\n Found:\n" + found);
                }
                return new o.b_2(true, null);
            }

            @Override
            public void e(b.u.a.b_2 db) {}
        };
        o openHelper = new o(configuration, delegate, "44946be1cf7f8878aa3f79308d58992f", "bb634c2c7214df6ebe3cc86e582b1b54");
        b.u.a.c_2.b_2.a builder = b.u.a.c_2.b_2.a(configuration.b);
        builder.c(configuration.c);
        builder.b(openHelper);
        return configuration.a.a(builder.a());
    }

    @Override
    public GameDao getGameDao() {
        if (this.gameDao != null) {
            return this.gameDao;
        }
        // Double-checked locking: the second null check inside the lock keeps two threads from
        // each creating a GameDao_Impl.
        synchronized (this) {
            if (this.gameDao == null) {
                this.gameDao = new GameDao_Impl(this);
            }
            return this.gameDao;
        }
    }
}
