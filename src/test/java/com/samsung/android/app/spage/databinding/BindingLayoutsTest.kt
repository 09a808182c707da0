package com.samsung.android.app.spage.databinding

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.databinding.ViewDataBinding
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.AppStyleIds
import com.samsung.android.app.spage.LayoutResources
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Each binding class binds the views that its layout (src/main/res/layout) holds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingLayoutsTest {
    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext<Application>(), AppStyleIds.MainActivityTheme)

    /** absent: the fields that the binding leaves null because its layout variant lacks them */
    private fun bind(layout: Int, absent: Set<String> = emptySet(), binder: (View) -> ViewDataBinding) {
        val root = LayoutInflater.from(context).inflate(layout, FrameLayout(context), false)
        val binding = binder(root)
        assertSame(root, binding.root)
        // every view field of the binding, up to ViewDataBinding, is a view of the layout
        var type: Class<*> = binding.javaClass
        while (type != ViewDataBinding::class.java) {
            for (field in type.declaredFields) {
                if (View::class.java.isAssignableFrom(field.type) && !java.lang.reflect.Modifier.isStatic(field.modifiers) && field.name !in absent) {
                    field.isAccessible = true
                    assertNotNull("${type.simpleName}.${field.name}", field.get(binding))
                }
            }
            type = type.superclass
        }
    }

    @Test
    fun bindingsFindTheirViewsInTheirLayouts() {
        bind(LayoutResources.splash) { SplashBindingImpl(null, it) }
        bind(LayoutResources.no_item_layout) { GuidelineTextsBindingImpl(null, it) }
        bind(LayoutResources.fragment_main) { FragmentMainBindingImpl(null, it) }
        bind(LayoutResources.fragment_category) { CategoryFragmentBindingImpl(null, it) }
        bind(LayoutResources.fragment_edition) { EditionFragmentBindingImpl(null, it) }
        bind(LayoutResources.fragment_local) { FragmentLocalContentsBindingImpl(null, it) }
        bind(LayoutResources.fragment_publisher) { LocalContentsBinding(null, it) }
        bind(LayoutResources.fragment_notification_center) { NotificationCenterFragmentBindingImpl(null, it) }
        bind(LayoutResources.fragment_poll_history) { PollHistoryBindingImpl(null, it) }
        bind(LayoutResources.fragment_open_source_license) { OpenSourceLicenseBindingImpl(null, it) }
        bind(LayoutResources.fragment_oobe_legal) { OobeLegalContentBinding(null, it) }
        bind(LayoutResources.fragment_oobe_welcome_legal_compose_layout) { WelcomeLegalComposeContentBinding(null, it) }
        bind(LayoutResources.fragment_following_cover) { FollowingCoverBinding(null, it) }
        bind(LayoutResources.layout_nested_scrollable_settings_description) { NestedScrollableSettingsDescriptionBindingImpl(null, it) }
        bind(LayoutResources.notice_list) { NoticeListContentBinding(null, it) }
        bind(LayoutResources.developer_braze_push_dialog) { DeveloperBrazePushDialogBindingImpl(null, it) }
        bind(LayoutResources.fragment_about_settings) { AboutAppBarBinding(null, it) }
        bind(LayoutResources.fragment_news_detail) { NewsDetailBinding(null, it) }
        bind(LayoutResources.fragment_news_widget_configure, setOf("footer", "guideline")) { NewsWidgetConfigBinding(null, it) }
        bind(LayoutResources.fragment_notice_dialog_webview) { NoticeWebviewPopupBindingImpl(null, it) }
        bind(LayoutResources.fragment_notice_webview) { NoticeWebviewBindingImpl(null, it) }
        bind(LayoutResources.fragment_widget_setting_dialog) { WidgetSettingDialogImplBinding(null, it) }
        bind(LayoutResources.permissions_item) { PermissionItemBindingImpl(null, it) }
        bind(LayoutResources.poll_disclaimer_alert_dialog) { LegalMessageBindingImpl(null, it) }
        bind(LayoutResources.oobe_dialog_layout) { OobeDialogLayoutBindingImpl(null, it) }
    }

    @Test
    fun inflateFindsEachBindingThroughTheAppMapper() {
        val inflater = LayoutInflater.from(context)
        assertTrue(SplashBinding.inflate(inflater) is SplashBindingImpl)
        assertTrue(OobeDialogLayoutBinding.inflate(inflater) is OobeDialogLayoutBindingImpl)
    }

    @Test
    @Config(qualifiers = "land")
    fun landscapeLayoutsHoldTheViewsOfTheirLandscapeBindings() {
        bind(LayoutResources.fragment_about_settings, setOf("appBar", "collapsingToolbar")) { AboutBinding(null, it) }
        bind(LayoutResources.fragment_news_widget_configure) { NewsWidgetConfigGuidelineBinding(null, it) }
    }
}
