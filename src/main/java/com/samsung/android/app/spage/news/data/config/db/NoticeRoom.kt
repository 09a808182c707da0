/*
 * Builds the Room database "notice_popup_db", which hands out one DAO for notices and one for
 * popup history.
 */
package com.samsung.android.app.spage.news.data.config.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

internal abstract class NoticeRoom {

    companion object {
        /**
         * Each call builds a new instance; fallbackToDestructiveMigration drops all stored rows
         * when the schema version changes without a migration.
         */
        fun buildDatabase(context: Context): NoticeDatabase {
            return Room
                .databaseBuilder(context, NoticeDatabase::class.java, "notice_popup_db")
                .fallbackToDestructiveMigration()
                .build()
        }
    }

    abstract class NoticeDatabase : RoomDatabase() {
        abstract fun getNoticeDao(): NoticeInfoDao
        abstract fun getPopupHistoryDao(): NoticePopupHistoryDao
    }
}
