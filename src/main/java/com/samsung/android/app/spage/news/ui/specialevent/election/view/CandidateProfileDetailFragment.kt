package com.samsung.android.app.spage.news.ui.specialevent.election.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.ui.common.ext.launchRepeatOnLifecycle
import com.samsung.android.app.spage.news.ui.specialevent.election.view.compose.CandidateProfileDetailMain
import com.samsung.android.app.spage.news.ui.specialevent.election.viewmodel.ElectionUiState
import com.samsung.android.app.spage.news.ui.specialevent.election.viewmodel.ElectionViewModel
import com.samsung.android.app.spage.news.ui.template.impression.ImpressionManager
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The candidate profile page that CandidateProfileDetailActivity hosts: the profile named by the
 * launching intent's [KEY_CANDIDATE_ID] extra, its section events handed to
 * CandidateProfileEventHandler, and the profile marked visited once it is shown.
 */
class CandidateProfileDetailFragment : Fragment() {
    private val logger by lazy { DebugLog("CandidateProfileDetailFragment") }

    private val profileId by lazy { arguments?.getString(KEY_CANDIDATE_ID).orEmpty() }

    private val viewModel: ElectionViewModel by viewModel { parametersOf(profileId) }

    private val eventHandler by lazy {
        CandidateProfileEventHandler(childFragmentManager, ImpressionManager(CandidateProfileImpressionLogger())) { activity }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setContent {
                CandidateProfileDetailMain(
                    profileId = profileId,
                    viewModel = viewModel,
                    onBackButtonPressed = { activity?.onBackPressedDispatcher?.onBackPressed() },
                )
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logger.i("onViewCreated profileId:$profileId")
        if (profileId.isEmpty()) return
        launchRepeatOnLifecycle {
            launch { viewModel.events.collect { eventHandler.handleEvent(it) } }
            launch {
                viewModel.uiState.collect { state ->
                    if (state is ElectionUiState.Success) {
                        eventHandler.setCandidateProfile(state.candidateProfile)
                        viewModel.visitCandidateProfileDetail()
                    }
                }
            }
        }
    }

    companion object {
        const val KEY_CANDIDATE_ID = "candidate_id"

        /**
         * The intent's extras become the fragment's arguments.
         */
        fun newInstance(intent: Intent) = CandidateProfileDetailFragment().apply { arguments = intent.extras }
    }
}
