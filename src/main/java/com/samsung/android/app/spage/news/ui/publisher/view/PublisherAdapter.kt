/*
 * Shows publisher rows from a list that AsyncListDiffer diffs off the main thread, plus one
 * trailing footer row whenever that list is not empty. A row click goes through onItemClick, which
 * calls the view model and records the item's entity in selectedItems or deselectedItems; each
 * call adds the entity to one set and removes it from the other, so an entity sits in at most one
 * of them. Binding highlights the view model's current searchText in the publisher name and
 * animates the checkbox only for the row that was just clicked.
 */
package com.samsung.android.app.spage.news.ui.publisher.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.ktx.view.highlightQueryText
import com.samsung.android.app.spage.news.domain.publisher.entity.PublisherData
import com.samsung.android.app.spage.news.ui.common.decoration.FooterViewHolder
import com.samsung.android.app.spage.news.ui.common.image.ImageLoader
import com.samsung.android.app.spage.news.ui.publisher.viewmodel.PublisherUiModel
import com.samsung.android.app.spage.news.ui.publisher.viewmodel.PublisherViewModel

class PublisherAdapter(private val viewModel: PublisherViewModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set by onItemClick and cleared by every bind, so only the next bind can see it and animate
     * the checkbox.
     */
    private var clickedPosition = RecyclerView.NO_POSITION

    val selectedItems = mutableSetOf<PublisherData>()
    val deselectedItems = mutableSetOf<PublisherData>()

    private val diffCallback = PublisherDiffCallback()
    /**
     * currentList stays empty until the first submitList, so the adapter shows no rows and no
     * footer before then.
     */
    private val differ = AsyncListDiffer(this, diffCallback)

    override fun getItemCount(): Int {
        // Example: 5 publishers give 6 rows with the footer at position 5, while 0 publishers give
        // 0 rows.
        val listSize = differ.currentList.size
        // One extra row for the footer when the list is not empty
        return if (listSize == 0) 0 else listSize + 1
    }

    override fun getItemViewType(position: Int): Int {
        // -1 is the footer view type
        return if (isLastPosition(position)) {
            -1
        } else {
            // Publisher rows get the default type from super, which keeps it apart from the
            // footer's -1 in onCreateViewHolder.
            super.getItemViewType(position)
        }
    }

    fun getItem(position: Int): PublisherUiModel? {
        val list = differ.currentList
        // The footer position equals list.size, so it maps to null here.
        return if (position < list.size) list[position] else null
    }

    fun submitList(list: List<PublisherUiModel>) {
        differ.submitList(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        if (viewType == -1) {
            return FooterViewHolder(layoutInflater, parent)
        }

        val view = layoutInflater.inflate(
            R.layout.list_item_publisher,
            parent,
            false
        )

        return PublisherViewHolder(view) { onItemClick(it) }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer holder needs no binding.
        if (holder !is PublisherViewHolder) {
            return
        }

        val data = getItem(position) ?: return
        holder.title.highlightQueryText(
            data.publisherName,
            viewModel.searchText,
            R.color.search_highlight_text_color
        )

        val isSelected = data.isFollowed
        // Animates only when this bind is for the clicked position; other rows are set without
        // animation.
        holder.checkBox.setCheckedAnimated(isSelected, clickedPosition == position)
        clickedPosition = RecyclerView.NO_POSITION

        ImageLoader.loadImage(holder.photo, data.logoUrl, data.publisherName)

        // Because the footer comes last, this is the last publisher row: with 5 publishers,
        // itemCount is 6 and this matches position 4.
        if (isSecondToLastPosition(position)) {
            holder.selectionState = 12
        } else {
            holder.selectionState = 0
        }
    }

    private fun onItemClick(position: Int) {
        // A click that resolves to the footer position or a stale position past the list is
        // ignored.
        val item = getItem(position) ?: return
        clickedPosition = position

        if (item.isFollowed) {
            selectItem(item)
        } else {
            unselectItem(item)
        }
    }

    private fun selectItem(item: PublisherUiModel) {
        viewModel.followPublisher(item)
        val itemEntity = item.toEntity()
        selectedItems.remove(itemEntity)
        deselectedItems.add(itemEntity)
    }

    private fun unselectItem(item: PublisherUiModel) {
        viewModel.requestIncrease(item)
        val itemEntity = item.toEntity()
        selectedItems.add(itemEntity)
        deselectedItems.remove(itemEntity)
    }

    /**
     * Both position checks depend on itemCount, which includes the footer row.
     */
    private fun isLastPosition(position: Int): Boolean =
        itemCount - 1 == position

    private fun isSecondToLastPosition(position: Int): Boolean =
        itemCount - 2 == position
}
