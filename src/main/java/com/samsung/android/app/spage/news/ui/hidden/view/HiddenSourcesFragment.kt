/*
 * Shows the items the user has hidden (publishers and news categories) as a preference list inside
 * a collapsing app-bar layout, and lets each one be removed. While the view is started, the view
 * model's publisher and category flows are collected; each emission clears and rebuilds one
 * preference category, then updateVisibility picks either the empty message or the description.
 * Each row stores its id and type in its extras, and its remove button routes back through
 * onClickRemove to the matching view-model call plus an analytics event. The binding is usable
 * only between onCreateView and onDestroyView.
 */
package com.samsung.android.app.spage.news.ui.hidden.view

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.XmlResourceIds
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.databinding.AppbarFragmentBinding
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.domain.category.entity.NewsCategoryEntity
import com.samsung.android.app.spage.news.domain.publisher.entity.NewsPublisherEntity
import com.samsung.android.app.spage.news.ui.common.decoration.RecyclerViewUtil
import com.samsung.android.app.spage.news.ui.hidden.viewmodel.HiddenViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class HiddenSourcesFragment : PreferenceFragmentCompat() {
    /**
     * Non-null only between onCreateView and onDestroyView; getBinding throws outside that window.
     */
    private var binding: AppbarFragmentBinding? = null
    private val logger: DebugLog by lazy { createLogger() }
    val viewModel: HiddenViewModel by viewModel()

    /**
     * These lazy lookups need the preference XML loaded by onCreatePreferences first, and the !!
     * throws if a key is missing from that XML.
     */
    private val publisherCategory: PreferenceCategory by lazy {
        findPublisherCategory()
    }
    private val sourceCategory: PreferenceCategory by lazy {
        findSourcesCategory()
    }
    private val descriptionPreference: Preference by lazy {
        findDescriptionPreference()
    }
    private val emptyPreference: Preference by lazy {
        findEmptyPreference()
    }

    /**
     * repeatOnLifecycle cancels both collectors when the view drops below STARTED and restarts
     * them when it returns. Each flow gets its own child launch so that one never-ending collect
     * does not block the other.
     */
    private fun observeHiddenSources() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.publishers.collect {
                        onPublishersChanged(it)
                    }
                }
                launch { viewModel.categories.collect { onCategoriesChanged(it) } }
            }
        }
    }

    private fun findSourcesCategory(): PreferenceCategory =
        findPreference<PreferenceCategory>(PREF_HIDDEN_SOURCES)!!

    private fun findDescriptionPreference(): Preference =
        findPreference(PREF_HIDDEN_SOURCES_DESCRIPTION)!!

    private fun findEmptyPreference(): Preference =
        findPreference(PREF_HIDDEN_SOURCES_EMPTY)!!

    private fun getBinding() = binding!!

    private fun createLogger(): DebugLog {
        return DebugLog().also {
            it.tag = "HiddenSourcesFragment"
        }
    }

    /**
     * The id and type go into extras so onClickRemove can tell the row's kind and target; key is
     * also set to the id.
     */
    fun createSourcePreference(id: String, name: String, type: Int): Preference {
        return HiddenSourcesPreference(requireContext(), onClickRemove = ::onClickRemove).apply {
            extras.putString("id", id)
            extras.putInt("type", type)
            title = name
            key = id
        }
    }

    /**
     * Rebuilds from scratch, so the list always mirrors the latest emission. An empty list hides
     * the whole category, which updateVisibility then reads.
     */
    fun onCategoriesChanged(list: List<NewsCategoryEntity>) {
        logger.d { "onCategoriesChanged : $list" }
        val category = sourceCategory
        category.removeAll()
        category.isVisible = list.isNotEmpty()
        list.map { category.addPreference(createSourcePreference(it.id, it.name, TYPE_CATEGORY)) }
        updateVisibility()
    }

    /**
     * A missing id becomes an empty string, and a missing type reads as 0 from the Bundle, the
     * same value as TYPE_PUBLISHER. For publishers, both arguments end up as the same id because
     * createSourcePreference sets the key to it.
     */
    fun onClickRemove(pref: HiddenSourcesPreference) {
        val id = pref.extras.getString("id") ?: ""
        when (pref.extras.getInt("type")) {
            TYPE_PUBLISHER -> {
                viewModel.followPublisher(id, pref.key.toString())
                SaLogger.sendEvent(AnalyticsScreen3.HIDDEN_SOURCE_TOPIC, SaEvent.HIDDEN_SOURCE_TOPIC_RELEASE_SOURCE)
            }

            TYPE_CATEGORY -> {
                viewModel.selectCategory(id)
                SaLogger.sendEvent(AnalyticsScreen3.HIDDEN_SOURCE_TOPIC, SaEvent.HIDDEN_SOURCE_TOPIC_RELEASE_TOPIC)
            }
        }
    }

    /**
     * Same rebuild as onCategoriesChanged, but for the publisher category.
     */
    fun onPublishersChanged(list: List<NewsPublisherEntity>) {
        logger.d { "onPublishersChanged : $list" }
        val category = publisherCategory
        category.removeAll()
        category.isVisible = list.isNotEmpty()
        list.map { category.addPreference(createSourcePreference(it.publisherId, it.publisherName, TYPE_PUBLISHER)) }.also { updateVisibility() }
    }

    /**
     * Must run after a category's isVisible has been set. Example: no publishers and two
     * categories leaves the category section visible, so the empty message hides and the
     * description shows. Both lists empty shows only the empty message.
     */
    fun updateVisibility() {
        emptyPreference.isVisible = !publisherCategory.isVisible && !sourceCategory.isVisible
        descriptionPreference.isVisible = !emptyPreference.isVisible
    }

    private fun findPublisherCategory(): PreferenceCategory =
        findPreference<PreferenceCategory>(PREF_HIDDEN_SOURCES_PUBLISHER)!!

    override fun onCreatePreferences(
        savedInstanceState: Bundle?,
        rootKey: String?
    ) {
        setPreferencesFromResource(XmlResourceIds.preference_hidden_sources, rootKey)
    }

    /**
     * Skipped when the fragment is detached and context is null.
     */
    private fun applyListPadding() {
        context?.also {
            val padding = RecyclerViewUtil.getSidePadding(it)
            listView.setPadding(padding, 0, padding, 0)
        }
    }

    /**
     * The same string titles both the plain and the collapsing toolbar.
     */
    private fun setupToolbar() {
        getString(SpageStringIds.hidden_sources_and_topics).also {
            getBinding().toolbar.title = it
            getBinding().collapsingToolbar.title = it
        }
        (activity as AppCompatActivity).apply {
            setSupportActionBar(getBinding().toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        getBinding().toolbar.setNavigationOnClickListener { view -> navigateBack(view) }
    }

    fun navigateBack(view: View) {
        // Going through the dispatcher lets any registered back callbacks run before the
        // activity's default back handling.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.i { "onCreate" }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is assigned before super so that getBinding works on the next lines. The
        // preference list view is then nested inside the binding's frameLayout, and the binding
        // root is returned as the fragment view.
        binding = AppbarFragmentBinding.inflate(inflater)
        val root = super.onCreateView(inflater, container, savedInstanceState)
        getBinding().frameLayout.addView(root)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        logger.i { "onDestroyView" }
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // listView exists only after super.onViewCreated, so padding and divider setup come after
        // it.
        super.onViewCreated(view, savedInstanceState)
        applyListPadding()
        setupToolbar()
        observeHiddenSources()
        setDivider(resources.getDrawable(DrawableResources.list_divider_following, null))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen logs it again.
        SaLogger.logScreen(AnalyticsScreen3.HIDDEN_SOURCE_TOPIC)
    }

    companion object {
        private const val PREF_HIDDEN_SOURCES = "pref.hidden_sources_category"
        private const val PREF_HIDDEN_SOURCES_PUBLISHER =
            "pref.hidden_sources_publisher"
        private const val PREF_HIDDEN_SOURCES_DESCRIPTION = "pref.hidden_sources_description"
        private const val PREF_HIDDEN_SOURCES_EMPTY = "pref.hidden_sources_empty"
        /**
         * Row kind codes stored in each row's extras and matched in onClickRemove.
         */
        private const val TYPE_PUBLISHER = 0
        private const val TYPE_CATEGORY = 1
        fun create(): HiddenSourcesFragment {
            return HiddenSourcesFragment()
        }
    }
}
