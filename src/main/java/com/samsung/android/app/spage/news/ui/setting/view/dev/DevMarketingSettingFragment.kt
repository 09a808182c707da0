/*
 * Builds a developer screen for marketing tools: a Braze data-collection switch, a Braze user
 * action with a result toast, a Braze test-push dialog, the push token's type and value, and the
 * cached marketing consent. onSettingsViewCreated fills the consent summary, then binds the Braze
 * preferences, then the push preferences. Any shared-preference change reruns all three steps, so
 * summaries are reloaded and click listeners are set again. Token and consent reads block the
 * calling thread with runBlocking. The Braze calls run in launched coroutines, which switch to
 * Dispatchers.Main before showing a Toast.
 */
package com.samsung.android.app.spage.news.ui.setting.view.dev

import android.app.AlertDialog
import android.content.SharedPreferences
import android.widget.Toast
import androidx.preference.DropDownPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import com.braze.Braze
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.XmlResourceIds
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.account.SamsungAccountConsentType
import com.samsung.android.app.spage.common.util.DateFormatter
import com.samsung.android.app.spage.databinding.DeveloperBrazePushDialogBinding
import com.samsung.android.app.spage.news.analytics.braze.BrazeClient
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkParam2
import com.samsung.android.app.spage.news.common.deeplink.DeepLinks
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSection
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSource
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.consent.repository.ConsentRepository
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.domain.push.repository.PushTokenRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import org.koin.android.ext.android.inject

class DevMarketingSettingFragment : DevSettingsFragment() {

    private val logTag = "DevMarketingSettingFragment"

    override val loggerName: String
        get() = logTag

    override val title = "Marketing dev settings"
    override val preferencesResId = XmlResourceIds.preference_developer_setting_marketing

    private val brazeManager: BrazeClient by inject()
    private val pushRepository: PushTokenRepository by inject()
    private val account: AccountRepository by inject()
    private val consentRepository: ConsentRepository by inject()
    private val developerRepository by inject<DeveloperRepository>()

