/*
 * Shows the list of favorite TV channels as a settings screen, with an edit mode in which checked
 * rows can be removed. The favorite view model's data is filtered for repeats and handed to the
 * list adapter, which binds each channel's name and logo. The delete menu calls back into
 * getDeleteCount and onDelete. Both read the list view's checked positions, and onDelete sends the
 * chosen channel ids back to the view model. A reminder controller wraps the same view model, is
 * bound to the state container and reports select-mode changes. Most user actions also log
 * analytics events.
 */
package com.samsung.android.app.spage.ui.settings

import android.content.Context
import android.os.Bundle
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.distinctUntilChanged
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.analytics.Analytics
import com.samsung.android.app.spage.analytics.AnalyticsScreen
import com.samsung.android.app.spage.analytics.LogEvent
import com.samsung.android.app.spage.databinding.FragmentTvplusFavoriteSettingsBinding
import com.samsung.android.app.spage.datasource.db.tvplus.FavoriteChannel
import com.samsung.android.app.spage.extension.view.inflate
import com.samsung.android.app.spage.ui.common.list.BaseListAdapter
import com.samsung.android.app.spage.ui.common.list.BaseListFragment
import com.samsung.android.app.spage.ui.common.list.BaseListViewHolder
import com.samsung.android.app.spage.ui.common.list.DividerItemDecoration
import com.samsung.android.app.spage.ui.common.list.widget.EmptyStateView
import com.samsung.android.app.spage.ui.common.state.bindController
import com.samsung.android.app.spage.ui.menu.DeleteMenu
import com.samsung.android.app.spage.ui.menu.MenuInflaterUtil
import com.samsung.android.app.spage.ui.tvplus.ReminderController
import com.samsung.android.app.spage.ui.tvplus.viewmodel.FavoriteChannelViewModel
import com.samsung.android.app.spage.ui.util.RecyclerViewUtils
import com.samsung.android.app.spage.util.image.ImageLoaderUtil

