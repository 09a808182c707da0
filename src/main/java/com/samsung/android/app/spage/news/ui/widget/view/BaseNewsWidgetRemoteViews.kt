/*
 * Builds the RemoteViews for one news item in an app widget, with subclasses choosing the layout
 * for a size, the log tag, launch-source strings and extra view work. createViews stores the item
 * and a new layout in shared fields, then runs the container, image, gradient, logo, title and
 * subclass steps in that order. All of those steps read the fields, so they only work after
 * createViews. Logo bitmap, tint and alpha for dark or light backgrounds are left to
 * applyLogoBitmap, which this class never calls itself.
 */
package com.samsung.android.app.spage.news.ui.widget.view

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.RemoteViews
import androidx.core.graphics.drawable.toBitmap
import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.common.ktx.view.setRemoteBackgroundColor
import com.samsung.android.app.spage.common.ktx.view.setRemoteColorFilter
import com.samsung.android.app.spage.common.ktx.view.setRemoteImageAlpha
import com.samsung.android.app.spage.common.ktx.view.setRemoteMaxLines
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetErrorItem
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetNewsItem
import com.samsung.android.app.spage.news.ui.common.color.ColorUtils
import com.samsung.android.app.spage.news.ui.widget.common.WidgetUtils
import com.samsung.android.app.spage.news.ui.widget.layout.WidgetLayout
import com.samsung.android.app.spage.news.ui.widget.util.BitmapCache
import com.samsung.android.app.spage.news.ui.widget.util.FaceDetector
import org.koin.core.component.KoinComponent

abstract class BaseNewsWidgetRemoteViews(private val context: Context) : KoinComponent {
    protected abstract fun getTag(): String
    /**
     * Runs last in createViews, so a subclass can change anything the base steps set.
     */
    protected abstract fun RemoteViews.applyExtras()

    /**
     * Exposed through isClickEnabled, whose value is written into every click fill-in intent.
     */
    @JvmField
    protected var clickEnabled: Boolean = false
    open val isClickEnabled: Boolean get() = clickEnabled
    protected abstract fun getLaunchSource(): String
    protected abstract fun getLaunchSourceDetail(): String

    /**
     * Lazy so the abstract getTag is not called while the base constructor runs, before the
     * subclass has initialized.
     */
    private val debugLogger: DebugLog by lazy {
        DebugLog().apply { tag = "NewsWidget-Remote" + getTag() }
    }

    public val logger: DebugLog
        get() = debugLogger

    protected val imageProcessor: FaceDetector = FaceDetector()

    protected abstract fun createLayout(width: Int, height: Int): WidgetLayout

    protected lateinit var layout: WidgetLayout
    /**
     * Set only by createViews; createErrorViews replaces layout but leaves item as it was.
     */
    protected lateinit var item: NewsWidgetNewsItem

    protected val entries: MutableMap<Any, WidgetLayout> = mutableMapOf()

    /**
     * Alpha for the logo image: 100 percent on dark backgrounds, and alphaLow's 70 percent on
     * light ones.
     */
    protected val alphaHigh: Int by lazy { ColorUtils.alphaFromPercent(100) }
    protected val alphaLow: Int by lazy { ColorUtils.alphaFromPercent(70) }

    fun createEmptyViews(): RemoteViews {
        return NewsWidgetEmptyRemoteView(context)
    }

    fun createErrorViews(item: NewsWidgetErrorItem, width: Int, height: Int): RemoteViews {
        layout = createLayout(width, height)
        return NewsWidgetErrorRemoteView(context, layout.errorLayoutId, item, getTag())
    }

    /**
     * Each call overwrites item and layout, so one instance builds one item's views at a time.
     */
    fun createViews(item: NewsWidgetNewsItem, width: Int, height: Int): RemoteViews {
        this.item = item
        this.layout = createLayout(width, height)
        return RemoteViews(
            context.packageName,
            layout.itemLayoutId
        ).apply {
            applyContainerAndClicks(this)
            applyImage(this)
            applyGradation(this)
            applyLogoState(this)
            applyTitle(this)
            applyExtras()
        }
    }

