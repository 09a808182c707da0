/*
 * Draws a "more options" icon button whose click callback receives a plain Android View sitting
 * behind the icon, so callers get a real View object. Both the SeslIconButton click and the icon's
 * own bounceClickable call the same callback with that View.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import android.content.Context
import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.news.ui.compose.modifier.BounceFeedbackType
import com.samsung.android.app.spage.news.ui.compose.modifier.bounceClickable
import com.samsung.android.app.spage.news.ui.compose.oneui.SeslIconButton
import com.samsung.android.app.spage.news.ui.template.theme.pillShape
import com.samsung.android.app.spage.news.ui.template.theme.templateDimens

@Composable
fun MoreOptionAndroidView(
    newsTitleIconColor: Color,
    modifier: Modifier = Modifier,
    iconSize: Dp = templateDimens().iconSize,
    iconPadding: Dp = 6.dp,
    onClickMoreOption: (View?) -> Unit,
) {
    // Not remembered, so each recomposition starts it at null; the factory sets it on first
    // creation and update sets it again after later recompositions. A click before either has run
    // passes null.
    var actualView: View? = null

    SeslIconButton(
        onClick = { onClickMoreOption(actualView) },
        tooltipText = stringResource(R.string.news_more_options),
    ) {
        // Clears semantics of everything inside this Box, so the icon's description and button
        // role are not exposed separately to accessibility services.
        Box(
            modifier = modifier.clearAndSetSemantics { },
            contentAlignment = Alignment.Center,
        ) {
            // Plain 1dp View that is handed to onClickMoreOption on click.
            AndroidView(
                factory = { context: Context ->
                    View(context).also {
                        // Captures the newly created View so click handlers can pass it on.
                        actualView = it
                    }
                },
                modifier = Modifier.size(1.dp),
                update = { view ->
                    actualView = view
                },
            )

            // With the default 6dp padding the clickable area is iconSize plus 12dp, and the inner
            // padding shrinks the drawn glyph back to iconSize. Clipping before bounceClickable
            // keeps its feedback inside the pill shape.
            Icon(
                painter = painterResource(R.drawable.ic_news_more),
                contentDescription = stringResource(R.string.news_more_options),
                modifier = Modifier
                    .size(iconSize + iconPadding * 2)
                    .clip(pillShape)
                    .bounceClickable(role = Role.Button, feedbackType = BounceFeedbackType.Button) {
                        // Same callback and View as the outer button's onClick.
                        onClickMoreOption(actualView)
                    }
                    .padding(iconPadding),
                tint = newsTitleIconColor,
            )
        }
    }
}
