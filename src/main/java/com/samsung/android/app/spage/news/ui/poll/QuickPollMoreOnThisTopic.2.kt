package com.samsung.android.app.spage.news.ui.poll

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.samsung.android.app.spage.news.domain.common.entity.PollData
import com.samsung.android.app.spage.news.domain.common.entity.hasUserChoice
import com.samsung.android.app.spage.news.ui.compose.oneui.OneUiButton
import com.samsung.android.app.spage.news.ui.template.theme.Background
import com.samsung.android.app.spage.news.ui.template.theme.templateColors

/**
 * Shows the more-on-this-topic button, with a collapse button below it once the user has chosen an
 * option.
 */
@Composable
fun QuickPollMoreOnThisTopicB2(
    data: PollData,
    onMoreThisTopicPressed: () -> Unit,
    onCollapsePressed: () -> Unit
) {
    Column {
        QuickMoreOnThisTopicButtonB2(
            onClick = onMoreThisTopicPressed
        )
        // Collapsing is offered only after a choice is made. Until then a 24 dp spacer fills the
        // space beneath the button.
        if (data.hasUserChoice()) {
            QuickPollCollapseButton(
                modifier = Modifier.fillMaxWidth(),
                enabled = data.hasUserChoice(),
                onClick = onCollapsePressed
            )
        } else {
            Spacer(
                modifier = Modifier.height(24.dp)
            )
        }
    }
}

@Composable
private fun QuickMoreOnThisTopicButtonB2(
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The container is transparent, so only the border and the primary text colour show.
        val oneUiButtonColors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = templateColors.textPrimary
        )

        // A 1 dp outline in the Background colour at 40% opacity.
        val buttonBorder = BorderStroke(
            1.dp,
            Background.copy(alpha = 0.4f)
        )

        // The size is fixed at 216 x 44 dp whatever the label length. The label comes from a
        // shared singleton lambda.
        OneUiButton(
            onClick = { onClick() },
            modifier = Modifier.size(
                width = 216.dp,
                height = 44.dp
            ),
            colors = oneUiButtonColors,
            borderStroke = buttonBorder,
            content = QuickPollB2ComposableSingletons.moreOnThisTopicContent
        )
    }
}