    /**
     * Every key change rebuilds the whole screen state, not just the preference that changed, so
     * the summaries of the other preferences also show fresh values.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        onSettingsViewCreated()
    }

    override fun onSettingsViewCreated() {
        loadConsentStatus()
        bindBrazePreferences()
        bindSmpPushPreferences()
    }

    private fun bindBrazePreferences() {
        findPreference<SwitchPreferenceCompat>("pref.braze.dev.logcat.detail")?.apply {
            // The switch state comes from developerRepository. A toggle saves the new value there
            // and passes the same Boolean to brazeManager. Non-Boolean values are skipped, but the
            // change is still accepted.
            isChecked = developerRepository.isNewsFeedEnabled()
            setOnPreferenceChangeListener { preference, newValue ->
                if (newValue is Boolean) {
                    developerRepository.setNewsFeedEnabled(newValue)
                    brazeManager.setDataCollectionEnabled(newValue)
                }
                true
            }
        }

        findPreference<Preference>("pref.braze.dev.delete_user_data")?.apply {
            setOnPreferenceClickListener {
                // fetchUserId returns a Boolean that picks the "Success" or "Failed" text. The
                // Toast is wrapped in withContext(Dispatchers.Main) so it runs on the main thread,
                // whatever dispatcher the launched coroutine uses.
                launch {
                    val ret = brazeManager.fetchUserId()
                    withContext(Dispatchers.Main) {
                        Toast.makeText(this@DevMarketingSettingFragment.context, if (ret) "Success" else "Failed", Toast.LENGTH_LONG).show()
                    }
                }
                true
            }
        }

        findPreference<Preference>("pref.braze.dev.send_push")?.apply {
            setOnPreferenceClickListener {
                val builder = AlertDialog.Builder(this@DevMarketingSettingFragment.context)
                // The dialog fields are prefilled and can be edited: the title from a string
                // resource and a body stamped with the current date and time.
                val binding = DeveloperBrazePushDialogBinding.inflate(layoutInflater)
                binding.title.setText(this@DevMarketingSettingFragment.context?.getString(SpageStringIds.get_promotions_settings_title))
                binding.messageBody.setText("This message was sent at ⏰ ${DateFormatter.currentDateTime()}")
                // The default deeplink has the form forYouTabLink&<curation
                // section>=<DailyBriefing value>&<referrer>=<BrazePush>, so the test push should
                // open the daily briefing section and mark the Braze push as its source.
                binding.deeplink.setText(
                    DeepLinks.forYouTabLink + "&" + DeeplinkSection.CurationSection + "=" +
                        SectionType.DailyBriefing.value + "&" + DeepLinkParam2.Referrer + "=" + DeeplinkSource.BrazePush,
                )

                builder.setTitle("Braze Push Notification Test")
                builder.setView(binding.root)
                builder.setPositiveButton("SEND") { _, _ ->
                    if (binding.deeplink.text != null) launch {
                        // Falls back to the Braze device id when no account user is available
                        val userEmail = account.getUserEmail().takeIf { it.isNotEmpty() }
                        val userId = userEmail ?: Braze.getInstance(builder.context).deviceId
                        // Blank fields are replaced by defaults before sending. For example, an
                        // empty title becomes "Braze push title" and an empty body becomes "Empty
                        // message".
                        val title = binding.title.text.toString().takeIf { it.isNotEmpty() } ?: "Braze push title"
                        val message = binding.messageBody.text.toString().takeIf { it.isNotEmpty() } ?: "Empty message"
                        // A false result shows the build/country/account hint. A true result with
                        // no email shows the Samsung account login reminder. A true result with an
                        // email shows nothing.
                        val ok = brazeManager.changeUser(userId, title, message, binding.deeplink.text.toString())

                        if (!ok) {
                            withContext(Dispatchers.Main) {
                                Toast.makeText(
                                    builder.context,
                                    "Please use [Debug] APK, check the [Country] and [Account]",
                                    Toast.LENGTH_LONG,
                                ).show()
                            }
                        } else if (userEmail == null) {
                            withContext(Dispatchers.Main) {
                                Toast.makeText(
                                    builder.context,
                                    "You should be logged in to your Samsung account to receive push notifications.",
                                    Toast.LENGTH_LONG,
                                ).show()
                            }
                        }
                    }
                }
                // Returning true after show() marks the click as handled.
                builder.show()

                true
            }
        }
    }

    private fun bindSmpPushPreferences() {
        findPreference<Preference>("pref.smp.push.type")?.let { pref ->
            val ret = runBlocking { pushRepository.refreshToken() }
            pref.summary = ret?.type
        }
        findPreference<Preference>("pref.smp.push.token")?.let { pref ->
            val ret = runBlocking { pushRepository.refreshToken() }
            pref.summary = ret?.token
            pref.setOnPreferenceClickListener {
                val context = requireContext()
                runBlocking {
                    // A null token is copied as an empty string. The logged value comes from a
                    // separate refresh call, not from the copied one.
                    copyToClipboard(context, pushRepository.refreshToken()?.token.orEmpty())
                    logger.i("pushToken : ${pushRepository.refreshToken()}")
                }
                Toast.makeText(context, "Smp push token is copied to clipboard", Toast.LENGTH_LONG).show()
                true
            }
        }
        find<DropDownPreference>("pref.smp.push.noti.test", false)?.let { pref ->
            pref.summary = pref.entries[0]
        }
    }

    private fun loadConsentStatus() {
        val pref = findPreference<Preference>("pref.marketing.consent.dev.cached")

        if (pref != null) {
            runBlocking {
                // first() takes only the current cached MKT consent, waiting until the flow emits
                // once. A null value shows "Not ready yet".
                val pr = consentRepository.observeConsent(SamsungAccountConsentType.MKT).first()

                if (pr != null) {
                    // trimMargin removes everything up to each '|', which leaves three lines:
                    // option name, ISO3 country, and the UTC timestamp in yyyy-MM-dd HH:mm:ss
                    // form.
                    pref.summary =
                        """
                        |Status: ${pr.consentOption.name}
                        |Country: ${pr.countryIso3}
                        |Last updated: ${DateFormatter.formatWithSkeleton(pr.timestampUtc, "yyyy-MM-dd HH:mm:ss")}
                    """.trimMargin()
                } else {
                    pref.summary = "Not ready yet"
                }
            }
        }
    }
}
