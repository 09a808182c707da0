/*
 * Shows the category list inside an app bar layout with a collapsing toolbar. onCreateView
 * inflates two bindings and nests the list container inside the app bar's frame layout.
 * onViewCreated then pads the list, hands the list binding to a CategoryListManager, makes the
 * toolbar the activity's support action bar and starts collecting the view model's categories,
 * passing each emitted list to the manager. The manager also saves and restores scroll state, and
 * it flushes pending follow changes on every pause. Both bindings exist only between onCreateView
 * and onDestroyView, so every requireBinding call must fall inside that window.
 */
package com.samsung.android.app.spage.news.ui.category.view

import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.databinding.AppbarFragmentBinding
import com.samsung.android.app.spage.databinding.CategoryFragmentBinding
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.ui.category.viewmodel.CategoryUiModel
import com.samsung.android.app.spage.news.ui.category.viewmodel.CategoryViewModel
import com.samsung.android.app.spage.news.ui.common.decoration.RecyclerViewUtil
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class CategoryFragment : Fragment() {

    /**
     * Created on first use; createLogger gives it the fixed tag used by every log line here.
     */
    private val logger: DebugLog by lazy { createLogger() }

    /**
     * Set in onCreateView and nulled in onDestroyView, so the fragment holds no views while it has
     * none.
     */
    private var binding: AppbarFragmentBinding? = null
    private var listBinding: CategoryFragmentBinding? = null
    private val viewModel: CategoryViewModel by viewModel()
    /**
     * Lazy, so one manager lives as long as the fragment; setup rebinds it to the new list binding
     * on each onViewCreated.
     */
    private val listController: CategoryListManager by lazy {
        createListController()
    }

    /**
     * Throws NullPointerException outside the onCreateView to onDestroyView window.
     */
    private fun requireBinding(): AppbarFragmentBinding = binding!!

    private fun requireListBinding(): CategoryFragmentBinding = listBinding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i(logger.tag, logger.prefix + "onCreate".indent(0))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Both layouts are inflated with no parent; only the app bar root is returned, so the list
        // reaches the screen solely through the addView below.
        binding = AppbarFragmentBinding.inflate(inflater)
        listBinding = CategoryFragmentBinding.inflate(inflater)
        requireBinding().frameLayout.addView(requireListBinding().container)
        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyPadding()
        // Must run before collectCategories, because submitList uses the manager's adapter, which
        // setup creates.
        listController.setup(requireListBinding())
        setupToolbar()
        // Collection is tied to the view lifecycle, so it stops when the view is destroyed.
        collectCategories()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // onViewStateRestored follows onViewCreated, so the manager already holds the recycler
        // view when scroll state is restored.
        listController.restoreState(savedInstanceState)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.i(logger.tag, logger.prefix + "onConfigurationChanged".indent(0))
        // Side padding is recomputed because it comes from the context, which changes with the
        // configuration.
        applyPadding()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.i(logger.tag, logger.prefix + "onDestroyView".indent(0))
        binding = null
        listBinding = null
    }

    override fun onPause() {
        super.onPause()
        // Each pause reports and empties the follow and unfollow changes collected since the last
        // pause.
        listController.clearAll()
    }

    /**
     * The screen event is logged on every resume, after super.onResume returns.
     */
    override fun onResume() = super.onResume().also {
        SaLogger.logScreen(AnalyticsScreen3.CATEGORY)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        listController.saveState(outState)
    }

    private fun setupToolbar() {
        val title = getString(SpageStringIds.manage_news_topics)
        requireBinding().toolbar.title = title
        requireBinding().collapsingToolbar.title = title
        // The cast throws ClassCastException if the host activity is not an AppCompatActivity.
        with(activity as AppCompatActivity) {
            setSupportActionBar(requireBinding().toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        // Up navigation goes through the back dispatcher, so it behaves exactly like a back press.
        requireBinding().toolbar.setNavigationOnClickListener { v ->
            navigateBack(v)
        }
    }

    private fun applyPadding() {
        // When the fragment is detached, context is null and no padding is applied.
        context?.let {
            val padding = RecyclerViewUtil.getSidePadding(it)
            // Only left and right padding are set; top and bottom are forced to 0.
            requireListBinding().recyclerView.setPadding(padding, 0, padding, 0)
        }
    }

    private fun navigateBack(v: View) {
        // If the fragment has no activity, nothing happens.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun collectCategories() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts each time the view reaches STARTED and is cancelled when it drops
            // below it, so no lists are submitted while the fragment is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.categoriesFlow.collect { categoryList ->
                        onCategoriesChanged(categoryList)
                    }
                }
            }
        }
    }

    private fun onCategoriesChanged(categoryList: List<CategoryUiModel>) {
        Log.d(logger.tag, logger.prefix + "onCategoryListChanged : $categoryList".indent(0))
        listController.submitList(categoryList)
    }

    private fun createLogger(): DebugLog {
        return DebugLog().apply {
            tag = "CategoryFragment"
        }
    }

    private fun createListController(): CategoryListManager {
        return CategoryListManager(viewModel)
    }

    companion object {
        fun newInstance(): CategoryFragment {
            return CategoryFragment()
        }
    }
}
