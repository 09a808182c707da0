/*
 * Controls a process-wide floating log monitor and feeds log entries to it. start asks for overlay
 * permission if it is missing; otherwise it binds to LogMonitorService and starts it as a
 * foreground service, and stop reverses each of these steps. addMessage stamps each entry with the
 * time, gives it a color per tag, appends it to the shared repository's message deque, runs the
 * filter and notifies the repository's listener. The started and connected flags are kept
 * separately because binding finishes after start returns, so either step can happen first.
 */
package com.samsung.dienlee.logmonitor

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.net.Uri
import android.os.IBinder
import android.provider.Settings
import android.util.Log
import com.facebook.rebound.geometry.LogEntry
import com.facebook.rebound.common.LogMonitorRepository.LogMessageListener
import com.facebook.rebound.common.LogMonitorSingletons
import java.sql.Date
import java.text.SimpleDateFormat
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * There is one instance per process. It keeps the application context from the first get call and ignores
 * contexts passed later.
 */
class LogMonitorManager private constructor(private val context: Context) {
    /**
     * Kept from start so that stop can stop the same service, then cleared.
     */
    private var serviceIntent: Intent? = null
    /**
     * Set only once binding completes and reset on disconnect, so every use goes through a safe
     * call.
     */
    private var service: LogMonitorService? = null
    private val viewModel = LogMonitorSingletons.INSTANCE.getRepository()

    /**
     * Set by start through getAndSet and cleared by stop; while false, addMessage drops entries.
     */
    private val started = AtomicBoolean(false)
    private val connected = AtomicBoolean(false)
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            service = (binder as LogMonitorService.LocalBinder).getService()
            connected.set(true)

            Log.d(TAG, "Service connected successfully")
            if (isReady()) { // could be ready if started before service connect
                Log.d(TAG, "display overlay UI")
                service?.let {
                    // Throws IllegalStateException if the service's overlay has no view by the
                    // time both flags are set.
                    check(it.floatingScreen?.view != null) { "should be not null" }
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            service = null
            connected.set(false)
            Log.d(TAG, "Service disconnected")
        }
    }

    private fun isReady(): Boolean {
        return started.get() && connected.get()
    }

    private val dateFormat: SimpleDateFormat = SimpleDateFormat("HH:mm:ss")
    public fun addMessage(message: LogEntry) {
        if (!started.get()) return
        val currentTimeMillis = System.currentTimeMillis()
        // java.sql.Date extends java.util.Date, so the formatter accepts it; the pattern gives
        // 24-hour time such as 14:05:09.
        val date: String = dateFormat.format(Date(currentTimeMillis))
        message.timeStamp = date
        handleColor(message)
        val repository = viewModel
        // Assigns a new deque holding the old entries plus this one instead of mutating the
        // current value in place.
        val newEntries = ArrayDeque(repository.messages.value)
        newEntries.addLast(message)
        repository.messages.value = newEntries
        repository.matchesFilter(message)
        val listener: LogMessageListener? = repository.listener
        if (listener != null) {
            listener.onMessageLogged(message)
        }
    }

    fun log(tag: String, shortMessage: String, message: String, count: Int = -1) {
        // The default count of -1 tells handleColor to pick a color; any other count is kept
        // unchanged as the entry's color.
        addMessage(LogEntry(1, tag, shortMessage, message, count, ""))
    }

    private val predefinedColors: MutableList<Int> = arrayListOf(
        Color.parseColor("#36459A"),
        Color.parseColor("#D03430"),
        Color.parseColor("#306E32"),
        Color.parseColor("#BB3E18"),
        Color.parseColor("#B87000"),
        Color.parseColor("#661A73"),
        Color.parseColor("#222222")
    )
    private val themeColors: MutableMap<String, Int?> = LinkedHashMap()
    /**
     * Starts at -1 so that the first pre-increment in nextIndex selects palette slot 0.
     */
    private var themeColorIndex = -1

    // Entries without a color get the one remembered for their tag, or the next palette color.
    private fun handleColor(log: LogEntry) {
        if (log.count == -1) {
            // Example: tag "A" first gets slot 0, tag "B" gets slot 1, and a later "A" reuses the
            // color remembered for it without advancing the index.
            log.count = themeColors[log.tag] ?: predefinedColors[nextIndex(log.tag)]
        }
    }

    private fun nextIndex(tag: String): Int {
        // Wraps around the palette: with 7 colors the eighth new tag goes back to slot 0 and
        // shares its color with the first tag.
        themeColorIndex = if (++themeColorIndex >= predefinedColors.size) 0 else themeColorIndex
        themeColors[tag] = predefinedColors[themeColorIndex]
        return themeColorIndex
    }

    fun start() {
        val msg: String
        if (!Settings.canDrawOverlays(context)) {
            val myIntent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse(
                    "package:" + context.packageName
                )
            )
            // The stored context is the application context rather than an activity, so the
            // settings screen needs NEW_TASK to launch.
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(myIntent)
            // Nothing is started in this case, so start has to be called again after the user
            // grants the permission.
            msg = "canDrawOverlays permission required"
        } else if (started.getAndSet(true)) {
            msg = "already started"
        } else {
            Log.d(TAG, "start")
            val mIntent: Intent = Intent(context, LogMonitorService::class.java)
            serviceIntent = mIntent
            // Binding hands the service instance to serviceConnection, while the foreground start
            // keeps the service running; LogMonitorService calls startForeground in onCreate as
            // that start requires.
            context.bindService(mIntent, serviceConnection, Context.BIND_AUTO_CREATE)
            context.startForegroundService(mIntent)
            return
        }
        Log.d(TAG, msg)
    }

    fun stop() {
        if (!started.get()) {
            Log.d(TAG, "trying to stop, but not started")
            return
        }
        // Cleared first so that addMessage calls made during teardown are ignored.
        started.set(false)
        service?.floatingScreen?.destroy()
        val repository = viewModel
        repository.messages.value = ArrayDeque()
        for (clearableText in repository.settings) {
            clearableText.clear()
        }
        // The service was both bound and started, so it has to be unbound and stopped before the
        // system destroys it.
        context.unbindService(serviceConnection)
        serviceIntent?.let { context.stopService(it) }
        serviceIntent = null
        Log.d(TAG, "stopped")
    }

    companion object {
        private const val TAG = "LogMonitorManager"

        @Volatile
        private var instance: LogMonitorManager? = null
        operator fun get(context: Context): LogMonitorManager {
            // Double-checked locking: the volatile read skips the lock once the instance exists,
            // and the check inside the lock makes sure only one instance is ever created.
            return instance ?: synchronized(this) {
                instance ?: LogMonitorManager(context.applicationContext).also { instance = it }
            }
        }
    }
}
