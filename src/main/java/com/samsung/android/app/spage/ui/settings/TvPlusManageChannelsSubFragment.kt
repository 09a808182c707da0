/*
 * Shows the channels of one TV genre as a list of toggle rows, led by an All channels row, and
 * lets the user hide or show them. In onCreate it takes the genre id from the activity's intent
 * extras and observes the activity-scoped view model. Each emission rebuilds the genre's list and
 * recounts the totals that stop the user from hiding every channel. Row clicks go to
 * onChannelItemClicked, which updates those counters, forwards the change to the view model and
 * sends an analytics event. onPause asks the view model to save the settings.
 */
package com.samsung.android.app.spage.ui.settings

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SeslToggleSwitch
import androidx.fragment.app.activityViewModels
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.analytics.Analytics
import com.samsung.android.app.spage.analytics.AnalyticsParam
import com.samsung.android.app.spage.analytics.AnalyticsParamKey
import com.samsung.android.app.spage.analytics.AnalyticsScreen
import com.samsung.android.app.spage.analytics.LogEvent
import com.samsung.android.app.spage.databinding.FragmentTvplusManageChannelsBinding
import com.samsung.android.app.spage.databinding.ListItemChannelToggleBinding
import com.samsung.android.app.spage.log.LogConfig
import com.samsung.android.app.spage.log.LogFormatter
import com.samsung.android.app.spage.models.tvplus.ChannelInfo
import com.samsung.android.app.spage.models.tvplus.RecentInfo
import com.samsung.android.app.spage.ui.common.lifecycle.bindController
import com.samsung.android.app.spage.ui.common.list.BaseListAdapter
import com.samsung.android.app.spage.ui.common.list.BaseListFragment
import com.samsung.android.app.spage.ui.common.list.BaseListViewHolder
import com.samsung.android.app.spage.ui.common.list.DividerItemDecoration
import com.samsung.android.app.spage.ui.tvplus.ReminderController
import com.samsung.android.app.spage.ui.tvplus.viewmodel.TvPlusChannelsViewModel
import com.samsung.android.app.spage.ui.util.RecyclerViewUtils

