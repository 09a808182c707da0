/*
 * Moves a top toolbar, a bottom toolbar and the WebView together as the user drags on the WebView.
 * A single value, currentOffset, runs from 0 (hidden) to toolbarHeight (shown). setToolbarOffset
 * turns it into the three translations, and on finger lift setToolbarVisible snaps to the nearer
 * end with a 250 ms animation. bind must run first to attach the views. Touch handling works only
 * after showToolbar has set toolbarVisible to true. hideToolbar turns it off again until
 * resetToolbarState and showToolbar run.
 */
package com.samsung.android.app.spage.news.ui.newsdetail.view

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.webkit.WebView
import androidx.core.math.MathUtils
import com.samsung.android.app.spage.common.util.DensityUtils
import com.samsung.android.app.spage.common.util.ext.setMargins
import com.samsung.android.app.spage.databinding.FragmentNewsDetailBinding
import com.samsung.android.app.spage.news.ui.newsdetail.viewmodel.NewsDetailViewModel
import com.samsung.android.view.animation.DecelerateFastInterpolator
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Newsdetail page에서 사용되는 toolbar 의 animation, slide in/out 등의 interaction 을 관리하는 controller 입니다.
 */
class ToolbarScrollController(
    private val viewModel: NewsDetailViewModel,
) {

    private lateinit var webView: WebView

    private lateinit var toolbar: View

    private lateinit var bottomToolbar: View

    private lateinit var context: Context

    private var toolbarHeight = 0f

    private var currentOffset = 0f

    private var bottomToolbarHeight = 0f

    private val interpolator = DecelerateFastInterpolator()

    private val viewConfiguration by lazy { ViewConfiguration.get(context) }

    /**
     * null means showToolbar has not applied yet, true enables touch handling, and false means
     * hideToolbar has run.
     */
    private var toolbarVisible: Boolean? = null

    private var touchStartY = 0f      // 터치 시 기준 y

    private var touchSlop = 0            // 스와이프 인식 임계값

    private var dragging = false         // 지금 드래그 중?

    private var toolbarShown = true     // show/hide toolbar

    private var lastTouchY = 0f          // 이전 y

    private var accumulatedDy = 0f        // 누적 이동 거리

    private var multiTouch = false        // 멀티터치 상태

    private var animating = false    // 애니메이션 진행 상태

    /**
     * Last delta passed to onScrollDelta. Only its sign matters, to detect a reversal of
     * direction.
     */
    private var lastDelta = 0f

    fun resetToolbarState() {
        toolbarVisible = null
    }

    fun hideToolbar() {
        // Moves the WebView's offset from translation into the top margin for the current shown
        // state, keeping the same position while touch handling is off.
        toolbarVisible = false

        if (toolbarShown) {
            webView.setTranslationY(0f)
            webView.setMargins(top = toolbarHeight.toInt())
        } else {
            webView.setTranslationY(0f)
            webView.setMargins(top = 0)
        }
    }

    fun showToolbar() {
        // Only the first call after construction or after resetToolbarState has any effect. Once
        // the state is true or false, later calls are ignored.
        if (toolbarVisible == null) {
            toolbarVisible = true

            // resetToolbarState() 이후 최초 한 번만 적용
            webView.setTranslationY(
                if (toolbarShown) toolbarHeight
                else 0f
            )

            webView.setMargins(top = 0)
        }
    }

    /**
     * Returns true only to consume the first event after a reversal, which leaves the toolbar
     * where it is. Otherwise it shifts the offset and returns false, so the WebView still gets the
     * event. Example with toolbarHeight 100: offset 100 and delta 30 give 70, then delta 80 gives
     * -10, clamped to 0.
     */
    fun onScrollDelta(delta: Float): Boolean {
        // 방향 전환하면 → 약간 덜 끌려오게
        if (lastDelta * delta < 0f) {
            lastDelta = delta
            return true
        }

        lastDelta = delta
        currentOffset =
            (currentOffset - delta)
                .clamp(0f, toolbarHeight)

        setToolbarOffset(currentOffset)
        return false
    }

    fun bind(binding: FragmentNewsDetailBinding) {
        webView = binding.webView
        toolbar = binding.overlayView
        bottomToolbar = binding.composeView
        context = webView.context

        // bottomToolbarHeight is 20dp plus 44dp in pixels, the distance the bottom toolbar slides
        // down when hidden.
        toolbarHeight = viewModel.getToolbarHeight().toFloat()
        bottomToolbarHeight = DensityUtils.dpToPxRounded(20).toFloat() + DensityUtils.dpToPxRounded(44)

        // Starts fully shown. The gap above the WebView is held by the top margin, not by
        // translation.
        currentOffset = toolbarHeight
        webView.setMargins(top = toolbarHeight.toInt())
        toolbar.translationY = 0f

        setBottomToolbarTranslation(abs(toolbar.translationY) / toolbarHeight)
        webView.setOnTouchListener { _, e -> handleTouch(e) }
    }

    fun handleTouch(e: MotionEvent): Boolean {
        // ※ 애니메이션 중에는 무시
        if (toolbarVisible != true || animating) return false

        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touchStartY = e.y
                lastTouchY = e.y
                accumulatedDy = 0f
                // viewConfiguration is created lazily from the bound context, so bind must have
                // run before the first touch.
                touchSlop = viewConfiguration.scaledTouchSlop
            }

            MotionEvent.ACTION_MOVE -> {
                if (multiTouch) return false

                // Measured from the baseline touchStartY, not from the previous event, so each
                // move sends the whole distance since the baseline.
                var dy = touchStartY - e.y // 위로 올리면 +, 아래로 내리면 −

                if (!dragging) {
                    // Until dragging starts, the slop is removed from dy. With a slop of 8, a 20px
                    // move gives 12. A 5px move gives 0, which consumes the event without moving
                    // anything.
                    dy = if (dy > 0) max(0f, dy - touchSlop)
                    else min(0f, dy + touchSlop)
                    if (dy == 0f) {
                        lastTouchY = e.y
                        return true
                    }
                    dragging = true
                }

                // Sum of the per-event movement since the baseline was last reset.
                accumulatedDy += (lastTouchY - e.y)
                lastTouchY = e.y

                // 누적 이동이 50px 을 넘으면 기준 y 재설정
                if (accumulatedDy > 50f || accumulatedDy < -50f) {
                    accumulatedDy = 0f
                    touchStartY = e.y
                }

                return if (dragging) onScrollDelta(dy) else false
            }

            // After a second finger lifts, moves are ignored until the gesture ends with up or
            // cancel.
            MotionEvent.ACTION_POINTER_UP -> multiTouch = true

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                multiTouch = false
                if (currentOffset > 0f || currentOffset < toolbarHeight) {
                    // Snaps to the nearer end. With toolbarHeight 100, an offset of 60 shows the
                    // toolbar, while 50 or 40 hides it.
                    val shouldShow = currentOffset > toolbarHeight / 2
                    setToolbarVisible(shouldShow, true)
                }
                // dragging is cleared only here, so the slop applies again at the start of the
                // next gesture.
                dragging = false
            }
        }

        return false
    }

    /**
     * Sets currentOffset right away, before any animation ends, so the next drag starts from the
     * target end.
     */
    private fun setToolbarVisible(
        visible: Boolean,
        animate: Boolean,
    ) {
        if (visible) {
            if (animate) {
                webView.animateTranslationY(toolbarHeight)
                toolbar.animateTranslationY(0f)
                bottomToolbar.animateTranslationY(0f)
            } else {
                setToolbarOffset(toolbarHeight)
            }
            currentOffset = toolbarHeight
            if (!toolbarShown) {
                // Counted only on a change from hidden to shown.
                viewModel.toolbarVisibleCount += 1
            }
            toolbarShown = true
        } else {
            if (animate) {
                webView.animateTranslationY(0f)
                toolbar.animateTranslationY(-toolbarHeight)
                // The bottom toolbar slides down by its own height while the top one moves up by
                // toolbarHeight.
                bottomToolbar.animateTranslationY(bottomToolbarHeight)
            } else {
                setToolbarOffset(0f)
            }
            currentOffset = 0f
            toolbarShown = false
        }
    }

    private fun setToolbarOffset(offset: Float) {
        // With toolbarHeight 100 and offset 40, the WebView goes to 40 and the toolbar to -60. The
        // ratio is then 0.6, so the bottom toolbar drops 60% of bottomToolbarHeight.
        webView.setTranslationY(offset)
        toolbar.setTranslationY(offset - toolbarHeight)
        setBottomToolbarTranslation(abs(toolbar.translationY) / toolbarHeight)
    }

    private fun setBottomToolbarTranslation(ratio: Float) {
        bottomToolbar.setTranslationY(bottomToolbarHeight * ratio)
    }

    // 애니메이션 : DecelerateFastInterpolator, 250 ms
    private fun View.animateTranslationY(
        target: Float,
    ) {
        // A view already at the target starts no animation and leaves the animating flag
        // unchanged.
        if (translationY == target) return
        animate()
            .translationY(target)
            .setDuration(250L)
            .setInterpolator(interpolator)
            .withStartAction { animating = true }
            .withEndAction { animating = false }
            .start()
    }

    private fun Float.clamp(min: Float, max: Float): Float = MathUtils.clamp(this, min, max)

    companion object
}
