/*
 * Supplies a static helper that returns a new, empty builder for remote collection items.
 */
package com.samsung.android.app.spage.news.ui.widget;

import android.widget.RemoteViews;

public abstract class RemoteCollectionItemsFactory {
   public static RemoteViews.RemoteCollectionItems.Builder createBuilder() {
      return new RemoteViews.RemoteCollectionItems.Builder();
   }
}
