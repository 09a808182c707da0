/*
 * A concrete round decoration using the full mask 15 with outline on; @Keep preserves it through
 * code shrinking.
 */
package com.samsung.android.app.spage.news.ui.common.widget.round

import androidx.annotation.Keep

@Keep
class RoundWrapItemDecoration : RoundItemDecoration(
    // all four corners
    corners = 15,
    outline = true,
)
