/*
 * Draws an empty-state screen: a colored column in weighted bands, with the title set a little
 * above the center of the middle band. NoItem wraps the private NoItemTitle in NoItemBackground,
 * which can also host other BoxScope content.
 */
package com.samsung.android.app.spage.news.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.news.ui.compose.theme.OneUiFont

@Composable
fun NoItem(
    title: String,
) {
    NoItemBackground {
        NoItemTitle(title = title)
    }
}

@Composable
fun NoItemBackground(
    content: @Composable BoxScope.() -> Unit
) {
    // Weights 12.5, 75 and 12.5 add to 100, so in an 800 px column the bands are 100, 600 and 100
    // px.
    Column(
        modifier = Modifier
            .background(colorResource(R.color.no_item_background_color)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        //this spacer will take the 12.5%
        Spacer(
            Modifier.weight(12.5f)
        )

        // A vertical bias of -0.06 puts content at 47% of the free height from the top, 3% above
        // center, since bias -1 is top and 0 is center.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(75f),
            contentAlignment = BiasAlignment(0f, -0.06f)
        ) {
            content()
        }
        //this will take from 87.5% to 100%
        Spacer(
            Modifier.weight(12.5f)
        )
    }
}

@Composable
private fun NoItemTitle(
    modifier: Modifier = Modifier,
    title: String
) {
    // The size is in sp, so it still grows with the font scale from LocalDensity.
    Text(
        text = title,
        modifier = modifier,
        color = colorResource(R.color.no_item_title),
        fontSize = 17.sp,
        textAlign = TextAlign.Center,
        style = OneUiFont.sec400,
    )
}
