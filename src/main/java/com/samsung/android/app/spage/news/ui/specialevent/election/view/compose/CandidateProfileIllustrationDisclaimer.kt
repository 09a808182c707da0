/*
 * Shows a candidate profile's disclaimer as a full-width strip of HTML text on the template
 * disclaimer background, capped at the candidate page max width. When the profile has a disclaimer
 * link, the composable passes the text and that single url to linkifyDisclaimer, which wraps the
 * span between %1$s and %2$s in an anchor; otherwise the raw disclaimer is shown.
 */
package com.samsung.android.app.spage.news.ui.specialevent.election.view.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.samsung.android.app.spage.news.domain.specialevent.election.entity.CandidateProfileData
import com.samsung.android.app.spage.news.ui.compose.text.SimpleFlatHtmlText
import com.samsung.android.app.spage.news.ui.specialevent.election.view.theme.ElectionThemeDimens
import com.samsung.android.app.spage.news.ui.specialevent.election.view.theme.ElectionThemeTypographies
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateColors

@Composable
fun CandidateProfileIllustrationDisclaimer(profile: CandidateProfileData, modifier: Modifier = Modifier) {
    // A null disclaimer emits nothing, so no empty background box is laid out.
    val disclaimer = profile.disclaimer ?: return
    Box(modifier = modifier.fillMaxWidth().background(getTemplateColors().disclaimerBackground)) {
        SimpleFlatHtmlText(
            htmlText = profile.disclaimerLink?.let { linkifyDisclaimer(disclaimer, listOf(it)) }
                ?: disclaimer,
            modifier = Modifier
                .padding(start = 24.dp, top = 8.dp, end = 24.dp, bottom = 8.dp)
                .widthIn(max = ElectionThemeDimens.candidateProfilePageMaxWidth),
            style = ElectionThemeTypographies.candidateProfileIllustrationDisclaimer,
            contentColor = getTemplateColors().disclaimerText,
        )
    }
}

/**
 * Wraps the text between each pair of positional placeholders (%1$s..%2$s, %3$s..%4$s, ...)
 * in a link to the url at the matching index.
 */
internal fun linkifyDisclaimer(message: String, urls: List<String>): String {
    // Any exception thrown during the fold returns the original message untouched.
    return runCatching {
        // The url at index i pairs with the keys %(2i+1)$s and %(2i+2)$s; with one url u, "See
        // %1$shere%2$s" becomes "See <a href=\"u\">here</a>".
        urls.foldIndexed(message) { index, disclaimer, link ->
            val startKey = "%${index * 2 + 1}\$s"
            val endKey = "%${index * 2 + 2}\$s"
            // A pair is replaced only when both keys appear, so an unmatched opening tag is never
            // inserted; replace swaps every occurrence of each key.
            if (disclaimer.contains(startKey) && disclaimer.contains(endKey)) {
                disclaimer
                    .replace(startKey, "<a href=\"${link}\">")
                    .replace(endKey, "</a>")
            } else {
                disclaimer
            }
        }
    }.getOrElse { message }
}
