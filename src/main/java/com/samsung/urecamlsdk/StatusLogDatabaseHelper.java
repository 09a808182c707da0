/*
 * Creates and upgrades a SQLite database that holds one StatusLogTable of text key-value pairs,
 * each row keyed by an autoincrementing _id. Nothing here makes statuskey unique, so the same key
 * can appear in many rows.
 */
package com.samsung.urecamlsdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StatusLogDatabaseHelper extends SQLiteOpenHelper {
    public StatusLogDatabaseHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int dbVersion) {
        super(context, dbName, factory, dbVersion);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE if not exists StatusLogTable (_id integer primary key autoincrement,statuskey text,statusval text);");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any version change drops the table, losing every stored pair, and then recreates it
        // empty.
        sqLiteDatabase.execSQL("DROP TABLE if exists StatusLogTable");
        onCreate(sqLiteDatabase);
    }
}
