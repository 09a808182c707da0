package com.samsung.android.mas.databinding

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.AppStyleIds
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The ads SDK's view bindings find every view they require in their layouts (a missing one throws), which then lay out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdsViewBindingsTest {
    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext<Application>(), AppStyleIds.CommonTheme)

    @Test
    fun eachBindingInflatesItsLayout() {
        val inflater = LayoutInflater.from(context)
        val bindings = listOf(
            ActivityHtmlAdBinding::class.java, ActivityPolicyPageBinding::class.java, ActivityTestModeSettingsPageBinding::class.java,
            AdInfoLayoutBinding::class.java, AppIconAdNarrowHolderBinding::class.java, AppIconAdOneItemHolderBinding::class.java,
            AppIconAdTopViewBinding::class.java, AppIconAdWideHolderBinding::class.java, AppiconAdViewBinding::class.java,
            BannerAdHeroViewBinding::class.java, BannerAdMediaViewBinding::class.java, BannerAdTopViewBinding::class.java,
            BannerAdViewBinding::class.java, HtmlAdViewBinding::class.java, InterstitialAdBinding::class.java,
            InterstitialLightVideoAdViewBinding::class.java, LightVideoSurfaceViewBinding::class.java, MasMediaTextureViewBinding::class.java,
            MasVideoAdBinding::class.java, MasVideoAdDetailBinding::class.java, MasVideoAdMiniBinding::class.java,
            MediaControllerBinding::class.java, MockSettingsBinding::class.java, NewsBannerAdBinding::class.java,
            SingleAppIconAdBinding::class.java, VideoAdTopBinding::class.java,
        )
        for (type in bindings) {
            // merge layouts take their parent; the others are inflated without attaching
            val binding = runCatching { type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java).invoke(null, inflater, FrameLayout(context), false) }
                .recoverCatching { if (it is NoSuchMethodException) type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java).invoke(null, inflater, FrameLayout(context)) else throw it }
                .getOrElse { throw AssertionError(type.simpleName, (it as? java.lang.reflect.InvocationTargetException)?.targetException ?: it) }
            // and each is laid out (the layouts' ConstraintLayouts run on the served constraint solver)
            val root = type.getMethod("getRoot").invoke(binding) as View
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        }
    }
}
