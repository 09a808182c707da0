/*
 * Holds two shared composable lambdas for card menus: a dotted divider line coloured from a colour
 * resource, and a more icon sized from the template dimensions.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import androidx.compose.foundation.layout.b1
import androidx.compose.foundation.layout.j_2
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateDimens

/**
 * 카드 메뉴에서 사용하는 composable 람다 모음.
 */
object  CardMenuComposables{

    /**
     * The lambda is stored as a value, so every caller reuses the same instance.
     */
    val moreOptionsContent: @Composable () -> Unit = {
        DashedLineInternal(
            modifier = b1.h(Modifier, 0f, 1, null),
            color = colorResource(ColorRes.more_options_dotted_line),
        )
    }

    /**
     * This lambda has a receiver type, so it can only be invoked where a j_2 receiver is in scope.
     */
    val detailMoreContent: @Composable j_2.() -> Unit = {
        Icon(
            painter = painterResource(DrawableResources.ic_news_more),
            contentDescription = "Detail more",
            modifier = b1.m(
                Modifier, getTemplateDimens().menuIconSize
            ),
        )
    }

}
