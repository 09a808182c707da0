package com.samsung.android.app.spage.news.ui.localregion.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.ktx.view.highlightQueryText
import com.samsung.android.app.spage.news.domain.localregion.entity.LocalRegion
import com.samsung.android.app.spage.news.ui.common.decoration.FooterViewHolder
import com.samsung.android.app.spage.news.ui.localregion.viewmodel.LocalRegionUiModel
import com.samsung.android.app.spage.news.ui.localregion.viewmodel.SearchViewModel

/**
 * @brief RecyclerView adapter for the local region search results list.
 *
 * @param viewModel [SearchViewModel] used to toggle region selection on item click.
 */
class LocalRegionAdapter(
    private val viewModel: SearchViewModel,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var scrollPosition = 0

    /** Region entities that are currently checked/selected. */
    val checkedItems = mutableSetOf<LocalRegion>()

    /** Region entities that are currently unchecked/deselected. */
    val uncheckedItems = mutableSetOf<LocalRegion>()

    private val diffCallback = LocalRegionDiffCallback()
    /**
     * AsyncListDiffer diffs off the main thread, so currentList changes only once a diff finishes.
     */
    private val differ = AsyncListDiffer(this, diffCallback)

    /** Toggles the selection state of the item at [position] and updates checked/unchecked sets. */
    fun toggleItem(position: Int) {
        // The next state comes from the item's followed flag, not the checkbox. The footer
        // position yields null and does nothing.
        getItem(position)?.let { if (it.isFollowed) uncheckItem(it) else checkItem(it) }
    }

    /** Marks [item] as checked and notifies the ViewModel. */
    private fun checkItem(item: LocalRegionUiModel) {
        // Adding to one set and removing from the other keeps each region in at most one set, so
        // repeated toggles leave only the latest state.
        viewModel.followRegion(item)
        val domain = item.toEntity()
        checkedItems.add(domain)
        uncheckedItems.remove(domain)
    }

    /** Marks [item] as unchecked and notifies the ViewModel. */
    private fun uncheckItem(item: LocalRegionUiModel) {
        viewModel.unfollowRegion(item)
        val domain = item.toEntity()
        checkedItems.remove(domain)
        uncheckedItems.add(domain)
    }

    override fun getItemCount(): Int {
        val size = differ.currentList.size
        // A footer row is added only when there are regions. For example, 5 regions give 6 rows
        // with the footer at 5, and an empty list shows nothing.
        return if (size == 0) 0 else size + 1
    }

    // -1 marks the footer view type
    override fun getItemViewType(position: Int): Int =
        if (isLastPosition(position)) -1 else super.getItemViewType(position)

    /** Returns the [LocalRegionUiModel] at [position] from the current list. */
    fun getItem(position: Int): LocalRegionUiModel? {
        val list = differ.currentList
        // Position equal to the list size is the footer, so it returns null.
        return if (position < list.size) list[position] else null
    }

    /** Returns true if [position] is the last position in the item list. */
    private fun isLastPosition(position: Int) = itemCount - 1 == position

    /** Returns true if [position] is the second from last (the last item before the footer). */
    private fun isSecondToLastPosition(position: Int) = itemCount - 2 == position

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        if (holder is LocalRegionViewHolder) {
            getItem(position)?.let { item ->
                holder.title.highlightQueryText(item.name, viewModel.searchText, R.color.search_highlight_text_color)
                holder.checkBox.isChecked = item.isFollowed
                // The last region before the footer is indented. With 5 regions (6 rows), position
                // 4 gets 12. Other rows are reset to 0 because holders are recycled.
                if (isSecondToLastPosition(position)) {
                    holder.setIndent(12)
                } else {
                    holder.setIndent(0)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // -1 is the footer type returned by getItemViewType.
        if (viewType == -1) {
            return FooterViewHolder(inflater, parent)
        } else {
            val view = inflater.inflate(R.layout.list_item_local_region_checkbox, parent, false)
            return LocalRegionViewHolder(view, onClick = { position -> toggleItem(position) })
        }
    }

    /** Submits [items] to the differ for diffing and update. */
    fun submitList(items: List<LocalRegionUiModel>) {
        // AsyncListDiffer ignores a resubmitted identical list instance.
        differ.submitList(items)
    }

    /** DiffUtil callback comparing [LocalRegionUiModel] by [LocalRegionUiModel.id] and equality. */
    class LocalRegionDiffCallback : DiffUtil.ItemCallback<LocalRegionUiModel>() {
        override fun areItemsTheSame(
            oldItem: LocalRegionUiModel,
            newItem: LocalRegionUiModel,
        ): Boolean = oldItem.id == newItem.id

        /**
         * Any difference under equals rebinds the row, including a changed followed flag.
         */
        override fun areContentsTheSame(
            oldItem: LocalRegionUiModel,
            newItem: LocalRegionUiModel,
        ): Boolean = oldItem == newItem
    }
}
