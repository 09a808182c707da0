/*
 * Drives the preference list of the following tab. setupFragment must run first: it takes the
 * fragment's context, builds the local news, publisher and category sections over the fragment's
 * list view, and looks up the preferences that the other methods read through lateinit fields.
 * Methods that touch those fields throw if they are called earlier. After setup, the update
 * methods push new item lists into each section, and enableSections and disableSections switch all
 * three sections together. applyConfig shows or hides local news and the notification entry from
 * the config content.
 */
package com.samsung.android.app.spage.news.ui.following.view

import android.content.Context
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.common.ktx.view.disableLayoutEffects
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.domain.config.entity.ConfigContent
import com.samsung.android.app.spage.news.ui.following.view.common.FollowingTabLogger
import com.samsung.android.app.spage.news.ui.following.view.preference.PreferenceItemAnimator
import com.samsung.android.app.spage.news.ui.following.view.section.CategorySection
import com.samsung.android.app.spage.news.ui.following.view.section.FollowingSection
import com.samsung.android.app.spage.news.ui.following.view.section.LocalNewsSection
import com.samsung.android.app.spage.news.ui.following.view.section.PublisherSection
import com.samsung.android.app.spage.news.ui.following.view.preference.FollowingHeaderPreference
import com.samsung.android.app.spage.news.ui.following.viewmodel.FollowingListItem
import com.samsung.android.app.spage.news.ui.following.viewmodel.FollowingViewModel

/**
 * A controller class for the preference list of the following tab
 */
class FollowingPreferenceController(private val viewModel: FollowingViewModel) {
    private lateinit var context: Context
    private lateinit var localNewsSection: LocalNewsSection
    private lateinit var publisherSection: PublisherSection
    private lateinit var categorySection: CategorySection
    /**
     * Holds the three sections in a fixed order, so enable, disable and reset reach each one in
     * turn.
     */
    private lateinit var sectionList: List<FollowingSection>

    private lateinit var notificationPreference: Preference
    private lateinit var hiddenSourcesPreference: Preference

    /**
     * Created with the controller and attached to the list view in setupFragment. Because it is a
     * plain field, enableItemAnimator can switch its animations on before or after setup.
     */
    private val itemAnimator = PreferenceItemAnimator()

    fun updateLocalNewsList(list: List<FollowingListItem>) {
        // Each section gets its own new mutable copy, so changes the section makes never reach the
        // caller's list.
        localNewsSection.onItemsChanged(list.toMutableList())
    }

    fun updatePublisherList(list: List<FollowingListItem>) {
        publisherSection.onItemsChanged(list.toMutableList())
    }

    fun updateCategoryList(list: List<FollowingListItem>) {
        categorySection.onItemsChanged(list.toMutableList())
    }

    fun enableSections() {
        sectionList.forEach { section ->
            section.onEditDisabled()
        }
        // The notification entry is enabled here and disabled in disableSections; setupFragment sets it to the inverse of
        // isEditMode.
        notificationPreference.isEnabled = true
    }

    /**
     * Each section gets onEditEnabled. The notification entry is disabled so it cannot be tapped
     * during this state.
     */
    fun disableSections() {
        sectionList.forEach { section ->
            section.onEditEnabled()
        }
        notificationPreference.isEnabled = false
    }

    /**
     * Calls onDragStart on every section and changes nothing else in the controller.
     */
    fun resetSections() {
        sectionList.forEach { section ->
            section.onDragStart()
        }
    }

    fun enableItemAnimator() {
        // Enable item animator.
        itemAnimator.setAnimationsEnabled(true)
    }

    /**
     * Any nonzero count, negative ones included, shows the hidden sources entry; for example, 2
     * shows it. Only 0 hides it.
     */
    fun updateHiddenVisibility(count: Int) {
        hiddenSourcesPreference.isVisible = count != 0
    }

    fun setLocalNewsEnabled(isChecked: Boolean) {
        localNewsSection.setHeaderChecked(isChecked)
    }

    /**
     * Only asks the view model to check the local region; no section or list here is touched
     * directly.
     */
    fun reloadData() {
        viewModel.checkLocalRegion()
    }

    /**
     * The notification center opens only when applyConfig allowed it. The click is logged and
     * reported as handled in both cases, so the preference framework treats it as consumed.
     */
    fun handleNotificationClick(): Boolean {
        val currentContext = context
        if (viewModel.isSupportNotificationCenter) {
            IntentUtil.startNotificationCenter(currentContext)
        }
        FollowingTabLogger.onNotificationClick()
        return true
    }

    fun handleHiddenSourcesClick(): Boolean {
        IntentUtil.openHiddenSources(context)
        FollowingTabLogger.onHiddenSourceTopicClick()
        return true
    }

    /**
     * Must run before any method that reads the lateinit fields. The !! on each lookup makes a
     * missing key in the preference screen fail here with a NullPointerException, not later.
     */
    fun setupFragment(fragment: PreferenceFragmentCompat) {
        this.context = fragment.requireContext()
        localNewsSection = LocalNewsSection(viewModel, fragment.listView)
        publisherSection = PublisherSection(viewModel, fragment.listView)
        categorySection = CategorySection(viewModel, fragment.listView)

        sectionList = listOf(localNewsSection, publisherSection, categorySection)

        notificationPreference = fragment.findPreference<Preference>(
            "pref.following_notifications"
        )!!
        hiddenSourcesPreference = fragment.findPreference<Preference>(
            "pref.following_hidden_sources"
        )!!

        localNewsSection.bindCategoryHeader(
            fragment.findPreference<FollowingHeaderPreference>(
                "pref.following.local_news"
            )!!
        )
        publisherSection.bindCategoryHeader(
            fragment.findPreference<FollowingHeaderPreference>(
                "pref.following.publisher"
            )!!
        )
        categorySection.bindCategoryHeader(
            fragment.findPreference<FollowingHeaderPreference>(
                "pref.following.category"
            )!!
        )

        notificationPreference.setOnPreferenceClickListener {
            handleNotificationClick()
        }
        // Listening to the hiddenSources click event
        hiddenSourcesPreference.setOnPreferenceClickListener {
            handleHiddenSourcesClick()
        }
        // Starts the notification entry in the state that matches the current edit mode, for
        // example disabled when isEditMode is already true at setup.
        notificationPreference.isEnabled = !viewModel.isEditMode

        // Attaching the shared animator here is what lets enableItemAnimator affect this list.
        fragment.listView.itemAnimator = itemAnimator

        // Reads the context stored at the top of this method, so it must stay after that
        // assignment.
        val divider =
            context.resources.getDrawable(DrawableResources.list_divider_following, null)
        fragment.setDivider(divider)

        fragment.listView.disableLayoutEffects()
    }

    /**
     * A null config, or one without newsConfig, disables local news, because only an explicit true
     * enables it. A missing pushConfig has the opposite effect: it keeps the notification entry
     * visible, since the default is true.
     */
    fun applyConfig(config: ConfigContent?) {
        localNewsSection.setEnabled(
            config?.newsConfig?.supportLocalNews == true
        )
        val supportNotificationCenter = config?.pushConfig?.supportNotificationCenter ?: true
        notificationPreference.isVisible = supportNotificationCenter
        // The view model gets the same value, and handleNotificationClick reads it back through
        // isSupportNotificationCenter.
        viewModel.isSupportNotificationCenter = supportNotificationCenter
    }

    companion object
}
