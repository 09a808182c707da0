package com.samsung.android.app.spage.news.ui.notice

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.app.spage.AppStyleIds
import com.samsung.android.app.spage.LayoutResources
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.config.entity.NoticeItem
import com.samsung.android.app.spage.news.ui.common.decoration.FooterViewHolder
import com.samsung.android.app.spage.news.ui.common.setVisibleOrGone

class NoticeListAdapter(val items: List<NoticeItem>?, var listener: NoticeListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val logger: DebugLog by lazy { createLogger() }

    private fun createLogger() = DebugLog().apply {
        tag = "NoticeListAdapter"
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        return if (items != null  && position == items.size) -1
                else super.getItemViewType(position)
    }

    fun applyLastItemDivider(position: Int, viewHolder: NoticeViewHolder) {
        items?.let {
            if (position == it.size - 1) {
                viewHolder.setPosition(DIVIDER_INSET_INDENT)
            } else {
                viewHolder.setPosition(0)
            }
        }
    }

    fun bindNoticeItem(viewHolder: NoticeViewHolder, position: Int) {
        val item = getNotice(position)
        item?.let {
            viewHolder.title.text = item.title

            viewHolder.publishedDateView.text = item.convertDateText
            viewHolder.publishedDateView.contentDescription = item.localizedDatetime

            bindReadState(item, viewHolder)

            applyLastItemDivider(position, viewHolder)
        }
    }

    fun bindReadState(item: NoticeItem, viewHolder: NoticeViewHolder) {
        if (!item.read) {
            viewHolder.title.setTextAppearance(AppStyleIds.NoticeUnreadTitleStyle)
            viewHolder.publishedDateView.setTextAppearance(AppStyleIds.NoticeUnreadSubTextStyle)

            if (item.displayed) {
                viewHolder.title.contentDescription = "${viewHolder.title.text}, ${viewHolder.title.resources.getString(
                    SpageStringIds.notice_tts_unread
                )}"
            }
        } else {
            viewHolder.title.setTextAppearance(AppStyleIds.NoticeReadTitleStyle)
            viewHolder.publishedDateView.setTextAppearance(AppStyleIds.NoticeReadSubTextStyle)

            viewHolder.title.contentDescription = "${viewHolder.title.text}, ${viewHolder.title.resources.getString(
                    SpageStringIds.notice_tts_read
                )}"
        }

        viewHolder.badgeView.setVisibleOrGone(!item.displayed)
    }

    fun getNotice(position: Int): NoticeItem? {
        return items?.get(position)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        runCatching {
            if (viewHolder is NoticeViewHolder) bindNoticeItem(viewHolder, position)
        }.onFailure { exception ->
            when(exception) {
                is IndexOutOfBoundsException -> Log.e( logger.tag, logger.prefix + LogUtils2.indent("NoticeContents Exception $exception" +
                        "NoticeContents were changed unexpectedly", 0))
                else -> Log.e( logger.tag, logger.prefix + LogUtils2.indent("NoticeContents Exception $exception", 0))
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder = if (viewType == -1) {
            FooterViewHolder(LayoutInflater.from(viewGroup.context), viewGroup)
        } else {
            val v = LayoutInflater.from(viewGroup.context).inflate(LayoutResources.notice_item, viewGroup, false)
            NoticeViewHolder(v, listener)
        }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        listener = null
        super.onDetachedFromRecyclerView(recyclerView)
    }
    companion object {
        private const val DIVIDER_INSET_INDENT = 12
    }
}
