package com.samsung.android.app.spage.news.ui.template.compose

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.samsung.android.app.spage.news.domain.common.entity.CountDownType
import com.samsung.android.app.spage.news.domain.common.entity.EventData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.TemplateType
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import java.lang.reflect.Proxy
import java.time.ZoneOffset
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.compose.KoinContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A countdown card shows the days, hours and minutes left until its event. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TemplateCountDownTest {

    @Before
    fun setUp() {
        startKoin {
            modules(module {
                single<DeveloperRepository> {
                    // The developer settings' debug overlay is off.
                    Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DeveloperRepository::class.java)) { _, method, _ ->
                        when (method.name) { "observeConfig" -> flowOf(false); "hashCode" -> 0; "equals" -> false; else -> null }
                    } as DeveloperRepository
                }
            })
        }
    }

    @After
    fun tearDown() = stopKoin()

    private fun View.composeRoot(): ViewRootForTest? =
        this as? ViewRootForTest ?: (this as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).composeRoot() }
        }

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    @Test
    fun theTimeLeftUntilTheEventIsShown() {
        val expiry = ZonedDateTime.now(ZoneOffset.UTC).plusDays(2).plusHours(3).plusMinutes(5).plusSeconds(30)
        val event = EventData(
            eventDateTime = expiry.toString(), eventName = "Election day",
            eventType = CountDownType.CountDownElection, sectionId = "c", sectionName = "Countdown",
        )
        val section = SectionItem(
            sectionId = "c", sectionName = "Countdown", sectionType = SectionType.CountDown, sectionSummary = "",
            followingType = "", isFollowed = false, templateType = TemplateType.LIST_3, sectionCurationType = "",
            contents = listOf(event),
        )
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { KoinContext { TemplateCountDown(sectionItem = section, enabled = true, onSectionEvent = {}) } }
        shadowOf(Looper.getMainLooper()).idle()

        val descriptions = activity.window.decorView.composeRoot()!!.semanticsOwner.rootSemanticsNode.all()
            .flatMap { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        assertTrue(descriptions.toString(), "02 days, 03 hours, 05 minutes left" in descriptions)
    }
}