class TvPlusFavoriteSettingsFragment :
    BaseListFragment<TvPlusFavoriteSettingsFragment.FavoriteChannelAdapter>(),
    DeleteMenu.DeleteCallback {
    /**
     * Assigned in onCreateView, so any use before the view exists, or in onViewCreated without it,
     * throws.
     */
    private lateinit var dataBinding: FragmentTvplusFavoriteSettingsBinding
    private var emptyView: EmptyStateView? = null
    /**
     * Caches the adapter so repeated createAdapter calls return the instance whose items the data
     * observer has already set.
     */
    private var _adapter: FavoriteChannelAdapter? = null
    private val favoriteViewModel: FavoriteChannelViewModel by viewModels()
    /**
     * Built on first access without locking. The code here first touches it in onAttach, which
     * runs on the main thread.
     */
    private val tvPlusViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ReminderController(
            this,
            favoriteViewModel
        )
    }
    /**
     * Receives this fragment as its DeleteCallback, which is how the count and delete methods
     * below get called.
     */
    private val deleteMenu = DeleteMenu(
        this,
        R.string.message_remove_favorite_channel_one_item,
        R.plurals.message_remove_favorite_channel
    )

    /**
     * Returns the cached adapter, or creates one and caches it on the first call.
     */
    override fun createAdapter(): FavoriteChannelAdapter =
        _adapter
            ?: FavoriteChannelAdapter(this).also {
                _adapter = it
            }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, isRecreated: Boolean) {
        super.onViewCreated(view, savedInstanceState, isRecreated)
        setToolbarEnabled(true)

        (activity as AppCompatActivity).apply {
            dataBinding.toolbar.title = getString(R.string.main_edit_favorite_channels)
            dataBinding.collapsingToolbar.title = getString(R.string.main_edit_favorite_channels)
            // Needs the binding from onCreateView, which the fragment lifecycle runs before this
            // method.
            setSupportActionBar(dataBinding.toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        // Everything below is one-time setup. On a recreated view it is skipped, so the delete
        // menu and listeners are not registered a second time. The toolbar above, and the divider
        // and fast scroll on the new list view, are set every time because the binding is new per view.
        if (isRecreated) {
            getRecyclerView().addItemDecoration(DividerItemDecoration(requireActivity()))
            RecyclerViewUtils.setFastScrollEnabled(getRecyclerView(), false)
            return
        }
        setListType(0)
        setActionModeType(3)

        // The same instance is kept in emptyView and returned by the provider on every call, so
        // the select-all listener stays attached to whatever the list shows.
        val selectAllView = EmptyStateView(requireActivity())
        emptyView = selectAllView
        selectAllView.setSelectAllItemListener {
            Analytics.logEvent(
                AnalyticsScreen.EDIT_FAVORITE_CHANNELS_EDIT_MODE,
                LogEvent.CLICKED_SELECT_ALL_IN_EDIT_MODE
            )
        }
        setSelectAllViewProvider { selectAllView }

        // These hooks only log analytics for each step of the confirmation. The removal itself
        // happens in onDelete.
        deleteMenu.setBeforeDeleteAction {
            Analytics.logEvent(AnalyticsScreen.EDIT_FAVORITE_CHANNELS_EDIT_MODE, LogEvent.DELETE_IN_FAVORITE_MENU)
        }
        deleteMenu.setPositiveAction {
            Analytics.logEvent(
                AnalyticsScreen.EDIT_FAVORITE_CHANNELS_EDIT_MODE,
                LogEvent.DELETE_CONFIRM_IN_FAVORITE_MENU
            )
        }
        deleteMenu.setNegativeAction {
            Analytics.logEvent(
                AnalyticsScreen.EDIT_FAVORITE_CHANNELS_EDIT_MODE,
                LogEvent.DELETE_CANCEL_IN_FAVORITE_MENU
            )
        }
        getActionMenu().apply {
            add(deleteMenu)
            MenuInflaterUtil.inflate(this, R.menu.action_menu_delete)
        }

        getRecyclerView().addItemDecoration(DividerItemDecoration(requireActivity()))
        RecyclerViewUtils.setFastScrollEnabled(getRecyclerView(), false)

        // Tapping a row only logs an event. The screen it is logged under depends on whether edit
        // mode is active.
        setOnItemClickListener { _, _, _ ->
            if (isEditMode()) {
                Analytics.logEvent(
                    AnalyticsScreen.EDIT_FAVORITE_CHANNELS_EDIT_MODE,
                    LogEvent.CLICKED_FAVORITE_ITEM_IN_EDIT_MODE
                )
            } else {
                Analytics.logEvent(AnalyticsScreen.EDIT_FAVORITE_CHANNELS, LogEvent.CLICKED_FAVORITE_ITEM)
            }
        }

        setOnItemLongClickListener { _, _, _ ->
            if (isEditMode()) {
                Analytics.logEvent(
                    AnalyticsScreen.EDIT_FAVORITE_CHANNELS_EDIT_MODE,
                    LogEvent.CLICKED_FAVORITE_ITEM_IN_EDIT_MODE
                )
            } else {
                Analytics.logEvent(AnalyticsScreen.EDIT_FAVORITE_CHANNELS, LogEvent.CLICKED_FAVORITE_ITEM)
            }
            // Returning true marks the long click as consumed.
            true
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Runs in onAttach, before any view exists, so the empty state is ready when the list
        // first reports no items.
        setEmptyViewEnabled(true)

        val emptyStateBuilder = EmptyStateBuilder(this).apply {
            setMain(resources.getString(R.string.no_favorite_channels))
            setSecondary(resources.getString(R.string.no_favorite_channels_desc))
            setIconEnabled(true)
            setIconResource(resources.getResourceName(R.drawable.ic_no_item_favorite))
        }
        // When the flag is true, edit mode is ended. In both cases the empty-state builder is told
        // the new select mode.
        tvPlusViewModel.setOnSelectModeChangedListener {
            if (it) {
                // An open delete confirmation is closed before leaving edit mode
                val deleteDialogFragment = childFragmentManager.findFragmentByTag("DeleteConfirmDialog")
                if (deleteDialogFragment is DeleteMenu.DeleteConfirmDialog) {
                    deleteDialogFragment.dialog?.dismiss()
                }
                finishEditMode()
            }
            emptyStateBuilder.setSelectMode(it)
        }
        // This is the first access to tvPlusViewModel, so the reminder controller is created here.
        getStateContainer().bindController(tvPlusViewModel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Observes with the fragment as owner rather than the view, so a single observer lasts
        // across view recreation. distinctUntilChanged drops a re-emitted list equal to the
        // previous one, so the adapter is not reset for it.
        favoriteViewModel.data.distinctUntilChanged().observe(this) {
            getLogger().i("favoriteViewModel.data $it")
            getListAdapter().setItems(it)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_edit_list, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setHasOptionsMenu(true)
        dataBinding = FragmentTvplusFavoriteSettingsBinding.inflate(inflater).apply {
            // Ties LiveData bindings in the layout to the view's lifecycle, so they stop when the
            // view is destroyed.
            lifecycleOwner = viewLifecycleOwner
        }
        return dataBinding.root
    }

    /**
     * Home acts as back, and the edit item logs an event and enters edit mode. Unknown ids return
     * false so other handlers can take them.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                requireActivity().onBackPressed()
            }
            R.id.menu_edit -> {
                Analytics.logEvent(
                    AnalyticsScreen.EDIT_FAVORITE_CHANNELS,
                    LogEvent.CLICKED_EDIT_BUTTON_IN_FAVORITE_MENU
                )
                startEditMode()
            }
            else -> return false
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        Analytics.logScreen(AnalyticsScreen.EDIT_FAVORITE_CHANNELS)
    }

    /**
     * Counts only entries that are both true and inside the adapter's range, because the checked
     * array can keep false or stale positions. For example, with {0: true, 2: false, 5: true} and
     * 4 items, 0 counts, 2 is unchecked and 5 is out of range, giving 1.
     */
    override fun getDeleteCount(): Int {
        val checkedItems: SparseBooleanArray = getRecyclerView().checkedItemPositions
        var count = 0
        val size = checkedItems.size()
        for (index in 0 until size) {
            val position = checkedItems.keyAt(index)
            val checked = checkedItems.valueAt(index)
            when {
                checked && position in 0 until getListAdapter().itemCount -> {
                    count++
                }
            }
        }
        return count
    }

    /**
     * Uses the same filter as getDeleteCount, then gathers channel ids. A null item or null
     * channelId is skipped, so fewer ids than the counted rows may be sent, and an empty array is
     * still passed on.
     */
    override fun onDelete() {
        getLogger().i("deleteItems")
        val ids = ArrayList<String>()

        val checkedItems = getRecyclerView().checkedItemPositions
        val size = checkedItems.size()
        for (index in 0 until size) {
            val position = checkedItems.keyAt(index)
            val checked = checkedItems.valueAt(index)
            when {
                checked && position in 0 until getListAdapter().itemCount -> {
                    val favorite = getListAdapter().getItem(position)
                    favorite?.channelId?.run {
                        ids.add(this)
                    }
                }
            }
        }
        favoriteViewModel.removeFavorites(*ids.toTypedArray())
    }

    /**
     * Binds FavoriteChannel items to list_item_channel rows and is created only through
     * createAdapter.
     */
    class FavoriteChannelAdapter(
        fragment: TvPlusFavoriteSettingsFragment
    ) : BaseListAdapter<BaseListViewHolder, FavoriteChannel>(fragment) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseListViewHolder {
            return BaseListViewHolder(this, parent.inflate(R.layout.list_item_channel))
        }

        override fun onBindViewHolder(holder: BaseListViewHolder, position: Int) {
            // The base call runs first so its own holder setup happens before the title and icon
            // are filled.
            super.onBindViewHolder(holder, position)
            val item = getItem(position)
            holder.getTitleView()?.text = item?.name
            val imageUrl = item?.logo
            holder.getIconView()?.let {
                // A null item or missing logo is passed to the loader as an empty string, and the
                // icon view is loaded only if the holder has one.
                ImageLoaderUtil.loadImage(it, imageUrl ?: "", 0)
            }
        }
    }
}
