/*
 * Creates and upgrades a SQLite database that holds one LogTable of text entries, each keyed by an
 * autoincrementing _id.
 */
package com.samsung.urecamlsdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LogDatabaseHelper extends SQLiteOpenHelper {
    /**
     * dbVersion decides when onUpgrade runs; raising it above the stored version discards the
     * existing rows.
     */
    public LogDatabaseHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int dbVersion) {
        super(context, dbName, factory, dbVersion);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE if not exists LogTable (_id integer primary key autoincrement,log text);");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any version change drops the table with all stored logs and recreates it empty.
        sqLiteDatabase.execSQL("DROP TABLE if exists LogTable");
        onCreate(sqLiteDatabase);
    }
}
