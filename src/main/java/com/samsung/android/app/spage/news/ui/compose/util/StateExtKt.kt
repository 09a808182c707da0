package com.samsung.android.app.spage.news.ui.compose.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref

/**
 * 지정된 시간이 지난 후 해당 조건을 만족하는 경우에만 상태를 반영하는 지연된 상태 생성 함수.
 *
 * [condition]을 만족하는 상태 변경은 [delayMillis] 후에 반영되며, 만족하지 않는 상태 변경은 즉시 반영됩니다.
 *
 * @param T 상태 값의 타입
 * @param condition 상태 지연을 적용할 조건 함수
 * @param delayMillis [condition]을 만족할 때 반영하기 전 대기할 시간(ms)
 * @return 지연된 상태가 반영된 새로운 [State] 객체
 */
@Composable
fun <T> State<T>.asDelayedState(
    condition: (T) -> Boolean,
    delayMillis: Long,
): State<T> {
    // Starts from the source's current value, so the first read is never delayed.
    val delayedState = remember { mutableStateOf<T>(value) }
    // Keyed on the source state, so a different source restarts collection with a fresh cancel
    // chain.
    LaunchedEffect(this) {
        val job = Ref.ObjectRef<Job>()
        snapshotFlow { this@asDelayedState.value }
            .collect {
                // Each new value cancels any pending delayed write, so an older value can never
                // overwrite a newer one.
                job.element?.cancel()

                if (condition(it).not()) {
                    delayedState.value = it
                    return@collect
                }

                job.element =
                    launch {
                        delay(delayMillis)

                        // Writes only if no newer value has replaced this job in the meantime.
                        if (this == job.element) {
                            delayedState.value = it
                        }
                    }
            }
    }
    return delayedState
}

/**
 * When the condition is false, collectAsState is skipped and null is returned, so any earlier
 * collection leaves composition and stops.
 */
@Composable
fun <T> Flow<T>.collectAsStateOnCondition(
    initial: T,
    context: CoroutineContext = EmptyCoroutineContext,
    condition: () -> Boolean,
): State<T>? = if (condition()) collectAsState(initial, context) else null

@Composable
fun <T> StateFlow<T>.collectAsStateOnCondition(
    context: CoroutineContext = EmptyCoroutineContext,
    condition: () -> Boolean,
): State<T>? = if (condition()) collectAsState(context) else null
