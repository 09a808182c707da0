/*
 * Builds the app's Room database, kept in the file news_db, from a nested database class that
 * lists seven entity tables, the JSON converters and nine DAO accessors. The builder takes its
 * schema version, upgrade steps and creation callback from NewsRoomMigrations, so a schema change
 * has to touch the entities, the version and the migration list together.
 */
package com.samsung.android.app.spage.news.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.samsung.android.app.spage.news.domain.color.entity.NewsBgColorEntity
import com.samsung.android.app.spage.news.domain.edition.entity.NewsEditionEntity
import com.samsung.android.app.spage.news.domain.localregion.entity.LocalRegionEntity
import com.samsung.android.app.spage.news.domain.newsdetail.entity.NewsDetailEntity2
import com.samsung.android.app.spage.news.domain.poll.entity.PollHistoryInfoEntity
import com.samsung.android.app.spage.news.domain.publisher.entity.NewsPublisherEntity
import com.samsung.android.app.spage.news.domain.thumbsup.entity.ThumbsUpEntity

abstract class NewsRoom {
    companion object {
        /**
         * Each call builds a new database instance over the same file. Room chains the registered
         * migrations from the stored version up to DATABASE_VERSION. A stored version with no such
         * chain is dropped and recreated empty because of the destructive fallback.
         */
        fun buildDatabase(context: Context): NewsRoomDatabase {
            return Room.databaseBuilder(context, NewsRoomDatabase::class.java, "news_db")
                .fallbackToDestructiveMigration()
                .addMigrations(NewsRoomMigrations.migration1To2)
                .addMigrations(NewsRoomMigrations.migration2To3)
                .addMigrations(NewsRoomMigrations.migration4To5)
                .addMigrations(NewsRoomMigrations.migration5To6)
                .addMigrations(NewsRoomMigrations.migration6To7)
                .addCallback(NewsRoomMigrations.callback)
                .build()
        }
    }

    /**
     * Room database holding the news data.
     */
    @Database(
        entities = [NewsPublisherEntity::class, NewsEditionEntity::class, LocalRegionEntity::class, NewsDetailEntity2::class, PollHistoryInfoEntity::class, ThumbsUpEntity::class, NewsBgColorEntity::class],
        version = NewsRoomMigrations.DATABASE_VERSION
    )
    /**
     * Declared on the database, these converters apply to every entity and DAO in it.
     */
    @TypeConverters(Converters::class)
    abstract class NewsRoomDatabase : RoomDatabase() {
        abstract fun publisherDao(): PublisherDao
        abstract fun categoryDao(): CategoryDao
        abstract fun editionDao(): EditionDao
        abstract fun localRegionDao(): LocalRegionDao
        abstract fun publisherVisitDao(): PublisherVisitDao
        abstract fun pollDao(): PollDao
        abstract fun miniPageBgDao(): MiniPageBgDao
        abstract fun thumbsUpDao(): ThumbsUpDao
        abstract fun newsBgColorDao(): NewsBgColorDao
    }
}
