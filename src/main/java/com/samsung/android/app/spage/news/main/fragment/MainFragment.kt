package com.samsung.android.app.spage.news.main.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.samsung.android.app.spage.databinding.FragmentMainBinding
import com.samsung.android.app.spage.news.common.contract.IntentHandler
import com.samsung.android.app.spage.news.main.maintab.MainTabFragment
import com.samsung.android.app.spage.news.ui.common.ext.viewLifecycleProperty

/**
 * Main Fragment class
 */
class MainFragment : Fragment(), IntentHandler {
    /**
     * Binding object for the Main Fragment.
     */
    var binding: FragmentMainBinding by viewLifecycleProperty()

    override fun onNewIntent(intent: Intent) {
        // This assumes the container always holds a MainTabFragment; any other fragment, or none,
        // makes the cast throw.
        val tabFragment = binding.fragmentContainer.getFragment<Fragment>() as MainTabFragment
        tabFragment.onNewIntent(intent)
    }

    /**
     * Called to create the view for the Main Fragment.
     *
     * @param inflater The LayoutInflater object that can be used to inflate any views in the fragment.
     * @param container The parent view group to which the fragment's UI should be attached.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state.
     * @return The View for the fragment's UI.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The view is not attached to the parent here because the fragment framework adds the
        // returned root itself.
        binding = FragmentMainBinding.inflate(inflater, container, false)
        return binding.root
    }
}