    protected open fun applyContainerAndClicks(rv: RemoteViews) {
        rv.setRemoteBackgroundColor(ViewIdResources.news_widget_item_container, item.accentColor)

        // One fill-in intent serves both the image and text containers, so a tap on either sends
        // the same extras. It only takes effect when merged into a PendingIntent template on the
        // enclosing collection view.
        val commonFill = Intent().apply {
            WidgetUtils.putNewsClickExtras(this, item, getLaunchSource(), isClickEnabled, getLaunchSourceDetail())
        }
        rv.setOnClickFillInIntent(ViewIdResources.news_widget_item_image_container, commonFill)
        rv.setOnClickFillInIntent(ViewIdResources.news_widget_item_text_container, commonFill)
    }

    protected fun applyGradation(views: RemoteViews) {
        // Without background info the gradation view keeps whatever the layout gives it.
        val gradientInfo = layout.background ?: return
        // Fades from the accent color, also used for the container, to transparent. setSize gives
        // the drawable the intrinsic size that toBitmap renders at.
        val drawable = GradientDrawable(gradientInfo.orientation, intArrayOf(item.accentColor, Color.TRANSPARENT)).apply {
            setSize(gradientInfo.layoutId, gradientInfo.gradientHeight)
        }
        views.setImageViewBitmap(ViewIdResources.news_widget_item_gradation, drawable.toBitmap())
    }

    protected open fun applyLogoState(rv: RemoteViews) {
        // Exactly one of logo image and publisher text ends up visible; the image bitmap is set
        // later by applyLogoBitmap.
        if (item.logo !== null) {
            rv.setViewVisibility(ViewIdResources.news_widget_item_logo_image, VISIBLE)
            rv.setViewVisibility(ViewIdResources.news_widget_item_logo_text, GONE)
        } else {
            rv.setTextViewText(ViewIdResources.news_widget_item_logo_text, item.publisher)
            rv.setViewVisibility(ViewIdResources.news_widget_item_logo_image, GONE)
            rv.setViewVisibility(ViewIdResources.news_widget_item_logo_text, VISIBLE)
        }
    }

    protected fun applyLogoBitmap(rv: RemoteViews, logo: android.graphics.Bitmap?, isDark: Boolean) {
        // A null logo only recolors the publisher text; otherwise the bitmap is tinted and given
        // alphaHigh when isDark and alphaLow when not.
        if (logo == null) {
            rv.setTextColor(ViewIdResources.news_widget_item_logo_text, getLogoTextColor(isDark))
        } else {
            rv.setImageViewBitmap(ViewIdResources.news_widget_item_logo_image, logo)
            rv.setRemoteColorFilter(ViewIdResources.news_widget_item_logo_image, getLogoImageColor(isDark))
            rv.setRemoteImageAlpha(ViewIdResources.news_widget_item_logo_image, getLogoAlpha(isDark))
        }
    }

    protected fun applyImage(views: RemoteViews) {
        // A null thumbnail leaves the image view untouched.
        item.thumbnail?.let { thumb ->
            views.setImageViewBitmap(ViewIdResources.news_widget_item_image, processLogoBitmap(thumb))
        }
    }

    protected open fun applyTitle(rv: RemoteViews) {
        rv.setTextViewText(ViewIdResources.news_widget_item_title, item.title)
        // The title line limit follows the layout's item count, e.g. an itemCount of 3 allows
        // three lines.
        rv.setRemoteMaxLines(ViewIdResources.news_widget_item_title, layout.itemCount)
    }

    private fun getLogoAlpha(isDark: Boolean) = (if (isDark) alphaHigh else alphaLow)

    protected fun getTitleColor(isDark: Boolean) = context.getColor(if (isDark) ColorRes.news_glance_title_color_dark else ColorRes.news_glance_title_color_light)

    private fun getLogoTextColor(isDark: Boolean) = context.getColor(if (isDark) ColorRes.news_glance_logo_text_color_dark else ColorRes.news_glance_logo_text_color_light)

    private fun getLogoImageColor(isDark: Boolean) = context.getColor(if (isDark) ColorRes.news_glance_logo_image_color_dark else ColorRes.news_glance_logo_image_color_light)

    /**
     * The face crop runs in the lambda given to BitmapCache.loadBitmap along with the layout size
     * and item.imageUrl, so whether it runs on a call is up to that cache.
     */
    private fun processLogoBitmap(bitmap: android.graphics.Bitmap): android.graphics.Bitmap {
        return BitmapCache.loadBitmap(
            layout.width,
            layout.height,
            item.imageUrl
        ) { applyBlur(bitmap) }
    }

    private fun applyBlur(bitmap: android.graphics.Bitmap): android.graphics.Bitmap {
        return imageProcessor.cropToFace(bitmap, layout.width, layout.height)
    }
}
