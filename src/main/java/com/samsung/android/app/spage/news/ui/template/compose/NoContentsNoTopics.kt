/*
 * Draws a full-screen empty state: a horizontally centered message, a fixed gap, then a button.
 * Tapping the button only calls the caller's callback, so what happens next is decided by the
 * caller.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.news.ui.compose.oneui.OneUiButton
import com.samsung.android.app.spage.news.ui.template.theme.TemplateTheme

@Composable
fun NoContentsNoTopics(onNoContentNoTopicsClicked: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The top and bottom weights add up to 2.0, so the leftover height splits 47% above and
        // 53% below, which lifts the block slightly above center. With 200dp left over, that is
        // 94dp above and 106dp below.
        Spacer(Modifier.weight(0.94f))

        Text(
            text = stringResource(R.string.no_contents_all_topics_hidden),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = TemplateTheme.colors.noContentTextColor,
            fontSize = 17.sp
        )

        // This fixed gap sits outside the weighted split and stays 36dp at any screen height.
        Spacer(Modifier.height(36.dp))

        OneUiButton(
            onClick = { onNoContentNoTopicsClicked() },
            minHeight = 52.dp,
        ) {
            Text(
                text = stringResource(R.string.no_contents_view_hidden_topics),
                modifier = Modifier.padding(horizontal = 16.dp),
                color = TemplateTheme.colors.noContentsTextColor,
                fontSize = 17.sp
            )
        }

        Spacer(Modifier.weight(1.06f))
    }
}
