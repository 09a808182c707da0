/*
 * Wires the news detail overlay toolbar to a NewsDetailViewModel. bind finds the toolbar views,
 * sizes the layout from view-model values and installs the back handler, and every other method
 * relies on the lateinit fields it sets. applyBackgroundColor picks a dark or light foreground
 * from the background color so the text, back icon, optionally the logo, and the ripples stay
 * readable. updateLogoState either shows a publisher logo loaded through Coil or hides it, and a
 * failed load falls back to the text title. Title clicks forward an event to the view model and
 * log analytics.
 */
package com.samsung.android.app.spage.news.ui.newsdetail.view

import android.content.Context
import android.content.res.ColorStateList
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.animation.e_2

import coil3.SingletonImageLoader
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.target
import coil3.size.Dimension

import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.ext.setHeight
import com.samsung.android.app.spage.common.util.ext.setMargins
import com.samsung.android.app.spage.databinding.FragmentNewsDetailBinding
import com.samsung.android.app.spage.news.common.analytics.NewsEventLogger
import com.samsung.android.app.spage.news.common.analytics.sa.EntryPoint
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageType
import com.samsung.android.app.spage.news.domain.newsdetail.entity.NewsDetailEvent
import com.samsung.android.app.spage.news.ui.common.color.ColorUtils
import com.samsung.android.app.spage.news.ui.compose.util.VersionUtilsKt.isQOrLater
import com.samsung.android.app.spage.news.ui.newsdetail.view.widget.NewsDetailMenuImageView
import com.samsung.android.app.spage.news.ui.newsdetail.viewmodel.NewsDetailViewModel

/**
 * Manages the News Detail screen toolbar.
 *
 * [bind] must be called before any other method.
 */
