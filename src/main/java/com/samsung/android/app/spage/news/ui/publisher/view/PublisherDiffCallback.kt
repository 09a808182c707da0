/*
 * Tells AsyncListDiffer that two rows are the same publisher when their publisherId values match.
 * Such a row is rebound in place rather than moved when equals reports a content change.
 */
package com.samsung.android.app.spage.news.ui.publisher.view

import androidx.recyclerview.widget.DiffUtil
import com.samsung.android.app.spage.news.ui.publisher.viewmodel.PublisherUiModel

class PublisherDiffCallback : DiffUtil.ItemCallback<PublisherUiModel>() {
    override fun areItemsTheSame(
        oldItem: PublisherUiModel,
        newItem: PublisherUiModel
    ): Boolean = oldItem.publisherId == newItem.publisherId

    override fun areContentsTheSame(
        oldItem: PublisherUiModel,
        newItem: PublisherUiModel
    ): Boolean = oldItem == newItem
}
