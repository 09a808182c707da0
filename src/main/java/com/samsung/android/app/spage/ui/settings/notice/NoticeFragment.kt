package com.samsung.android.app.spage.ui.settings.notice

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.analytics.Analytics
import com.samsung.android.app.spage.analytics.AnalyticsScreen
import com.samsung.android.app.spage.analytics.LogEvent
import com.samsung.android.app.spage.common.NavigationHelper
import com.samsung.android.app.spage.common.ext.getPreferences
import com.samsung.android.app.spage.databinding.NoticeListBinding
import com.samsung.android.app.spage.datasource.api.webserver.model.NoticeItem
import com.samsung.android.app.spage.datasource.api.webserver.model.NoticeModel
import com.samsung.android.app.spage.log.AppLogger
import com.samsung.android.app.spage.ui.base.BaseFragment
import com.samsung.android.app.spage.ui.common.widget.AdapterWidgets
import com.samsung.android.app.spage.ui.common.widget.SelectableHolder
import com.samsung.android.app.spage.util.AppContext
import com.samsung.android.app.spage.util.ViewUtils
import java.lang.ref.WeakReference

/**
 * Notice list screen. Unread notices show a badge driven by a per-notice preference, and tapping a
 * notice opens it in the webview destination.
 */
class NoticeFragment : BaseFragment(), NoticeItemClickListener {

    private class NoticeAdapter(
        private val model: NoticeModel?,
        private var listener: NoticeItemClickListener?
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private class NoticeViewHolder(convertView: View, listener: NoticeItemClickListener?) :
            RecyclerView.ViewHolder(convertView), SelectableHolder {
            val titleView: TextView = convertView.findViewById(R.id.notice_item_title)
            val dateView: TextView = convertView.findViewById(R.id.notice_item_pubilshdatetime)
            val badgeView: TextView = convertView.findViewById(R.id.notice_item_badge)

            init {
                convertView.setOnClickListener {
                    // adapterPosition is read at tap time and passed on so the fragment can index
                    // the notice content.
                    WeakReference(listener).get()?.onNoticeClicked(it, adapterPosition)
                }
            }

            fun applyBottomPadding(bottomPadding: Int) {
            }
        }

        /**
         * Lazy, so the logger is only created when a bind first fails.
         */
        val logger by lazy {
            AppLogger().apply { tag = "NoticeListAdapter" }
        }

        /**
         * Returns null when there is no model or no content.
         */
        fun getItemAt(position: Int): NoticeItem? = model?.content?.get(position)

        /**
         * The row count comes from model.total, not from the size of content. A position that
         * content lacks fails in onBindViewHolder and is logged there.
         */
        override fun getItemCount(): Int = model?.total ?: 0

        override fun getItemViewType(position: Int): Int {
            // Type 1 is the footer position equal to total. onCreateViewHolder inflates a footer
            // holder for it.
            return if (model?.total?.let { position == it } == true) {
                1
            } else {
                0
            }
        }

        @SuppressLint("SimpleDateFormat")
        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            // A bad position, a null item or an unexpected holder is logged instead of crashing.
            // The row then keeps what it showed before.
            runCatching {
                if (getItemViewType(position) != 0) {
                    return
                }
                // A null item fails this cast, which is caught by runCatching.
                val noticeItem = getItemAt(position) as NoticeItem
                (viewHolder as NoticeViewHolder).apply {
                    titleView.text = noticeItem.title
                    dateView.text = noticeItem.convertDateText
                }

                updateBadgeVisibility(noticeItem, viewHolder as NoticeViewHolder)
                applyLastItemPadding(position, viewHolder as NoticeViewHolder)
            }.getOrElse { e ->
                when (e) {
                    is IndexOutOfBoundsException -> {
                        logger.e("NoticeContents Exception ${e}NoticeContents were changed unexpectedly")
                    }

                    else -> {
                        logger.e("NoticeContents Exception $e")
                    }
                }
            }
        }

        /**
         * A missing preference key counts as false. This method only ever makes the badge visible.
         * onNoticeClicked hides it.
         */
        private fun updateBadgeVisibility(
            noticeItem: NoticeItem,
            holder: NoticeViewHolder
        ) {
            val notificationsRepository = NoticeRepository.create()
            val context = AppContext.getContext()
            val displayBadge = context.getPreferences()
                .getBoolean(notificationsRepository.keyFor(noticeItem.id), false)

            if (displayBadge) {
                holder.badgeView.visibility = View.VISIBLE
            }
        }

