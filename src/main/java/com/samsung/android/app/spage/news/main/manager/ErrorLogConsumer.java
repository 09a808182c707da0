/*
 * Consumer that passes each accepted value to x.a and then calls BadgeManager.refresh with null.
 */
package com.samsung.android.app.spage.news.main.manager;

import androidx.appcompat.app.x;

import java.util.function.Consumer;

public final class ErrorLogConsumer implements Consumer {
  @Override
  public final void accept(Object obj) {
    // x.a runs before the refresh, so if x.a throws, the refresh is skipped.
    x.a(obj);
    BadgeManager.refresh(null);
  }
}
