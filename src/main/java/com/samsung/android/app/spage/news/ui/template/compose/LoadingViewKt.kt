/*
 * Shows a 48 dp platform progress spinner inside Compose, and LazyLoadingView holds it back for a
 * delay so loads shorter than that show nothing.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import android.view.View
import androidx.appcompat.widget.SeslProgressBar
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.delay

@Composable
fun LazyLoadingView(
    modifier: Modifier = Modifier,
    delayMillis: Long = 300L,
) {
    val loading = remember { mutableStateOf(false) }
    // The indicator only appears once the delay has passed.
    LaunchedEffect(Unit) {
        // Keyed on Unit, the effect runs once per entry into composition, so a later change to
        // delayMillis does not restart the wait.
        delay(delayMillis)
        loading.value = true
    }
    if (loading.value) {
        LoadingView(modifier = modifier)
    }
}

@Composable
fun LoadingView(
    modifier: Modifier = Modifier,
    visible: Boolean = true,
) {
    // GONE hides the spinner but keeps the view; factory builds it once, and update reapplies this
    // value on each recomposition.
    val visibility = if (visible) View.VISIBLE else View.GONE
    AndroidView(
        factory = { ctx ->
            SeslProgressBar(ctx)
        },
        update = { view -> view.visibility = visibility },
        modifier = modifier.size(48.dp),
    )
}
