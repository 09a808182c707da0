/*
 * Renders a candidate's biography block that switches between a folded preview and an expanded
 * detail view when tapped. CandidateProfileDetailDescription owns a saveable expanded flag. It
 * builds one modifier with padding, a width cap and a bounce click that flips the flag, and passes
 * that modifier to whichever view is showing. The expanded view adds optional age, home state and
 * positions blocks through ProfileDescription, then a last-updated date line. The outer Box
 * animates its own size, so the height change between the two views is smoothed.
 */
package com.samsung.android.app.spage.news.ui.specialevent.election.view.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.util.DateFormatter
import com.samsung.android.app.spage.news.domain.specialevent.election.entity.CandidateProfileData
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.edition.stringResourceByEditionLocale
import com.samsung.android.app.spage.news.ui.compose.modifier.bounceClickable
import com.samsung.android.app.spage.news.ui.compose.text.CustomEllipsisText
import com.samsung.android.app.spage.news.ui.specialevent.election.view.theme.ElectionThemeColors
import com.samsung.android.app.spage.news.ui.specialevent.election.view.theme.ElectionThemeDimens
import com.samsung.android.app.spage.news.ui.specialevent.election.view.theme.ElectionThemeTypographies
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateColors
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateDimens
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateTypographies


/**
 * Folded preview: the biography heading and the profile text cut to three lines, ending in a
 * localized "more" label.
 */
@Composable
private fun CandidateProfileDescriptionFolded(data: CandidateProfileData, modifier: Modifier =
    Modifier) {
    Column(modifier = modifier) {
        ScaleText(
            stringResourceByEditionLocale(R.string.text_biography),
            color = getTemplateColors().primaryText,
            style = ElectionThemeTypographies.candidateProfileFieldTitle,
        )
        Spacer(modifier = Modifier.height(4.dp))
        val profileStyle = ElectionThemeTypographies.candidateProfileFieldDescription
        // The ellipsis style is copied from the description style with only the weight changed, so
        // the "more" label keeps the same size as the text it ends.
        CustomEllipsisText(
            text = data.profile,
            maxLine = 3,
            style = profileStyle,
            color = ElectionThemeColors.candidateProfileTopDescriptionText,
            ellipsisStyle = profileStyle.copy(
                fontWeight = FontWeight.Bold,),
            ellipsis = stringResource(R.string.on_boarding_btn_more),
        )
    }
}

/**
 * Expanded view: the full profile text with no line limit, then each optional block only when its
 * value is present.
 */
@Composable
private fun CandidateProfileDescriptionExpanded(data: CandidateProfileData, modifier: Modifier =
    Modifier) {
    Column(modifier = modifier) {
        ScaleText(
            text = stringResourceByEditionLocale(R.string.text_biography),
            color = getTemplateColors().primaryText,
            style = ElectionThemeTypographies.candidateProfileFieldTitle,
        )
        Spacer(modifier = Modifier.height(4.dp))
        ScaleText(
            text = data.profile,
            color = ElectionThemeColors.candidateProfileTopDescriptionText,
            style = ElectionThemeTypographies.candidateProfileFieldDescription,
        )
        // A null title makes ProfileDescription skip the heading, so the age value appears alone
        // under the 24dp gap. A null or empty age skips the block.
        data.age?.let {
            if (it.isNotEmpty()) {
                ProfileDescription(
                    title = null,
                    items = arrayOf(it),
                )
            }
        }

        data.homeState?.let {
            if (it.isNotEmpty()) {
                ProfileDescription(
                    title = stringResourceByEditionLocale(R.string.text_home_state),
                    items = arrayOf(it),
                )
            }
        }

        // Each position becomes its own line with a "- " prefix; for example ["Governor",
        // "Senator"] renders as "- Governor" and "- Senator". An empty list omits the whole block,
        // heading included.
        data.positionsHeld?.let {
            if (it.isNotEmpty()) {
                ProfileDescription(
                    title = stringResourceByEditionLocale(R.string.text_positions_held),
                    items = it.map { item -> "- $item" }.toTypedArray(),
                )
            }
        }

        // The GMT timestamp is parsed, then formatted with the "MMM dd, yyyy" skeleton. This runs
        // again on every recomposition of the expanded view.
        val date = DateFormatter.formatWithSkeleton(DateFormatter.parseGmtTime(data.lastModifiedTime), "MMM dd, yyyy")

        Spacer(modifier = Modifier.height(24.dp))

        // Single line, ellipsized if too long. The minimum height keeps the line at least the
        // template's minTextHeight.
        ScaleText(
            text = stringResource(R.string.text_updated_ps, date),
            modifier = Modifier.defaultMinSize(minHeight = getTemplateDimens().minTextHeight),
            color = getTemplateColors().secondaryText,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = getTemplateTypographies().timeAgoLabelMedium,
        )
    }
}

/**
 * Each block starts with a 24dp gap. The title and its 4dp gap appear only when the title is
 * non-null, and every item gets its own text line.
 */
@Composable
private fun ProfileDescription(title: String?, vararg items: String) {
    Column(verticalArrangement = Arrangement.Top) {
        Spacer(modifier = Modifier.height(24.dp))
        title?.let {
            ScaleText(
                text = it,
                color = getTemplateColors().primaryText,
                style = ElectionThemeTypographies.candidateProfileFieldTitle,
            )
            Spacer(modifier = Modifier.height(4.dp))
        }
        items.forEach { item ->
            ScaleText(
                text = item,
                color = getTemplateColors().primaryText,
                style = ElectionThemeTypographies.candidateProfileFieldDescription,
            )
        }
    }
}

/**
 * The expanded flag starts from expandedDefault only when nothing is saved yet under the key built
 * from sectionId and profileId. After that the saved value wins.
 */
@Composable
fun CandidateProfileDetailDescription(
    profile: CandidateProfileData,
    expandedDefault: Boolean,
    modifier: Modifier = Modifier) {
    // The expanded state is saved separately for each section and profile.
    var expanded by rememberSaveable(key = "${profile.sectionId}${profile.profileId}") { mutableStateOf(expandedDefault) }

    // animateContentSize animates the Box height as the child content switches between the folded
    // and expanded views.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(getTemplateColors().background)
            .animateContentSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The modifier chain is built once and handed through let to both views, so they share the
        // same padding, width cap and click. Tapping either view toggles the flag.
        Modifier
            .padding(start = 24.dp, top = 8.dp, end = 24.dp, bottom = 24.dp)
            .widthIn(max = ElectionThemeDimens.candidateProfilePageMaxWidth)
            .bounceClickable(onClick = { expanded = !expanded })
            .let {
                // On enter, the view grows downward from an initial height of 300 pixels rather
                // than from zero. On exit, it shrinks toward the top while a zero-length fade
                // hides its content at once.
                AnimatedVisibility(
                    visible = expanded,
                    enter = expandVertically(
                        expandFrom = Alignment.Top,
                        initialHeight = { 300 },
                    ),
                    exit = shrinkVertically(
                        shrinkTowards = Alignment.Top,
                    ) + fadeOut(animationSpec = tween(durationMillis = 0)),
                ) {
                    CandidateProfileDescriptionExpanded(
                        profile,
                        modifier = it,
                    )
                }
                // The folded view has no animation of its own: it leaves as soon as the flag
                // becomes true and returns as soon as it becomes false.
                if (!expanded) {
                    CandidateProfileDescriptionFolded(data = profile, modifier = it)
                }
            }
    }
}
