/*
 * Shows the user's TV reminders as a list and lets them select and delete reminders. onCreate
 * observes ReminderViewModel.reminders and pushes each distinct list into ReminderAdapter, which
 * pads rows by position and fills title, channel, description and logo. onViewCreated sets up the
 * toolbar and, unless the view is restored, the selection header, delete menu, divider and click
 * analytics. onDelete and getDeleteCount both read the RecyclerView's checked positions, and
 * onAttach binds the state view to ReminderController, whose selection callback can close the
 * delete dialog and leave selection mode.
 */
package com.samsung.android.app.spage.ui.settings

import android.content.Context
import android.os.Bundle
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
import com.samsung.android.app.spage.databinding.TvPlusReminderSettingsBinding
import com.samsung.android.app.spage.datasource.db.tvplus.ReminderEntity
import com.samsung.android.app.spage.datasource.db.tvplus.ReminderItemKey
import com.samsung.android.app.spage.ext.LocaleUtils
import com.samsung.android.app.spage.ext.view.ViewBindingUtils
import com.samsung.android.app.spage.log.logInfo
import com.samsung.android.app.spage.ui.common.list.BaseListAdapter
import com.samsung.android.app.spage.ui.common.list.BaseListFragment
import com.samsung.android.app.spage.ui.common.list.BaseListViewHolder
import com.samsung.android.app.spage.ui.common.list.DividerItemDecoration
import com.samsung.android.app.spage.ui.common.list.header.EmptyStateView
import com.samsung.android.app.spage.ui.common.state.bind
import com.samsung.android.app.spage.ui.menu.DeleteMenu
import com.samsung.android.app.spage.ui.menu.MenuInflaterUtil
import com.samsung.android.app.spage.ui.tvplus.ReminderController
import com.samsung.android.app.spage.ui.tvplus.viewmodel.ReminderViewModel
import com.samsung.android.app.spage.util.image.ImageLoaderUtil

