/*
 * Creates and upgrades the "smp.db" SQLite schema, now at version 5. onCreate builds eight tables
 * and one trigger. onUpgrade applies each missing step in ascending order, so a version 1 database
 * runs all four steps and a version 4 database runs only the last. Each upgrade step has its own
 * try, so a failing step is logged and the later steps still run.
 */
package com.samsung.android.sdk.smp.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.android.sdk.smp.common.util.SmpLog;

public class SmpDatabaseHelper extends SQLiteOpenHelper {
    public static final String TAG = "b";
    /**
     * When this is raised, SQLiteOpenHelper calls onUpgrade with the stored version; a new file
     * goes through onCreate only.
     */
    private static final int CURRENT_DATABASE_VERSION = 5;

    public SmpDatabaseHelper(Context context) {
        super(context, "smp.db", null, CURRENT_DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        SmpLog.info(TAG, "create tables");
        try {
            // mid is UNIQUE, so a second card with the same mid is rejected. state, mrt and fail
            // are NOT NULL with no default, so every insert must supply them.
            db.execSQL("CREATE TABLE IF NOT EXISTS card ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "mid TEXT NOT NULL UNIQUE,"
                    + "msgtype TEXT,"
                    + "data TEXT,"
                    + "state TEXT NOT NULL,"
                    + "extra TEXT,"
                    + "mrt INTEGER NOT NULL,"
                    + "mdt INTEGER,"
                    + "mct INTEGER,"
                    + "expdt INTEGER,"
                    + "landingredirected INTEGER,"
                    + "fail INTEGER NOT NULL "
                    + ");");

            // The UNIQUE mid allows one feedback row per card. The ON DELETE CASCADE applies only
            // when SQLite foreign keys are switched on, and this helper does not switch them on;
            // the trigger below does the deletion either way.
            db.execSQL("CREATE TABLE IF NOT EXISTS feedback ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "mid TEXT NOT NULL UNIQUE CONSTRAINT fk_cardtable_mid REFERENCES card(mid) ON DELETE CASCADE,"
                    + "lfbid INTEGER NOT NULL,"
                    + "lts INTEGER NOT NULL,"
                    + "feedbacks TEXT NOT NULL,"
                    + "state TEXT NOT NULL,"
                    + "appupdateadded INTEGER,"
                    + "rebootadded INTEGER,"
                    + "debugaction TEXT "
                    + ");");

            // Before each card row is deleted, this removes the feedback row with the same mid, so
            // feedback never outlives its card.
            db.execSQL("CREATE TRIGGER IF NOT EXISTS trigger_delete_fb BEFORE DELETE ON card " +
                    "FOR EACH ROW BEGIN " +
                    " DELETE FROM feedback WHERE feedback.mid= OLD.mid;" +
                    " END");

            // rid is UNIQUE, so each ack is stored once. errorcode and errormsg are nullable,
            // matching the columns that upgrade step 2 adds.
            db.execSQL("CREATE TABLE IF NOT EXISTS ack ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "rid TEXT NOT NULL UNIQUE,"
                    + "ts INTEGER NOT NULL,"
                    + "type TEXT NOT NULL,"
                    + "fail INTEGER NOT NULL,"
                    + "errorcode TEXT,"
                    + "errormsg TEXT "
                    + ");");

            // appfilter and appreferrer share one shape: a unique key and a nullable value.
            db.execSQL("CREATE TABLE IF NOT EXISTS appfilter ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "key TEXT NOT NULL UNIQUE,"
                    + "value TEXT "
                    + ");");

            // Neither start nor session has a unique column, so duplicate rows are allowed.
            db.execSQL("CREATE TABLE IF NOT EXISTS start ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "start TEXT NOT NULL,"
                    + "fail INTEGER NOT NULL "
                    + ");");

            db.execSQL("CREATE TABLE IF NOT EXISTS session ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "session TEXT NOT NULL,"
                    + "count INTEGER NOT NULL,"
                    + "fail INTEGER NOT NULL "
                    + ");");

            db.execSQL("CREATE TABLE IF NOT EXISTS externalfeedback ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "path TEXT NOT NULL UNIQUE,"
                    + "fail INTEGER NOT NULL,"
                    + "timestamp INTEGER NOT NULL "
                    + ");");

            db.execSQL("CREATE TABLE IF NOT EXISTS appreferrer ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "key TEXT NOT NULL UNIQUE,"
                    + "value TEXT "
                    + ");");

        } catch (Exception e) {
            // One try covers every statement above, so the first failure skips all later CREATEs
            // and is only logged.
            SmpLog.error(TAG, "create db fail. " + e.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        SmpLog.debug(TAG, "onUpgrade. oldVersion : " + oldVersion + ", newVersion : " + newVersion);

        // An oldVersion of 2, for example, skips this step and runs the steps for 3, 4 and 5.
        if (oldVersion < 2) {
            try {
                // ADD COLUMN leaves existing rows with NULL in the new column, which fits the
                // nullable definition in onCreate.
                db.execSQL("ALTER TABLE ack ADD COLUMN errorcode TEXT;");
                db.execSQL("ALTER TABLE ack ADD COLUMN errormsg TEXT;");
            } catch (Exception e) {
                SmpLog.error(TAG, "upgrade db fail. " + e.toString());
            }
        }

        if (oldVersion < 3) {
            try {
                db.execSQL("ALTER TABLE card ADD COLUMN landingredirected INTEGER;");
                db.execSQL("ALTER TABLE feedback ADD COLUMN appupdateadded INTEGER;");
                db.execSQL("ALTER TABLE feedback ADD COLUMN rebootadded INTEGER;");

                // If one of the ALTERs above fails, this CREATE is skipped too. IF NOT EXISTS
                // makes it a no-op when the table is already there.
                db.execSQL("CREATE TABLE IF NOT EXISTS externalfeedback ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "path TEXT NOT NULL UNIQUE,"
                        + "fail INTEGER NOT NULL,"
                        + "timestamp INTEGER NOT NULL "
                        + ");");
            } catch (Exception e) {
                SmpLog.error(TAG, "upgrade db fail. " + e.toString());
            }
        }

        if (oldVersion < 4) {
            try {
                // This definition must match the one in onCreate, so that new and upgraded
                // databases end up with the same table.
                db.execSQL("CREATE TABLE IF NOT EXISTS appreferrer ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "key TEXT NOT NULL UNIQUE,"
                        + "value TEXT "
                        + ");");
            } catch (Exception e) {
                SmpLog.error(TAG, "upgrade db fail. " + e.toString());
            }
        }

        if (oldVersion < 5) {
            try {
                // Raising CURRENT_DATABASE_VERSION needs a matching step after this one as well as
                // a change in onCreate; otherwise new and upgraded schemas differ.
                db.execSQL("ALTER TABLE feedback ADD COLUMN debugaction TEXT;");
            } catch (Exception e) {
                SmpLog.error(TAG, "upgrade db fail. " + e.toString());
            }

        }
    }
}
