/*
 * Shows categories the user can follow or unfollow, with a footer row after them. Lists arrive
 * through submitList and are diffed off the main thread by AsyncListDiffer, keyed on category id.
 * A tap routes through the view model and records the category in checkedItems or uncheckedItems
 * for callers to read. The tapped position is held until the next bind so that row can animate its
 * checkbox.
 */
package com.samsung.android.app.spage.news.ui.category.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.news.domain.category.entity.NewsCategory
import com.samsung.android.app.spage.news.ui.category.viewmodel.CategoryUiModel
import com.samsung.android.app.spage.news.ui.category.viewmodel.CategoryViewModel
import com.samsung.android.app.spage.news.ui.common.decoration.FooterViewHolder
import com.samsung.android.app.spage.news.ui.common.image.ImageLoader

class CategoryAdapter(val viewModel: CategoryViewModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Each tap adds a category to one set and removes it from the other, so a category sits in at
     * most one set and reflects its last action.
     */
    val checkedItems = mutableSetOf<NewsCategory>()
    val uncheckedItems = mutableSetOf<NewsCategory>()
    private val diffCallback = CategoryDiffCallback()
    private val differ = AsyncListDiffer(this, diffCallback)
    /**
     * -1 means no pending tap. The very next CategoryViewHolder bind uses this value and resets
     * it, whichever row that bind is for.
     */
    private var clickedPosition = -1

    private fun selectItem(item: CategoryUiModel) {
        // The adapter itself neither changes isFollowed nor notifies a change. The row shows the
        // new state when the next list is submitted.
        viewModel.saveCategory(item)

        val newsCategory = item.toDomainModel()
        checkedItems.add(newsCategory)
        uncheckedItems.remove(newsCategory)
    }

    private fun unselectItem(item: CategoryUiModel) {
        viewModel.toggleFollow(item)

        val newsCategory = item.toDomainModel()
        checkedItems.remove(newsCategory)
        uncheckedItems.add(newsCategory)
    }

    private fun onItemClick(position: Int) {
        // Footer taps have no backing item and do nothing.
        val item = getItem(position) ?: return
        clickedPosition = position

        if (item.isFollowed) {
            unselectItem(item)
        } else {
            selectItem(item)
        }
    }

    // One extra row for the footer when the list is not empty
    override fun getItemCount() = if (differ.currentList.isEmpty()) 0 else differ.currentList.size + 1

    // The footer row uses view type -1
    override fun getItemViewType(position: Int) =
        if (position.isFooterPosition()) -1
        else super.getItemViewType(position)

    /**
     * Gives null for the footer index, which equals the list size, and for any index beyond it.
     */
    fun getItem(position: Int) =
        if (position < differ.currentList.size) differ.currentList[position] else null

    /**
     * With 5 categories, itemCount is 6 and index 5 is the footer. With an empty list, itemCount
     * is 0 and no index matches.
     */
    fun Int.isFooterPosition(): Boolean = itemCount - 1 == this

    /**
     * The last category row: with 5 categories this is index 4, which gets a 12 bottom inset.
     */
    private fun Int.isPenultimatePosition(): Boolean = (itemCount - 2) == this

    fun submitList(list: List<CategoryUiModel>) {
        differ.submitList(list)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CategoryViewHolder -> {
                val item = getItem(position) ?: return

                holder.title.text = item.name
                val isSelected = item.isFollowed
                // Animates only the row that was just tapped; every other bind sets the state
                // without animation.
                holder.checkBox.setCheckedAnimated(isSelected, clickedPosition == position)
                clickedPosition = -1

                ImageLoader.loadImage(
                    imageView = holder.photo,
                    url = item.iconUrl,
                    name = item.name,
                )

                if (position.isPenultimatePosition()) {
                    holder.setBottomInset(12)
                } else {
                    holder.setBottomInset(0)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val inflater =
            parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        return when (viewType) {
            -1 -> FooterViewHolder(inflater, parent)

            else -> {
                val v = inflater.inflate(R.layout.list_item_category, parent, false)
                CategoryViewHolder(v) { onItemClick(it) }
            }
        }
    }

    private class CategoryDiffCallback : DiffUtil.ItemCallback<CategoryUiModel>() {
        override fun areItemsTheSame(
            oldItem: CategoryUiModel,
            newItem: CategoryUiModel,
        ): Boolean {
            return isSameItem(oldItem, newItem)
        }

        override fun areContentsTheSame(
            oldItem: CategoryUiModel,
            newItem: CategoryUiModel,
        ): Boolean {
            return isContentSame(oldItem, newItem)
        }

        private fun isSameItem(oldItem: CategoryUiModel, newItem: CategoryUiModel): Boolean =
            oldItem.id == newItem.id

        /**
         * Compares with ==, so a row rebinds whenever the old and new models are unequal, for
         * example after isFollowed changes.
         */
        private fun isContentSame(oldItem: CategoryUiModel, newItem: CategoryUiModel): Boolean =
            oldItem == newItem
    }
}
