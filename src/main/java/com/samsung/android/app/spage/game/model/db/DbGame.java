/*
 * Abstract database class whose getInstance hands out one shared DbGame, built from the
 * ContextHolder context and the file name Games.db, and whose getGameDao supplies the DAO.
 */
package com.samsung.android.app.spage.game.model.db;

import androidx.room.k;
import androidx.room.l;

import com.samsung.android.app.spage.common.ContextHolder;

public abstract class DbGame extends l {
    public abstract GameDao getGameDao();

    // Lazily creates the single database instance on first access.
    private static class InstanceHolder {
        private static final DbGame instance;

        static {
            l.a builder = k.a(ContextHolder.getContext(), DbGame.class, "Games.db");
            builder.b();
            instance = (DbGame) builder.a();
        }
    }

    public static DbGame getInstance() {
        return InstanceHolder.instance;
    }
}
