/*
 * Holds composable lambdas as single object-level values so callers reuse one instance; only the
 * Send button content is exposed.
 */
package com.samsung.android.app.spage.news.ui.setting.view.dev

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object PushAvailabilityTestComposables {
    /**
     * Receiver is RowScope, so it fits a Row-based slot such as a button's content.
     */
    private val sendButtonLambda:
        @Composable
        RowScope.() -> Unit =
        {
            Text(text = "Send")
        }

    private val testContentLambda:
        @Composable
        () -> Unit =
        {
            PushAvailabilityTest()
        }

    fun getSendButtonLambda(): @Composable RowScope.() -> Unit = sendButtonLambda
}
