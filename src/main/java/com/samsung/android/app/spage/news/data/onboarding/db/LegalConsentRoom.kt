/*
 * Declares the Room database, at schema version 3, that stores LegalConsentDbItem rows; callers
 * obtain one through create and then use its DAO.
 */
package com.samsung.android.app.spage.news.data.onboarding.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * Room DB Object
 */
@Database(entities = [LegalConsentDbItem::class], version = 3, exportSchema = true)
abstract class LegalConsentRoom : RoomDatabase() {
    abstract fun getLegalConsentDao(): LegalConsentDao

    companion object {
        /**
         * Each call builds a new database object on the "legal_consent_db" file.
         */
        fun create(context: Context): LegalConsentRoom =
            Room.databaseBuilder(context, LegalConsentRoom::class.java, "legal_consent_db")
                .build()
    }
}
