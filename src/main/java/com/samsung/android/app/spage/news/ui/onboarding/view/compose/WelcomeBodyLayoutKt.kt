/*
 * Renders the onboarding benefit list. WelcomeBodyLayout walks the WelcomeBodyContent items in
 * order and draws each one through BodyContentItem, which stacks a title and a description in
 * MEDIUM scaled text with a fixed 4dp gap. A margin from a dimension resource separates
 * consecutive items.
 */
package com.samsung.android.app.spage.news.ui.onboarding.view.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.samsung.android.app.spage.DimenResourceIds
import com.samsung.android.app.spage.news.ui.common.widget.TextSizes
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.onboarding.view.compose.theme.OnboardingTheme
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.WelcomeBodyContent

@Composable
fun BodyContentItem(
    modifier: Modifier = Modifier,
    item: WelcomeBodyContent,
) {
    // Merging descendants makes accessibility services treat the title and description as one
    // node, so they are announced together. The empty block adds no further semantics.
    Column(
        modifier = modifier.semantics(mergeDescendants = true) {},
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ScaleText(
            text = item.title,
            size = TextSizes.Size.MEDIUM,
            color = OnboardingTheme.colors.benefitTitleTextColor,
            style = OnboardingTheme.typography.benefitTitle,
        )

        Spacer(modifier = Modifier.height(4.dp))

        ScaleText(
            text = item.description,
            size = TextSizes.Size.MEDIUM,
            color = OnboardingTheme.colors.benefitDescriptionTextColor,
            style = OnboardingTheme.typography.benefitDescription,
        )
    }
}

@Composable
fun WelcomeBodyLayout(
    modifier: Modifier = Modifier,
    contentList: List<WelcomeBodyContent>,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A list iterator lets hasNext be checked after next, which tells whether the current item
        // is the last. An empty list leaves the full-width column empty, and a single item gets no
        // margin.
        val iterator = contentList.listIterator()
        while (iterator.hasNext()) {
            BodyContentItem(modifier = Modifier, item = iterator.next())
            // Margin only between items, not after the last one
            if (iterator.hasNext()) {
                // The margin height comes from a dimension resource, so it can vary by device
                // configuration, unlike the fixed 4dp inside each item.
                Spacer(
                    modifier = Modifier.height(dimensionResource(DimenResourceIds.on_boarding_benefit_margin))
                )
            }
        }
    }
}
