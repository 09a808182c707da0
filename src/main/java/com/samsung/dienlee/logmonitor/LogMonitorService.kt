/*
 * Foreground service that hosts the floating log overlay and acts as its own LifecycleOwner, so
 * its coroutines last only as long as the service. onCreate builds a BubbleEvents overlay whose
 * listener sends UI actions to the shared view model, its repository and LogMonitorManager. It
 * then collects the message and filtered-list flows into the overlay and goes into the foreground
 * with a notification. LogMonitorManager reaches the instance through LocalBinder. onDestroy tears
 * down the overlay and moves the lifecycle to DESTROYED, which cancels the collectors.
 */
package com.samsung.dienlee.logmonitor

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.facebook.rebound.common.BubbleEvents
import com.facebook.rebound.common.LogMonitorSingletons
import com.facebook.rebound.common.LogMonitorViewModel
import com.facebook.rebound.common.ToastListener
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class LogMonitorService : Service(), LifecycleOwner {
    /**
     * Moved by hand: to CREATED in onCreate and to DESTROYED in onDestroy; lifecycleScope and
     * repeatOnLifecycle follow these states.
     */
    val lifecycleRegistry = LifecycleRegistry(this)
    private var windowManager: WindowManager? = null
    var floatingScreen: BubbleEvents? = null
    override val lifecycle: Lifecycle
        get() = lifecycleRegistry
    private val viewModel = LogMonitorSingletons.INSTANCE.getViewModel()

    /**
     * Repositions a view that was added through addViews; does nothing if called before onCreate
     * sets windowManager.
     */
    public fun updateView(view: View, params: WindowManager.LayoutParams) {
        try {
            windowManager?.updateViewLayout(view, params)
        } catch (e: IllegalArgumentException) {
            // ignored: the view is not attached to the window manager
        }
    }

    public fun addViews(
        motionTracker: LinearLayout,
        motionTrackerParams: WindowManager.LayoutParams,
        floatingLogMonitorScreen: BubbleEvents,
        params: WindowManager.LayoutParams
    ) {
        // Adds both views to the window manager in the order given.
        windowManager?.addView(motionTracker, motionTrackerParams)
        windowManager?.addView(floatingLogMonitorScreen, params)
    }

    private val binder = LocalBinder()

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    inner class LocalBinder : Binder() {
        /**
         * Hands back the service object itself, so callers in the same process call it directly
         * with no IPC.
         */
        fun getService(): LogMonitorService = this@LogMonitorService
    }

    override fun onCreate() {
        super.onCreate()
        // The lifecycle must already be CREATED when the coroutine below starts, so that
        // repeatOnLifecycle runs its block right away.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        // getInstance reads this lateinit field and throws UninitializedPropertyAccessException if
        // no service has been created yet.
        instance = this
        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val listener = object : ToastListener {
            override fun onMultipleToastChanged(visible: Boolean) {
                floatingScreen?.setVisible(visible)
            }

            override fun onDismiss() {
                viewModel.message.value = LogMonitorViewModel.WELCOME_MESSAGE
                // The manager's stop unbinds and stops this service, so dismissing the overlay
                // ends the service.
                LogMonitorManager.get(applicationContext).stop()
            }

            override fun onMessage(keyword: String) {
                viewModel.repository.filterSetting.setText(keyword)
            }

            override fun onClear() {
                viewModel.repository.messages.value = ArrayDeque()
            }

            override fun onLoggingChanged(focusable: Boolean) {
                floatingScreen?.logView?.focusable = focusable
            }

            override fun onLevelSelected(level: Int) {
                viewModel.repository.levelSetting.state.value = level
            }
        }
        // windowManager cannot be null here because it was assigned just above.
        floatingScreen = BubbleEvents(this, windowManager!!, listener)
        lifecycleScope.launch {
            // The block runs while the state is at least CREATED, so both collectors keep running
            // until ON_DESTROY cancels them.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    viewModel.message.collect {
                        floatingScreen?.logView?.addEntry(it)
                    }
                }
                launch {
                    // Skips consecutive equal lists, and collectLatest cancels work still pending
                    // for an older list once a newer one arrives.
                    viewModel.filteredMessages.distinctUntilChanged().collectLatest {
                        floatingScreen?.setData(it)
                    }
                }
            }
        }

        val notificationChannel =
            NotificationChannel("LogMonitor", "LogMonitor Channel", NotificationManager.IMPORTANCE_NONE).apply {
                lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            }

        // Register the channel with the system
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        notificationManager?.createNotificationChannel(notificationChannel)
        val foregroundNotification = NotificationCompat.Builder(this, notificationChannel.id)
            .setContentTitle("Log Monitor")
            .setContentText("service").build()
        // Required soon after startForegroundService in LogMonitorManager.start; the notification
        // id must not be zero.
        startForeground(77777, foregroundNotification)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Asks the system to recreate the service after it is killed; the restart may then pass a
        // null intent.
        return START_STICKY
    }

    override fun onDestroy() {
        Log.d(TAG, "Destroying Service")
        floatingScreen?.destroy()
        super.onDestroy()
        // Moving to DESTROYED cancels lifecycleScope and with it both collectors started in
        // onCreate.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }


    override fun onLowMemory() {
        super.onLowMemory()
        Log.d(TAG, "onLowMemory")
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Log.d(TAG, "onTrimMemory: $level")
    }

    companion object {
        private const val TAG = "LogMonitorService"

        @Volatile
        private lateinit var instance: LogMonitorService
        /**
         * Returns the service instance most recently created by onCreate.
         */
        fun getInstance(): LogMonitorService {
            return instance
        }
    }
}
