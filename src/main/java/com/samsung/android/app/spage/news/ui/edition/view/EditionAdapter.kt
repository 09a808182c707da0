/*
 * Feeds a RecyclerView with edition rows from an AsyncListDiffer and adds one footer row after
 * them. Lists passed to submitList are diffed off the main thread: items match by id, and contents
 * match by equality. Positions below the list size map to items, and the one extra final position
 * is the footer, with view type -1. A row click reaches the view model through the holder's
 * callback, which turns the position back into an item id. Each bind asks the view model whether
 * to check the row's radio button.
 */
package com.samsung.android.app.spage.news.ui.edition.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.app.spage.LayoutResources
import com.samsung.android.app.spage.news.ui.common.decoration.FooterViewHolder
import com.samsung.android.app.spage.news.ui.edition.viewmodel.EditionUiModel
import com.samsung.android.app.spage.news.ui.edition.viewmodel.EditionViewModel

class EditionAdapter(private val viewModel: EditionViewModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class DiffCallback : DiffUtil.ItemCallback<EditionUiModel>() {
        override fun areContentsTheSame(oldItem: EditionUiModel, newItem: EditionUiModel) =
            oldItem == newItem

        override fun areItemsTheSame(oldItem: EditionUiModel, newItem: EditionUiModel) =
            oldItem.id == newItem.id
    }

    private val diffCallback = DiffCallback()
    private val differ = AsyncListDiffer(this, diffCallback)

    /**
     * With 3 items, itemCount is 4. Position 3 is the last row (the footer), and position 2 is the
     * penultimate row (the final real item).
     */
    private fun isLastPosition(position: Int): Boolean = (itemCount - 1 == position)
    private fun isPenultimatePosition(position: Int): Boolean = (itemCount - 2 == position)

    // One extra row for the footer when the list is not empty
    override fun getItemCount(): Int =
        if (differ.currentList.isEmpty()) 0 else differ.currentList.size + 1

    // -1 marks the footer row
    override fun getItemViewType(position: Int): Int {
        // The default getItemViewType returns 0 for every position, so real rows share type 0 and
        // never collide with the footer's -1.
        return if (isLastPosition(position)) -1
        else super.getItemViewType(position)
    }

    /**
     * Returns null for the footer position, and for any stale position past the end of the list.
     */
    fun getItem(position: Int): EditionUiModel? {
        val list = differ.currentList
        return if (position < list.size) list[position] else null
    }

    fun submitList(list: List<EditionUiModel>) {
        differ.submitList(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return if (viewType == -1) FooterViewHolder(inflater, parent) else {
            val view = inflater.inflate(LayoutResources.list_item_edition, parent, false)
            // handleItemClick is passed by reference, so the holder can report its position
            // without knowing the adapter or the view model.
            EditionViewHolder(view, ::handleItemClick)
        }
    }

    fun onItemSelected(position: Int) {
        // A click on the footer or on an out-of-range position is ignored.
        val item = getItem(position) ?: return
        viewModel.selectEdition(item.id)
    }

    private fun handleItemClick(position: Int) {
        onItemSelected(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is EditionViewHolder) {
            getItem(position)?.let { item ->
                holder.title.text = item.name
                // Only the final real row gets 12 of spacing. Every other row is set back to 0 on
                // bind, because recycled holders keep their previous value.
                if (isPenultimatePosition(position)) {
                    holder.setBottomPadding(12)
                } else {
                    holder.setBottomPadding(0)
                }
                // Update RadioButton state based on selectedEdition
                holder.radioButton.isChecked = viewModel.isSelectedEdition(item.id)
            }
        }
    }
}
