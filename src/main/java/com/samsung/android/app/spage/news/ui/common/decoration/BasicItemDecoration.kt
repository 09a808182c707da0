/*
 * Adds no extra offsets; it hands the over-the-items drawing pass of a RecyclerView to a
 * DecorationHelper built with default arguments.
 */
package com.samsung.android.app.spage.news.ui.common.decoration

import android.content.Context
import android.graphics.Canvas

import androidx.recyclerview.widget.RecyclerView

class BasicItemDecoration(
    val context: Context,
) : RecyclerView.ItemDecoration() {
    val helper: DecorationHelper = DecorationHelper(context)

    override fun onDrawOver(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.onDrawOver(c, parent, state)
        // onDrawOver runs after the children are drawn, so the helper paints on top of them.
        helper.draw(c, parent)
    }
}
