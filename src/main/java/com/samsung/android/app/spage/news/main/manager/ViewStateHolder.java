/*
 * Contract with three methods: bind a host, return a state object, and report attachment.
 */
package com.samsung.android.app.spage.news.main.manager;

import androidx.fragment.app.r;
import androidx.lifecycle.q;

public interface ViewStateHolder {
  void bindFragment(r host);

  q.a_2 getState();

  boolean isAttached();
}
