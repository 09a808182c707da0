/*
 * Turns system "close dialogs" broadcasts into a Kotlin flow whose lifetime follows a lifecycle
 * owner. attachTo adds the receiver as a lifecycle observer. onStart registers it on an
 * AppCompatActivity owner and onStop unregisters it, so broadcasts arrive only between start and
 * stop. onReceive passes the "reason" extra to the shared flow events on a main-thread scope.
 * homeKeyFlow keeps only "homekey" values from events.
 */
package com.samsung.android.app.spage.news.ui.receiver

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.launch

/**
 * 监听系统关闭弹窗事件并转发 home key 行为。
 */
class CloseSystemDialogsReceiver :
    BroadcastReceiver(),
    DefaultLifecycleObserver {
    /** 作用域，用于在主线程发射事件 */
    private val scope by lazy { createScope() }

    /** 共享事件流，用于通知系统弹窗事件 */
    val events by lazy { createEvents() }

    /**
     * 过滤出 reason 为 "homekey" 的事件。
     */
    val homeKeyFlow by lazy { createHomeKeyFlow() }

    /** 注册 CLOSE_SYSTEM_DIALOGS 广播，失败时打印异常 */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    fun AppCompatActivity.registerReceiver() {
        try {
            // On API 33 and later the flag overload is used, and RECEIVER_NOT_EXPORTED keeps other
            // apps from delivering to this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(
                    this@CloseSystemDialogsReceiver,
                    IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS),
                    Context.RECEIVER_NOT_EXPORTED,
                )
            } else {
                // Older platform levels have no flag overload, so the two-argument form is used.
                registerReceiver(
                    this@CloseSystemDialogsReceiver,
                    IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS),
                )
            }
        } catch (ex: Throwable) {
            // Registration failures are printed and swallowed, so onStart never throws.
            ex.printStackTrace()
        }
    }

    /** 将监听器绑定到指定 Activity/Fragment，使其生命周期感知 */
    fun attachTo(lifecycleOwner: LifecycleOwner) {
        // Without this observer, onStart and onStop never run, so the broadcast is never
        // registered.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /** 取消注册广播，忽略异常 */
    fun AppCompatActivity.unregisterReceiver() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, for
            // example after a failed registration. That error is ignored here.
            unregisterReceiver(this@CloseSystemDialogsReceiver)
        } catch (_: Throwable) {
        }
    }

    /** 接收 CLOSE_SYSTEM_DIALOGS 广播，读取 reason 并发射到事件流 */
    override fun onReceive(
        context: Context?,
        intent: Intent,
    ) {
        val action = intent.action
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == action) {
            // If the extra is missing, reason is null and null is still emitted; homeKeyFlow drops
            // it.
            val reasonStr = intent.getStringExtra("reason")
            // emit suspends, so it runs in a coroutine. With no buffer or replay, a value sent
            // while nothing is collecting is lost.
            scope.launch {
                events.emit(reasonStr)
            }
        }
    }

    /** Activity onStart → 注册广播 */
    override fun onStart(owner: LifecycleOwner) {
        (owner as? AppCompatActivity)?.registerReceiver()
    }

    /** Activity onStop → 取消注册广播 */
    override fun onStop(owner: LifecycleOwner) {
        (owner as? AppCompatActivity)?.unregisterReceiver()
    }

    /** Activity onDestroy → 发射空字符串清空事件 */
    override fun onDestroy(owner: LifecycleOwner) {
        scope.launch {
            // The empty string reaches only direct collectors of events, because homeKeyFlow
            // filters it out.
            events.emit("")
        }
    }

    private companion object {
        /** 创建主线程作用域，用于 emit 共享事件 */
        private fun createScope() = CoroutineScope(Dispatchers.Main)

        /** 创建共享事件流，用于外部观察 */
        private fun createEvents() = MutableSharedFlow<String?>()

        /** 将共享事件流转换为只发射 "homekey" 的 Flow */
        private fun CloseSystemDialogsReceiver.createHomeKeyFlow(): Flow<String?> = events.filterHomeKey()

        /** 过滤 reason 为 "homekey" 的事件 */
        private fun Flow<String?>.filterHomeKey(): Flow<String?> = HomeKeyFlow(this).conflate()
    }

    private class HomeKeyFlow(
        private val upstream: Flow<String?>,
    ) : Flow<String?> {
        /**
         * Each collect subscribes to upstream anew, and the shared upstream never completes on its
         * own.
         */
        override suspend fun collect(collector: FlowCollector<String?>) {
            upstream.collect(HomeKeyFilter(collector))
        }

        private class HomeKeyFilter(
            private val downstream: FlowCollector<String?>,
        ) : FlowCollector<String?> {
            override suspend fun emit(value: String?) {
                // Only an exact match passes: "homekey" is forwarded, while any other reason, null
                // or "" is dropped.
                if (value == "homekey") {
                    downstream.emit(value)
                }
            }
        }
    }
}
