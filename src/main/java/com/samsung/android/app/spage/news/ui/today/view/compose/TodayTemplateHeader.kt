/*
 * Chooses which section header to draw for a template: the listed list, tile, live news and
 * following shortcuts types get a header, and every other template type draws nothing. Among
 * those, a supported section type uses TodayTemplateSectionHeader, which receives showAddOn but
 * not showTitle. Other section types fall back to the shared TemplateSectionHeader, which receives
 * showTitle but not showAddOn.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.TemplateType
import com.samsung.android.app.spage.news.ui.template.compose.TemplateSectionHeader
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.today.ext.isSupportedSectionType

/**
 * Section header for the today templates; other template types show no header.
 */
@Composable
fun TodayTemplateHeader(
    modifier: Modifier = Modifier,
    templateType: TemplateType,
    sectionName: String,
    sectionType: SectionType,
    title: String?,
    hasMoreButton: Boolean,
    showTitle: Boolean = true,
    subtitle: String?,
    contentDescription: String?,
    showAddOn: Boolean = true,
    onSectionEvent: (UiEvent) -> Unit
) {
    when (templateType) {
        // A new template type must be added here to show any header; unlisted types hit the empty
        // else branch.
        TemplateType.LIST_3,
        TemplateType.LIST_3_F,
        TemplateType.LIST_3_43,
        TemplateType.LIST_3_43S,
        TemplateType.LIST_3_N,
        TemplateType.LIST_4,
        TemplateType.LIST_4_BG,
        TemplateType.LIST_4_C,
        TemplateType.LIST_4_F,
        TemplateType.LIST_4_43,
        TemplateType.LIST_4_43S,
        TemplateType.LIST_4_F_BG,
        TemplateType.TILE_4,
        TemplateType.TILE_4_BG,
        TemplateType.TILE_5,
        TemplateType.TILE_5_F,
        TemplateType.LIST_6,
        TemplateType.LIST_6_F,
        TemplateType.LIST_6_ONLY,
        TemplateType.TILE_6,
        TemplateType.TILE_6_F,
        TemplateType.LIST_7,
        TemplateType.LIST_7_C,
        TemplateType.LIST_7_F,
        TemplateType.TILE_7_F,
        TemplateType.LIVE_NEWS,
        TemplateType.FOLLOWING_SHORTCUTS -> {
            // Both branches receive the same section event callback, so events reach the caller
            // whichever header is drawn.
            if (sectionType.isSupportedSectionType) {
                TodayTemplateSectionHeader(
                    modifier,
                    sectionName,
                    sectionType,
                    title,
                    hasMoreButton,
                    subtitle,
                    contentDescription,
                    showAddOn,
                    onSectionEvent
                )
            } else {
                // Arguments are passed by position, so their order must match
                // TemplateSectionHeader's parameter order.
                TemplateSectionHeader(
                    modifier,
                    sectionName, sectionType, title, hasMoreButton, showTitle, subtitle, contentDescription,
                    onSectionEvent
                )
            }
        }

        else -> {}
    }
}
