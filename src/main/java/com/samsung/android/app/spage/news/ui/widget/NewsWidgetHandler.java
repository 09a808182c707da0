/*
 * Declares the three operations a news widget handler provides: reacting to a broadcast intent,
 * building the RemoteViews for one widget, and refreshing a set of widgets.
 */
package com.samsung.android.app.spage.news.ui.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public interface NewsWidgetHandler {
   /**
    * Returns a boolean, so each implementation decides whether it consumed the intent.
    */
   boolean handleIntent(Context context, Intent intent);

   RemoteViews createRemoteViews(Context context, int appWidgetId);

   void updateAppWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds);
}
