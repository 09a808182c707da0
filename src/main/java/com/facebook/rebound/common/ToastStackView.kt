/*
 * Shows recent log entries as a stack of toasts that fades in on each new entry, hides after four
 * quiet seconds and then empties itself. showToast appends an entry and restarts the fade-in,
 * whose end schedules animateOut, and animateOut's end schedules clearing. The view's own Y
 * follows springY. setAcceptingToasts gates new entries and switches the adapter's pinLast layout.
 */
package com.facebook.rebound.common

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.facebook.rebound.SimpleSpringListener
import com.facebook.rebound.Spring
import com.facebook.rebound.SpringSystem
import com.facebook.rebound.binding.MultipleToastMessageBinding
import com.facebook.rebound.geometry.LogEntry

class ToastStackView(context: Context, private val listener: ToastListener) : LinearLayout(context) {

    private val springSystem by lazy { SpringSystem.create() }
    var springY: Spring = springSystem.createSpring()
    private val binding: MultipleToastMessageBinding = MultipleToastMessageBinding.inflate(LayoutInflater.from(context), this)
    private val multipleToastMessageListAdapter by lazy { ToastListAdapter() }
    private var hideRunnable: Runnable? = null
    private var clearRunnable: Runnable? = null
    private var acceptingToasts = true

    init {
        setupRecyclerView(binding)
        subscribeSpringY()
    }

    private fun setupRecyclerView(binding: MultipleToastMessageBinding) {
        val recyclerView = binding.messageList
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = multipleToastMessageListAdapter
        recyclerView.itemAnimator = ToastItemAnimator()
    }

    fun showToast(message: LogEntry) {
        if (!acceptingToasts) return
        multipleToastMessageListAdapter.messages.add(message)
        multipleToastMessageListAdapter.notifyItemInserted(multipleToastMessageListAdapter.messages.size - 1)
        // The old last row must be rebound because its view type changes from last to non-last,
        // for example from 3 to 1 when a second entry arrives.
        if (multipleToastMessageListAdapter.messages.size > 1) multipleToastMessageListAdapter.notifyItemChanged(multipleToastMessageListAdapter.messages.size - 2)
        val targetPosition = multipleToastMessageListAdapter.messages.size - 1
        if (targetPosition >= 0) {
            // The scroll is posted so it runs after the insertion has been laid out.
            binding.messageList.post { binding.messageList.scrollToPosition(targetPosition) }
        }
        animateIn()
    }

    fun setAcceptingToasts(accepting: Boolean) {
        acceptingToasts = accepting
        // pinLast always tracks accepting. Every row's view type changes with it, so the full
        // rebind is needed.
        if (multipleToastMessageListAdapter.pinLast == accepting) return
        multipleToastMessageListAdapter.pinLast = accepting
        multipleToastMessageListAdapter.notifyDataSetChanged()
    }
    
    private fun subscribeSpringY() {
        springY.addListener(object : SimpleSpringListener() {
            override fun onSpringUpdate(spring: Spring) {
                this@ToastStackView.y = spring.currentValue.toFloat()
            }
        })
    }

    fun dismissAll() {
        multipleToastMessageListAdapter.messages.clear()
        multipleToastMessageListAdapter.notifyDataSetChanged()
        binding.messageList.animate().cancel()
    }

    // Start fade in animation
    fun animateIn() {
        binding.messageList.animate().cancel()
        // Each call restarts the list slightly transparent at y 50 and slides it back to its
        // laid-out position, so repeated toasts replay the entrance.
        binding.messageList.setAlpha(0.9f)
        binding.messageList.y = 50f
        binding.messageList.animate()
            .translationY(0f)
            .alpha(1f)
            .setDuration(150)
            .withStartAction {
                // Cancel any pending callbacks
                removeCallbacks(hideRunnable)
                // The list survives when a toast arrives during the four-second wait or before a
                // pending clear.
                removeCallbacks(clearRunnable)
            }
            .withEndAction {
                // Schedule hiding after 4 seconds
                removeCallbacks(hideRunnable)
                hideRunnable = Runnable {
                    animateOut()
                    hideRunnable = null
                }
                postDelayed(hideRunnable, 4000)
            }
            .start()
    }

    fun animateOut() {
        binding.messageList.animate().cancel()
        // The list starts at y 0 and its translation is animated to 50, so it slides down while
        // fading to transparent.
        binding.messageList.y = 0f
        binding.messageList.animate()
            .translationY(50f)
            .alpha(0f)
            .setDuration(200)
            .withStartAction {
                removeCallbacks(clearRunnable)
            }
            .withEndAction {
                // Clear the list once it has faded out
                removeCallbacks(clearRunnable)
                clearRunnable = Runnable {
                    multipleToastMessageListAdapter.messages.clear()
                    multipleToastMessageListAdapter.notifyDataSetChanged()
                    clearRunnable = null
                }
                // With no delay, the list clears on a later message-loop pass, after this end
                // action returns.
                postDelayed(clearRunnable, 0)
            }
            .start()
    }
}
