package androidx.glance.oneui.template

import android.content.Context
import android.content.Intent
import androidx.glance.appwidget.GlanceAppWidgetReceiver

/**
 * The base widget receiver of the template widgets.
 */
public abstract class GlanceTemplateReceiver : GlanceAppWidgetReceiver() {

    public companion object {}

    override fun onReceive(context: Context, intent: Intent) {
        // Delegates unchanged, so every broadcast is handled exactly as by
        // GlanceAppWidgetReceiver.
        super.onReceive(context, intent)
    }

}
