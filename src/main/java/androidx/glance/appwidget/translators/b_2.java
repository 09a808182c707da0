/*
 * Sets a color-like unit value on one view of a RemoteViews, with behavior chosen by the runtime
 * type. A d_2 pair sends both of its parts to c_2.c. An f_2 sends its b() value to j_2.e. Any
 * other value is resolved through a() with glanceContext.j(), converted by u1.k, and passed to
 * j_2.c.
 */
package androidx.glance.appwidget.translators;

import android.widget.RemoteViews;

import androidx.compose.ui.graphics.u1;
import androidx.core.widget.j_2;
import androidx.glance.appwidget.v1;

public final class b_2 {
    public static final b_2 a = new b_2();

    public final void a(v1 glanceContext, RemoteViews remoteViews, androidx.glance.unit.a_2 unitValue, int viewId) {
        if (unitValue instanceof androidx.glance.color.d_2) {
            androidx.glance.color.d_2 colorPair = (androidx.glance.color.d_2) unitValue;
            c_2.c(remoteViews, viewId, colorPair.c(), colorPair.d());
        } else if (unitValue instanceof androidx.glance.unit.f_2) {
            j_2.e(remoteViews, viewId, ((androidx.glance.unit.f_2) unitValue).b());
        } else {
            j_2.c(remoteViews, viewId, u1.k(unitValue.a(glanceContext.j())));
        }
    }
}
