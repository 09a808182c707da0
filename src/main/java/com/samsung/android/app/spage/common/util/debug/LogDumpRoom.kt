/*
 * Defines the Room database that holds the errorlog table and builds it under the file name
 * "logdump-db". Allowing main-thread queries lets ErrorLogger's dump and time-window reads run
 * synchronously. A schema version change drops and recreates the tables instead of migrating them,
 * so stored entries are lost.
 */
package com.samsung.android.app.spage.common.util.debug

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [ErrorLog::class], version = 1, exportSchema = false)
abstract class LogDumpRoom : RoomDatabase() {
    abstract fun getLogDao(): ErrorLogDao

    companion object LogDumpRoomCompanion {
        fun create(context: Context): LogDumpRoom =
            Room.databaseBuilder(
                context,
                LogDumpRoom::class.java,
                "logdump-db",
            ).allowMainThreadQueries().fallbackToDestructiveMigration().build()
    }
}
