/*
 * Singleton that forwards an int value for a view id to j_2.h on a RemoteViews.
 */
package androidx.glance.appwidget.translators;

import android.widget.RemoteViews;

import androidx.core.widget.j_2;

public final class d_2 {
    public static final d_2 a = new d_2();

    public final void a(RemoteViews remoteViews, int viewId, int value) {
        j_2.h(remoteViews, viewId, value);
    }
}
