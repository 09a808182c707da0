/*
 * Renders a template widget's preview content once for each allowed column-size and style pair,
 * and publishes the results as the provider's widget previews through AppWidgetManager.
 * provideGlance first loads stored state for every style into the shared previews field, then
 * waits for the widget's preview flow. It then composes one SizedPreview per pair, tagged with an
 * integer that packs size and style together. processEmittableTree renders that tree, unpacks each
 * tag with decodeSizeStyle and hands the entries to setWidgetPreviews. monitorSnapshots runs
 * separately and forwards snapshot writes as apply notifications.
 */
package androidx.glance.oneui.template.preview

import android.appwidget.AppWidgetManager
import android.content.Context
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.Snapshot
import androidx.datastore.preferences.core.Preferences
import androidx.glance.EmittableWithChildren
import androidx.glance.LocalContext
import androidx.glance.appwidget.preview.IgnoreResult
import androidx.glance.appwidget.preview.RemoteViewsRoot
import androidx.glance.appwidget.multiprocess.MultiProcessSession
import androidx.glance.appwidget.preview.SizedPreview
import androidx.glance.appwidget.preview.renderPreviews
import androidx.glance.appwidget.preview.shouldIgnoreResult
import androidx.glance.oneui.common.ColumnDefaults
import androidx.glance.oneui.common.SpanDefaults
import androidx.glance.oneui.common.setWidgetPreviews
import androidx.glance.oneui.template.GlanceTemplateAppWidget
import androidx.glance.oneui.template.LocalGridDefault
import androidx.glance.oneui.template.LocalPreview
import androidx.glance.oneui.template.LocalSizeDefault
import androidx.glance.oneui.template.LocalState
import androidx.glance.oneui.template.TemplateState
import androidx.glance.oneui.template.utils.getTemporarySize
import androidx.glance.session.Session
import androidx.glance.state.GlanceState
import androidx.glance.state.GlanceStateDefinition
import androidx.glance.state.PreferencesGlanceStateDefinition
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import java.util.concurrent.atomic.AtomicBoolean

