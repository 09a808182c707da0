// Stand-in for the multiprocess session of the vendor's fork of Glance, which no served Glance has
// (glance-appwidget 1.1.1 and 1.2.0; there is no glance-appwidget-multiprocess): a session that
// runs its composition in this process through Glance's own runComposition and hands the tree it
// built to processEmittableTree once the composition has placed its previews.
package androidx.glance.appwidget.multiprocess

import android.content.Context
import androidx.compose.runtime.CompositionLocalProvider
import androidx.glance.EmittableWithChildren
import androidx.glance.ExperimentalGlanceApi
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.preview.LocalPreviewRoot
import androidx.glance.appwidget.preview.RemoteViewsRoot
import androidx.glance.appwidget.preview.shouldIgnoreResult
import androidx.glance.appwidget.provideContent
import androidx.glance.appwidget.runComposition
import androidx.glance.session.Session
import kotlinx.coroutines.flow.first

abstract class MultiProcessSession(key: String) : Session(key) {

    override fun createRootEmittable(): EmittableWithChildren = RemoteViewsRoot()

    override suspend fun processEvent(context: Context, event: Any) {}

    abstract fun asSession(): Session

    @OptIn(ExperimentalGlanceApi::class)
    /** Composes [provideGlance] until it gives a result, then processes that tree. */
    suspend fun run(context: Context): Boolean {
        val root = createRootEmittable() as RemoteViewsRoot
        val content = provideGlance(context)
        val host = object : GlanceAppWidget() {
            override suspend fun provideGlance(context: Context, id: GlanceId) = provideContent {
                CompositionLocalProvider(LocalPreviewRoot provides root, content = content)
            }
        }
        host.runComposition(context).first { !root.shouldIgnoreResult() }
        return processEmittableTree(context, root)
    }

    /** Told once the previews of a run have been published. */
    object UpdateEvent
}
