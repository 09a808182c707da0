/*
 * Holds shared list setup. One part computes the horizontal side padding from screen width and
 * content width. The other wires a RecyclerView with an adapter, a vertical LinearLayoutManager,
 * no item animator and one of two decorations.
 */
package com.samsung.android.app.spage.news.ui.common.decoration

import android.content.Context

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.r3

import com.samsung.android.app.spage.DimenResourceIds
import com.samsung.android.app.spage.common.util.DensityUtils
import com.samsung.android.app.spage.common.util.ViewUtils
import com.samsung.android.app.spage.common.util.debug.DebugLog

object RecyclerViewUtil {
    val logger: DebugLog by lazy { createLogger() }

    private fun createLogger(): DebugLog {
        return DebugLog().apply {
            this.tag = "RecyclerViewUtil"
        }
    }

    /**
     * If the content fills the screen width, a fixed dimension resource is returned. Otherwise the
     * leftover width is split evenly between the sides. For example, 800dp screen and 600dp
     * content give dpToPx(200) / 2 pixels per side.
     */
    fun getSidePadding(context: Context): Int {
        val widthDp = context.resources.configuration.screenWidthDp
        val contentWidthDp = ViewUtils.getContentWidthDp(context.resources.configuration)
        if (contentWidthDp == widthDp) {
            return context.resources.getDimensionPixelSize(DimenResourceIds.basic_flexible_spacing_in_list)
        }
        return DensityUtils.dpToPx(widthDp - contentWidthDp) / 2
    }

    fun initRecyclerView(
        recyclerView: RecyclerView,
        viewAdapter: RecyclerView.Adapter<*>,
        showDivider: Boolean = true,
    ) {
        logger.i("initRecyclerView")
        recyclerView.adapter = viewAdapter
        recyclerView.setLayoutManager(LinearLayoutManager(recyclerView.context))
        // A null itemAnimator disables add, remove, move and change animations.
        recyclerView.itemAnimator = null
        // Each call adds a further decoration, so calling this twice on the same RecyclerView
        // stacks two decorations.
        if (showDivider) {
            recyclerView.addItemDecoration(
                RoundedDividerDecoration(
                    recyclerView.context,
                    DividerItemDecoration.VERTICAL
                )
            )
        } else {
            recyclerView.addItemDecoration(BasicItemDecoration(recyclerView.context))
        }
        recyclerView.r3(true)
    }
}
