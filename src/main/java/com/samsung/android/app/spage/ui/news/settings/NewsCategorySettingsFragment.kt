/*
 * Shows news categories as two preference groups: an in-use list of enabled categories and a
 * card-available list of disabled ones. Each switch moves its category between the groups with a
 * card animation. A drag-to-reorder action mode can also arrange the in-use list. When the
 * observed news state first reports success, both groups are rebuilt from CategoryRepository. A
 * toggle then flows through the preference change listener, the repository update and
 * setCategoryEnabled, with the animating flag blocking further input until the animation callback
 * clears it. During a drag, the ItemTouchHelper calls moveCategory, which swaps preference orders
 * and mirrors each swap in the repository. The order is saved when the action mode ends or the
 * state is saved.
 */
package com.samsung.android.app.spage.ui.news.settings

import actionmode.callback.ActionModeCallback
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.edit
import androidx.core.os.bundleOf
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.children
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceViewHolder
import androidx.preference.SeslSwitchPreferenceScreen
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate
import androidx.recyclerview.widget.seslSetGoToTopEnabled
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.analytics.Analytics
import com.samsung.android.app.spage.analytics.AnalyticsParam
import com.samsung.android.app.spage.analytics.AnalyticsParamKey
import com.samsung.android.app.spage.analytics.AnalyticsScreen
import com.samsung.android.app.spage.analytics.LogEvent
import com.samsung.android.app.spage.common.preference.PreferenceHelper
import com.samsung.android.app.spage.common.view.ToolbarAccessibility
import com.samsung.android.app.spage.datasource.api.news.NewsCategoryData
import com.samsung.android.app.spage.log.AppLogger
import com.samsung.android.app.spage.ui.news.accessibility.AccessibilityAnnouncer
import com.samsung.android.app.spage.ui.news.state.NewsState
import com.samsung.android.app.spage.util.ScreenStyler
import com.samsung.android.app.spage.util.ScreenType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.ResponseError
import java.lang.ref.WeakReference

/**
 * Bundle key for whether reorder action mode was active; onSaveInstanceState writes it and
 * onViewCreated reads it to restart the mode.
 */
private const val ACTION_MODE_STATE = "ACTION_MODE_STATE"

