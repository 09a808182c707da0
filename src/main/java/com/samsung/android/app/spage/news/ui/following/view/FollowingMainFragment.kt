package com.samsung.android.app.spage.news.ui.following.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.preference.PreferenceFragmentCompat
import com.samsung.android.app.spage.XmlResourceIds
import com.samsung.android.app.spage.databinding.FollowingFragmentBinding
import com.samsung.android.app.spage.news.domain.config.entity.ConfigContent
import com.samsung.android.app.spage.news.ui.following.viewmodel.FollowingEvent
import com.samsung.android.app.spage.news.ui.following.viewmodel.FollowingViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The Following tab: the followed local news, publishers and categories, the recommendations to
 * follow, and the edit mode that reorders or removes followed items.
 */
class FollowingMainFragment : PreferenceFragmentCompat() {

    private val viewModel: FollowingViewModel by viewModel()

    private val preferenceController by lazy { FollowingPreferenceController(viewModel) }
    private val recommendPresenter by lazy { FollowingRecommendPresenter(viewModel) }
    private val toolbarBinder = FollowingToolbarBinder()
    private val menuProvider by lazy { FollowingMainMenuProvider(viewModel) }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(XmlResourceIds.preference_following, rootKey)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FollowingFragmentBinding.inflate(inflater)
        // The preference list goes under the tab's own toolbar.
        val list = super.onCreateView(inflater, binding.contentContainer, savedInstanceState)
        binding.contentContainer.addView(list)
        toolbarBinder.bindToolbar(binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        preferenceController.setupFragment(this)
        recommendPresenter.attachFragment(this)
        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)
        applyEditMode()

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.configFlow.collect { preferenceController.applyConfig(it as? ConfigContent) } }
                launch { viewModel.localRegionPrefsFlow.collect { preferenceController.updateLocalNewsList(it) } }
                launch { viewModel.publisherVisibilityFlow.collect { preferenceController.updatePublisherList(it) } }
                launch { viewModel.categoryFlow.collect { preferenceController.updateCategoryList(it) } }
                launch { viewModel.recommendationFlow.collect { recommendPresenter.bindRecommendList(it) } }
                launch { viewModel.refreshEvents.collect { onEvent(it) } }
            }
        }
        preferenceController.enableItemAnimator()
    }

    override fun onResume() {
        super.onResume()
        // The tab's menu (Edit) goes on this tab's toolbar while it shows, as the News tab puts its
        // own toolbar back when it resumes.
        (activity as? AppCompatActivity)?.let { toolbarBinder.setupActivityToolbar(it) }
        // Refreshes at most once a day; the view model keeps the time of the last refresh.
        viewModel.refresh()
        preferenceController.reloadData()
    }

    private fun onEvent(event: FollowingEvent) {
        when (event) {
            // The edit menu item toggles the edit mode.
            FollowingEvent.Refresh -> {
                viewModel.isEditMode = !viewModel.isEditMode
                applyEditMode()
                requireActivity().invalidateMenu()
            }
            // No more local regions can be followed from here: fetch other recommendations.
            FollowingEvent.LoadMore -> viewModel.loadDynamicRecommendList()
            FollowingEvent.SelectionChanged -> requireActivity().invalidateMenu()
            FollowingEvent.ScrollToTop -> listView.smoothScrollToPosition(0)
            FollowingEvent.Dismiss -> Unit
        }
    }

    // The controller's names are the sections' point of view: disabling the sections puts them in
    // edit mode.
    private fun applyEditMode() {
        if (viewModel.isEditMode) {
            preferenceController.disableSections()
            // The sections' drag offsets (their first rows in the list) for this edit.
            preferenceController.resetSections()
        } else {
            preferenceController.enableSections()
        }
    }
}
