package com.samsung.android.app.spage.repository

import android.content.Context
import com.samsung.android.app.spage.datasource.db.tvplus.ProgramInfo
import com.samsung.android.app.spage.datasource.db.tvplus.TvPlusRoomDatabase

/**
 * The TV program reminders of TvPlusRoomDatabase's `remind_program_table`. Its calls block: callers
 * run them off the main thread.
 */
class ReminderRepository(context: Context) {

    private val dao = TvPlusRoomDatabase.companion.getDatabase(context).programDao

    /** Removes the reminders of programs that have already ended. */
    fun refresh() {
        dao.deleteEndedBefore(System.currentTimeMillis())
    }

    fun getReminders(): List<ProgramInfo>? = dao.all

    fun removeReminder(id: Long) {
        dao.delete(id)
    }
}
