/*
 * Draws a full-width, 8dp-high bar in the template divider color as one lazy list item. The
 * caller's modifier comes first in the chain, ahead of the width, height and background set here.
 */
package com.samsung.android.app.spage.news.ui.specialevent.election.view.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.samsung.android.app.spage.news.ui.template.theme.templateColors

class DividerItem(
    private val modifier: Modifier,
) {
    @Composable
    fun LazyItemScope.renderDivider() {
        Box(modifier.fillMaxWidth().height(8.dp).background(templateColors().dividerColor))
    }
}
