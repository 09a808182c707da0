/*
 * Renders a section of following-shortcut cards once it has checked that the section holds enough
 * of them, and shows a template error text otherwise. The template type code sets the minimum
 * count. Only after that check passes is the window class read to choose the layout: up to two
 * rows of two cards on Small, Compact and Medium windows, or one row of four on Expanded. Every
 * row gets the same list state, color source and event callback.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.samsung.android.app.spage.news.domain.common.entity.FollowingShortcutsData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.ui.compose.util.createExtractColorProvider
import com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClass
import com.samsung.android.app.spage.news.ui.compose.windowclass.rememberDisplayInfo
import com.samsung.android.app.spage.news.ui.template.compose.TemplateErrorText
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateDimens
import com.samsung.android.app.spage.news.ui.today.viewmodel.SectionColorSource

@Composable
fun FollowingShortcutsTemplate(
    item: SectionItem,
    scope: LazyListState? = null,
    colorSource: SectionColorSource = createExtractColorProvider(),
    onSectionEvent: (UiEvent) -> Unit,
) {
    // The template type code is used as the minimum number of shortcut entries the section must
    // hold; for example, a code of 4 needs the first four contents to be FollowingShortcutsData.
    val contentTemplateCount = item.templateType.code

    val contentDateList = item.contents
    // Only the leading run of FollowingShortcutsData entries counts toward the required number.
    val isContentListFine =
        contentDateList != null &&
            contentDateList.takeWhile { it is FollowingShortcutsData }.size >= contentTemplateCount

    // A null or empty list, or too short a leading run, shows the error text instead of cards; the
    // size passed is null when the list itself is null.
    if (contentDateList.isNullOrEmpty() || !isContentListFine) {
        TemplateErrorText(contentDateList?.size, item)
        return
    }

    val displayInfo = rememberDisplayInfo()
    Column(
        modifier =
            Modifier.padding(
                horizontal = getTemplateDimens().horizontalPadding,
            )
    ) {
        when (displayInfo.windowClass) {
            WindowClass.Small,
            WindowClass.Compact,
            WindowClass.Medium -> {
                // Any slot past the end of the list, or holding another content type, becomes null
                // through getOrNull and the safe cast, so each row still gets exactly two entries.
                FollowingShortcutCardRow(
                    items =
                        *arrayOf(
                            contentDateList.getOrNull(0) as? FollowingShortcutsData,
                            contentDateList.getOrNull(1) as? FollowingShortcutsData,
                        ),
                    lazyState = scope,
                    provider = colorSource,
                    onSectionEvent = onSectionEvent,
                )
                // The second row appears only when there are more than two entries; with three, it
                // shows the third item and one null slot.
                if (contentDateList.size > 2) {
                    Spacer(Modifier.height(10.dp))

                    FollowingShortcutCardRow(
                        items =
                            *arrayOf(
                                contentDateList.getOrNull(2) as? FollowingShortcutsData,
                                contentDateList.getOrNull(3) as? FollowingShortcutsData,
                            ),
                        lazyState = scope,
                        provider = colorSource,
                        onSectionEvent = onSectionEvent,
                    )
                }
            }
            // Wide windows put the first four slots side by side in one row, again passing null
            // for any missing or other-typed entry.
            WindowClass.Expanded ->
                FollowingShortcutCardRow(
                    items =
                        *arrayOf(
                            contentDateList.getOrNull(0) as? FollowingShortcutsData,
                            contentDateList.getOrNull(1) as? FollowingShortcutsData,
                            contentDateList.getOrNull(2) as? FollowingShortcutsData,
                            contentDateList.getOrNull(3) as? FollowingShortcutsData,
                        ),
                    lazyState = scope,
                    provider = colorSource,
                    onSectionEvent = onSectionEvent,
                )
        }
    }
}