class TvPlusManageChannelsSubFragment :
    BaseListFragment<TvPlusManageChannelsSubFragment.ChannelAdapter>() {

    private val viewModel by activityViewModels<TvPlusChannelsViewModel>()
    /**
     * Built on first access, which happens in onAttach. It is then activated and bound to the
     * controller host so that it follows this fragment's lifecycle.
     */
    private val helper by lazy(LazyThreadSafetyMode.NONE) { ReminderController(this, viewModel) }

    /**
     * Kept so that the next warning can cancel the previous one, so repeated taps do not queue up
     * toasts.
     */
    private var toast: Toast? = null
    /**
     * Number of channels across every genre in the last emission. It is the upper bound for the
     * hidden total held in shownCount.
     */
    private var selectedCount = 0
    /**
     * Despite its name, this is filled with the count of hidden channels across every genre. The
     * click handlers then keep it in step as channels are hidden or shown.
     */
    private var shownCount = 0
    /**
     * Hidden channels within this genre only. The All channels row shows as on only while this is
     * zero.
     */
    private var hiddenCount = 0
    /**
     * This genre's channels with the synthetic All channels entry at index 0, so channels.size - 1
     * is the real channel count.
     */
    private var channels: MutableList<ChannelInfo> = mutableListOf()
    private lateinit var dataBinding: FragmentTvplusManageChannelsBinding

    /**
     * Show a Toast message if we only have one turned-on channel
     */
    private fun showAtLeastOneChannelToast() {
        val log = logger()
        val forced = log.isForced()
        // Logs when debug mode is on, when the logger's level is at most 4, or when the logger is
        // forced.
        if (LogConfig.isDebugMode() || log.level() <= 4 || forced) {
            Log.i(log.tag(), log.prefix() + LogFormatter.format("last item clicked", 0))
        }
        toast?.cancel()
        toast = Toast.makeText(
            context,
            R.string.toast_at_least_one_channel_must_be_on,
            Toast.LENGTH_SHORT
        )
        toast?.show()
    }

    /**
     * check if the channel is shown or not.
     */
    fun isChannelShown(channelId: String, hiddenList: List<String>): Boolean {
        // The synthetic row has no entry in the hidden list, so its state comes from the genre's
        // hidden count instead.
        return if (channelId == "AllChannels") {
            hiddenCount == 0
        } else {
            !hiddenList.contains(channelId)
        }
    }

    override fun createAdapter(): ChannelAdapter {
        return ChannelAdapter(this)
    }

    /**
     *  Action when channel item toggle was clicked
     */
    fun onChannelItemClicked(itemView: View, channel: ChannelInfo) {
        if (channel.number == -1) { // All channel
            if (itemView.findViewById<SeslToggleSwitch>(R.id.toggle)?.isChecked == true) {
                // Hidden total if the whole genre were hidden: the hidden channels outside this
                // genre plus every real channel in it. For example, with 3 hidden overall, 1 of
                // them here, and 4 channels here, this gives 2 + 4 = 6.
                val checkedCount = (shownCount - hiddenCount) + channels.size - 1
                // If that total would reach the number of all channels, no channel would remain
                // visible, so the action is refused. With 10 channels in all and 6 hidden, the
                // action goes ahead.
                if (selectedCount <= checkedCount) {
                    showAtLeastOneChannelToast()
                    return
                }
                // Passes every entry, including the synthetic All channels one, to the view model.
                channels.forEach { viewModel.hideChannel(it) }
                shownCount = checkedCount
                hiddenCount = channels.size - 1
            } else {
                channels.forEach { viewModel.showChannel(it) }
                // Takes this genre's hidden channels out of the overall hidden total before
                // clearing the genre count.
                shownCount -= hiddenCount
                hiddenCount = 0
            }
            // A full refresh is needed because every row's toggle and the All channels row's state
            // depend on the new counts.
            adapter.notifyDataSetChanged()
            Analytics.AnalyticsLogger.sendEvent(
                AnalyticsScreen.MANAGE_CHANNELS_SUB,
                LogEvent.CLICKED_ALL_CHANNEL_ITEM,
                AnalyticsParam(
                    AnalyticsParamKey.TEXT,
                    channel.name
                ),
                AnalyticsParam(
                    AnalyticsParamKey.DETAIL, if (itemView.findViewById<SeslToggleSwitch>(
                            R.id.toggle
                        )?.isChecked == true
                    ) 1 else 0
                )
            )
        } else { // Other channel
            // selectedCount - shownCount is the number of visible channels across all genres. If
            // only one is left and this switch reads on, turning it off would hide everything.
            if (selectedCount - shownCount == 1 && itemView.findViewById<SeslToggleSwitch>(R.id.toggle)?.isChecked == true) {
                showAtLeastOneChannelToast()
                return
            }
            itemView.findViewById<SeslToggleSwitch>(R.id.toggle)?.also {
                // A checked switch here counts as a channel being hidden, so both the overall and
                // the genre hidden counts rise, and they fall otherwise.
                if (it.isChecked) {
                    shownCount++
                    hiddenCount++
                } else {
                    shownCount--
                    hiddenCount--
                }
            }

            Analytics.AnalyticsLogger.sendEvent(
                AnalyticsScreen.MANAGE_CHANNELS_SUB,
                LogEvent.CLICKED_CHANNEL_ITEM,
                AnalyticsParam(
                    AnalyticsParamKey.INDEX,
                    adapter.indexOfChannel(channel.id) + 1
                ),
                AnalyticsParam(
                    AnalyticsParamKey.DETAIL, if (itemView.findViewById<SeslToggleSwitch>(
                            R.id.toggle
                        )?.isChecked == true
                    ) 1 else 0
                )
            )
            viewModel.toggleChannel(channel)
        }
    }

    class ChannelAdapter(
        private val fragment: TvPlusManageChannelsSubFragment
    ) : BaseListAdapter<ChannelAdapter.ChannelViewHolder, ChannelInfo>(fragment) {

        /**
         * Instances are only made through create, which inflates the row layout.
         */
        class ChannelViewHolder private constructor(
            adapter: ChannelAdapter,
            private val binding: ListItemChannelToggleBinding
        ) : BaseListViewHolder(adapter, binding.root) {

            fun bind(fragment: TvPlusManageChannelsSubFragment, item: ChannelInfo) {
                binding.fragment = fragment
                binding.viewModel = fragment.viewModel
                binding.channelInfo = item
                binding.lifecycleOwner = fragment.viewLifecycleOwner
                // Applies the new variables at once, so a recycled row does not briefly show the
                // previous channel.
                binding.executePendingBindings()
            }

            companion object {
                fun create(adapter: ChannelAdapter, parent: ViewGroup): ChannelViewHolder {
                    val binding = ListItemChannelToggleBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                    return ChannelViewHolder(adapter, binding)
                }
            }
        }

        fun indexOfChannel(id: String): Int {
            // Returns -1 when the id is missing or when the adapter has no items yet.
            return items()?.indexOfFirst { it.id == id }?:-1
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ChannelViewHolder {
            return ChannelViewHolder.create(this, parent)
        }

        override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)

            val channelInfo = items()?.get(position)
            channelInfo?.let {
                holder.bind(fragment, it)

                if (it.number == -1) {
                    // the All channels toggle is on only while no channel of this genre is hidden
                    holder.toggleSwitch()?.isChecked = fragment.hiddenCount == 0
                }
            }
        }

        override fun getItemId(position: Int): Long {
            // Each row's id is its position, so ids move when the list contents change.
            return position.toLong()
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
        isViewRecreated: Boolean
    ) {
        super.onViewCreated(view, savedInstanceState, isViewRecreated)

        // The cast throws if the host activity is not an AppCompatActivity.
        val appCompatActivity = activity as AppCompatActivity
        // Both toolbars take the genre_title argument, which onCreate has copied from the
        // activity's intent extras.
        dataBinding.toolbar.title = arguments?.getString("genre_title")
        dataBinding.collapsingToolbar.title = arguments?.getString("genre_title")
        appCompatActivity.setSupportActionBar(dataBinding.toolbar)
        appCompatActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        recyclerView().addItemDecoration(DividerItemDecoration(requireActivity()))
        RecyclerViewUtils.configure(recyclerView(), false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set up in onAttach, before the view exists.
        setAppBarEnabled(true)
        setBackNavigationEnabled(true)
        helper.setActive(true)
        controllerHost().bindController(helper)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setHasOptionsMenu(true)
        val intent = activity?.intent
        // Replaces any fragment arguments with the activity's intent extras, so the genre id and
        // title always come from the launching intent.
        arguments = intent?.extras

        // Observed with the fragment, not its view, as lifecycle owner, so the counts stay current
        // while the view is recreated.
        viewModel.genreChannels().observe(this) { genreMap ->
            val genreId = arguments?.getString("genre_id") ?: return@observe
            // Strips every character except digits and dots from each genre key's id before
            // comparing it. For example, a key id of "genre_12" matches genre id "12". Channels
            // from all matching keys are merged.
            channels = genreMap.filter { it.key.id.replace(Regex("[^\\d.]"), "") == genreId }.values.flatten().toMutableList()

            // Both totals are rebuilt from scratch on each emission, so click-time adjustments
            // made before it are replaced by the model's values.
            selectedCount = 0
            shownCount = 0
            for (channelList in genreMap.values) {
                selectedCount += channelList.size
                shownCount += channelList.count { it.isHidden }
            }
            hiddenCount = channels.count {
                it.isHidden
            }

            // Add All channel to the toggle list to control other channel items
            channels.add(0, ChannelInfo("AllChannels", resources.getString(R.string.manage_channel_all_channels), -1, genreId, "",
                "", isDrmProtected = false, isHidden = false, recentInfo = RecentInfo(), listOf()
            ))
            // The All channels entry is inserted after hiddenCount is computed, so it never counts
            // as hidden.
            adapter.updateItems(channels)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Also requested in onCreate. This fragment takes part in the options menu so that the
        // home button reaches onOptionsItemSelected.
        this.setHasOptionsMenu(true)
        return FragmentTvplusManageChannelsBinding.inflate(inflater).also {
            // Stored before onViewCreated runs, which reads the toolbars from it.
            dataBinding = it
            dataBinding.lifecycleOwner = this.viewLifecycleOwner
        }.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's up arrow acts like the system back button. Other menu items are
                // left unhandled.
                requireActivity().onBackPressed()
                return true
            }
        }
        return false
    }

    override fun onPause() {
        // Saves through the view model before the fragment stops being in the foreground.
        viewModel.saveChannelSettings()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        Analytics.AnalyticsLogger.sendScreenView(
            AnalyticsScreen.MANAGE_CHANNELS_SUB
        )
    }
}
