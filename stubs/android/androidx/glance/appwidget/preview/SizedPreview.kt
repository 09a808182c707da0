// Stand-in for the generated-preview rendering of the vendor's fork of Glance, which no served
// Glance has (see multiprocess/MultiProcessSession): SizedPreview places a preview of one size in
// the session's tree, and renderPreviews turns each placed preview into RemoteViews through
// Glance's own composition (GlanceAppWidget.compose) at that size.
package androidx.glance.appwidget.preview

import android.content.Context
import android.widget.RemoteViews
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalContext
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentCompositionLocalContext
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.DpSize
import androidx.glance.EmittableWithChildren
import androidx.glance.ExperimentalGlanceApi
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.LocalSize
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.compose
import androidx.glance.appwidget.provideContent

/** The previews that a session's composition placed, by the id each was given. */
class RemoteViewsRoot : EmittableWithChildren() {
    override var modifier: GlanceModifier = GlanceModifier
    internal val previews = LinkedHashMap<Int, SizedContent>()

    override fun copy() = RemoteViewsRoot().also { it.previews.putAll(previews) }
}

internal class SizedContent(val size: DpSize, val locals: CompositionLocalContext, val content: @Composable () -> Unit)

internal val LocalPreviewRoot = staticCompositionLocalOf { RemoteViewsRoot() }

/** A tree with no preview placed yet is not a result. */
fun EmittableWithChildren.shouldIgnoreResult(): Boolean = (this as? RemoteViewsRoot)?.previews.isNullOrEmpty()

/** Places nothing, so that the composition's result is ignored. */
@Composable
fun IgnoreResult() {
}

@Composable
fun SizedPreview(id: Int, size: DpSize, content: @Composable () -> Unit) {
    LocalPreviewRoot.current.previews[id] = SizedContent(size, currentCompositionLocalContext, content)
}

@OptIn(ExperimentalGlanceApi::class)
suspend fun renderPreviews(context: Context, root: RemoteViewsRoot, receiver: Class<*>): List<Pair<Int, RemoteViews>> =
    root.previews.map { (id, preview) ->
        val widget = object : GlanceAppWidget() {
            override suspend fun provideGlance(context: Context, id: GlanceId) = provideContent {
                CompositionLocalProvider(preview.locals) {
                    CompositionLocalProvider(LocalSize provides preview.size, content = preview.content)
                }
            }
        }
        id to widget.compose(context, size = preview.size)
    }
