/*
 * A developer settings screen that lets testers override briefing times kept by
 * DeveloperRepository. A fake "free DTM" time comes from one reusable SeslTimePickerDialog and is
 * saved as "HH:mm:00"; cancelling that dialog clears it. Morning and Evening ranges are picked in
 * a TimePickerDialogFragment shown on childFragmentManager. Each range returns through a fragment
 * result listener keyed by its requester id, is saved as "HH:mm:00-HH:mm:00", and then the
 * scheduler is asked to reschedule. onSettingsViewCreated must create the dialog and register the
 * listeners before any preference can be clicked.
 */
package com.samsung.android.app.spage.news.ui.setting.view.dev

import android.content.DialogInterface
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import androidx.picker.app.SeslTimePickerDialog
import androidx.preference.C0
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.XmlResourceIds
import com.samsung.android.app.spage.news.domain.briefing.model.BriefingType
import com.samsung.android.app.spage.news.domain.briefing.repository.BriefingScheduler
import com.samsung.android.app.spage.news.domain.briefing.usecase.BriefingNewsUseCase
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.ui.setting.view.common.PreferenceSettingsFragment
import com.samsung.android.app.spage.news.ui.setting.view.common.TimePickerDialogFragment
import java.util.Calendar
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class DevBriefingSettingFragment : PreferenceSettingsFragment(), KoinComponent {

    private val briefingRepository: BriefingScheduler by inject()
    private val developerRepository: DeveloperRepository by inject()
    private val briefingUseCase: BriefingNewsUseCase by inject()

    /**
     * Lazy because requireActivity only succeeds once the fragment is attached, which holds by the
     * time preferences are styled.
     */
    val accentColor: Int by lazy { requireActivity().getColor(ColorRes.app_primary_color) }
    /**
     * Lazy so the listener exists when setupTimePickerDialog passes it to the dialog constructor.
     */
    val timePickerListener: SeslTimePickerDialog.OnTimeSetListener by lazy { createTimePickerListener() }

    /**
     * Kept so the save methods can refresh summaries; each stays null if its key is absent from
     * the XML, and those refreshes are then skipped.
     */
    private var fakeFreeDtmPreference: Preference? = null
    private var morningTimePreference: Preference? = null
    private var eveningTimePreference: Preference? = null
    /**
     * Built once per view creation and reused on every click, so its initial hour and minute are
     * the clock at creation, not at click time.
     */
    private var timePickerDialog: SeslTimePickerDialog? = null

    override val preferencesResId: Int get() {
        return XmlResourceIds.preference_developer_setting_briefing
    }

    override val title: String get() {
        return "Briefing Developer Mode"
    }

    override val loggerName: String get() {
        return "DevBriefingSettingFragment"
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Set before super runs, so the preferences it sets up use the "dev_settings" file.
        preferenceManager.sharedPreferencesName = "dev_settings"
        super.onCreatePreferences(savedInstanceState, rootKey)
    }

    override fun onSettingsViewCreated() {
        // The dialog and result listeners come first, since the click handlers wired below depend
        // on both.
        setupTimePickerDialog()
        registerFragmentResultListeners()

        // 1. Fake Free DTM
        fakeFreeDtmPreference = findPreference<Preference>("pref.read.fake_free_dtm")?.apply {
            C0(accentColor)
            // A null or empty stored value shows "Empty".
            summary = getFakeFreeDtm()?.takeIf { it.isNotEmpty() } ?: "Empty"
            onPreferenceClickListener = Preference.OnPreferenceClickListener { onFakeDtmClicked(it) }
        }

        // 2. Morning Briefing Time
        morningTimePreference = findPreference<Preference>("pref_read_fake_morning_briefing_time")?.apply {
            C0(accentColor)
            val type = BriefingType.Morning
            summary =
                getFakeNotiTime(type)?.takeIf { it.isNotEmpty() } ?: "Default : ${getDefaultNotificationTime(type)}"
            onPreferenceClickListener = Preference.OnPreferenceClickListener { onMorningTimeClicked(it) }
        }

        // 3. Evening Briefing Time
        eveningTimePreference = findPreference<Preference>("pref_read_fake_evening_briefing_time")?.apply {
            C0(accentColor)
            val type = BriefingType.Evening
            summary =
                getFakeNotiTime(type)?.takeIf { it.isNotEmpty() } ?: "Default : ${getDefaultNotificationTime(type)}"
            onPreferenceClickListener = Preference.OnPreferenceClickListener { onEveningTimeClicked(it) }
        }

        setupAutoSwipeTimer()
    }

    fun setupAutoSwipeTimer() {
        findPreference<EditTextPreference>("pref.read.auto_swipe_timer")?.apply {
            C0(accentColor)
            // The provider is re-run whenever the text changes, so the summary tracks the saved
            // value.
            summaryProvider = Preference.SummaryProvider<EditTextPreference> { it.getPreferenceSummary() }

            // 숫자 입력만 허용
            setupEditTextPreference(inputType = InputType.TYPE_CLASS_NUMBER)
        }
    }

    private fun EditTextPreference.getPreferenceSummary(): CharSequence? =
        if (TextUtils.isEmpty(this.text)) "Empty" else this.text

    fun setupTimePickerDialog() {
        // Both calls read a fresh Calendar, so hour and minute come from the moment this runs.
        timePickerDialog = SeslTimePickerDialog(
            requireContext(),
            timePickerListener,
            getCurrentCalendar().get(Calendar.HOUR_OF_DAY),
            getCurrentCalendar().get(Calendar.MINUTE),
            true
        ).apply {
            setOnCancelListener { di ->
                logger.i("canceled")
                // Cancelling stores "" for the fake DTM and resets its summary to "Empty".
                onDialogCanceled(di)
            }
        }
    }

    // --- Listeners & Handlers ---

    private fun onDialogCanceled(di: DialogInterface) {
        saveFakeDtm("")
    }

    private fun onFakeDtmClicked(preference: Preference): Boolean {
        logger.i("clicked")
        timePickerDialog?.show()
        // Returning false leaves the click unconsumed, so the preference's default click handling
        // still runs.
        return false
    }

    private fun onMorningTimeClicked(preference: Preference): Boolean {
        logger.i("clicked")
        createTimePickerDialog(BriefingType.Morning).show(childFragmentManager, loggerName)
        return false
    }

    private fun onEveningTimeClicked(preference: Preference): Boolean {
        createTimePickerDialog(BriefingType.Evening).show(childFragmentManager, loggerName)
        return false
    }

    private fun createTimePickerListener(): SeslTimePickerDialog.OnTimeSetListener =
        SeslTimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
            onTimeSet(hourOfDay, minute)
        }

    private fun onTimeSet(hourOfDay: Int, minute: Int) {
        // For example 7 and 5 give "07:05:00"; seconds are always zero.
        val formattedTime = String.format("%02d:%02d:00", hourOfDay, minute)
        saveFakeDtm(formattedTime)

        // UI 즉시 반영
        fakeFreeDtmPreference?.summary = formattedTime
    }

    fun createTimePickerDialog(type: BriefingType): TimePickerDialogFragment {
        // Uses the stored override if non-empty, otherwise the default string from the use case.
        val rawTime = getFakeNotiTime(type)?.takeIf { it.isNotEmpty() } ?: getDefaultNotificationTime(type)
        logger.i("time : $rawTime")

        var (startTime, endTime) = 0 to 0

        // 1. 정규식 준비 (HH:mm:ss)
        // 각 그룹: (Hour) (Min) (Sec) ... (Hour) (Min) (Sec)
        val timePattern = """^(\d{2}):(\d{2}):(\d{2})-(\d{2}):(\d{2}):(\d{2})$""".toRegex()
        // For "07:30:00-09:15:00", start is 7*60+30 = 450 and end is 9*60+15 = 555; seconds are
        // ignored. Any string that doesn't match leaves both at 0.
        timePattern.find(rawTime)?.let { matchResult ->
            val startH = matchResult.groupValues[1].toIntOrNull()
            val startM = matchResult.groupValues[2].toIntOrNull()
            val endH = matchResult.groupValues[4].toIntOrNull()
            val endM = matchResult.groupValues[5].toIntOrNull()
            if (startH != null && startM != null && endH != null && endM != null) {
                startTime = (startH * 60) + startM
                endTime = (endH * 60) + endM
            }
        }

        // 2. 타입별 요청자 ID 결정
        val requesterId = when (type) {
            BriefingType.Morning -> "morning_requester"
            BriefingType.Evening -> "evening_requester"
        }

        return TimePickerDialogFragment.newInstance(
            initStartTime = startTime,
            initEndTime = endTime,
            tabIndex = 0,
            requester = requesterId
        )
    }

    // --- Result Processing ---

    fun registerFragmentResultListeners() {
        // Passing this as lifecycle owner delivers results only while the fragment is at least
        // started.
        childFragmentManager.setFragmentResultListener("morning_requester", this) { _, bundle ->
            handleTimeResult(BriefingType.Morning, bundle)
        }
        childFragmentManager.setFragmentResultListener("evening_requester", this) { _, bundle ->
            handleTimeResult(BriefingType.Evening, bundle)
        }
    }


    fun handleTimeResult(type: BriefingType, bundle: Bundle) {
        // A non-positive result stores "", dropping the override so the summary falls back to the
        // default.
        if (bundle.getBoolean("is_positive")) {
            val start = bundle.getInt("start_time")
            val end = bundle.getInt("end_time")
            // Reverses the parsing in createTimePickerDialog: 450 and 555 become
            // "07:30:00-09:15:00".
            val result = String.format("%02d:%02d:00-%02d:%02d:00", start / 60, start % 60, end / 60, end % 60)
            saveNotiTime(type, result)
        } else {
            saveNotiTime(type, "")
        }
    }

    // --- Data Access ---

    fun saveFakeDtm(dtm: String) {
        // Written under the same key the preference is looked up by.
        developerRepository.putString("pref.read.fake_free_dtm", dtm)
        fakeFreeDtmPreference?.summary = dtm.ifEmpty { "Empty" }
    }

    fun saveNotiTime(type: BriefingType, time: String) {
        val key = when (type) {
            BriefingType.Morning -> "pref_read_fake_morning_briefing_time"
            BriefingType.Evening -> "pref_read_fake_evening_briefing_time"
        }
        // The stored key matches the key of the preference whose summary is updated below.
        developerRepository.putString(key, time)

        // UI Update
        when (type) {
            BriefingType.Morning -> morningTimePreference
            BriefingType.Evening -> eveningTimePreference
        }?.summary = time.ifEmpty { "Default : ${getDefaultNotificationTime(type)}" }

        // Trigger Update
        lifecycleScope.launch {
            briefingRepository.setScheduleIfNeed(type)
        }
    }

    /**
     * Reads the config on each call rather than caching it.
     */
    fun getFakeFreeDtm(): String? = developerRepository.getReadConfig().fakeTimeForDailyBrief

    fun getFakeNotiTime(type: BriefingType): String? {
        val config = developerRepository.getReadConfig()
        return when (type) {
            BriefingType.Morning -> config.fakeMorningNotiTime
            BriefingType.Evening -> config.fakeEveningNotiTime
        }
    }

    fun getDefaultNotificationTime(type: BriefingType): String {
        // runBlocking halts the calling thread until the use case returns; its result is shown
        // through toString.
        return runBlocking {
            val defaultTime = briefingUseCase.loadFilteredBriefing(type).toString()
            logger.i("default noti : [${type.name}]], $defaultTime")
            return@runBlocking defaultTime
        }
    }

    fun getCurrentCalendar(): Calendar = Calendar.getInstance()

    /**
     * Null arguments leave the matching EditText setting unchanged; the listener is applied each
     * time the edit dialog binds.
     */
    fun EditTextPreference.setupEditTextPreference(inputType: Int? = null, maxLength: Int? = null) {
        setOnBindEditTextListener { editText: EditText ->
            inputType?.let { editText.inputType = it }
            // Keeps any existing filters and appends the length limit after them.
            maxLength?.let { editText.filters = arrayOf(*editText.filters, InputFilter.LengthFilter(it)) }
            editText.setSingleLine(true)
        }
    }

    companion object
}
