/*
 * Exposes a fixed two-element list of database file names, built once at class load and returned
 * as the same object on every call.
 */
package com.samsung.android.app.spage.news.ui.appupdate;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class DatabaseFileNames {

  public static final List<String> databaseNames = CollectionsKt.listOf(new String[] { "DayLite.db", "SamsungDaily.db" });

  public static final List<String> getDatabaseNames() {
    return databaseNames;
  }
}