class NewsCategorySettingsFragment : SettingsBaseFragment(),
    CategoryListPreference.DragHandleListener {

    /**
     * Created on first use with a fixed tag; every log call goes through getLogger().
     */
    @get:JvmName("lazyLogger")
    private val logger: AppLogger by lazy { AppLogger().apply { tag = "NewsCategorySettingsFragment" } }

    /**
     * Looked up by key on first access and then kept; null if the preference XML has no group with
     * this key.
     */
    @get:JvmName("lazyInUseCategory")
    private val inUseCategory: CustomPreferenceCategory? by lazy {
        findPreference("pref.news.category.in_use")
    }
    @get:JvmName("lazyCardAvailableCategory")
    private val cardAvailableCategory: CustomPreferenceCategory? by lazy {
        findPreference("pref.news.category.card_available")
    }
    /**
     * Main-thread handler used only for the delayed start of reorder mode; onDestroy drops its
     * pending callbacks.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Starts at 1 and is raised by one for each disable animation still running.
     * setCategoryEnabled compares it with the in-use count to decide when to expand that group.
     */
    private var disabledCount = 1
    /**
     * Next order value handed to a disabled category during reloadCategories, which resets it to
     * 0, so available items are numbered 0, 1, 2 in repository order.
     */
    private var disabledOrder = 0
    /**
     * Starts at 1 and is raised by one for each enable animation still running. It is compared
     * with the available count to decide when to expand that group.
     */
    private var enabledCount = 1

    /**
     * True from the moment a toggle is accepted until its animation callback calls
     * setAllCategoriesChecked(false). While set, toggles are refused and the reorder menu item
     * does nothing.
     */
    private var animating = false
    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * Last list fetched from the repository in reloadCategories.
     */
    private var categories: List<NewsCategoryData>? = null

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        // The reorder item is inflated here; its visibility is decided later in
        // onPrepareOptionsMenu.
        inflater.inflate(R.menu.news_categories_list_menus, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a reorder start still posted by startReorderMode, so it cannot run against a
        // destroyed fragment.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Reorder is ignored while a toggle animation runs; true is returned only when the item
        // was handled here.
        if (item.itemId == R.id.categories_reorder && animating == false) {
            startReorderMode()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Each invalidateOptionsMenu call reruns this. For example, with one in-use category, or while
     * already reordering, the reorder item is hidden.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        // dynamic visibility of the reorder item in the settings preference actionbar
        menu.findItem(R.id.categories_reorder).isVisible =
            (inUseCategory?.preferenceCount ?: 0) > 1 && isActionMode().not()
        super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // Runs on the main dispatcher. Error navigates to the error screen, adding the response
        // code under a string-resource key only when the error is a ResponseError. Any exception
        // from navigation is caught and logged rather than thrown. Success runs the given action,
        // and Loading does nothing.
        val handleNewsState = { data: NewsState<*>, action: () -> Unit ->
            launch(Dispatchers.Main) {
                when (data) {
                    is NewsState.Error -> {
                        runCatching {
                            val navController = findNavController()
                            getLogger().i("NewsNavController is initialized $navController")
                            navController.navigate(
                                R.id.action_news_screen_to_error_screen,
                                if (data.error is ResponseError) {
                                    bundleOf(
                                        resources.getString(R.string.news_error_code) to
                                                (data.error as ResponseError).code
                                    )
                                } else {
                                    null
                                }
                            )
                            getLogger().i("NewsNavController launch error screen")
                        }.exceptionOrNull()?.let { e ->
                            getLogger().e("NewsNavController failure : $e")
                        }
                    }
                    is NewsState.Success -> action()
                    is NewsState.Loading -> Unit
                }
            }
        }
        // The observer is tied to the view lifecycle. On the first success it rebuilds the lists,
        // refreshes the menu and removes every observer for this owner, so later state changes
        // (such as reset() after a toggle) do not rebuild the list. Because onResume runs on every
        // resume, the observer is added again each time.
        getNewsState().observeState().observe(viewLifecycleOwner, Observer<NewsState<*>> { categories ->
            handleNewsState(categories) {
                reloadCategories()
                activity?.invalidateOptionsMenu()
                getNewsState().observeState().removeObservers(viewLifecycleOwner)
            }
        })
        // Sizes each header for its current item count without animating.
        updateCategoryHeaders()
        Analytics.sendScreen(AnalyticsScreen.NEWS_CATEGORY_SETTINGS)
        ToolbarAccessibility.applyTo(findCachedViewById(R.id.category_toolbar) as Toolbar)
        activity?.let { activity ->
            ScreenStyler.apply(activity, ScreenType.SettingScreen)
        }
    }

    /**
     * The action-mode flag is written before the order is saved. Saving the order here means a
     * drag in progress is persisted before the fragment may be recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(ACTION_MODE_STATE, isActionMode())
        if (isActionMode()) {
            CategoryRepository.saveOrder()
        }
    }

    /**
     * initScreen must run before the action mode restarts, because it attaches the drag helper
     * that the restored mode relies on.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initScreen()
        savedInstanceState?.let { saveInstanceState ->
            if (saveInstanceState.getBoolean(ACTION_MODE_STATE, false)) {
                startActionMode()
            }
        }
    }

    override fun getPreferenceResId(): Int {
        return R.xml.preference_newssettings
    }

    //region cardAvailable related function

    private fun getCardAvailableCategory(): CustomPreferenceCategory? {
        return cardAvailableCategory
    }

    private fun getInUseCategory(): CustomPreferenceCategory? {
        return inUseCategory
    }

    private fun getLogger(): AppLogger = logger

    /**
     * Returns early when detached. Enabled categories are appended to the in-use group in
     * repository order. Disabled ones get increasing order values from disabledOrder.
     */
    private fun appendCategoryPreference(context: Context, categoryData: NewsCategoryData) {
        if (activity == null) {
            getLogger().i(
                "activity is null"
            )
            return
        }
        getLogger().i("appendCardPrefList() ${categoryData.name}")

        val categoryPref = createCategoryPreference(context, categoryData, false, false)

        if (categoryData.enabled == true) {
            getInUseCategory()?.addPreference(categoryPref)
        } else {
            categoryPref.order = disabledOrder++
            getCardAvailableCategory()?.addPreference(categoryPref)
        }
    }

    /**
     * Detaching and reattaching the same adapter makes the RecyclerView bind every row again. This
     * clears drag handles and backgrounds left from reordering.
     */
    private fun refreshListAdapter() {
        listView.run {
            val adapter = listView.adapter
            listView.adapter = null
            invalidate()
            listView.adapter = adapter
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Does nothing when the group is null.
     */
    private fun setCategoryExpanded(category: CustomPreferenceCategory?, expanded: Boolean) {
        category?.animateHeight(expanded, true)
    }

    /**
     * The drag helper is attached before the state reload. The reload's result is handled by the
     * observer registered in onResume.
     */
    private fun initScreen() {
        getLogger().i("init()")
        listView.seslSetGoToTopEnabled(false)
        initItemTouchHelper()
        focusToolbarTitle()

        getNewsState().reload()
    }

    /**
     * Only CategoryListPreference items in the in-use group are checked. It returns true at the
     * first one still animating.
     */
    private fun hasAnimatingCategory(): Boolean {
        for (i in 0 until (getInUseCategory()?.preferenceCount ?: 0)) {
            (getInUseCategory()?.getPreference(i) as? CategoryListPreference)?.takeIf {
                it.isAnimating
            }?.let {
                return true
            }
        }
        return false
    }

    /**
     * Takes an adapter position; the last visible row counts as not visible. For example, with
     * rows 0 to 5 on screen, positions 0 to 4 give true and 5 gives false.
     */
    private fun isPositionVisible(position: Int): Boolean {
        val layoutManager = listView.layoutManager as LinearLayoutManager
        return layoutManager.findFirstVisibleItemPosition() <= position &&
                layoutManager.findLastVisibleItemPosition() > position
    }

    /**
     * Writes the category's enabled state to shared preferences under its name before building the
     * row. This fragment is passed as the drag listener. Dragging is allowed only in action mode
     * and only for enabled categories.
     */
    private fun createCategoryPreference(
        context: Context,
        categoryData: NewsCategoryData,
        visible: Boolean,
        isLastInUseItem: Boolean
    ): SeslSwitchPreferenceScreen {
        val isEnabled = categoryData.enabled
        PreferenceHelper.getSharedPreferences(context)
            .edit {
                putBoolean(categoryData.name, isEnabled)
            }
        preferenceScreen.context.run {
            val categoryPref = CategoryListPreference(
                this, this@NewsCategorySettingsFragment, visible,
                isLastInUseItem
            )
            categoryPref.setDragEnabled(isActionMode() && categoryData.enabled == true)
            categoryPref.key = categoryData.name
            categoryPref.isChecked = isEnabled
            categoryPref.title = categoryData.name
            categoryPref.setDefaultValue(true)

            // Returning false keeps the switch unchanged. Input is blocked through
            // setAllCategoriesChecked(true) before the repository is touched. An order of -1 from
            // the repository triggers a full reload and refuses the change. Otherwise the card
            // animation starts and the news state is reset.
            categoryPref.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { _: Preference, newValue: Any? ->
                    if (animating) {
                        getLogger().d("isAnimating")
                        return@OnPreferenceChangeListener false
                    }
                    setAllCategoriesChecked(true)

                    val newEnableState = newValue as Boolean
                    // Logged before updateCategory, so the reported index comes from the
                    // repository as it was before this change.
                    logCategoryToggle(newEnableState, categoryData)

                    // The returned order is the slot used in the target group; setCategoryEnabled
                    // uses it to place the preference in the available group.
                    val order = CategoryRepository.updateCategory(categoryData.name, newEnableState)
                    if (order == -1) {
                        getLogger().d("${categoryPref.title} order == -1")
                        reloadCategories()
                        return@OnPreferenceChangeListener false
                    }
                    setCategoryEnabled(categoryPref, newEnableState, categoryData, order)

                    getNewsState().reset()
                    true
                }
            return categoryPref
        }
    }

    /**
     * Both groups are emptied and disabledOrder reset before re-adding, so repeated reloads
     * neither duplicate rows nor keep growing order values.
     */
    @SuppressLint("RestrictedApi")
    private fun reloadCategories() {
        getInUseCategory()?.removeAll()
        getCardAvailableCategory()?.removeAll()
        disabledOrder = 0
        categories = CategoryRepository.getCategories(true)
        categories?.forEach { category ->
            appendCategoryPreference(requireContext(), category)
        }
        updateTitles()
    }

    private fun logCategoryToggle(enabledState: Boolean, categoryData: NewsCategoryData) {
        // The index is looked up under the new enabled state and sent together with the category
        // key.
        val count = CategoryRepository.getCategoryIndex(categoryData.name, enabledState)
        Analytics.sendEventWithParams(
            AnalyticsScreen.NEWS_CATEGORY_SETTINGS,
            if (enabledState) LogEvent.TURN_ON_CATEGORY else LogEvent.TURN_OFF_CATEGORY,
            AnalyticsParam(AnalyticsParamKey.INDEX, count),
            AnalyticsParam(AnalyticsParamKey.CATEGORY, categoryData.key),
        )
    }

    /**
     * Despite the parameter name, this sets the animating flag and blocks or unblocks touches on
     * every row in both groups. An empty group gives the range 0..-1, which does nothing.
     */
    private fun setAllCategoriesChecked(checked: Boolean) {
        animating = checked
        getCardAvailableCategory()?.let {
            val count = it.preferenceCount - 1
            for (i in 0..count) {
                (it.getPreference(i) as CategoryListPreference?)?.setTouchBlocked(checked)
            }
        }
        getInUseCategory()?.let {
            val count = it.preferenceCount - 1
            for (i in 0..count) {
                (it.getPreference(i) as CategoryListPreference?)?.setTouchBlocked(checked)
            }
        }
    }

    //endregion

    //region actionmode and toolbar related function

    private fun focusToolbarTitle() {
        (findCachedViewById(R.id.category_toolbar) as Toolbar).children
            .firstOrNull { it is TextView }?.let { it as TextView }?.isFocusable = true
    }

    //endregion

    //region RecyclerView Function
    private fun initItemTouchHelper() {
        // Drags start only from onStartDrag, because long-press dragging is turned off in the
        // callback.
        itemTouchHelper =
            ReorderItemTouchHelper().apply { attachToRecyclerView(listView) }
    }

    /**
     * Called by a row's drag handle. The divider below is hidden for the drag and restored in
     * clearView.
     */
    override fun onStartDrag(holder: PreferenceViewHolder) {
        holder.setDividerAllowedBelow(false)
        itemTouchHelper?.startDrag(holder)
    }

    //endregion

    inner class ReorderItemTouchHelper : ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.UP or ItemTouchHelper.DOWN,
        0
    ) {

        /**
         * Preference being dragged, kept only for the reorder analytics event. It is weak so a
         * rebuilt list does not keep old rows alive.
         */
        var selectedItem: WeakReference<Preference>? = null
        /**
         * Both indices are in-use positions, meaning the adapter position shifted down by one. -1
         * means no drag is in progress.
         */
        private var startIndex = -1
        private var finishIndex = -1

        /**
         * Prevents long-press drags; dragging starts from the handle through onStartDrag.
         */
        override fun isLongPressDragEnabled(): Boolean {
            return false
        }

        /**
         * Acts only on drag start; release is handled in clearView. The card grows, gets a stroke
         * background and is marked not recyclable, so its view is not reused for another row
         * mid-drag.
         */
        override fun onSelectedChanged(
            viewHolder: RecyclerView.ViewHolder?,
            actionState: Int
        ) {
            // Select / UnSelect (touch / release)
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                if (viewHolder is PreferenceViewHolder) {
                    (getInUseCategory()?.getPreference(viewHolder.adapterPosition - 1) as? CategoryListPreference)
                        ?.setCardHeight(true)
                    viewHolder.itemView.background =
                        requireContext().getDrawable(R.drawable.reorder_stroke_background)
                    viewHolder.setIsRecyclable(false)
                }
            }
            super.onSelectedChanged(viewHolder, actionState)
        }

        /**
         * The reorder is logged before the indices are reset, because logReorder reads them. The
         * theme's selectable background is then restored, and the TypedArray is recycled after its
         * drawable is read.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            logReorder()

            startIndex = -1
            finishIndex = -1

            if (viewHolder is PreferenceViewHolder) {
                viewHolder.setDividerAllowedBelow(true)
                viewHolder.setIsRecyclable(true)
                val typedValue = requireContext().obtainStyledAttributes(
                    intArrayOf(android.R.attr.selectableItemBackground)
                )
                viewHolder.itemView.background = typedValue.getDrawable(0)
                typedValue.recycle()
            }
            (getInUseCategory()?.getPreference(viewHolder.adapterPosition - 1) as? CategoryListPreference)
                ?.setCardHeight(
                    false
                )
        }

        /**
         * The announced number is the raw target adapter position, which equals the 1-based in-use
         * index. startIndex is set only on the first move of a drag, while finishIndex follows
         * every move. true is always returned, so the helper treats each move as applied.
         */
        override fun onMove(
            recyclerView: RecyclerView,
            source: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {

            listView.adapter?.let { adapter ->
                if (target.adapterPosition > 0 &&
                    target.adapterPosition < adapter.itemCount
                ) {
                    val accessibilityManager =
                        requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                    AccessibilityAnnouncer.announce(
                        accessibilityManager,
                        String.format(
                            resources.getString(R.string.news_position),
                            target.adapterPosition
                        )
                    )
                }
            }

            val fromPosition = source.adapterPosition - 1
            if (startIndex == -1) {
                startIndex = fromPosition
            }
            // Clamped to the in-use range. For example, with 4 enabled categories, target adapter
            // position 0 gives -1 and becomes 0, and position 6 gives 5 and becomes 3.
            finishIndex = target.adapterPosition - 1
            if (finishIndex == -1) {
                finishIndex = 0
            }

            if (finishIndex >= CategoryRepository.getEnabledCount()) {
                finishIndex = (CategoryRepository.getEnabledCount() - 1)
            }

            getInUseCategory()?.getPreference(startIndex)?.let { preference ->
                selectedItem = WeakReference(preference)
            }

            // Moves from the row's current position, not from startIndex, so each step of a long
            // drag moves only by the distance just covered.
            moveCategory(fromPosition, finishIndex)
            return true
        }

        /**
         * Swipe directions are 0, so this is never needed.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }

        /**
         * Indices are sent 1-based. Nothing is sent when no preference is held, or when the held
         * one has been collected.
         */
        private fun logReorder() {
            selectedItem?.get()?.let {
                Analytics.sendEventWithParams(
                    AnalyticsScreen.NEWS_REORDER_CATEGORY,
                    LogEvent.REORDER_CATEGORY,
                    AnalyticsParam(
                        AnalyticsParamKey.START_INDEX,
                        startIndex + 1
                    ),
                    AnalyticsParam(
                        AnalyticsParamKey.FINISH_INDEX,
                        finishIndex + 1
                    ),
                    AnalyticsParam(
                        AnalyticsParamKey.CATEGORY,
                        it.key
                    )
                )
            }
        }
    })

    // Removes the preference from the category when visible is true, adds it otherwise
    private fun movePreference(
        category: PreferenceCategory?,
        categoryPref: Preference,
        visible: Boolean
    ) {
        // Header visibility and the menu are refreshed after every move, because the reorder item
        // depends on the in-use count.
        if (visible) {
            category?.removePreference(categoryPref)
        } else {
            category?.addPreference(categoryPref)
        }
        updateTitles()
        activity?.invalidateOptionsMenu()
    }

    /**
     * Each group that exists is collapsed without animation when empty and expanded otherwise.
     */
    private fun updateCategoryHeaders() {
        getInUseCategory()?.let {
            val shouldExpanded = (getInUseCategory()?.preferenceCount ?: 0) > 0
            getInUseCategory()!!.animateHeight(shouldExpanded, false)
        }
        getCardAvailableCategory()?.let {
            val shouldExpanded = (getCardAvailableCategory()?.preferenceCount ?: 0) > 0
            getCardAvailableCategory()!!.animateHeight(shouldExpanded, false)
        }
    }

    /**
     * onCreate and onDestroy mirror each other: background colour, action-mode flag, drag handles
     * and titles. The available group is hidden only on entry; on exit its visibility is set again
     * by updateTitles.
     */
    private fun startActionMode() {
        getActionMode().start(object : ActionModeCallback {

            override fun onCreate(): Boolean {
                getContainerView().setBackgroundColor(
                    requireContext().getColor(R.color.settings_cards_list_background)
                )
                // Must come before updateCategoryVisibility and any row creation, because both
                // read isActionMode().
                setActionMode(true)
                getCardAvailableCategory()?.isVisible = false
                // Turns on drag handles and shifts accessibility row indices while reordering.
                setListLocked(true)
                updateCategoryVisibility()
                val accessibilityManager =
                    requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                AccessibilityAnnouncer.announce(
                    accessibilityManager,
                    (findCachedViewById(R.id.category_toolbar) as Toolbar).title.toString()
                )

                Analytics.sendScreen(AnalyticsScreen.NEWS_REORDER_CATEGORY)
                getLogger().d("ACTIONMODE onCreate")
                return true
            }

            override fun onDestroy() {
                getLogger().d("ACTIONMODE onDestroyActionMode")
                getContainerView().setBackgroundColor(
                    requireContext().getColor(R.color.basics_window_background)
                )
                setActionMode(false)
                setListLocked(false)
                updateCategoryVisibility()
                // The order is persisted before the news state is reset.
                CategoryRepository.saveOrder()
                getNewsState().reset()
                updateTitles()

                Analytics.sendScreen(AnalyticsScreen.NEWS_CATEGORY_SETTINGS)
                (findCachedViewById(R.id.category_toolbar) as Toolbar).apply {
                    ToolbarAccessibility.applyTo(this)
                }

                // Rows are rebound so drag handles and drag backgrounds are cleared.
                refreshListAdapter()
            }
        })
    }

    private fun startReorderMode() {
        // If a toggle card is still animating, the start waits for the animation duration from
        // resources; otherwise it is posted with no delay.
        val delay = if (hasAnimatingCategory()) {
            resources.getInteger(R.integer.setting_card_animation_384).toLong()
        } else {
            0L
        }
        handler.postDelayed({
            // Checked again when the post runs, because a toggle may have left fewer than two
            // in-use categories.
            if ((getInUseCategory()?.preferenceCount ?: 0) > 1) {
                Analytics.sendEvent(
                    AnalyticsScreen.NEWS_CATEGORY_SETTINGS,
                    LogEvent.REORDER_CATEGORY_MENU
                )
                startActionMode()
            }
        }, delay)
    }

    /**
     * Updates categoryData first. When enabling, the old row animates off in the available group
     * and a new row is created in the in-use group. If the end of the in-use list is on screen,
     * the new row is added at once; otherwise it is added in the animation callback. Disabling
     * works the other way, with the new row placed at the given order in the available group.
     */
    private fun setCategoryEnabled(
        preference: CategoryListPreference,
        newEnableState: Boolean,
        categoryData: NewsCategoryData,
        order: Int
    ) {
        categoryData.enabled = newEnableState
        if (newEnableState) {
            // The in-use count used as an adapter position points at the row just after the last
            // in-use item.
            val visible = isPositionVisible(getInUseCategory()?.preferenceCount ?: 0)
            if (visible) {
                enabledCount++
                preference.animateCardOff(
                    {
                        enabledCount--
                        for (i in order until (getCardAvailableCategory()?.preferenceCount ?: 0)) {
                            getCardAvailableCategory()?.getPreference(i)?.order = i - 1
                        }
                        movePreference(getCardAvailableCategory(), preference, true)
                        setAllCategoriesChecked(false)
                    },
                    getCardAvailableCategory()?.preferenceCount == 1
                )
                movePreference(
                    getInUseCategory(), createCategoryPreference(
                        requireContext(),
                        categoryData,
                        true,
                        getInUseCategory()?.preferenceCount == 0
                    ), false
                )
                // With no disable animation running, disabledCount is 1, so this expands the group
                // when the new row is its only item.
                if (getInUseCategory()?.preferenceCount == disabledCount) {
                    setCategoryExpanded(getInUseCategory(), true)
                }
            } else {
                enabledCount++
                preference.animateCardOff(
                    {
                        enabledCount--
                        for (i in order until (getCardAvailableCategory()?.preferenceCount ?: 0)) {
                            getCardAvailableCategory()?.getPreference(i)?.order = i - 1
                        }
                        movePreference(getCardAvailableCategory(), preference, true)
                        // A failure to add the new row is logged, and the callback still goes on
                        // to unblock input.
                        try {
                            movePreference(
                                getInUseCategory(),
                                createCategoryPreference(
                                    requireContext(),
                                    categoryData,
                                    false,
                                    getInUseCategory()?.preferenceCount == 0
                                ),
                                false
                            )
                        } catch (e: Exception) {
                            getLogger().e("setPrefrence Error : $e}")
                        }
                        // Expanded without animation when the new row is the group's first item.
                        if (getInUseCategory()?.preferenceCount == 1) {
                            getInUseCategory()?.animateHeight(true, false)
                        }
                        setAllCategoriesChecked(false)
                    },
                    getCardAvailableCategory()?.preferenceCount == 1
                )
            }
            // One available item left means the card now animating off is the last, so the group
            // collapses.
            if (getCardAvailableCategory()?.preferenceCount == 1) {
                setCategoryExpanded(getCardAvailableCategory(), false)
            }
        } else {
            disabledCount++
            preference.animateCardOff(
                {
                    disabledCount--
                    movePreference(getInUseCategory(), preference, true)
                    setAllCategoriesChecked(false)
                },
                getInUseCategory()?.preferenceCount == 1
            )
            // The in-use count plus the target order gives the approximate adapter row of the new
            // slot in the available group.
            val visible = isPositionVisible((getInUseCategory()?.preferenceCount ?: 0) + order)
            val categoryPref = createCategoryPreference(
                requireContext(),
                categoryData,
                visible,
                getCardAvailableCategory()?.preferenceCount == 0
            )
            if (getInUseCategory()?.preferenceCount == 1) {
                setCategoryExpanded(getInUseCategory(), false)
            }
            // Opens a slot for the new row. For example, with available orders 0, 1 and 2 and
            // order 1, indices 1 and 2 get orders 2 and 3, and the new row takes 1.
            for (i in order until (getCardAvailableCategory()?.preferenceCount ?: 0)) {
                getCardAvailableCategory()?.getPreference(i)?.order = i + 1
            }
            categoryPref.order = order
            movePreference(getCardAvailableCategory(), categoryPref, false)
            // enabledCount is 1 when no enable animation is running, so this expands the group
            // when it has just received its first item.
            if (getCardAvailableCategory()?.preferenceCount == enabledCount) {
                setCategoryExpanded(getCardAvailableCategory(), true)
            }
        }
    }

    /**
     * Toggles drag handles on in-use rows. It also installs an accessibility delegate that reports
     * each row index two lower, clamped at 0: for example, row 5 becomes 3 and row 1 becomes 0.
     * The delegate is installed on both lock and unlock, so the shift stays in place after
     * reordering ends.
     */
    private fun setListLocked(locked: Boolean) {
        for (i in 0 until (getInUseCategory()?.preferenceCount ?: 0)) {
            (getInUseCategory()?.getPreference(i) as? CategoryListPreference)?.setDragEnabled(
                locked
            )
        }
        listView?.setAccessibilityDelegateCompat(object :
            RecyclerViewAccessibilityDelegate(listView) {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info?.collectionItemInfo?.let {
                    info.setCollectionItemInfo(
                        AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(
                            (it.rowIndex - 2).takeIf { it >= 0 } ?: 0,
                            it.rowSpan,
                            it.columnIndex,
                            it.columnSpan,
                            it.isHeading
                        )
                    )
                }
            }
        })
        listView?.invalidate()
    }

    // Update category header visibility
    private fun updateTitles() {
        // The in-use header is shown only while the group has rows.
        getInUseCategory()?.let { preference ->
            preference.isVisible = getInUseCategory() == null ||
                    getInUseCategory()?.preferenceCount != 0
        }
        // The available header is hidden while reordering, even if it has rows.
        getCardAvailableCategory()?.let { preference ->
            preference.isVisible = (
                    getCardAvailableCategory() == null || getCardAvailableCategory()?.preferenceCount != 0
                    ) && isActionMode().not()
        }
    }

    // Moves an in-use category step by step, mirroring each swap in the repository
    fun moveCategory(fromPosition: Int, toPosition: Int) {
        // Moves that change nothing, or that target beyond the in-use rows, are ignored.
        if (fromPosition == toPosition || toPosition < 0 || toPosition + 1 > (getInUseCategory()?.preferenceCount
                ?: 0)
        )
            return
        // Moving down: the moved row's order is swapped with each following row in turn. For
        // example, from 1 to 3 the repository gets swap(1,2) and then swap(2,3).
        if (fromPosition < toPosition) {
            var i = fromPosition
            while (i < toPosition) {
                val fromOrder = getInUseCategory()?.getPreference(fromPosition)?.order ?: 0
                val toOrder = getInUseCategory()?.getPreference(i + 1)?.order ?: 0
                getInUseCategory()?.getPreference(fromPosition)?.order = toOrder
                getInUseCategory()?.getPreference(i + 1)?.order = fromOrder
                CategoryRepository.swap(i, i + 1)
                i++
            }
        } else if (fromPosition >= toPosition + 1) {
            var i = fromPosition
            while (true) {
                val fromOrder = getInUseCategory()?.getPreference(fromPosition)?.order ?: 0
                val toOrder = getInUseCategory()?.getPreference(i - 1)?.order ?: 0
                getInUseCategory()?.getPreference(fromPosition)?.order = toOrder
                getInUseCategory()?.getPreference(i - 1)?.order = fromOrder
                CategoryRepository.swap(i, i - 1)
                if (i == toPosition + 1) {
                    break
                }
                i--
            }
        }
    }

    /**
     * Both the toolbar and the collapsing toolbar get the same title for the current mode. The
     * menu is invalidated so the reorder item's visibility is recomputed.
     */
    fun updateCategoryVisibility() {
        if (isActionMode()) {
            (findCachedViewById(R.id.category_toolbar) as Toolbar).apply {
                title = getString(R.string.news_reorder_categories)
            }
            (findCachedViewById(R.id.collapsing_toolbar) as CollapsingToolbarLayout).apply {
                title = getString(R.string.news_reorder_categories)
            }
        } else {
            (findCachedViewById(R.id.category_toolbar) as Toolbar).apply {
                title = getString(R.string.settings_read_edit_categories)
            }
            (findCachedViewById(R.id.collapsing_toolbar) as CollapsingToolbarLayout).apply {
                title = getString(R.string.settings_read_edit_categories)
            }
        }
        requireActivity().invalidateOptionsMenu()
    }

    override fun clearFindViewByIdCache() {
        // Called from onDestroyView, so views from an old hierarchy are never returned.
        viewCache.clear()
    }

    /**
     * Maps view ids to views already found in the current view.
     */
    private val viewCache by lazy {
        hashMapOf<Int, View>()
    }

    override fun findCachedViewById(id: Int): View? {
        // A missing view returns null before getOrPut stores anything, so misses are looked up
        // again on the next call.
        return viewCache.getOrPut(id) { view?.findViewById<View>(id) ?: return null }
    }

    // region onDestroyView
    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is cleared after the view is destroyed, so a new view hierarchy starts with
        // fresh lookups.
        clearFindViewByIdCache()
    }
    // endregion
}
