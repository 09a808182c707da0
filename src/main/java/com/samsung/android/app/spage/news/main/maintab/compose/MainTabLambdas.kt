/*
 * Holds composable lambdas that render the main tab row and a single tab item with fixed sample
 * data: three tabs (for-you, news, following) and no-op callbacks. Each lambda hands off to a
 * private composable. lambda3 stacks two copies of the row, the second drawn through lambda2.
 */
package com.samsung.android.app.spage.news.main.maintab.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.samsung.android.app.spage.news.domain.config.entity.TabType
import com.samsung.android.app.spage.news.ui.compose.LocalShowButtonBackground
import com.samsung.android.app.spage.news.ui.compose.util.PreviewSpacer

internal object MainTabLambdas {
    /**
     * Takes the tab position list, ignores it and draws nothing.
     */
    val lambda1: @Composable (List<TabPositionData>) -> Unit = { _ -> }

    val lambda2: @Composable () -> Unit = {
        MainTabStates()
    }

    val lambda3: @Composable () -> Unit = {
        PreviewLayout()
    }

    val lambda4: @Composable () -> Unit = {
        PreviewDrawTabItem()
    }

    @Composable
    private fun MainTabStates() {
        drawTabRow(
            Modifier,
            1,
            listOf(
                TabType.FOR_YOU,
                TabType.NEWS,
                TabType.FOLLOWING
            ),
            null,
            { _, _ -> }
        )
    }

    @Composable
    private fun PreviewLayout() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            drawTabRow(
                Modifier,
                1,
                listOf(
                    TabType.FOR_YOU,
                    TabType.NEWS,
                    TabType.FOLLOWING
                ),
                null,
                { _, _ -> }
            )

            PreviewSpacer()
            // Only the second row sees the button-background flag as true. The first row above
            // gets whatever value the surrounding composition provides.
            CompositionLocalProvider(LocalShowButtonBackground provides true) {
                lambda2()
            }
        }
    }

    @Composable
    private fun PreviewDrawTabItem() {
        // Preview of a single selected tab item
        val baseText = TabType.FOR_YOU

        // Draws the first tab (index 0) as selected, with its indicator shown. The callback
        // ignores both of its arguments.
        drawTabItem(
            whenSelected = true,
            text = baseText,
            index = 0,
            showIndicator = true,
            callback = { _, _ -> }
        )
    }
}
