package com.samsung.android.app.spage.player;

import androidx.room.l_2;

/**
 * The concrete subclass builds each DAO once, on its first request.
 */
public abstract class VideoDatabase extends l_2 {

    public abstract GroupDao groupDao();

    public abstract VideoDao videoDao();
}
