/*
 * Single-method callback that receives a SessionState whenever a session change is reported to it.
 */
package com.samsung.android.app.spage.news.ui.common.session;

import com.samsung.android.app.spage.news.domain.common.entity.SessionState;

public interface SessionListener {
  void onSessionChanged(SessionState sessionState);
}
