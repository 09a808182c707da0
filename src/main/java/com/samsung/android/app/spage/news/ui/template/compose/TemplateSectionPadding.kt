package com.samsung.android.app.spage.news.ui.template.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateDimens

// The Kotlin copy of TemplateSectionPadding.java, compiled Compose output of this composable that
// Java can't build (it calls Compose through minified names and value-class mangled functions).

/**
 * A full-width gap under a section, the template's section bottom padding unless given.
 */
@Composable
fun TemplateSectionBottomPadding(
    modifier: Modifier = Modifier,
    bottomPadding: Dp = getTemplateDimens().sectionBottomPadding,
) {
    Spacer(modifier.height(bottomPadding).fillMaxWidth())
}