class NewsDetailToolbar(
    private val vm: NewsDetailViewModel,
) {
    /**
     * These views are assigned only in bind, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var layout: View
    lateinit var logoImage: ImageView
    lateinit var title: TextView
    lateinit var titleButton: ViewGroup
    lateinit var backImage: NewsDetailMenuImageView

    lateinit var context: Context
    /**
     * Created only on Android Q or later and null otherwise, so every use goes through a safe
     * call.
     */
    private var rippleHelper: e_2.b_2? = null

    private val logger by lazy { DebugLog().apply { setTag("NewsDetail-Toolbar") } }

    /**
     * All four toolbar views are looked up inside the binding's overlayView, not the whole
     * fragment layout.
     */
    fun bind(binding: FragmentNewsDetailBinding) {
        layout = binding.overlayView
        logoImage = layout.findViewById(ViewIdResources.news_detail_toolbar_image)
        title = layout.findViewById(ViewIdResources.news_detail_toolbar_title)
        titleButton = layout.findViewById(ViewIdResources.news_detail_toolbar_button)
        backImage = layout.findViewById(ViewIdResources.news_detail_toolbar_back_image)
        context = layout.context

        if (isQOrLater()) {
            rippleHelper = e_2.b_2(context)
        }

        // Height and top margin are read once here, so later changes in the view model's values
        // take effect only if bind runs again.
        layout.setHeight(vm.getToolbarHeight())
        layout.setMargins(top = vm.getToolbarTopMargin())
        setBackClickListener()
    }

    fun setBackClickListener() {
        backImage.setOnClickListener { vm.sendEvent(NewsDetailEvent.BackClicked) }
    }

    fun applyBackgroundColor(color: Int) {
        layout.setBackgroundColor(color)

        // When isLight reports a light background, the foreground is the black toolbar color and
        // the light ripple drawable is used; otherwise white and the night ripple.
        val isLight = ColorUtils.isLight(color)

        backImage.setRippleBackground(isLight)

        val fgColor = getForegroundColor(isLight)
        title.setTextColor(fgColor)
        // A single-color ColorStateList gives every view state, such as pressed or disabled, the
        // same tint.
        val colorStateList = ColorStateList.valueOf(fgColor)
        backImage.imageTintList = colorStateList
        // Unless the view model asks for tinting, the logo keeps its own colors.
        if (vm.shouldTintLogo()) {
            logoImage.imageTintList = colorStateList
        }
        setTitleRipple(isLight)
    }

    private fun getForegroundColor(isLight: Boolean): Int =
        if (isLight) {
            context.getColor(ColorRes.news_detail_toolbar_fg_black)
        } else {
            context.getColor(ColorRes.news_detail_toolbar_fg_white)
        }

    /**
     * Title listeners are installed only on the logo path; each call replaces the previous click
     * and touch listeners rather than adding more.
     */
    fun updateLogoState() {
        if (vm.shouldShowLogo()) {
            showLogo()
            setTitleListeners()
        } else {
            hideLogo()
        }
    }

    fun setTitleListeners() {
        // Needs a non-null publisher id and name and isEnabledPublisher exactly true; a null flag
        // counts as disabled.
        if (canShowTitleButton()) {
            titleButton.setOnClickListener {
                vm.sendEvent(NewsDetailEvent.TitleClicked)

                SaLogger.sendEvent(AnalyticsScreen3.NEWS_DETAIL, SaEvent.NEWS_DETAIL_MORE_PUBLISHER_TITLE)
                // publisherId is read when the click happens, not when the listener is set.
                NewsEventLogger.logMiniPageOpen(
                    MiniPageType.PUBLISHER,
                    vm.publisherId.orEmpty(),
                    EntryPoint.L2,
                )
            }
            if (isQOrLater()) {
                // Drives the ripple manually on press and release; the touch is not consumed.
                titleButton.setOnTouchListener { view, ev ->
                    when (ev.actionMasked) {
                        MotionEvent.ACTION_DOWN -> rippleHelper?.e(view)
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> rippleHelper?.f()
                    }
                    false
                }
            }
        }
    }

    private fun canShowTitleButton(): Boolean =
        vm.publisherId != null && vm.publisherName != null && isTitleEnabled()

    private fun isTitleEnabled(): Boolean = vm.isEnabledPublisher == true

    fun releaseRipple() {
        // Does nothing when no helper exists, for example below Android Q.
        rippleHelper?.d()
    }

    private fun setTitleRipple(isLight: Boolean) {
        if (isLight) {
            titleButton.setBackgroundResource(DrawableResources.news_detail_title_ripple_light)
        } else {
            titleButton.setBackgroundResource(DrawableResources.news_detail_title_ripple_night)
        }
    }

    /**
     * A disabled view receives neither the click listener nor the touch listener, so this also
     * stops the manual ripple.
     */
    fun setTitleButtonEnabled(enable: Boolean) {
        titleButton.isEnabled = enable
    }

    private fun hideLogo() {
        logoImage.visibility = View.GONE
    }

    private fun showLogo() {
        // Throws NullPointerException if publisherLogo is null, so this must only run when the
        // view model has a logo, as updateLogoState checks through shouldShowLogo.
        val logoUrl = vm.publisherLogo!!

        loadLogo(logoUrl)

        // The logo is made visible and the title hidden before the asynchronous load finishes.
        logoImage.visibility = View.VISIBLE
        logoImage.contentDescription = vm.publisherName
        title.visibility = View.GONE
    }

    private fun loadLogo(url: String) {
        val imageView = logoImage
        val imageLoader = SingletonImageLoader.get(imageView.context)

        // Only the height is constrained, to the view model's logo height; the width is left
        // undefined.
        val request =
            ImageRequest.Builder(imageView.context).data(url).target(imageView)
                .size(Dimension.Undefined, Dimension(vm.getLogoHeight()))
                .listener(
                    object : ImageRequest.Listener {
                        override fun onSuccess(
                            request: ImageRequest,
                            result: SuccessResult,
                        ) {
                            logger.d { "onSuccess dataSource(${result.dataSource})" }
                        }

                        override fun onError(
                            request: ImageRequest,
                            result: ErrorResult,
                        ) {
                            logger.d { "onError (${result.throwable})" }
                            // Falls back to the text title so the toolbar is not left with an
                            // empty logo slot.
                            showTitle()
                        }

                        override fun onStart(request: ImageRequest) = Unit

                        override fun onCancel(request: ImageRequest) = Unit
                    },
                ).build()

        // Returns at once; the listener callbacks run later when the request completes.
        imageLoader.enqueue(request)
    }

    private fun showTitle() {
        title.text = vm.publisherName
        logoImage.visibility = View.GONE
        title.visibility = View.VISIBLE
    }
}
