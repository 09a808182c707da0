/*
 * Chooses the composable that renders a section body from the section's template type. The
 * section, the list scroll state and the event callback pass through unchanged. Many types share a
 * renderer: background and no-header variants reuse their base type's renderer, and several list
 * types all go to Template3ListF. NONE shows an error text. Any type not named falls through to a
 * warning text, so a newly added type renders as a warning until it gets a branch here. Both
 * messages are built from the type's string form.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable

import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.common.entity.TemplateType
import com.samsung.android.app.spage.news.ui.compose.util.ErrorText
import com.samsung.android.app.spage.news.ui.compose.util.WarningText
import com.samsung.android.app.spage.news.ui.template.event.UiEvent

@Composable
fun TemplateBody(
    sectionItem: SectionItem,
    scope: LazyListState,
    onSectionEvent: (UiEvent) -> Unit
) {
    when (sectionItem.templateType) {
        TemplateType.LIST_3 -> Template3List(sectionItem, scope, onSectionEvent)
        TemplateType.LIST_3_N -> Template3ListN(sectionItem, scope, onSectionEvent)
        // Five types, with three- and four-item names, all go to Template3ListF. Nothing here
        // tells that renderer which of the five it is drawing, except through sectionItem.
        TemplateType.LIST_3_F, TemplateType.LIST_3_43, TemplateType.LIST_3_43S, TemplateType.LIST_4_43, TemplateType.LIST_4_43S -> Template3ListF(
            sectionItem,
            scope,
            onSectionEvent
        )

        TemplateType.LIST_4_F -> Template4ListF(sectionItem, scope, onSectionEvent)
        // The _BG variant makes the same call as LIST_4_F, so any background difference must come
        // from sectionItem itself.
        TemplateType.LIST_4_F_BG -> Template4ListF(sectionItem, scope, onSectionEvent)
        TemplateType.LIST_4 -> Template4List(sectionItem, scope, onSectionEvent)
        // LIST_4_BG goes to the same list renderer as LIST_4.
        TemplateType.LIST_4_BG -> Template4List(sectionItem, scope, onSectionEvent)
        TemplateType.LIST_4_C -> Template4ListC(sectionItem, scope, onSectionEvent)
        TemplateType.TILE_4 -> Template4Tile(sectionItem, scope, onSectionEvent)
        // As with the list types, TILE_4_BG makes the same call as TILE_4.
        TemplateType.TILE_4_BG -> Template4Tile(sectionItem, scope, onSectionEvent)

        TemplateType.TILE_5 -> Template5Tile(sectionItem, scope, onSectionEvent)
        TemplateType.TILE_5_F -> Template5TileF(sectionItem, scope, onSectionEvent)

        TemplateType.LIST_6 -> Template6List(sectionItem, scope, onSectionEvent)
        TemplateType.LIST_6_F -> Template6ListF(sectionItem, scope, onSectionEvent)
        TemplateType.TILE_6 -> Template6Tile(sectionItem, scope, onSectionEvent)
        TemplateType.TILE_6_F -> Template6TileF(sectionItem, scope, onSectionEvent)
        TemplateType.LIST_6_ONLY -> Template6ListOnly(sectionItem, scope, onSectionEvent)

        TemplateType.LIST_7_C -> Template7ListC(sectionItem, scope, onSectionEvent)
        // Headed and NO_HEADER variants share one renderer, so this dispatch makes no header
        // distinction.
        TemplateType.TILE_7_F_NO_HEADER, TemplateType.TILE_7_F -> Template7TileF(sectionItem, scope, onSectionEvent)
        TemplateType.LIST_7, TemplateType.LIST_7_NO_HEADER -> Template7List(sectionItem, scope, onSectionEvent)
        TemplateType.LIST_7_F, TemplateType.LIST_7_F_NO_HEADER -> Template7ListF(sectionItem, scope, onSectionEvent)

        // This is listed apart from the other six-item types, yet it makes the same call as
        // LIST_6.
        TemplateType.LIST_6_NO_HEADER -> Template6List(sectionItem, scope, onSectionEvent)
        TemplateType.LIVE_NEWS -> LiveNewsBody(sectionItem, scope, onSectionEvent)

        // The text is passed as a lambda, so the message string is built only when ErrorText
        // invokes it.
        TemplateType.NONE -> ErrorText(text = { shouldNotBePresentedMessage(sectionItem) })

        else -> WarningText(text = { notSupportedMessage(sectionItem) })
    }
}

/**
 * The message is the type's string form followed by "should not be presented". It is used only for
 * NONE.
 */
private fun shouldNotBePresentedMessage(item: SectionItem): String {
    return "${item.templateType} should not be presented"
}

/**
 * Used for every type without a branch above. The message is the type's string form followed by
 * "is not supported".
 */
private fun notSupportedMessage(item: SectionItem): String {
    return "${item.templateType} is not supported"
}
