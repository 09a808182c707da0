/*
 * Shows the TV genres as a one-column list, each row with a count of its visible channels. Genre
 * data arrives from an activity-scoped view model. The onCreate observer rebuilds the shared
 * genres list and hands it to GenreListAdapter, and onResume hands the same list over again.
 * Tapping a row opens a new settings activity for that genre. Drag reordering sends each step to
 * the view model and logs one analytics event when the drag ends.
 */
package com.samsung.android.app.spage.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels

import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.analytics.AnalyticsParam
import com.samsung.android.app.spage.analytics.AnalyticsParamKey
import com.samsung.android.app.spage.analytics.AnalyticsScreen
import com.samsung.android.app.spage.analytics.Analytics
import com.samsung.android.app.spage.analytics.LogEvent
import com.samsung.android.app.spage.databinding.FragmentTvplusManageChannelsBinding
import com.samsung.android.app.spage.databinding.ListItemGenreBinding
import com.samsung.android.app.spage.models.tvplus.ChannelInfo
import com.samsung.android.app.spage.models.tvplus.Genre
import com.samsung.android.app.spage.ui.TvPlusSettingsActivity
import com.samsung.android.app.spage.ui.common.list.BaseListAdapter
import com.samsung.android.app.spage.ui.common.list.BaseListFragment
import com.samsung.android.app.spage.ui.common.list.BaseListViewHolder
import com.samsung.android.app.spage.ui.common.list.DividerItemDecoration
import com.samsung.android.app.spage.ui.common.list.ReorderListener
import com.samsung.android.app.spage.ui.common.list.viewstate.ViewStateHolder
import com.samsung.android.app.spage.ui.util.RecyclerViewUtils
import com.samsung.android.app.spage.ui.tvplus.ReminderController
import com.samsung.android.app.spage.ui.tvplus.viewmodel.TvPlusChannelsViewModel

/**
 * Acts as the reorder listener for its own list, so the drag callbacks below are invoked on the
 * fragment itself.
 */
class TvPlusManageChannelsFragment() : BaseListFragment<TvPlusManageChannelsFragment.GenreListAdapter>(), ReorderListener {

    /**
     * One list row: the genre plus how many of its channels are not hidden.
     */
    data class GenreWithChannelCount(
        val genre: Genre,
        val channelCount: Int
    )

    /**
     * Scoped to the activity rather than the fragment, so other screens hosted by the same
     * activity see the same genre data and order.
     */
    private val viewModel: TvPlusChannelsViewModel by viewModels(ownerProducer = { requireActivity() }, factoryProducer = { requireActivity().defaultViewModelProviderFactory })

    /**
     * Not thread safe, so it must only be touched from the main thread; its first use is in
     * onAttach.
     */
    private val channelController: ReminderController by lazy(LazyThreadSafetyMode.NONE) { ReminderController(this, viewModel) }

    private var selectedIndex = 0
    private var adapter: GenreListAdapter? = null
    private val genres = mutableListOf<GenreWithChannelCount>()

