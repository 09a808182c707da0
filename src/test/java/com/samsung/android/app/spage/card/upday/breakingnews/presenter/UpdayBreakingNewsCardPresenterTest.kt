package com.samsung.android.app.spage.card.upday.breakingnews.presenter

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.HandlerThread
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.card.upday.breakingnews.model.UpdayBreakingNewsCardModel
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter
import com.samsung.android.app.spage.common.internal.MainActivityMonitor
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.main.cardstream.CardStreamFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpdayBreakingNewsCardPresenterTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        AppContextHolder.appContext = context
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        context.getSharedPreferences("samsung-breaking-news-store", Context.MODE_PRIVATE).edit()
            .putString(
                "latest-breaking-news-article",
                """{"mId":"1","mTitle":"Storm warning","mPreviewText":"Heavy rain tonight",""" +
                    """"mUrl":"https://example.com/storm","mSource":"Daily"}""",
            )
            .putLong("pushed_time", System.currentTimeMillis())
            .commit()
    }

    @After
    fun tearDown() {
        // The main activity goes away at the end of each case.
        MainActivityMonitor.getInstance().notifyDestroyed()
        idleMonitor()
        UpdayBreakingNewsCardPresenter.setOpenOnResume(false)
    }

    private fun newModel(): UpdayBreakingNewsCardModel = UpdayBreakingNewsCardModel(5600).apply {
        initialize()
        onNewsChanged()
    }

    private fun newPresenter(model: UpdayBreakingNewsCardModel): UpdayBreakingNewsCardPresenter {
        val constructor = UpdayBreakingNewsCardPresenter::class.java
            .getDeclaredConstructor(UpdayBreakingNewsCardModel::class.java, Context::class.java)
        constructor.isAccessible = true
        return constructor.newInstance(model, activity)
    }

    private fun idleMonitor() {
        Thread.getAllStackTraces().keys
            .filter { it is HandlerThread && it.name == "MainActivityMonitor" && it.isAlive }
            .forEach { shadowOf((it as HandlerThread).looper).idle() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun expandingACollapsedCardShowsTheArticleAgain() {
        val presenter = newPresenter(newModel())
        val view = presenter.createView(FrameLayout(activity))

        presenter.setCollapsed(true)
        assertEquals(View.GONE, view.findViewById<View>(R.id.article_layout).visibility)
        presenter.setCollapsed(false)

        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.article_layout).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.card_more_button).visibility)
    }

    @Test
    fun consumingTheArticleKeepsTheCardWithoutCrashing() {
        val model = newModel()
        val presenter = newPresenter(model)
        val view = presenter.createView(FrameLayout(activity))

        // Opening the article consumes it, which clears the stored article and updates the card.
        model.consumeCard()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Storm warning", view.findViewById<TextView>(R.id.title_noimage).text.toString())
    }

    @Test
    fun aCardOfADestroyedMainActivityIgnoresTheNextResume() {
        val fragment = CardStreamFragment()
        activity.fragmentManager.beginTransaction()
            .add(fragment, CardStreamFragment::class.java.simpleName).commitNow()
        var clicks = 0
        fragment.addCard(object : CardPresenter(UpdayBreakingNewsCardModel(5600), activity) {
            override fun getLayoutId() = R.layout.view_upday_breaking_news_card
            override fun onBindView() {}
            override fun onCardClick() {
                clicks++
            }
        })
        val stale = newPresenter(newModel())
        stale.createView(FrameLayout(activity))

        MainActivityMonitor.getInstance().notifyDestroyed()
        idleMonitor()
        // A breaking-news notification is tapped, and the next main activity resumes.
        UpdayBreakingNewsCardPresenter.setOpenOnResume(true)
        MainActivityMonitor.getInstance().notifyResumed()
        idleMonitor()

        assertEquals(0, clicks)
    }
}
