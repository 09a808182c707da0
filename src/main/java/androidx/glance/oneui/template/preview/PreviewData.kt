package androidx.glance.oneui.template.preview

import androidx.datastore.preferences.core.Preferences
import androidx.glance.oneui.common.SpanDefaults

/**
 * The stored preview state of a widget, one set of preferences per size class.
 */
data class PreviewData(val preferences: Map<SpanDefaults, Preferences>)
