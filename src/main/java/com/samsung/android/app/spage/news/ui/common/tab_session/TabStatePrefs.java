/*
 * Opens a private SharedPreferences file for each tab-state key. getTabStatePreferences only
 * delegates, so both methods return the same result for the same context and key. A null result
 * from the Context becomes an IllegalArgumentException, so callers receive either a non-null value
 * or that exception.
 */
package com.samsung.android.app.spage.news.ui.common.tab_session;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class TabStatePrefs {

  public static final SharedPreferences getTabStatePreferences(Context context, String clazzCode) {
    return openTabStatePreferences(context, clazzCode);
  }

  public static final SharedPreferences openTabStatePreferences(Context context, String clazzCode) {
    // One file per clazzCode; for example, "a" opens pref.tab_state[a].
    SharedPreferences sharedPreferences = context.getSharedPreferences("pref.tab_state[" + clazzCode + "]", Context.MODE_PRIVATE);
    // This guard keeps the return value non-null; no caller ever receives null from either method.
    if (sharedPreferences == null) {
      throw new IllegalArgumentException("Required value was null.");
    }
    return sharedPreferences;
  }
}
