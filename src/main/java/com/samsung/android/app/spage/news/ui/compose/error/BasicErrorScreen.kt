/*
 * Draws a centred error or empty-state message, with an optional title, description and
 * sub-description stacked above up to two buttons built from ButtonConfig values. Weighted spacers
 * in an outer Row set the side margins, and weighted spacers in the inner Column set the vertical
 * placement. Each null parameter drops both its element and the gap before it.
 */
package com.samsung.android.app.spage.news.ui.compose.error

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text
import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.news.ui.compose.entity.ButtonConfig
import com.samsung.android.app.spage.news.ui.compose.oneui.OneUiButton
import com.samsung.android.app.spage.news.ui.compose.oneui.buttonDefaultsBgColor

@Composable
fun BasicErrorScreen(
    title: String?,
    modifier: Modifier = Modifier,
    description: String? = null,
    subDescription: String? = null,
    titleColor: Color? = null,
    primaryButton: ButtonConfig? = null,
    secondaryButton: ButtonConfig? = null,
) {
    // The caller's modifier sizes the whole screen here.
    Row(
        modifier = modifier
            .fillMaxSize(),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Weights of 0.125 + 0.75 + 0.125 give the content 75% of the width, for example 270dp of
        // 360dp.
        Spacer(modifier = Modifier.weight(0.125f))

        Column(
            modifier = Modifier.weight(0.75f),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Weights of 0.94 and 1.06 split the spare height 47/53, which lifts the content
            // slightly above centre: 200dp of spare height gives 94dp above and 106dp below.
            Spacer(modifier = Modifier.weight(0.94f))

            // An empty title that is not null still renders, along with its 10dp gap.
            title?.let {
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = it,
                    style = TextStyle(
                        color = titleColor ?: colorResource(ColorRes.no_item_title),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.W400,
                        textAlign = TextAlign.Center
                    )
                )
            }

            description?.let {
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = it,
                    style = TextStyle(
                        color = colorResource(ColorRes.no_item_description),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.W400,
                        textAlign = TextAlign.Center
                    )
                )
            }

            // It is styled like the description, so only its position differs.
            subDescription?.let {
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = it,
                    style = TextStyle(
                        color = colorResource(ColorRes.no_item_description),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.W400,
                        textAlign = TextAlign.Center
                    )
                )
            }

            // Buttons share the width of the widest one
            Column(
                modifier = Modifier.width(IntrinsicSize.Max),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Keeps the primary button above the secondary; a null primary leaves the
                // secondary alone at the top.
                val buttons = listOfNotNull(primaryButton, secondaryButton)
                // With no buttons, no extra gap is added below the texts.
                if (buttons.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(24.dp))
                }
                // The first button sits 24 + 12 = 36dp below the texts, and the second sits 12dp
                // below the first.
                buttons.forEach { buttonConfig ->
                    Spacer(modifier = Modifier.height(12.dp))
                    // fillMaxWidth inside the IntrinsicSize.Max column stretches each button to
                    // the width of the widest one. bgColor is a full ButtonColors set that
                    // replaces the defaults.
                    OneUiButton(
                        onClick = buttonConfig.onClick,
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 52.dp),
                        colors = buttonConfig.bgColor ?: buttonDefaultsBgColor(),
                    ) {
                        // The label colour is chosen independently of the button colours.
                        Text(
                            text = buttonConfig.title,
                            style = TextStyle(
                                color = buttonConfig.textColor
                                    ?: colorResource(ColorRes.main_text_color),
                                fontSize = 17.sp,
                                fontWeight = FontWeight.W600,
                                textAlign = TextAlign.Center
                            )
                        )
                    }
                }

            }

            // Pairs with the 0.94 spacer above; removing either one pins the content to one edge.
            Spacer(modifier = Modifier.weight(1.06f))

        }

        // Mirrors the left spacer so the content stays horizontally centred.
        Spacer(modifier = Modifier.weight(0.125f))

    }

}
