package com.facebook.rebound.common

import android.graphics.Color
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.facebook.rebound.binding.LogMessageBinding
import com.facebook.rebound.dimens.LayoutDimensions
import com.facebook.rebound.f.distanceSquared
import com.facebook.rebound.f.getDisplayMetrics
import com.facebook.rebound.f.getWindowType
import com.facebook.rebound.geometry.LogEntry
import com.facebook.rebound.listener.BubbleView
import com.facebook.rebound.listener.DismissView
import com.facebook.rebound.listener.DividerDecoration
import com.facebook.rebound.listener.PositionListener
import com.samsung.dienlee.logmonitor.ArrayResourceIds
import com.samsung.dienlee.logmonitor.LogMonitorService

/**
 * The log monitor's floating screen, shown by LogMonitorService over other apps: a "LOG" bubble
 * that can be dragged and springs back to the nearer side, toasts of new entries beside it, and,
 * on a tap on the bubble, the full log with its filter, level, toast and clear controls. Dropping
 * the bubble on the dismiss area at the bottom closes the monitor.
 */
class BubbleEvents(
    private val service: LogMonitorService,
    private val windowManager: WindowManager,
    private val listener: ToastListener,
) : FrameLayout(service), PositionListener, CloseListener {
    val view: View
        get() = this
    var isDisposed = false
        private set
    var isPaused = false
        private set
    val isHorizontal = true
    var isLeftAligned = true
        private set
    private var springingX = false

    private val params = overlayParams(WindowManager.LayoutParams.WRAP_CONTENT, FLAG_OVERLAY)
    private val toastParams = overlayParams(WindowManager.LayoutParams.WRAP_CONTENT, FLAG_OVERLAY or
        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    private val toastStack = ToastStackView(service, listener)
    private val toastTracker = LinearLayout(service).apply { addView(toastStack) }
    private val bubble = BubbleView(service) { x, y -> moveTo(x, y) }
    private val panel = LogMessageBinding.inflate(LayoutInflater.from(service), this)
    private val logAdapter = ToastListAdapter()
    private val dismissView = DismissView(service, this)
    private var dismissCenter = Pair(0.0, 0.0)
    private var level = 0

    /** The toasts of new entries, and whether the panel takes key input for its filter. */
    val logView = LogView()

    inner class LogView {
        var focusable: Boolean = false
            set(value) {
                field = value
                params.flags = if (value) FLAG_OVERLAY and WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE.inv() else FLAG_OVERLAY
                service.updateView(this@BubbleEvents, params)
            }

        fun addEntry(entry: LogEntry) {
            if (panel.root.visibility != VISIBLE) toastStack.showToast(entry)
        }
    }

    init {
        bubble.addView(TextView(service).apply {
            text = "LOG"
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#36459A"))
        }, LayoutParams(LayoutDimensions.ICON_SIZE, LayoutDimensions.ICON_SIZE))
        addView(bubble)
        bubble.setOnTouchListener(::onBubbleTouch)

        panel.root.visibility = GONE
        panel.messageList.layoutManager = LinearLayoutManager(service)
        panel.messageList.adapter = logAdapter
        panel.messageList.addItemDecoration(DividerDecoration())
        panel.editText.setOnEditorActionListener { view, _, _ ->
            listener.onMessage(view.text.toString())
            false
        }
        val levelNames = resources.getStringArray(ArrayResourceIds.log_level_names)
        panel.logLevelSpinner.text = levelNames[level]
        panel.logLevelSpinner.setOnClickListener {
            level = (level + 1) % levelNames.size
            panel.logLevelSpinner.text = levelNames[level]
            listener.onLevelSelected(level)
        }
        panel.switchMultipleToast.setOnCheckedChangeListener { _, checked -> listener.onMultipleToastChanged(checked) }
        panel.switchLoglevel.setOnCheckedChangeListener { _, checked -> listener.onLoggingChanged(checked) }
        panel.clearLogsButton.setOnClickListener { listener.onClear() }
        panel.deleteButton.setOnClickListener { listener.onDismiss() }

        service.addViews(toastTracker, toastParams, this, params)
        bubble.springX.setCurrentValue(0.0)
        bubble.springY.setCurrentValue(getDisplayMetrics().heightPixels / 3.0)
    }

    fun setSpringingX(springing: Boolean) {
        springingX = springing
    }

    /** Shows or hides the toasts of new entries. */
    fun setVisible(visible: Boolean) {
        toastTracker.visibility = if (visible) VISIBLE else GONE
    }

    /** The entries that pass the filter, shown in the full log. */
    fun setData(entries: List<LogEntry>) {
        logAdapter.messages.clear()
        logAdapter.messages.addAll(entries)
        logAdapter.notifyDataSetChanged()
    }

    fun destroy() {
        if (isDisposed) return
        isDisposed = true
        listOf<View>(this, toastTracker, dismissView, dismissView.gradient).forEach {
            runCatching { windowManager.removeView(it) }
        }
    }

    private fun moveTo(x: Int, y: Int) {
        params.x = x
        params.y = y
        toastParams.x = x + if (isLeftAligned) LayoutDimensions.ICON_SIZE else -toastTracker.width
        toastParams.y = y
        service.updateView(this, params)
        service.updateView(toastTracker, toastParams)
    }

    private var downX = 0f
    private var downY = 0f
    private var startX = 0f
    private var startY = 0f
    private var dragged = false

    private fun onBubbleTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX - params.x
                downY = event.rawY - params.y
                startX = event.rawX
                startY = event.rawY
                dragged = false
                isPaused = true
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragged) {
                    val slop = ViewConfiguration.get(service).scaledTouchSlop.toFloat()
                    if (distanceSquared(event.rawX, startX, event.rawY, startY) < slop * slop) return true
                    dragged = true
                    dismissView.visibility = VISIBLE
                    dismissView.springY.setEndValue(getDisplayMetrics().heightPixels - LayoutDimensions.DISMISS_SIZE * 2.0)
                }
                bubble.springX.setCurrentValue((event.rawX - downX).toDouble())
                bubble.springY.setCurrentValue((event.rawY - downY).toDouble())
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isPaused = false
                if (!dragged) {
                    panel.root.visibility = if (panel.root.visibility == VISIBLE) GONE else VISIBLE
                    if (panel.root.visibility == VISIBLE) toastStack.dismissAll()
                } else {
                    dismissView.centerSprings()
                    dismissView.visibility = INVISIBLE
                    val size = LayoutDimensions.DISMISS_SIZE.toFloat()
                    if (distanceSquared(event.rawX, dismissCenter.first.toFloat(), event.rawY, dismissCenter.second.toFloat()) < size * size) {
                        listener.onDismiss()
                    } else {
                        isLeftAligned = event.rawX < getDisplayMetrics().widthPixels / 2f
                        val edge = if (isLeftAligned) 0 else getDisplayMetrics().widthPixels - LayoutDimensions.ICON_SIZE
                        setSpringingX(true)
                        bubble.springX.setEndValue(edge.toDouble())
                    }
                }
            }
        }
        return true
    }

    override fun onPositionChanged(value: Double) = Unit

    override fun onPositionChanged(x: Double, y: Double) {
        dismissCenter = Pair(x, y)
    }

    override fun addView(view: View, params: WindowManager.LayoutParams, gradient: FrameLayout, gradientParams: FrameLayout.LayoutParams) {
        windowManager.addView(gradient, overlayParams(WindowManager.LayoutParams.MATCH_PARENT, FLAG_OVERLAY or
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE).apply {
            gravity = Gravity.BOTTOM
            height = gradientParams.height
        })
        windowManager.addView(view, params)
    }

    private companion object {
        const val FLAG_OVERLAY = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS

        fun overlayParams(width: Int, flags: Int) = WindowManager.LayoutParams(
            width, WindowManager.LayoutParams.WRAP_CONTENT, getWindowType(), flags, PixelFormat.TRANSLUCENT,
        ).apply { gravity = Gravity.START or Gravity.TOP }
    }
}