    private lateinit var dataBinding: FragmentTvplusManageChannelsBinding

    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        viewModel.moveGenre(fromPosition, toPosition)
    }

    /**
     * Caches the adapter, so repeated calls from the base class return the same instance instead
     * of building a new one.
     */
    override fun createAdapter(): GenreListAdapter =
        adapter ?: GenreListAdapter(this).also { adapter = it }

    /**
     * Toolbar setup runs on every view creation, but list configuration is skipped when restored
     * is true.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?, restored: Boolean) {
        super.onViewCreated(view, savedInstanceState, restored)
        setHasToolbar(true)
        val activity = activity as AppCompatActivity
        dataBinding.toolbar.title = activity.getString(R.string.main_manage_channels)
        dataBinding.collapsingToolbar.title = activity.getString(R.string.main_manage_channels)
        activity.setSupportActionBar(dataBinding.toolbar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        if (restored) return

        setSpanCount(1)
        setInitialPosition(0)
        setViewStateProviders(
            vsProvider = { ViewStateHolder(requireActivity()) },
            emptyStateProvider = { this })

        recyclerView.addItemDecoration(DividerItemDecoration(requireActivity()).apply {
            val dividerMarginStart = resources.getDimensionPixelSize(R.dimen.divider_inset_default)
            val dividerMarginEnd = resources.getDimensionPixelSize(R.dimen.divider_inset_default)
            setStartInset(dividerMarginStart)
            setEndInset(dividerMarginEnd)
        })
        RecyclerViewUtils.setHeaderItemsEnabled(recyclerView, isHeaderItemsEnable = false)
        // Tapping a row first leaves selection mode, then does nothing if the position has no
        // item.
        setOnItemClickListener { _, position, _ ->
            if (isSelectionMode) {
                exitSelectionMode()
            }
            selectedIndex = position
            val item = listAdapter.getItem(position) ?: return@setOnItemClickListener
            val intent = Bundle().apply {
                putString("genre_id", item.genre.id)
                putString("genre_title", item.genre.name)
            }
            // The position is 0-based, so one is added before logging; the first row is logged as
            // index 1.
            Analytics.logEvent(
                AnalyticsScreen.MANAGE_CHANNELS, LogEvent.CLICKED_GENRE_ITEM,
                AnalyticsParam(AnalyticsParamKey.INDEX, position + 1),
                AnalyticsParam(AnalyticsParamKey.TEXT, item.genre.name)
            )
            // The genre extras are copied onto an intent that tells TvPlusSettingsActivity which
            // fragment destination to show.
            this@TvPlusManageChannelsFragment.activity?.let {
                val newIntent = Intent(it, TvPlusSettingsActivity::class.java)
                newIntent.putExtra("fragment", R.id.tvplus_manage_channels_sub_fragment_dest)
                newIntent.putExtras(intent)
                it.startActivity(newIntent)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setScrollable(false)
        setEmptyStateEnabled(true)
        // Binds the empty state to the channel controller, which creates the lazy controller here.
        emptyState.bindTo(channelController)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // Observes with the fragment as lifecycle owner, not the view, so genres keeps being
        // rebuilt while the view is destroyed and is ready when it comes back.
        viewModel.genreChannels.observe(this) { genreChannels ->
            genres.clear()

            // The index is each key's position in the map's iteration order and is used below as a
            // fallback id.
            genreChannels.keys.forEachIndexed { index, genre ->
                val indexToChannelCountMap = mutableMapOf<Genre, ChannelInfo>()
                // Collects every entry whose key id equals this genre's id. The visible count
                // below is taken over these entries.
                for ((key, value) in genreChannels) {
                    if (key.id == genre.id) {
                        indexToChannelCountMap.put(key, value)
                    }
                }
                val channels = indexToChannelCountMap.values.toList()
                // Keep only digits and dots in the id; fall back to the position when nothing is left
                genre.id = genre.id.replace(Regex("[^\\d.]"), "")
                // For example "g12.3a" becomes "12.3", while "news" becomes empty and is replaced
                // by the index, such as "2" for the third key.
                if (genre.id.isEmpty()) {
                    genre.id = index.toString()
                }
                val channelCount = channels.count { channelInfo -> !channelInfo.isHidden }
                genres.add(GenreWithChannelCount(genre, channelCount))
            }
            // The same mutable list instance is submitted on every update and again from onResume.
            listAdapter.submitList(genres)
        }

        // The observer does no work. Its only job is to give genreOrder an active observer,
        // because a mediator LiveData only forwards its sources while it has one.
        viewModel.genreOrder.observe(this){
            logger.i("genreOrderLiveData Activate a mediator livedata.")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_reorder_list, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setHasOptionsMenu(true)
        // The binding is created here, and onViewCreated relies on it being set before it reads
        // the toolbar views.
        dataBinding = FragmentTvplusManageChannelsBinding.inflate(inflater)
        dataBinding.lifecycleOwner = viewLifecycleOwner
        return dataBinding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true only for the home, back and reorder items, so other items fall through to
        // the rest of the menu handling.
        when (item.itemId) {
            android.R.id.home -> {
                requireActivity().onBackPressed()
            }
            R.id.back_button -> {
                exitSelectionMode()
            }
            R.id.menu_reorder -> {
                Analytics.logSimpleEvent(AnalyticsScreen.MANAGE_CHANNELS, LogEvent.SELECT_REORDER)
                enterReorderMode()

            }
            else -> return false
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        Analytics.logScreen(AnalyticsScreen.MANAGE_CHANNELS)
        // Resubmits the list on return to the screen, but only after the observer has filled it at
        // least once.
        if (genres.isNotEmpty()) {
            listAdapter.submitList(genres)
        }
    }

    /**
     * Runs once when a drag ends, whereas onItemMoved runs for each step. The title is read at
     * toPosition because the moved genre now sits there.
     */
    override fun onItemMoveFinished(fromPosition: Int, toPosition: Int) {
        val genreTitle = listAdapter.getItem(toPosition)?.genre?.name

        // Positions are logged 1-based, so a move from 0 to 2 is logged as 1 and 3. A missing item
        // logs an empty title.
        Analytics.logEvent(
            AnalyticsScreen.MANAGE_CHANNELS_REORDER, LogEvent.TVPLUS_REORDER_CATEGORY,
            AnalyticsParam(AnalyticsParamKey.START_INDEX, fromPosition + 1),
            AnalyticsParam(AnalyticsParamKey.FINISH_INDEX, toPosition + 1),
            AnalyticsParam(AnalyticsParamKey.TEXT, genreTitle ?: ""),
        )
    }

    class GenreListAdapter(private val hostFragment: TvPlusManageChannelsFragment) : BaseListAdapter<TvPlusManageChannelsFragment.GenreListAdapter.GenreViewHolder, TvPlusManageChannelsFragment.GenreWithChannelCount>(hostFragment) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = GenreViewHolder.create(this, parent)

        override fun onBindViewHolder(holder: GenreViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            // If items() is null or has no entry at this position, the row is left unbound.
            items()?.get(position)?.let { holder.bind(hostFragment, it) }
        }

        /**
         * A stable id is taken from a purely numeric genre id. "12" gives 12, while "12.3" does
         * not parse and falls back to the position.
         */
        override fun getItemId(position: Int) = (items()?.get(position)?.genre?.id?.toLongOrNull()) ?: position.toLong()

        class GenreViewHolder private constructor(adapter: GenreListAdapter, private val binding: ListItemGenreBinding) : BaseListViewHolder(adapter, binding.root) {

            fun bind(fragment: TvPlusManageChannelsFragment, item: GenreWithChannelCount) {
                // The pending bindings are executed at once, so the recycled row shows this item
                // straight away, before the subtitle is set by hand.
                binding.item = item
                binding.lifecycleOwner = fragment.viewLifecycleOwner
                binding.executePendingBindings()
                // A count of zero uses the separate "none" string. Positive counts choose the
                // plural form from the count itself.
                binding.subTitle.text = when (item.channelCount > 0) {
                    true -> {
                        fragment.resources.getQuantityString(R.plurals.genre_on_channels_count, item.channelCount, item.channelCount)
                    }

                    else -> {
                        fragment.resources.getString(R.string.genre_on_channels_none)
                    }
                }
            }

            companion object {
                fun create(adapter: GenreListAdapter, parent: ViewGroup): GenreViewHolder {
                    val inflater = LayoutInflater.from(parent.context)
                    // Inflated without attaching to the parent, because RecyclerView adds the row
                    // view itself.
                    return GenreViewHolder(adapter, ListItemGenreBinding.inflate(inflater, parent, false))
                }
            }
        }
    }
}
