package androidx.glance.oneui.template.preview

import java.util.concurrent.ConcurrentHashMap

/**
 * The preview state that each template widget's last preview was rendered from, by the widget's
 * class name, so that a preview is rendered again only when its state has changed.
 */
internal object MutableStateCache {
    val cache = ConcurrentHashMap<String, PreviewData>()
}
