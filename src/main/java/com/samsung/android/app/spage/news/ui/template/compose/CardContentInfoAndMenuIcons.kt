/*
 * Lays out a full-width, vertically centred row that puts the caller's content-info slot first and
 * the menu-icon slot after it. The caller's padding is applied if given; otherwise a default start
 * and end inset comes from templateDimens.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.samsung.android.app.spage.news.ui.template.theme.templateDimens

@Composable
fun CardContentInfoAndMenuIcons(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues? = null,
    contentInfo: @Composable (RowScope.() -> Unit),
    menuIcons: @Composable (RowScope.() -> Unit),
) {
    // Both slots run in this single RowScope, so any weight or alignment modifiers they use are
    // measured against each other within this one row.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .then(
                if (contentPadding != null) {
                    Modifier.padding(contentPadding)
                } else {
                    // When no contentPadding is given, the end inset is startPadding minus
                    // iconSize, one icon size narrower than the start inset. An explicit
                    // contentPadding replaces both sides.
                    Modifier.padding(
                        start = templateDimens.startPadding,
                        end = templateDimens.startPadding - templateDimens.iconSize,
                    )
                }
            ),
        verticalAlignment = Alignment.CenterVertically,
        content = {
            contentInfo()
            menuIcons()
        }
    )
}
