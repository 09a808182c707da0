/*
 * Shows the poll history as a Compose tree placed inside an app-bar layout. onCreateView inflates
 * both bindings and moves the content container into the app-bar frame. It also points the compose
 * view at PollHistoryMain with the view model. onViewCreated then installs the toolbar as the
 * activity's action bar and applies centered margins. onDestroyView clears both bindings, so the
 * fragment holds no views once its view is gone.
 */
package com.samsung.android.app.spage.news.ui.poll.pollhistory.view

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.common.util.ViewUtils
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.databinding.AppbarFragmentBinding
import com.samsung.android.app.spage.databinding.FragmentPollHistoryBinding
import com.samsung.android.app.spage.news.ui.poll.pollhistory.view.compose.PollHistoryMain
import com.samsung.android.app.spage.news.ui.poll.pollhistory.viewmodel.PollHistoryViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class PollHistoryFragment : Fragment() {
    private var binding: AppbarFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws a
     * NullPointerException.
     */
    private val requireBinding
        get() = binding!!

    private var contentBinding: FragmentPollHistoryBinding? = null
    private val requireContentBinding
        get() = contentBinding!!
    private val logger by lazy { createLogger() }
    /**
     * Resolved through Koin with this fragment as owner, so the same view model is kept when the
     * view is recreated.
     */
    private val viewModel: PollHistoryViewModel by viewModel()

    private fun createLogger() =
        DebugLog().apply {
            tag = "PollHistoryFragment"
        }

    companion object {
        fun create(): PollHistoryFragment = PollHistoryFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = AppbarFragmentBinding.inflate(inflater)
        contentBinding = FragmentPollHistoryBinding.inflate(inflater)
        // Both layouts are inflated without a parent, so the content container has to be attached
        // to the app-bar frame by hand.
        requireBinding.frameLayout.addView(requireContentBinding.contentContainer)
        requireContentBinding.composeView.apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so it ends
            // together with the views released in onDestroyView.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                PollHistoryMain(
                    vm = viewModel,
                )
            }
        }
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.i(logger.tag, "${logger.prefix}${LogUtils2.indent("onDestroyView", 0)}")
        binding = null
        contentBinding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        with(ViewUtils) { requireBinding.frameLayout.applyCenteredMargins() }
    }

    private fun setupToolbar() {
        val title = getString(SpageStringIds.news_gai_quick_poll_previous_polls)
        requireBinding.toolbar.title = title
        requireBinding.collapsingToolbar.title = title
        // The cast is unchecked, so the host must be an AppCompatActivity such as
        // PollHistoryActivity, or this throws.
        val activity = activity as AppCompatActivity
        activity.setSupportActionBar(requireBinding.toolbar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The up arrow is routed through the back dispatcher, so it behaves like the system back
        // action, including any registered back callbacks.
        requireBinding.toolbar.setNavigationOnClickListener {
            navigateBack(it)
        }
    }

    private fun navigateBack(v: View) {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }
}
