package com.samsung.android.app.spage.datasource.db.common;

import androidx.room.Dao;

/**
 * The database's access to its `legal_history` table. No code runs a query on it, so it declares none.
 */
@Dao
public interface LegalHistoryDao {
}