class TvPlusReminderSettingsFragment : BaseListFragment<TvPlusReminderSettingsFragment.ReminderAdapter>(),
    DeleteMenu.DeleteCallback {
    class ReminderAdapter(private val fragment: TvPlusReminderSettingsFragment) : BaseListAdapter<BaseListViewHolder, ReminderEntity>(fragment) {
        /**
         * These sizes are read once, when the adapter is built; if the fragment has no context at
         * that moment each falls back to 0, so rows get no extra padding.
         */
        private val firstItemPaddingTop = fragment.context?.resources?.getDimensionPixelSize(R.dimen.watch_reminders_first_item_padding_top) ?: 0
        private val lastItemPaddingBottom = fragment.context?.resources?.getDimensionPixelSize(R.dimen.watch_reminders_last_item_padding_bottom) ?: 0
        private val itemPaddingVertical = fragment.context?.resources?.getDimensionPixelSize(R.dimen.watch_reminders_item_padding_vertical) ?: 0

        override fun onBindViewHolder(holder: BaseListViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            // A single row takes both edge paddings. Otherwise, with 3 items, row 0 gets first-top
            // and vertical-bottom, row 2 gets vertical-top and last-bottom, and row 1 gets
            // vertical on both sides; if items is null, lastIndex is null and never matches a
            // position.
            if (items?.size == 1) {
                holder.itemView.setPadding(0, firstItemPaddingTop, 0, lastItemPaddingBottom)
            } else {
                when (position) {
                    items?.lastIndex -> {
                        holder.itemView.setPadding(0, itemPaddingVertical, 0, lastItemPaddingBottom)
                    }
                    0 -> {
                        holder.itemView.setPadding(0, firstItemPaddingTop, 0, itemPaddingVertical)
                    }
                    else -> {
                        holder.itemView.setPadding(0, itemPaddingVertical, 0, itemPaddingVertical)
                    }
                }
            }
            // Padding is set before this check, so a position with no item still gets its spacing,
            // while its text and logo are left as they were.
            val item = getItem(position) ?: return

            holder.titleText()?.text = item.title
            // A negative channel number hides the number; otherwise its side follows text
            // direction, e.g. number 5 and name "News" gives "5 News" left-to-right and "News 5"
            // right-to-left.
            holder.channelNameText()?.text = when {
                item.channelNumber < 0 -> item.channelName
                LocaleUtils.isRtl() -> "${item.channelName} ${item.channelNumber}"
                else -> "${item.channelNumber} ${item.channelName}"
            }
            holder.descriptionText()?.text = item.description
            holder.logoImage()?.let {
                ImageLoaderUtil.load(it, item.logoUrl, 1)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseListViewHolder {
            val view = ViewBindingUtils.inflate(parent, R.layout.list_item_remind_program)
            return BaseListViewHolder(this, view)
        }
    }

    private val viewModel by viewModels<ReminderViewModel>()

    private var adapter: ReminderAdapter? = null

    private lateinit var dataBinding: TvPlusReminderSettingsBinding

    /**
     * Built on first access, which happens in onAttach, so it exists before onCreate starts
     * observing the view model.
     */
    private val reminderController by lazy(LazyThreadSafetyMode.NONE) {
        ReminderController(this, viewModel)
    }

    private var emptyStateView: EmptyStateView? = null

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_edit_list, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Options menu is also enabled in onCreate; calling it here again has the same effect.
        setHasOptionsMenu(true)
        dataBinding = TvPlusReminderSettingsBinding.inflate(inflater)
        dataBinding.setLifecycleOwner(viewLifecycleOwner)
        dataBinding.roundLayout.setRoundMode(0)
        return dataBinding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                requireActivity().onBackPressed()
                return true
            }
            R.id.menu_edit -> {
                // The edit button logs its click before switching the list into edit mode.
                Analytics.logger.logEvent(AnalyticsScreen.EDIT_FAVORITE_CHANNELS, LogEvent.CLICKED_EDIT_BUTTON_IN_FAVORITE_MENU)
                enterEditMode()
                return true
            }
        }
        // Returning false for any other item leaves it to other menu handlers.
        return false
    }

    override fun onResume() {
        super.onResume()
        Analytics.logger.logScreen(AnalyticsScreen.EDIT_FAVORITE_CHANNELS)
    }

    override fun getAdapter(): ReminderAdapter {
        // Creates the adapter on the first call and caches it, so every later call returns the
        // same instance.
        return adapter ?: ReminderAdapter(this).apply { adapter = this }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, isRestored: Boolean) {
        super.onViewCreated(view, savedInstanceState, isRestored)

        hasToolbar = true
        // The toolbar is set as the support action bar on every view creation, including restored
        // ones, so the up arrow and title are always present.
        with(activity as AppCompatActivity) {
            dataBinding.toolbar.title = getString(R.string.watch_reminder_settings_title)
            dataBinding.collapsingToolbar.title = getString(R.string.watch_reminder_settings_title)
            setSupportActionBar(dataBinding.toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        // When isRestored is true the method stops here, so the selection header, delete menu
        // actions, divider and click handlers below are not registered again.
        if (isRestored) {
            return
        }
        listType = 3
        val selectionHeader = EmptyStateView(requireActivity(), R.string.select_reminders)
        emptyStateView = selectionHeader
        selectionHeader.setSelectAllAction {
            Analytics.logger.logEvent(AnalyticsScreen.EDIT_FAVORITE_CHANNELS, LogEvent.CLICKED_SELECT_ALL_IN_EDIT_MODE)
        }
        // The provider always returns the same header instance, the one also kept in
        // emptyStateView.
        selectionHolderProvider = { selectionHeader }

        deleteMenu.setBeforeDeleteAction {
            Analytics.logger.logEvent(AnalyticsScreen.EDIT_FAVORITE_CHANNELS_EDIT_MODE, LogEvent.DELETE_IN_FAVORITE_MENU)
        }

        deleteMenu.setPositiveAction {
            Analytics.logger.logEvent(AnalyticsScreen.EDIT_FAVORITE_CHANNELS_EDIT_MODE, LogEvent.DELETE_CONFIRM_IN_FAVORITE_MENU)
        }

        deleteMenu.setNegativeAction {
            Analytics.logger.logEvent(AnalyticsScreen.EDIT_FAVORITE_CHANNELS_EDIT_MODE, LogEvent.DELETE_CANCEL_IN_FAVORITE_MENU)
        }

        // Set up action menu
        val manager = actionMenuManager
        // The delete menu is added to the manager before the menu resource is inflated into it.
        manager.add(deleteMenu)
        MenuInflaterUtil.inflate(manager, R.menu.action_menu_delete)

        recyclerView.addItemDecoration(DividerItemDecoration(requireActivity()).apply {
            startInset = resources.getDimensionPixelSize(R.dimen.watch_reminders_divider_inset_start)
            endInset = resources.getDimensionPixelSize(R.dimen.watch_reminders_divider_inset_end)
        })

        setItemClickLogger { _, _, _ ->
            Analytics.logger.logEvent(AnalyticsScreen.EDIT_FAVORITE_CHANNELS_EDIT_MODE, LogEvent.CLICKED_FAVORITE_ITEM_IN_EDIT_MODE)
        }

        // Chooses the analytics event by whether edit mode is on, then returns true.
        setItemClickHandler { _, _, _ ->
            if (isEditMode()) {
                Analytics.logger.logEvent(AnalyticsScreen.EDIT_FAVORITE_CHANNELS_EDIT_MODE, LogEvent.CLICKED_FAVORITE_ITEM_IN_EDIT_MODE)
            } else {
                Analytics.logger.logEvent(AnalyticsScreen.EDIT_FAVORITE_CHANNELS, LogEvent.CLICKED_FAVORITE_ITEM)
            }
            true
        }
    }

    /**
     * Initialized during construction, before any lifecycle callback, so it is ready when
     * onViewCreated sets its actions even though it is declared later.
     */
    private val deleteMenu = DeleteMenu(this, R.string.message_remove_reminder_one_item, R.plurals.message_remove_reminder)
    override fun onDelete() {
        logInfo { "deleteItems" }
        val ids = ArrayList<ReminderItemKey>()
        val checkedItemPositions = recyclerView.checkedItemPositions
        // Only entries that are checked and still inside the adapter's range are used, e.g. with 5
        // items and entries {0:true, 2:false, 7:true}, only row 0 yields a key.
        for (index in 0 until checkedItemPositions.size()) {
            val key = checkedItemPositions.keyAt(index)
            val isChecked = checkedItemPositions.valueAt(index)
            if (isChecked && key in 0 until listAdapter.itemCount) {
                val item = listAdapter.getItem(key)
                if (item != null) {
                    // A reminder is identified by its id together with its start time.
                    ids.add(ReminderItemKey(item.id, item.startTime))
                }
            }
        }
        // The keys are spread into a vararg call; with nothing selected, delete receives no
        // arguments.
        viewModel.delete(*ids.toTypedArray())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before onCreate and onCreateView, so the empty view, empty-state text and
        // controller callback are in place before the first list arrives.
        isEmptyViewEnabled = true

        val emptyStateBuilder = EmptyStateBuilder(this).apply {
            setTitle(resources.getString(R.string.watch_reminder_settings_no_item_title))
            setDescription(resources.getString(R.string.watch_reminder_settings_no_item_description))
            setShowButton(false)
        }

        // When the controller reports true, any open delete confirmation is dismissed and
        // selection mode ends; either way the flag also sets whether the empty state shows.
        reminderController.onSelectionChanged = { isEmpty ->
            if (isEmpty) {
                // The dialog is looked up by its tag in the child fragment manager; if none is
                // found, nothing is dismissed.
                val deleteDialog = childFragmentManager.findFragmentByTag("DeleteConfirmDialog")
                (deleteDialog as? DeleteMenu.DeleteConfirmDialog)?.dialog?.dismiss()
                exitSelectionMode()
            }
            emptyStateBuilder.setEmptyStateVisible(isEmpty)
        }

        stateView.bind(reminderController)
    }

    /**
     * Applies the same checked-and-in-range filter as onDelete, so the count matches the keys
     * passed to delete whenever every counted row has an item.
     */
    override fun getDeleteCount(): Int {
        var count = 0
        val checkedItemPositions = recyclerView.checkedItemPositions
        for (index in 0 until checkedItemPositions.size()) {
            val key = checkedItemPositions.keyAt(index)
            val isChecked = checkedItemPositions.valueAt(index)
            if (isChecked && key in 0 until listAdapter.itemCount) {
                count++
            }
        }
        return count
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // Observed with the fragment as lifecycle owner, not the view, so the subscription lasts
        // across view recreation; distinctUntilChanged skips a list equal to the previous one.
        viewModel.reminders.distinctUntilChanged().observe(this) {
            logInfo {
                "reminderViewModel.data $it"
            }
            listAdapter.items = it
        }
    }

    private var viewCache: HashMap<Any, Any>? = null

    /**
     * Empties the map if one exists; a null viewCache makes this a no-op.
     */
    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is cleared after the base class has torn down the view.
        clearViewCache()
    }
}
