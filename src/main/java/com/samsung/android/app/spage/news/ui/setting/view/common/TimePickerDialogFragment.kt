/*
 * Shows a dialog for editing two times, a start and an end, each held as minutes since midnight
 * and shown on one of two tabs. onCreateDialog reads the values from saved state or arguments, and
 * setupViews builds the picker and tabs. Picker changes are stored for whichever tab is selected,
 * and switching tabs loads that tab's time into the picker. Cancel and Done both post a fragment
 * result to the parent fragment manager under the requester key, with the button choice and both
 * times. onSaveInstanceState writes the same keys onCreateDialog reads, so edits survive
 * recreation.
 */
package com.samsung.android.app.spage.news.ui.setting.view.common

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.picker.widget.SeslTimePicker
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.i0
import com.samsung.android.app.spage.LayoutResources
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.ui.common.base.BaseDialogFragment
import com.samsung.android.app.spage.news.ui.setting.util.TimeUtil

class TimePickerDialogFragment : BaseDialogFragment() {

    /**
     * 0 selects the start tab and 1 the end tab.
     */
    private var selectedTabIndex: Int = 0
    private var is24HourFormat: Boolean = false
    private var customView: View? = null
    private var timePicker: SeslTimePicker? = null
    private var startTime: Int = 0 // Time in minutes from midnight
    private var endTime: Int = 0 // Time in minutes from midnight

    companion object {
        /**
         * Stores the inputs as arguments so they survive fragment recreation; requester becomes
         * the result key that sendResult uses.
         */
        fun newInstance(
            initStartTime: Int,
            initEndTime: Int,
            tabIndex: Int,
            requester: String
        ): TimePickerDialogFragment {
            return TimePickerDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt("start_time", initStartTime)
                    putInt("end_time", initEndTime)
                    putInt("tab_index", tabIndex)
                    putString("requester", requester)
                }
            }
        }
    }

    private fun sendResult(isPositive: Boolean) {
        Log.i(
            logTag.tag,
            logTag.prefix + LogUtils2.indent("onClickButton : $isPositive, [$startTime], [$endTime]", 0)
        )

        // The result reaches a listener registered on the parent fragment manager under this key,
        // with the times as they stand when the button is pressed.
        val requestKey = arguments?.getString("requester").orEmpty()
        val bundle = Bundle().apply {
            putBoolean("is_positive", isPositive)
            putInt("start_time", startTime)
            putInt("end_time", endTime)
        }
        parentFragmentManager.setFragmentResult(requestKey, bundle)
    }

    fun setupViews(context: Context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        customView = inflater.inflate(LayoutResources.sec_tab_custom_time_picker_dialog, null)

        // Each picker change is turned back into minutes and stored for the selected tab. For
        // example, 9:05 gives 9 * 60 + 5 = 545.
        timePicker = customView?.findViewById<SeslTimePicker>(ViewIdResources.tab_custom_time_picker)?.apply {
            setOnTimeChangedListener { _, hourOfDay, minute ->
                setTabTime(selectedTabIndex, hourOfDay * 60 + minute)
            }
        }

        customView?.findViewById<TabLayout>(ViewIdResources.tab_custom_time_picker_tab)?.let { tabLayout ->
            tabLayout.i0()
            // Selected before the listener is added below, so this first selection does not run
            // onTabSelected.
            tabLayout.getTabAt(selectedTabIndex)?.let {
                it.select()
            }
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Text-entry mode is turned off before the picker is loaded with the other
                    // tab's time.
                    timePicker?.setEditTextMode(false)
                    selectedTabIndex = tab.position
                    // Also written into arguments, so the chosen tab is kept when arguments are
                    // the restore source.
                    arguments?.putInt("tab_index", selectedTabIndex)

                    // Positions other than 0 and 1 change the index but leave the picker as it is.
                    if (selectedTabIndex == 0) setPickerTime(startTime)
                    else if (selectedTabIndex == 1) setPickerTime(endTime)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    // No action needed
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                    // No action needed
                }
            })
        }

        // Must run before setTabTime, which formats the tab labels with is24HourFormat.
        updateTimeFormat()

        setTabTime(0, startTime)
        setTabTime(1, endTime)
        // Loads the picker from the selected tab; any index other than 0 shows the end time.
        setPickerTime(if (selectedTabIndex == 0) startTime else endTime)
    }

    fun updateTimeFormat() {
        is24HourFormat = TimeUtil.is24HourFormat(requireContext())
        timePicker?.setIs24HourView(is24HourFormat)
    }

    private fun setPickerTime(time: Int) {
        timePicker?.let { timePicker ->
            val hour = time / 60
            val minute = time % 60
            timePicker.setHour(hour)
            timePicker.setMinute(minute)
        }
    }

    fun setTabTime(index: Int, time: Int) {
        // Any index other than 0 writes the end time. The label lookup below uses requireContext,
        // so this needs the fragment to be attached.
        if (index == 0) startTime = time else endTime = time

        customView?.findViewById<TabLayout>(ViewIdResources.tab_custom_time_picker_tab)
            ?.getTabAt(index)?.setText(
                TimeUtil.formatTime(
                    requireContext(), TimeUtil.buildCalendar(
                        time / 60,
                        time % 60,
                        is24HourFormat
                    )
                )
            )
    }


    /**
     * Reads saved state when present, otherwise the arguments, so edits made before recreation are
     * kept; any missing key reads as 0. The views are built with the builder's context before
     * setView, and both buttons go through sendResult.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // 1. 配置情報の取得
        (savedInstanceState ?: arguments)?.let { bundle ->
            selectedTabIndex = bundle.getInt("tab_index")
            startTime = bundle.getInt("start_time")
            endTime = bundle.getInt("end_time")
        }

        Log.i(
            logTag.tag,
            logTag.prefix + LogUtils2.indent("onCreateDialog   [$selectedTabIndex], [$startTime], [$endTime]}", 0)
        )

        // 2. ダイアログの構築
        val builder = AlertDialog.Builder(requireContext()).apply {
            // Cancel also posts a result, with is_positive false and the current times.
            setNegativeButton(SpageStringIds.cancel) { _, _ -> sendResult(false) }
            setPositiveButton(SpageStringIds.done) { _, _ -> sendResult(true) }
        }

        // 3. UIのセットアップ
        setupViews(builder.context)
        // customView was set by setupViews just above, so the dialog shows that inflated layout.
        builder.setView(customView)

        // 4. 生成して返す
        return builder.create()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same keys onCreateDialog checks first, so the current times and tab come back
        // on recreation.
        outState.putInt("start_time", startTime)
        outState.putInt("end_time", endTime)
        outState.putInt("tab_index", selectedTabIndex)
    }
}