        private fun applyLastItemPadding(position: Int, holder: NoticeViewHolder) {
            // Only the last notice gets bottom padding. With a total of 5, that is position 4.
            if (model != null && position == model.total - 1) {
                holder.applyBottomPadding(12)
            }
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 1) {
                AdapterWidgets.ListAdapterHelper.createFooterHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.view_footer_holder, viewGroup, false))
            } else {
                NoticeViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.notice_item, viewGroup, false), listener)
            }
        }

        /**
         * Holders created after detach receive a null listener.
         */
        override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
            listener = null
            super.onDetachedFromRecyclerView(recyclerView)
        }
    }

    private lateinit var binding: NoticeListBinding

    private var currentNotice: NoticeModel? = null

    /**
     * Delay in milliseconds before a tapped badge is hidden.
     */
    private val badgeHidingDelay = 200L

    fun setupUi() {
        binding.btNoticeListToolbar.let {
            val activity = activity as AppCompatActivity
            activity.setSupportActionBar(it)
            it.setNavigationOnClickListener {
                requireActivity().onBackPressed()
            }
        }

        val activity = activity as AppCompatActivity
        activity.supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = this@NoticeFragment.getString(R.string.main_menu_notice)
        }
        binding.collapsingToolbar.title = this@NoticeFragment.getString(R.string.main_menu_notice)

        // Notices are only fetched while a context is attached. Otherwise currentNotice keeps its
        // current value.
        context?.let {
            currentNotice = NoticeRepository.create().fetchNotices()
        }

        // A null model or a total of 0 shows the no-data message instead of the list.
        if ((currentNotice?.total ?: 0) > 0) {
            binding.noticeListLayout.visibility = View.VISIBLE
            binding.noticeListView.let {
                AdapterWidgets.ListAdapterHelper.setup(recyclerView = it, adapter = NoticeAdapter(currentNotice, this), applicationContext = it.context?.applicationContext)
            }
            // The adapter already holds the fetched model, so refreshing here does not change the
            // rows on screen.
            NoticeRepository.create().refresh()
        } else {
            binding.noDataMessage.visibility = View.VISIBLE
        }

        ViewUtils.applyRoundedCorners(
            binding.noticeListContainer
        )
    }

    override fun onNoticeClicked(view: View?, position: Int) {
        // currentNotice is the same model the adapter was given, so the tapped position indexes
        // the same content.
        val noticeItem = currentNotice?.content?.get(position)

        val args = Bundle()
        noticeItem?.apply {
            args.putString("title", title)
            args.putString("date", convertDateText)
            args.putString("url", url)

            val notificationsRepository: NoticeRepository =
                NoticeRepository.create()
            // Removing the key makes the badge read false on the next bind. commit writes
            // synchronously before navigation.
            AppContext.getContext()
                .getPreferences()
                .edit()
                .remove(notificationsRepository.keyFor(id))
                .commit()
        }
        NavigationHelper.navigate(
            NavHostFragment.findNavController(this),
            R.id.notice_fragment_dest,
            R.id.notice_fragment_dest_to_fragment_notice_webview_dest,
            args
        )

        // A visible badge means the notice was unread. It is logged as NEW_NOTICE and hidden after
        // badgeHidingDelay. Otherwise the tap is logged as NOTICE.
        val badge = view?.findViewById<View>(R.id.notice_item_badge)
        if (badge != null && badge.visibility == View.VISIBLE) {
            Analytics.logEvent(AnalyticsScreen.NOTICES, LogEvent.NEW_NOTICE)
            badge.postDelayed(
                { badge.visibility = View.GONE },
                badgeHidingDelay
            )
        } else {
            Analytics.logEvent(AnalyticsScreen.NOTICES, LogEvent.NOTICE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = NoticeListBinding.inflate(inflater).apply {
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        logger.i("onResume")

        Analytics.trackScreen(AnalyticsScreen.NOTICES)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logger.i("onViewCreated")

        // The refresh runs before setupUi fetches the notices.
        NoticeRepository.create().refresh()
        setupUi()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
