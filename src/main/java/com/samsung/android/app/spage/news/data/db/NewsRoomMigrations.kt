/*
 * Defines the schema version and the upgrade steps that Room runs in order from a stored version
 * up to it. Each step creates a table or adds a column, using SQL that must match the entities. A
 * creation callback adds triggers that prune old color and thumbs-up rows after each insert.
 * NewsRoom.buildDatabase reads all of these through the public getters.
 */
package com.samsung.android.app.spage.news.data.db

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object NewsRoomMigrations {
    const val DATABASE_VERSION = 7
    /**
     * These getters read the private fields only when called, which is after the object is
     * initialized, so declaring them above those fields is fine.
     */
    val migration1To2: Migration get() = MIGRATION_1_2
    val migration2To3: Migration get() = MIGRATION_2_3
    val migration4To5: Migration get() = MIGRATION_4_5
    val migration5To6: Migration get() = MIGRATION_5_6
    val migration6To7: Migration get() = MIGRATION_6_7
    val callback: RoomDatabase.Callback get() = CALLBACK

    private val MIGRATION_1_2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE TABLE IF NOT EXISTS edition (_id TEXT NOT NULL PRIMARY KEY, country_name TEXT NOT NULL, country_code TEXT NOT NULL, language_name TEXT NOT NULL, language_code TEXT NOT NULL)")
        }
    }

    private val MIGRATION_2_3 = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // SQLite needs a default when it adds a NOT NULL column, so every existing row gets
            // is_new = 0.
            database.execSQL("ALTER TABLE local_region ADD COLUMN is_new INTEGER NOT NULL DEFAULT 0")
        }
    }

    private val MIGRATION_4_5 = object : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE TABLE IF NOT EXISTS publisher_visit (_id TEXT NOT NULL PRIMARY KEY, visit_count INTEGER NOT NULL DEFAULT '0', reject_count INTEGER NOT NULL DEFAULT '0')")
        }
    }

    private val MIGRATION_5_6 = object : Migration(5, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE TABLE IF NOT EXISTS poll_history_info (poll_id TEXT NOT NULL PRIMARY KEY, poll_period_start TEXT NOT NULL, poll_period_end TEXT NOT NULL, poll_question TEXT NOT NULL, user_choice INTEGER NOT NULL DEFAULT '0', poll_options TEXT NOT NULL, poll_time INTEGER NOT NULL DEFAULT '0', topic_id TEXT NOT NULL, topic_title TEXT NOT NULL, show_vote_count INTEGER NOT NULL DEFAULT '0')")
            // The composite key keeps one row for each pair of url and palette_type.
            database.execSQL("CREATE TABLE IF NOT EXISTS news_bg_color_table (url TEXT NOT NULL, palette_type INTEGER NOT NULL DEFAULT '0', ui_type INTEGER NOT NULL DEFAULT '0', bg_color INTEGER NOT NULL DEFAULT '0', ui_main_color INTEGER NOT NULL DEFAULT '0', ui_sub_color INTEGER NOT NULL DEFAULT '0', timestamp INTEGER NOT NULL DEFAULT '0', PRIMARY KEY (url, palette_type ))")
        }
    }

    private val MIGRATION_6_7 = object : Migration(6, 7) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE TABLE IF NOT EXISTS thumbs_up (article_id TEXT NOT NULL PRIMARY KEY, is_thumbs_up INTEGER NOT NULL DEFAULT '0', timestamp INTEGER NOT NULL DEFAULT '0')")
        }
    }

    private val CALLBACK = object : RoomDatabase.Callback() {
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)
            // After each insert, this trigger deletes rows whose millisecond timestamp is at least
            // 90 days old. With now at 10,000,000 s, the cutoff is (10,000,000 − 7,776,000) × 1000
            // = 2,224,000,000 ms.
            db.execSQL(
                """
                    CREATE TRIGGER news_bg_color_table_delete_trigger After insert on news_bg_color_table
                    begin
                        delete from news_bg_color_table
                        where timestamp <=
                        strftime('%s', datetime('now', '-90 day'))*1000;
                    end
                """.trimIndent()
            )
            // This trigger does the same pruning with a 30-day window of 2,592,000 seconds, so a
            // thumbs-up row inserted with a timestamp that old is removed by its own insert.
            db.execSQL(
                """
                    CREATE TRIGGER IF NOT EXISTS delete_old_thumbs_up
                    AFTER INSERT ON thumbs_up
                    BEGIN
                        DELETE FROM thumbs_up
                        WHERE timestamp <=
                        strftime('%s', datetime('now', '-30 day')) * 1000;
                    END
                """.trimIndent()
            )
        }
    }
}
