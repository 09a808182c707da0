/*
 * Draws a tip card for a TipListItem. TipCard looks up the card definition in TipCardRegistry from
 * the item's tip type and passes it to two parts stacked in a rounded box: TipCardContents shows
 * the icon, title and message, and TipCardButtons shows the two action buttons. Every string and
 * the icon come from resource ids on that card. The caller supplies only the item and the two
 * click callbacks, which are forwarded unchanged to the buttons.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.samsung.android.app.spage.news.domain.tipcard.entity.TipListItem
import com.samsung.android.app.spage.news.ui.compose.accessibility.talkBackStateAsState
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.theme.OneUiFont
import com.samsung.android.app.spage.news.ui.compose.oneui.OneUiButton
import com.samsung.android.app.spage.news.ui.template.theme.templateColors
import com.samsung.android.app.spage.news.ui.template.theme.templateDimens
import com.samsung.android.app.spage.news.ui.tipcard.TipCard
import com.samsung.android.app.spage.news.ui.tipcard.TipCardRegistry

@Composable
fun TipCard(modifier: Modifier = Modifier, tipListItem: TipListItem, negativeButton: () -> Unit, positiveButton: () -> Unit) {
    // The remember call is keyed on tipType, so the card is resolved again whenever the tipType
    // changes and kept across other recompositions.
    val card = remember(tipListItem.tipType){TipCardRegistry.getCardForType(tipListItem.tipType)}
    // Clip is applied before background, so the card color fills only the rounded shape.
    // animateContentSize sits first in the chain, so a change in the card's height is animated
    // rather than applied at once.
    Box(

        modifier = modifier.animateContentSize()
                .fillMaxWidth()
            .clip(RoundedCornerShape(templateDimens.newsCardRadius))
            .background(templateColors.cardLayoutBG)
    ) {
        // The 18.dp padding applies to every side. The gap between the text and the buttons comes
        // from the separate bottom padding inside TipCardContents.
        Column(modifier = Modifier.padding(18.dp)) {
            TipCardContents(card = card)
            TipCardButtons(card, negativeButton = negativeButton, positiveButton = positiveButton)
        }
    }
}

@Composable
fun TipCardButtons(
    card: TipCard,
    negativeButton: () -> Unit,
    positiveButton: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The secondary action is on the left and calls negativeButton. Both buttons have
        // weight(1f), so they share the width left after the 12.dp spacing equally: a 300dp row
        // gives each button 144dp.
        TipCardButtonItem(stringResource(card.secondaryActionRes), negativeButton, modifier = Modifier.weight(1f))
        TipCardButtonItem(stringResource(card.actionRes), positiveButton, modifier = Modifier.weight(1f))
    }
}

@Composable
fun TipCardButtonItem(text:String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The outline switches to the high-contrast color while the accessibility state is active
    val onClickTalkBack by talkBackStateAsState()
    // This value colors the button's border only. The label text always uses cardForegroundTitle.
    val textColor = if (onClickTalkBack)
        templateColors.cardOccurAvoidCallButtonHighContrast else
        templateColors.cardOccurAvoidCallButtonText

    // Height is capped at 36.dp, and the 18.dp corner radius is half of that, so a button at full
    // height has fully rounded ends. The transparent container means only the outline and the
    // label are drawn.
    OneUiButton(
        onClick = onClick,
        modifier = modifier.sizeIn(maxHeight = 36.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent
        ),
        border = BorderStroke(
            width = 1.dp,
            color = textColor
        ),
        shape = RoundedCornerShape(18.dp),
        contentPadding = PaddingValues(horizontal = 16.dp)
    ) {
        // With one line and ellipsis, a long label is cut off with an ellipsis instead of making
        // the button taller.
        ScaleText(
            text = text,
            modifier = Modifier,
            color = templateColors.cardForegroundTitle,
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = OneUiFont.sec600
        )
    }
}

@Composable
fun TipCardContents(card:TipCard, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier.padding(bottom = 18.dp)
    ) {
        // Because contentDescription is null, screen readers skip the icon and read only the title
        // and message.
        Image(
            painter = painterResource(card.iconRes), modifier = Modifier.size(70.dp), contentDescription = null
        )

        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) gives the text column all the width left after the 70dp icon and the 12dp
        // spacer, so long text wraps there instead of pushing the icon aside.
        Column(
            modifier = Modifier.weight(1f)
        ) {

            ScaleText(
                text = stringResource(card.titleRes),
                color = templateColors.cardForegroundTitle,
                fontSize = 13.sp,
                letterSpacing = 0.sp,
                style = OneUiFont.sec600
            )
            // The title and message are both 13sp. They differ only in their OneUiFont style and
            // their color.
            Spacer(modifier = Modifier.height(2.dp))
            ScaleText(
                text = stringResource(card.messageRes),
                color = templateColors.cardParagraphDescription,
                fontSize = 13.sp,
                letterSpacing = 0.sp,
                style = OneUiFont.sec400
            )
        }
    }
}
