/*
 * Connects an edition screen's RecyclerView to an EditionAdapter built from the view model, then
 * passes lists to that adapter. bind must run before submitList, because submitList reads the
 * lateinit adapter and would throw if bind has not set it. All three fields are set from the
 * binding passed to bind.
 */
package com.samsung.android.app.spage.news.ui.edition.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.app.spage.DimenResourceIds
import com.samsung.android.app.spage.databinding.EditionFragmentBinding
import com.samsung.android.app.spage.news.ui.common.decoration.RoundedDividerDecoration
import com.samsung.android.app.spage.news.ui.edition.viewmodel.EditionUiModel
import com.samsung.android.app.spage.news.ui.edition.viewmodel.EditionViewModel

class EditionListBinder {

    lateinit var recyclerView: RecyclerView
    lateinit var adapter: EditionAdapter
    lateinit var context: Context

    fun submitList(list: List<EditionUiModel>) {
        adapter.submitList(list)
    }

    fun bind(binding: EditionFragmentBinding, vm: EditionViewModel) {
        recyclerView = binding.recyclerView
        context = recyclerView.context
        adapter = EditionAdapter(vm)

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        // With no item animator, list updates are shown without change animations.
        recyclerView.itemAnimator = null
        // This tells RecyclerView that adapter content changes never change its own size.
        recyclerView.setHasFixedSize(true)

        val decoration = RoundedDividerDecoration(
            context,
            1,
            context.resources.getDimensionPixelSize(DimenResourceIds.edition_checkbox_width)
        )
        recyclerView.addItemDecoration(decoration)
    }
}
