/*
 * Room database that exposes one DAO for video groups and one for videos.
 */
package com.samsung.android.app.spage.player;

import androidx.room.RoomDatabase;


public abstract class VideoDatabase extends RoomDatabase {

    public abstract GroupDao groupDao();

    public abstract VideoDao videoDao();
}
