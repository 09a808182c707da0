/*
 * Runs the widget configuration screen, taking the widget id from the launching intent's extras
 * that createInstance places in the fragment arguments. A NewsWidgetConfigure model draws the
 * Compose preview and controls and holds the chosen shape index. The index is kept across
 * recreation under "shape_index". Save writes the index through
 * NewsWidgetManager.updateGlanceCard, reports RESULT_OK to the host activity and finishes it. The
 * id must be set in onCreate before the lazy model is first read, because the model captures the
 * id at that moment.
 */
package com.samsung.android.app.spage.news.ui.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.samsung.android.app.spage.DimenResourceIds
import com.samsung.android.app.spage.common.util.DensityUtils
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.device.DeviceUtil
import com.samsung.android.app.spage.common.util.ext.isPortrait
import com.samsung.android.app.spage.common.util.ext.setWidth
import com.samsung.android.app.spage.databinding.NewsWidgetConfigureBinding
import com.samsung.android.app.spage.news.ui.widget.common.NewsWidgetManager
import com.samsung.android.app.spage.news.ui.widget.glance.NewsWidgetConfigure
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NewsWidgetConfigureFragment :
    Fragment(),
    KoinComponent {
    companion object {
        fun createInstance(intent: Intent) =
            NewsWidgetConfigureFragment().apply {
                // The extras may be null, and then onCreate falls back to id 0.
                arguments = intent.extras
            }
    }

    private val logger by lazy { DebugLog().apply { tag = "NewsWidget-ConfigFragment" } }

    private val repository: NewsWidgetManager by inject()

    /**
     * Non-null only between onCreateView and onDestroyView, which is when the !! uses below are
     * valid.
     */
    private var binding: NewsWidgetConfigureBinding? = null

    /**
     * Built once with whatever appWidgetId holds at first access, so reading it before onCreate
     * assigns the id would tie it to 0.
     */
    private val viewModel: NewsWidgetConfigure by lazy {
        NewsWidgetConfigure(appWidgetId)
    }

    private var appWidgetId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.i("onCreate : $arguments")
        // Assigned before the saved-state block below touches viewModel.
        appWidgetId = arguments?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0) ?: 0

        // A bundle without the key restores index 0.
        savedInstanceState?.let { bundle ->
            viewModel.shapeIndex.value = bundle.getInt("shape_index")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = NewsWidgetConfigureBinding.inflate(inflater)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        logger.i("onDestroyView")
        // Dropping the binding stops the fragment from holding the destroyed view hierarchy.
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("shape_index", viewModel.shapeIndex.value)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Cancel finishes without setting any result here.
        binding!!.cancelButton.setOnClickListener {
            activity?.finish()
        }

        // The settings are saved before the result is set and the activity finishes, and the
        // result is set only when the host is a NewsWidgetConfigureActivity.
        binding!!.saveButton.setOnClickListener {
            saveSettings()
            (activity as? NewsWidgetConfigureActivity)?.setWidgetResult(appWidgetId, Activity.RESULT_OK)
            activity?.finish()
        }

        binding!!.previewComposeView.setContent {
            viewModel.Preview()
        }

        binding!!.controlComposeView.setContent {
            viewModel.Controls()
        }

        computeSideMargin().let { margin ->
            binding!!.leftMargin.setWidth(margin)
            binding!!.rightMargin.setWidth(margin)
        }
    }

    /**
     * Only a tablet at least 600dp wide in portrait gets a computed margin, and every other case
     * uses the fixed dimension. Example: at 800dp wide, the preview is 688dp, and if dpToPx
     * converts at density 2, that gives 1376px of 1600px, so each side gets 112px.
     */
    fun computeSideMargin(): Int {
        val res = resources
        if (DeviceUtil.checkTablet() && res.configuration.screenWidthDp >= 600) {
            val isPortrait = res.configuration.isPortrait
            if (isPortrait) {
                // Center a preview that takes 86% of the screen width
                val previewWidth = DensityUtils.dpToPx((res.configuration.screenWidthDp * 0.86f).toInt())
                val margin = (res.displayMetrics.widthPixels - previewWidth) / 2
                return margin
            } else {
                return res.getDimensionPixelSize(DimenResourceIds.news_widget_configure_side_margin)
            }
        } else {
            return res.getDimensionPixelSize(DimenResourceIds.news_widget_configure_side_margin)
        }
    }

    /**
     * Persists the current shape index for this widget id and nothing else.
     */
    fun saveSettings() {
        repository.updateGlanceCard(
            appWidgetId,
            viewModel.shapeIndex.value,
        )
    }
}
