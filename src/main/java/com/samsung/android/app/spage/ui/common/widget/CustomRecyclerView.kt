package com.samsung.android.app.spage.ui.common.widget

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.util.LongSparseArray
import android.util.SparseBooleanArray
import android.view.Menu
import android.view.MenuItem
import android.widget.AbsListView
import androidx.appcompat.view.ActionMode
import androidx.core.util.putAll
import androidx.customview.view.AbsSavedState
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.app.spage.AttrStyleableIds
import com.samsung.android.app.spage.log.AppLogger
import com.samsung.android.app.spage.log.LogConfig
import com.samsung.android.app.spage.log.LogFormatter
import com.samsung.android.app.spage.ui.common.interaction.actionmode.SupportActionModeInvoker
import com.samsung.android.app.spage.ui.common.widget.round.RoundCornerHelper
import com.samsung.android.app.spage.ui.recyclerview.RecyclerViewUtils
import com.samsung.android.app.spage.util.LocaleUtils

/**
 * RecyclerView with choice mode support and action mode handling.
 */
class CustomRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    internal val logger: AppLogger by lazy(LazyThreadSafetyMode.NONE) {
        AppLogger().apply {
            tag = "CustomRecyclerView"
            prefix = LocaleUtils.tagOf(this@CustomRecyclerView)
        }
    }

    /**
     * With LazyThreadSafetyMode.NONE, the first access must not come from two threads at once.
     */
    private val checkStates by lazy(LazyThreadSafetyMode.NONE) { SparseBooleanArray(0) }
    private val checkedIdStates by lazy(LazyThreadSafetyMode.NONE) { LongSparseArray<Int>() }

    private var supportActionModeInvoker: SupportActionModeInvoker? = null

    private val actionModeListenerWrapper by lazy(LazyThreadSafetyMode.NONE) { ActionModeListenerWrapper() }

    private var choiceMode = AbsListView.CHOICE_MODE_NONE
    private var reorderMode = 0

    private var actionMode: ActionMode? = null

    private val roundedCornerHelper = RoundCornerHelper(this)

    /**
     * This counts entries in the id map, so items that share an id count once. In single mode
     * without stable ids the map stays empty and this stays 0.
     */
    val checkedItemCount: Int
        get() = checkedIdStates.size()

    val checkedItemPositions: SparseBooleanArray
        get() {
            // Outside these cases the internal array itself is returned, not a copy, so changes by
            // the caller alter the check states.
            if (adapter == null || adapter?.itemCount == 0) return SparseBooleanArray(0)
            return if (choiceMode != AbsListView.CHOICE_MODE_NONE) checkStates else SparseBooleanArray(0)
        }

    private val pendingAdapterActions by lazy(LazyThreadSafetyMode.NONE) { ArrayList<() -> Unit>() }
    private val pendingLayoutActions = ArrayList<() -> Unit>()
    private val itemCheckedChangedActions by lazy(LazyThreadSafetyMode.NONE) { ArrayList<() -> Unit>() }

    private var measureListener: ((widthMeasureSpec: Int, heightMeasureSpec: Int) -> Unit)? = null
    private var sizeChangeAction: ((widthSpec: Int, heightSpec: Int, oldwidthSpec: Int, oldheightSpec: Int) -> Unit)? = null

    private var scrollPosition = NO_POSITION
    private var scrollOnAttach = false

    private var fastScrollerEnabled: Boolean = false
    private var goToTopEnabled: Boolean = false

    /**
     * Returns the last item visible property for the recycler view.
     *
     * @return whether the lastItem is visible or not.
     */
    var isLastItemVisible: Boolean = false
        set(value) {
            field = value
        }

    /**
     * Returns the current action mode for the recycler view.
     *
     * @return the action mode which is in-use with the recycler view.
     */
    fun getActionMode(): ActionMode? = actionMode

    fun getChoiceMode(): Int = choiceMode

    fun getReorderMode(): Int = reorderMode

    init {
        roundedCornerHelper.loadAttributes(attrs)
        context.theme.obtainStyledAttributes(
            attrs,
            AttrStyleableIds.CustomRecyclerView,
            0,
            0,
        ).also { a ->
            fastScrollerEnabled = a.getBoolean(0, false)
            scrollOnAttach = a.getBoolean(1, false)
            scrollPosition = a.getColor(2, NO_POSITION)
            RecyclerViewUtils.setCornersEnabled(this, a.getBoolean(3, false))
            a.getString(4)?.let {
                // The attribute holds a class name that is created by reflection. It needs a
                // no-argument constructor and must be an ItemDecoration, or this throws while
                // inflating.
                this.addItemDecoration(Class.forName(it).newInstance() as ItemDecoration)
            }
        }.recycle()

        // The scroll position can only be applied once a layout manager exists, so it is queued
        // until setLayoutManager.
        if (scrollOnAttach) {
            runWhenLayoutReady {
                RecyclerViewUtils.setScrollReady(this, true)
                if (scrollPosition != NO_POSITION) {
                    RecyclerViewUtils.setScrollPosition(this, scrollPosition)
                }
            }
        }
    }

    /**
     * Returns whether the item at "position" is currently selected.
     *
     * @param position The position of the item to check.
     *
     * @return whether the item is selected or not; always false when no choice mode is set.
     */
    fun isPositionChecked(position: Int): Boolean {
        // SparseBooleanArray.get returns false for positions never set.
        return choiceMode != AbsListView.CHOICE_MODE_NONE &&
            checkStates.get(position)
    }

    /**
     * Sets the selected state for the items from position to endPosition, both inclusive.
     * Items whose id is not positive are skipped.
     *
     * @param position The position of the first item.
     * @param endPosition The position of the last item.
     * @param value The value of the boolean state to apply on the items.
     */
    fun setItemCheckedRange(position: Int, endPosition: Int, value: Boolean) {
        adapter?.let {
            for (index in position..endPosition) {
                // The id is read for every position in the range, so both ends must be valid
                // adapter positions.
                if (it.getItemId(index) > 0) {
                    // Listeners are silenced per item and notified once after the loop, with a
                    // single full rebind.
                    setItemChecked2(index, value, false)
                }
            }
            if (actionMode != null) {
                actionModeListenerWrapper.onActionModeChanged(actionMode)
            }
            for (action in itemCheckedChangedActions) {
                action.invoke()
            }
            it.notifyDataSetChanged()
        }
    }

    /**
     * Sets the selected state for the item at a the given position to the optional boolean value.
     *
     * @param position The position of the item changing the selected state is needed.
     * @param value The value of the boolean state to apply on the item.
     * @param notify Whether the action mode listener and the item checked actions are notified.
     */
    fun setItemChecked2(position: Int, value: Boolean, notify: Boolean = true) {
        if (LogConfig.isDebug() || logger.level() <= Log.INFO || logger.isForced()) {
            Log.i(
                logger.getTag(),
                logger.getPrefix() +
                        LogFormatter.format("setItemChecked() pos=$position, value=$value, notify=$notify", 0),
            )
        }
        when (choiceMode) {
            AbsListView.CHOICE_MODE_MULTIPLE, AbsListView.CHOICE_MODE_MULTIPLE_MODAL -> {
                // Change the checked state of the view at the specified position
                checkStates.put(position, value)
                if (value) {
                    adapter?.let { checkedIdStates.put(it.getItemId(position), position) }
                } else {
                    // Unchecking removes by id, so it also clears the selection of any other
                    // position with the same id.
                    adapter?.let { checkedIdStates.delete(it.getItemId(position)) }
                }

                if (actionMode != null && notify) {
                    actionModeListenerWrapper.onActionModeChanged(actionMode)
                }
                if (notify) {
                    for (action in itemCheckedChangedActions) {
                        action.invoke()
                    }
                }
            }
            AbsListView.CHOICE_MODE_SINGLE -> {
                adapter?.let { adapter ->
                    val hasIds: Boolean = adapter.hasStableIds()
                    // Checking clears the previous selection first. Unchecking clears only when
                    // the given position is the checked one. For example, with 3 checked,
                    // unchecking 5 leaves 3 checked.
                    if (value || checkStates.get(position)) {
                        checkStates.clear()
                        // The id map is only kept when the adapter has stable ids.
                        if (hasIds) {
                            checkedIdStates.clear()
                        }
                    }
                    if (value) {
                        checkStates.put(position, true)
                        if (hasIds) {
                            checkedIdStates.put(adapter.getItemId(position), position)
                        }
                    }
                    // Only attached children are rebound, and the action mode listener and item
                    // checked actions are not called in this mode.
                    for (index in 0 until childCount) {
                        val child = getChildAt(index)
                        val holder = getChildViewHolder(child)
                        adapter.notifyItemChanged(holder.absoluteAdapterPosition)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Awakens the scroll bars of the recycler view.
     */
    fun refreshScrollBars() {
        awakenScrollBars()
    }

    /**
     * Sets the action mode listener for the recycler view.
     * @param listener The listener of type ActionModeListener to set on the recycler view.
     */
    fun setActionModeListener(listener: ActionModeListener) {
        actionModeListenerWrapper.setWrappedListener(listener)
    }

    fun seslSetFastScrollerEnabled(enabled: Boolean) {
        fastScrollerEnabled = enabled
    }

    fun seslSetGoToTopEnabled(enabled: Boolean) {
        goToTopEnabled = enabled
    }

    /**
     * Sets the choice mode of the recycler view to a given mode, using the values of
     * AbsListView: CHOICE_MODE_NONE, CHOICE_MODE_SINGLE, CHOICE_MODE_MULTIPLE or
     * CHOICE_MODE_MULTIPLE_MODAL. Any running action mode is finished.
     *
     * @param mode The selection mode of type integer which should be applied to the recycler view.
     */
    fun setChoiceMode(mode: Int) {
        val changed = choiceMode != mode
        if (LogConfig.isDebug() || logger.level() <= Log.INFO || logger.isForced()) {
            Log.i(
                logger.getTag(),
                logger.getPrefix() +
                        LogFormatter.format("setChoiceMode() choiceMode=$mode, changed=$changed", 0),
            )
        }

        choiceMode = mode
        // Finishing calls onDestroyActionMode on the wrapper, which clears the check states even
        // when the mode is unchanged.
        actionMode?.finish()
        actionMode = null
        when (choiceMode) {
            AbsListView.CHOICE_MODE_MULTIPLE, AbsListView.CHOICE_MODE_MULTIPLE_MODAL -> {
                // Both multiple modes need the selection helper attached and updated on every
                // call, not only on a change.
                RecyclerViewUtils.attachSelectionHelper(this)
                RecyclerViewUtils.updateSelectionHelper(this)
            }
        }
        if (changed) {
            // Clear checked states when changing this property
            // to avoid inconsistence state
            clearCheckStates()
        }
    }

    /**
     * Sets the reorder mode of the recycler view to a given mode and finishes any running action mode.
     *
     * @param reorderMode the new reorder mode
     */
    fun setReorderMode(reorderMode: Int) {
        val changed = this.reorderMode != reorderMode
        val logger = logger
        if (LogConfig.isDebug() || logger.level() <= Log.INFO || logger.isForced()) {
            Log.i(
                logger.getTag(),
                logger.getPrefix() +
                        LogFormatter.format("setReorderMode() reorderMode=$reorderMode, changed=$changed", 0),
            )
        }
        this.reorderMode = reorderMode
        // Finishing the action mode here clears the check states through the wrapper, as in
        // setChoiceMode.
        actionMode?.finish()
        actionMode = null
    }

    fun addItemCheckedChangedAction(action: () -> Unit) {
        itemCheckedChangedActions.add(action)
    }

    fun setSizeChangeAction(action: (widthSpec: Int, heightSpec: Int, oldwidthSpec: Int, oldheightSpec: Int) -> Unit) {
        sizeChangeAction = action
    }

    internal fun setSupportActionModeInvoker(invoker: SupportActionModeInvoker) {
        supportActionModeInvoker = invoker
    }

    /**
     * Sets the selected state for all the items at every position inside the recycler view.
     *
     * @param value The value of type boolean to apply the selected state on to the items.
     */
    fun setItemCheckedAll(value: Boolean) {
        adapter?.let {
            val count = it.itemCount
            // An empty adapter changes nothing; otherwise the range covers 0 through count - 1.
            if (count > 0) {
                setItemCheckedRange(0, count - 1, value)
            }
        }
    }

    fun confirmCheckedPositionsById2() {
        with(logger) {
            if (LogConfig.isDebug() || logger.level() <= Log.INFO || logger.isForced()) {
                Log.i(
                    getTag(),
                    getPrefix() + LogFormatter.format("confirmCheckedPositionsById()", 0),
                )
            }
        }
        val adapter: Adapter<*> = adapter ?: return

        // Positions can only be matched back up through stable IDs.
        if (choiceMode == AbsListView.CHOICE_MODE_NONE || !adapter.hasStableIds()) {
            return
        }

        // With no items, no id can match, so both maps are emptied instead of remapped.
        if (adapter.itemCount == 0) {
            clearCheckStates()
            return
        }
        // We're going to remap everything based on IDs, so clear the current
        // mapping.
        checkStates.clear()

        // Remap all of our old IDs to new positions.
        var removed = false
        val newItemCount: Int = adapter.itemCount
        var i = 0
        while (i < checkedIdStates.size()) {
            val id = checkedIdStates.keyAt(i)
            val oldPos = checkedIdStates.valueAt(i)
            // An id still at its old position is kept there; otherwise the item moved, so it is
            // searched for near the old spot.
            if (oldPos >= newItemCount || id != adapter.getItemId(oldPos)) {
                var found = false

                // Look for the id within 20 positions around its old position.
                var pos = (oldPos - 20).coerceAtLeast(0)
                val end: Int = (oldPos + 20).coerceAtMost(newItemCount)
                while (pos < end) {
                    if (id == adapter.getItemId(pos)) {
                        checkStates.put(pos, true)
                        // Only the position changes; the id key stays, so the entry keeps its
                        // index in the array.
                        checkedIdStates.setValueAt(i, pos)
                        found = true
                        break
                    }
                    pos++
                }
                if (!found) {
                    // An id not found in the window is dropped as a selection, even if the item
                    // still exists farther away.
                    checkedIdStates.delete(id)
                    // The next entry has moved into index i.
                    i--
                    removed = true
                }
            } else {
                checkStates.put(oldPos, true)
            }
            // After an i-- this leaves i unchanged, so the entry that shifted into index i is
            // checked next.
            i++
        }
        actionMode?.let {
            actionModeListenerWrapper.onActionModeChanged(it)
            if (removed) {
                // The menu is only re-prepared when selections were dropped, since the count shown
                // may now be stale.
                it.invalidate()
            }
        }
    }

    /**
     * Starts the action mode on the recycler view.
     * Returns null when no action mode invoker has been set.
     */
    fun startActionMode(): ActionMode? =
        supportActionModeInvoker?.startActionMode(actionModeListenerWrapper).also {
            // Null when no invoker is set, which also clears any previously stored mode.
            actionMode = it
        }

    override fun setLayoutManager(layout: LayoutManager?) {
        super.setLayoutManager(layout)
        // The fast scroller is enabled once an adapter is set.
        if (fastScrollerEnabled) {
            runWhenAdapterReady { RecyclerViewUtils.setFastScroll(this, true) }
        }
        // May still be null when called from the super constructor.
        if (!pendingLayoutActions.isNullOrEmpty()) {
            // Queued actions run once and are then dropped.
            pendingLayoutActions.forEach { it.invoke() }
            pendingLayoutActions.clear()
        }
    }

    private fun runWhenAdapterReady(action: () -> Unit) {
        if (adapter != null) {
            action.invoke()
        } else {
            pendingAdapterActions.add(action)
        }
    }

    private fun runWhenLayoutReady(action: () -> Unit) {
        if (layoutManager != null) {
            action.invoke()
        } else {
            pendingLayoutActions.add(action)
        }
    }

    override fun onSizeChanged(widthSpec: Int, heightSpec: Int, oldwidthSpec: Int, oldheightSpec: Int) {
        super.onSizeChanged(widthSpec, heightSpec, oldwidthSpec, oldheightSpec)
        if (sizeChangeAction != null) {
            sizeChangeAction!!.invoke(widthSpec, heightSpec, oldwidthSpec, oldheightSpec)
        }
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        super.setAdapter(adapter)
        // Pending actions run after super so the adapter is in place. They run on any setAdapter
        // call, including one with null.
        pendingAdapterActions.forEach { it.invoke() }
        pendingAdapterActions.clear()
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        val logger = logger
        if (LogConfig.isDebug() || logger.level() <= Log.INFO || logger.isForced()) {
            Log.i(
                logger.getTag(),
                logger.getPrefix() + LogFormatter.format("onRestoreInstanceState()", 0),
            )
        }
        val ss = state as? SavedState

        // A state that is not a SavedState restores nothing from this class.
        super.onRestoreInstanceState(ss?.getSuperState())

        if (ss != null) {
            // Reorder mode 1 runs with an action mode as well.
            if (ss.isActionModeActive() &&
                (choiceMode == AbsListView.CHOICE_MODE_MULTIPLE_MODAL || reorderMode == 1)
            ) {
                actionMode = startActionMode()
            }

            val savedCheckStates = ss.checkStates2
            // An empty or missing saved array leaves the current states as they are rather than
            // clearing them.
            if (savedCheckStates != null && savedCheckStates.size() != 0) {
                checkStates.clear()
                checkStates.putAll(savedCheckStates)
            }
            val savedCheckedIdStates = ss.checkedIdStates2
            if (savedCheckedIdStates != null && savedCheckedIdStates.size() != 0) {
                checkedIdStates.clear()
                checkedIdStates.putAll(savedCheckedIdStates)
            }
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val logger = logger
        if (LogConfig.isDebug() || logger.level() <= Log.INFO || logger.isForced()) {
            Log.i(
                logger.getTag(),
                logger.getPrefix() + LogFormatter.format("onSaveInstanceState()", 0),
            )
        }
        val superState = super.onSaveInstanceState()
        superState?.let {
            val ss = SavedState(it)
            // The action mode is only recorded as active for the modal multiple choice mode or
            // reorder mode 1, the same modes that restart it on restore.
            ss.setActionModeActive(
                (choiceMode == AbsListView.CHOICE_MODE_MULTIPLE_MODAL || reorderMode == 1) &&
                    actionMode != null,
            )
            // With no choice mode, no check states are saved, and a restore then keeps whatever
            // states are current.
            if (choiceMode != AbsListView.CHOICE_MODE_NONE) {
                ss.checkStates2 = checkStates.clone()
                // The id map is copied entry by entry into a new array, so later selections do not
                // alter the saved state.
                val idStates = LongSparseArray<Int>()
                for (i in 0 until checkedIdStates.size()) {
                    idStates.put(checkedIdStates.keyAt(i), checkedIdStates.valueAt(i))
                }
                ss.checkedIdStates2 = idStates
            }
            return ss
        }
        return superState
    }

    override fun setPaddingRelative(start: Int, top: Int, end: Int, bottom: Int) {
        super.setPaddingRelative(start, top, end, bottom)
        if (goToTopEnabled) {
            // The new bottom padding is passed on only when go-to-top is enabled.
            RecyclerViewUtils.setBottomPadding(this, bottom)
        }
        // The fast scroller state is re-applied after every padding change.
        RecyclerViewUtils.setFastScroll(this, fastScrollerEnabled)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (measureListener != null) {
            measureListener!!.invoke(widthMeasureSpec, heightMeasureSpec)
        }
    }

    private fun clearCheckStates() {
        checkStates.clear()
        checkedIdStates.clear()
    }

    /**
     * Forwards the action mode callbacks to the wrapped listener and resets the
     * check states when the action mode is destroyed.
     */
    private inner class ActionModeListenerWrapper : ActionModeListener {
        private var wrapped: ActionModeListener? = null

        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            // Without a wrapped listener this returns false, and per ActionMode.Callback the
            // action mode is then not created.
            val result = wrapped?.onCreateActionMode(mode, menu) ?: false
            // The listener is notified after creation so it sees the current selection when the
            // mode first appears.
            onActionModeChanged(mode)
            return result
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            return wrapped?.onPrepareActionMode(mode, menu) ?: false
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            return wrapped?.onActionItemClicked(mode, item) ?: false
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            wrapped?.onDestroyActionMode(mode)
            // The mode is reset here as well, because it can end without setChoiceMode or
            // setReorderMode being called.
            actionMode = null
            clearCheckStates()
        }

        override fun onActionModeChanged(mode: ActionMode?) {
            wrapped?.onActionModeChanged(mode)
        }

        fun setWrappedListener(wrapped: ActionModeListener) {
            this.wrapped = wrapped
        }
    }

    interface ActionModeListener : ActionMode.Callback {
        fun onActionModeChanged(mode: ActionMode?)
    }

    class SavedState : AbsSavedState {
        private var anchorId: Long = 0L

        private var checkedIdStates: LongSparseArray<Int>? = null

        private var checkStates: SparseBooleanArray? = null

        var checkedIdStates2: LongSparseArray<Int>?
            get() = checkedIdStates
            set(states) {
                checkedIdStates = states
            }

        var checkStates2: SparseBooleanArray?
            get() = checkStates
            set(states) {
                checkStates = states
            }

        private var isActionModeActive = false

        private constructor(`in`: Parcel, loader: ClassLoader?) : super(`in`, loader) {
            // The read order must match writeToParcel: flag byte, position array, id count
            // followed by that many (long id, int position) pairs, then anchorId.
            isActionModeActive = `in`.readByte().toInt() != 0

            checkStates = `in`.readSparseBooleanArray()

            val N = `in`.readInt()
            // A count of 0 leaves checkedIdStates null, so an empty map and a null map both
            // restore as null.
            if (N > 0) {
                checkedIdStates = LongSparseArray<Int>()
                for (i in 0 until N) {
                    val key = `in`.readLong()
                    val value = `in`.readInt()
                    checkedIdStates?.put(key, value)
                }
            }

            anchorId = `in`.readLong()
        }

        constructor(superState: Parcelable) : super(superState)

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            // The flag is stored as one byte, 1 for true and 0 for false.
            dest.writeByte(if (isActionModeActive) 1.toByte() else 0.toByte())
            dest.writeSparseBooleanArray(checkStates)
            // A null map is written as count 0 with no pairs.
            val N: Int = if (checkedIdStates != null) {
                checkedIdStates!!.size()
            } else {
                0
            }
            dest.writeInt(N)
            for (i in 0 until N) {
                dest.writeLong(checkedIdStates!!.keyAt(i))
                dest.writeInt(checkedIdStates!!.valueAt(i))
            }
            dest.writeLong(anchorId)
        }

        fun isActionModeActive(): Boolean {
            return isActionModeActive
        }

        fun setActionModeActive(active: Boolean) {
            isActionModeActive = active
        }

        companion object {
            /**
             * Parcelable Creator to help creating Parcelable instances of SavedState.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> =
                object : Parcelable.ClassLoaderCreator<SavedState> {
                    override fun createFromParcel(`in`: Parcel, loader: ClassLoader?): SavedState {
                        return SavedState(`in`, loader)
                    }

                    override fun createFromParcel(`in`: Parcel): SavedState {
                        return SavedState(`in`, null)
                    }

                    override fun newArray(size: Int): Array<SavedState?> {
                        return arrayOfNulls<SavedState>(size)
                    }
                }
        }
    }
}
