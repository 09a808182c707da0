package com.samsung.android.app.spage.common.util.keyevent

import android.app.Instrumentation
import android.os.SystemClock
import android.view.KeyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun CoroutineScope.sendHomeKey() {
    launch(Dispatchers.IO) {
        val downTime = SystemClock.uptimeMillis()
        val eventTime = SystemClock.uptimeMillis()
        val inner = Instrumentation()

        // Only a down event with repeat count 1 is sent, and no up follows.
        inner.sendKeySync(KeyEvent(downTime, eventTime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME, 1))
    }
}

/**
 * With repeatCount of zero or less no keys are sent, but onStart and onEnd still run.
 */
fun CoroutineScope.sendRepeatedKeys(repeatCount: Int, onStart: (() -> Unit)? = null, onEnd: (() -> Unit)? = null) {
    launch(Dispatchers.IO) {
        onStart?.let { it() }
        var downTime = SystemClock.uptimeMillis()
        var eventTime = SystemClock.uptimeMillis()
        for (i in 0 until repeatCount) {
            Instrumentation().sendKeySync(KeyEvent(downTime, eventTime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME, 0))
            // The up shares the down's downTime and comes 1 ms after it. The next down is 49 ms
            // later, above the 40 ms drop filter in MultiTapKeyEventHandler.
            Instrumentation().sendKeySync(KeyEvent(downTime, eventTime + 1, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HOME, 0))
            // Timestamps advance by 50 ms per tap, but the loop never sleeps, so the events are
            // sent back to back.
            downTime += 50 // miliseconds
            eventTime += 50
        }
        onEnd?.let { it () }
    }
}
