package com.samsung.android.app.spage.news.ui.widget.glance

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.samsung.android.app.spage.news.ui.widget.common.NewsWidgetManager
import com.samsung.android.app.spage.news.ui.widget.util.CornerShapes
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The shape choice of one glance card widget while its configure screen is open: a preview of the
 * card's background in the chosen shape, and one control per shape. The choice starts at the
 * widget's saved shape; NewsWidgetConfigureFragment saves it.
 */
class NewsWidgetConfigure(private val appWidgetId: Int) : KoinComponent {
    private val manager: NewsWidgetManager by inject()

    val shapeIndex: MutableState<Int> = mutableStateOf(runBlocking { manager.getSavedIntPreference(appWidgetId) })

    @Composable
    fun Preview() {
        Box(modifier = Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
            Box(
                modifier = Modifier
                    .size(width = 240.dp, height = 120.dp)
                    .background(Color(0xFF3E7BD6), CornerShapes.shapes[shapeIndex.value.coerceIn(CornerShapes.shapes.indices)]),
            )
        }
    }

    @Composable
    fun Controls() {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
        ) {
            CornerShapes.shapes.forEachIndexed { index, shape ->
                val selected = index == shapeIndex.value
                Box(
                    modifier = Modifier
                        .size(48.dp)
                        .semantics { this.selected = selected }
                        .border(if (selected) 3.dp else 1.dp, if (selected) Color(0xFF3E7BD6) else Color.Gray, shape)
                        .background(if (selected) Color(0xFFBBD3F5) else Color(0xFFE8E8E8), shape)
                        .clickable(role = Role.RadioButton) { shapeIndex.value = index },
                )
            }
        }
    }
}
