/*
 * Chooses the background drawn behind a template section from its section type. backgroundModifier
 * maps the type to a fixed color type and asks templateBackgroundBrush for a value. That value may
 * be a Color, a Brush or a ready-made Modifier, and backgroundModifier turns it into a Modifier.
 * Of these backgrounds, only the LocalNews result depends on dark theme. A separate gradation
 * check picks the no-image placeholder color, and it marks the same three section types that
 * toGradationType treats as gradation.
 */
package com.samsung.android.app.spage.news.ui.template.extension

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.ui.compose.modifier.starPatternBackground
import com.samsung.android.app.spage.news.ui.template.model.BackgroundColorType
import com.samsung.android.app.spage.news.ui.template.model.BackgroundType
import com.samsung.android.app.spage.news.ui.template.theme.accent
import com.samsung.android.app.spage.news.ui.template.theme.border
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateColors
import com.samsung.android.app.spage.news.ui.template.theme.primary
import com.samsung.android.app.spage.news.ui.template.theme.secondary
import com.samsung.android.app.spage.news.ui.template.theme.shadow
import com.samsung.android.app.spage.news.ui.template.theme.surface
import com.samsung.android.app.spage.news.ui.template.theme.textPrimary

/**
 * A Color or Brush result is painted as a rect behind the content, a Modifier result is returned
 * unchanged, and any other value yields the empty Modifier.
 */
@Composable
internal fun SectionType.backgroundModifier(): Modifier {
    val fixedColorType = toFixedColorType()
    // The result is typed Any, so the when below dispatches on its runtime type.
    val brush = templateBackgroundBrush(fixedColorType)
    return when (brush) {
        is Brush -> Modifier.drawBehind {
            // The rect fills the draw area, so a default vertical gradient spreads its stops over
            // the section's full height.
            drawRect(brush)
        }
        is androidx.compose.ui.graphics.Color -> Modifier.drawBehind {
            drawRect(brush)
        }
        is Modifier -> brush
        else -> Modifier
    }
}

/**
 * LocalNews, Spotlight and DailyBriefing get the gradation variant of the no-image background, and
 * all other sections get the plain one.
 */
@Composable
internal fun SectionType.getNoImageBgColor(): Color =
    if (hasGradation) getTemplateColors().gradationNoImageBackground else getTemplateColors().noImageBackground

/**
 * Maps [SectionType] to the corresponding [BackgroundColorType].
 *
 * The [BackgroundColorType] represents the background color pattern
 * configured for each template section.
 */
internal fun SectionType.toFixedColorType(): BackgroundColorType =
    when (this) {
        // Each of these five sections has its own fixed color type, and any unlisted section falls
        // through to UNSPECIFIED.
        SectionType.LocalNews -> BackgroundColorType.FIXED_COLOR_LOCAL_NEWS
        SectionType.Spotlight -> BackgroundColorType.FIXED_COLOR_SPOTLIGHT
        SectionType.TrendingTopics -> BackgroundColorType.FIXED_COLOR_TRENDING_TOPICS
        SectionType.Election -> BackgroundColorType.FIXED_COLOR_ELECTION
        SectionType.Olympic -> BackgroundColorType.FIXED_COLOR_OLYMPIC
        // templateBackgroundBrush resolves SELF_DETERMINED to transparent, so nothing visible is
        // drawn for DailyBriefing.
        SectionType.DailyBriefing -> BackgroundColorType.SELF_DETERMINED
        else -> BackgroundColorType.UNSPECIFIED
    }

/**
 * Maps [SectionType] to the corresponding [BackgroundType].
 *
 * [SectionType.LocalNews], [SectionType.Spotlight] and [SectionType.DailyBriefing] map to
 * [BackgroundType.GRADATION_COLOR]; every other section maps to [BackgroundType.UNSPECIFIED].
 */
internal fun SectionType.toGradationType(): BackgroundType =
    when (this) {
        // This set matches hasGradation below, so a change to one list needs the same change in
        // the other to keep them in step.
        SectionType.LocalNews,
        SectionType.Spotlight,
        SectionType.DailyBriefing -> BackgroundType.GRADATION_COLOR
        else -> BackgroundType.UNSPECIFIED
    }

/**
 * Resolves the background for the given [BackgroundColorType].
 *
 * @param type The [BackgroundColorType] determining the background.
 * @return A [Color], a [Brush], or a [Modifier] for decorated backgrounds; see
 *   [backgroundModifier] for how each is applied.
 */
@Composable
private fun templateBackgroundBrush(type: BackgroundColorType): Any {
    // Every branch yields a Color, a Brush or a Modifier, which are the three shapes
    // backgroundModifier handles.
    return when (type) {
        // In dark theme LocalNews gets no color. In light theme the border color stays solid for
        // the top 60% and then fades out; for example, in a 500 px section it is solid down to 300
        // px and transparent at 500 px.
        BackgroundColorType.FIXED_COLOR_LOCAL_NEWS ->
            if (isSystemInDarkTheme()) {
                Color.Transparent
            } else {
                Brush.verticalGradient(
                    0.0f to border,
                    0.6f to border,
                    1.0f to border.copy(alpha = 0.0f),
                )
            }

        // Spotlight uses the same solid-then-fade shape with the primary color.
        BackgroundColorType.FIXED_COLOR_SPOTLIGHT ->
            Brush.verticalGradient(
                0.0f to primary,
                0.6f to primary,
                1.0f to primary.copy(alpha = 0.0f),
            )
        // Unlike the other gradients this one never fades to transparent: it blends secondary into
        // surface at 60% and shadow at 90%, and keeps shadow to the bottom.
        BackgroundColorType.FIXED_COLOR_TRENDING_TOPICS ->
            Brush.verticalGradient(
                0.0f to secondary,
                0.6f to surface,
                0.9f to shadow,
            )

        // This branch returns a Modifier, which backgroundModifier uses directly: the text-primary
        // gradient is drawn first and the star pattern modifier is chained after it.
        BackgroundColorType.FIXED_COLOR_ELECTION -> {
            // The density is read here because the 200 dp limit must be converted to pixels; at
            // density 3 it becomes 600 px.
            val density = LocalDensity.current
            Modifier
                .drawBehind {
                    drawRect(
                        brush =
                            Brush.verticalGradient(
                                0.0f to textPrimary,
                                0.85f to textPrimary,
                                1.0f to textPrimary.copy(alpha = 0.0f),
                            ),
                    )
                }.starPatternBackground(
                    maxHeight = with(density) { 200.dp.toPx() },
                )
        }

        // This matches the Election gradient's shape, solid accent down to 85% of the height and
        // then a fade to transparent, but it has no star pattern.
        BackgroundColorType.FIXED_COLOR_OLYMPIC -> {
            Brush.verticalGradient(
                0f to accent,
                0.85f to accent,
                1f to accent.copy(alpha = 0f),
            )
        }

        // SELF_DETERMINED and any unmapped type resolve to transparent, so they show no
        // background.
        BackgroundColorType.SELF_DETERMINED -> Color.Transparent
        else -> Color.Transparent
    }
}

/** Whether the section's background fades out as a gradation. */
private val SectionType.hasGradation: Boolean
    get() =
        when (this) {
            // These are the same three sections that toGradationType maps to GRADATION_COLOR.
            SectionType.LocalNews,
            SectionType.Spotlight,
            SectionType.DailyBriefing -> true
            else -> false
        }
