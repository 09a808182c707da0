/*
 * Extends AppBarLayout so that each offset change updates verticalOffset and pushes a state value
 * into offsetState, from which collapsedFlow and expandedFlow derive booleans. The updates run in
 * a coroutine on the lifecycle scope of the hosting context, and only when that context is a
 * LifecycleOwner. collapsedFlow drops state 3 and then maps 1 to true, while expandedFlow maps 0
 * to true with no filtering.
 */
package com.samsung.android.app.spage.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.S
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class AppBarLayoutWrapper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppBarLayout(context, attrs, defStyleAttr) {
    /**
     * Starts at 1, so before any offset change collapsedFlow emits true and expandedFlow false; as
     * a StateFlow it skips a value equal to the current one.
     */
    private val offsetState = MutableStateFlow(1)
    var verticalOffset: Int = 0
    /**
     * Must stay below offsetState, since this initializer reads it and property initializers run
     * in declaration order.
     */
    val collapsedFlow: Flow<Boolean> =
        offsetState.filteredOffsetFlow
            .collapsedOffsetFlow

    val expandedFlow: Flow<Boolean> =
        offsetState.expandedOffsetFlow

    init {
        setTargetElevation(0f)
        // OnOffsetChangedListener로 등록
        addOnOffsetChangedListener(OnOffsetChangedListener { _, offset ->
            lifecycleScope?.launch {
                verticalOffset = offset
                // The emitted state comes from S().a(), not from the offset passed to the
                // listener.
                offsetState.emit(S().a())
            }
        })
    }

    private val lifecycleScope: LifecycleCoroutineScope?
        get() = (context as? LifecycleOwner)?.lifecycleScope

    // Offset 상태 필터링된 Flow 생성
    private val Flow<Int>.filteredOffsetFlow: Flow<Int>
        get() =
            FilteredOffsetFlow(this)

    // 닫힌 상태 Flow 생성
    private val Flow<Int>.collapsedOffsetFlow: Flow<Boolean>
        get() =
            CollapsedOffsetFlow(this)

    // 열린 상태 Flow 생성
    private val Flow<Int>.expandedOffsetFlow: Flow<Boolean>
        get() =
            ExpandedOffsetFlow(this)

    // Offset 상태를 필터링하는 Flow
    private class FilteredOffsetFlow(
        private val upstream: Flow<Int>,
    ) : Flow<Int> {
        override suspend fun collect(collector: FlowCollector<Int>) {
            upstream.collect(FilteredOffsetCollector(collector))
        }

        private class FilteredOffsetCollector(
            private val collector: FlowCollector<Int>,
        ) : FlowCollector<Int> {
            override suspend fun emit(value: Int) {
                // 상태 3은 걸러냄
                if (value != 3) {
                    collector.emit(value)
                }
            }
        }
    }

    // 닫힌 상태 여부를 내보내는 Flow
    private class CollapsedOffsetFlow(
        private val upstream: Flow<Int>,
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(CollapsedOffsetCollector(collector))
        }

        private class CollapsedOffsetCollector(
            private val collector: FlowCollector<Boolean>,
        ) : FlowCollector<Int> {
            override suspend fun emit(value: Int) {
                // For example, states 0 and 2 both map to false, so with state 2 collapsedFlow and
                // expandedFlow both report false.
                collector.emit(value == 1)
            }
        }
    }

    // 열린 상태 여부를 내보내는 Flow
    private class ExpandedOffsetFlow(
        private val upstream: Flow<Int>,
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(ExpandedOffsetCollector(collector))
        }

        private class ExpandedOffsetCollector(
            private val collector: FlowCollector<Boolean>,
        ) : FlowCollector<Int> {
            override suspend fun emit(value: Int) {
                collector.emit(value == 0)
            }
        }
    }
}