internal class PreviewSession(
    private val widget: GlanceTemplateAppWidget,
    private val receiverClass: Class<*>,
    private val styleIds: SpanDefaults,
    private val sizeMask: ColumnDefaults,
    private val stateDefinition: GlanceStateDefinition<*> = PreferencesGlanceStateDefinition,
) : MultiProcessSession(widget.javaClass.name) {

    /**
     * Filled by provideGlance once createPreviewData finishes, then exposed to content through
     * LocalPreview; stays null when no state was loaded.
     */
    private var previews: PreviewData? = null

    /**
     * Reverses encodeSizeStyle: the bits above the style field hold the columns and the low bits
     * hold the style flags. Suppose All has four flags whose bits are 0b1111: 37 shr 4 gives 2
     * columns, and 37 and 0b1111 gives style bits 5.
     */
    private fun decodeSizeStyle(decode: Int): Pair<ColumnDefaults, SpanDefaults> {
        val spanDefaultsVector = SpanDefaults.All
        val size = spanDefaultsVector.flags().size
        val columns = decode shr size
        val styles = spanDefaultsVector.bits
        val resultSpot = decode and styles
        return Pair(
            ColumnDefaults(columns),
            SpanDefaults(resultSpot),
        )
    }

    /**
     * Shifts the column value past one bit per style flag so the two parts cannot overlap; for
     * example columns 2 with style bits 5 and four flags gives 2 shl 4 or 5 = 37.
     */
    private fun encodeSizeStyle(size: ColumnDefaults, style: SpanDefaults): Int {
        val spanDefaultsBitVector = SpanDefaults.All
        val s = size.value shl spanDefaultsBitVector.flags().size
        val e = style.bits
        return s or e
    }

    /**
     * Builds a map with one Preferences entry per style flag set in styleIds, each read from the
     * state stored under that widget class and style. The cast requires stateDefinition to produce
     * Preferences.
     */
    suspend fun createPreviewData(context: Context): PreviewData {
        val styleBitVector = styleIds.flags()
        val previews = styleBitVector.associateWith { style ->
            // Load the stored state for each style
            val key = previewKey(widget.javaClass, style)

            val state = GlanceState.getValue(context, stateDefinition, key) as Preferences
            state
        }.toMap()
        return PreviewData(previews)
    }

    override suspend fun processEmittableTree(
        context: Context,
        t: EmittableWithChildren,
    ): Boolean {
        // A tree marked by IgnoreResult comes from a composition that was not ready, so nothing is
        // published and false is returned.
        if (t.shouldIgnoreResult() || receiverClass == null) {
            return false
        }
        val providerInfo = (t as RemoteViewsRoot)
        // Each rendered entry carries the integer given to SizedPreview, so decoding it recovers
        // which size and style produced that view.
        val entries = renderPreviews(context, providerInfo, receiverClass).map {
            val args = decodeSizeStyle(it.first)
            Triple(
                args.second,
                args.first,
                it.second,
            )
        }
        Log.i("PreviewSession", "Generated previews : $entries")
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // Without a matching provider for the receiver, the previews are dropped and false is
        // returned.
        val provider = findProviderInfo(context, receiverClass)?.provider ?: return false
        setWidgetPreviews(appWidgetManager, provider, entries)

        previews?.let { MutableStateCache.cache[key] = it }

        // Sent only after setWidgetPreviews has run for this tree.
        sendEvent(MultiProcessSession.UpdateEvent)
        return true
    }

    override fun provideGlance(context: Context): @Composable () -> Unit = {
        CompositionLocalProvider(LocalContext provides context, LocalState provides TemplateState()) {
            // Stays false until the stored state has been loaded, so the first compositions emit
            // IgnoreResult instead of content without its data.
            val ready: Boolean by produceState(false) {
                if (this@PreviewSession.widget.stateDefinition != null) {
                    previews = createPreviewData(context)
                }
                value = true
            }
            if (!ready) {
                IgnoreResult()
            } else {
                val widgetContent =
                    remember {
                        this@PreviewSession.widget.previewFlow(context)
                    }.collectAsState(null).value ?: run {
                        IgnoreResult()
                        return@CompositionLocalProvider
                    }
                val render: MutableList<Pair<ColumnDefaults, SpanDefaults>> = mutableListOf()
                val size = listOf(
                    ColumnDefaults.styleDefault,
                    ColumnDefaults.styleTablet,
                )

                // Each size is kept only if sizeMask allows it; every style flag is then paired
                // with it.
                size.forEach { size ->
                    if (!sizeMask.matches(size)) return@forEach

                    styleIds.flags().forEach { style ->
                        if (size == ColumnDefaults.styleTablet) {
                            // For the tablet size, styles that compare above WideMax are skipped.
                            // Only WideMax and styles ordered below it are rendered.
                            val columns = style.compareTo(SpanDefaults.WideMax)
                            if (columns > 0) return@forEach
                        }

                        render.add(
                            Pair(
                                first = size,
                                second = style,
                            ),
                        )
                    }
                }

                // enter size style render loop
                CompositionLocalProvider(
                    LocalPreview provides previews
                ) {
                    ForEachSizeAndStyle(context, render, widgetContent)
                }
            }
        }
    }

    /**
     * Composes every pair in order, giving each its size and style through composition locals and
     * a SizedPreview tagged with the packed pair.
     */
    @Composable
    private fun ForEachSizeAndStyle(
        context: Context,
        list: List<Pair<ColumnDefaults, SpanDefaults>>,
        widgetContent: @Composable () -> Unit,
    ) {
        list.forEach { entry ->
            val numColumns = entry.first
            val style = entry.second
            CompositionLocalProvider(
                LocalSizeDefault provides numColumns,
                LocalGridDefault provides style
            ) {
                SizedPreview(encodeSizeStyle(numColumns, style), getTemporarySize(context), widgetContent)
            }
        }
    }

    override fun asSession(): Session = this

    /**
     * Suspends until cancelled or until the channel closes, turning global snapshot writes into
     * apply notifications.
     */
    suspend fun monitorSnapshots() {
        // The capacity of one and the pendingApply flag merge a burst of writes into a single
        // pending apply.
        val updateEvent = Channel<Unit>(1)
        val pendingApply = AtomicBoolean(false)

        // Register the global write observer
        val disposingObserver = Snapshot.registerGlobalWriteObserver { state ->
            if (state is MutableState<*>) {
                Log.d("PreviewSession", "State changed ${state.value}")
            }
            // Only the first write after an apply queues an event; later writes are covered by
            // that same event.
            if (pendingApply.compareAndSet(false, true)) {
                updateEvent.trySend(Unit)
            }
        }

        try {
            updateEvent.consumeEach {
                // Cleared before applying, so a write that happens during the apply queues one
                // more round.
                pendingApply.set(false)
                Snapshot.sendApplyNotifications()
            }
        } finally {
            Log.d("PreviewSession", "PreviewGlobalSnapshotMonitor disposed")
            // Runs on cancellation too, so the global observer is never left registered.
            disposingObserver.dispose()
        }
    }

    companion object
}
