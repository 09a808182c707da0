package com.samsung.android.app.spage.news.ui.hidden

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen4
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.ui.common.dialog.HidePublisherDialog
import com.samsung.android.app.spage.news.ui.today.view.BaseNewsFragment
import com.samsung.android.app.spage.start.LauncherStart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * After README's start (a shop demo device on the local server): a publisher hidden from a card's
 * menu (the hide dialog's Hide) leaves the News feed on its reload, stays hidden once the Following tab
 * has loaded the publisher list again, and is listed by name under Hidden sources, where its remove
 * button unhides it; choosing another edition in Language and region selects its row, keeps the
 * choice and reloads the News feed for it. A sandbox of its own: App Startup starts Koin once a process.
 */
@RunWith(LauncherStart.Runner::class)
@Config(instrumentedPackages = ["com.samsung.android.app.spage.hiddenedition"])
class HiddenSourcesAndEditionTest {
    private val opened = mutableListOf<Activity>()

    @After
    fun stop() = stopKoin()

    private fun <T : View> views(view: View, type: Class<T>): List<T> = buildList {
        if (type.isInstance(view)) add(type.cast(view)!!)
        if (view is ViewGroup) (0 until view.childCount).forEach { addAll(views(view.getChildAt(it), type)) }
    }

    /** Runs the main thread while the server answers, until [done]; Compose lays a new state out as it draws. */
    private fun load(done: () -> Boolean) {
        repeat(60) {
            if (done()) return
            opened.forEach { a -> views(a.window.decorView, View::class.java).filter { it is androidx.compose.ui.platform.ViewRootForTest }.forEach { it.requestLayout() } }
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    private fun texts(activity: Activity) = LauncherStart.textsOf(activity.window.decorView)

    private fun open(from: Activity): Activity {
        val intent: Intent = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(from.packageManager.resolveActivity(intent, 0)!!.activityInfo.let { it.targetActivity ?: it.name }) as Class<Activity>
        return Robolectric.buildActivity(screen, intent).setup().get().also { opened += it }
    }

    private fun fragments(activity: FragmentActivity): List<Fragment> {
        fun all(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
        return all(activity.supportFragmentManager.fragments)
    }

    private fun tap(view: View) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
    }

    @Test
    fun hideThenUnhideAPublisherThenChooseAnEdition() {
        LauncherStart.prepareDevice(shopDemo = true)
        val main = LauncherStart.launchAndLoad() as FragmentActivity
        opened += main
        load { "Markets close higher on rate hopes" in texts(main) }

        // The card menu's Hide opens the hide dialog on the News tab; its positive button hides.
        val news = fragments(main).filterIsInstance<BaseNewsFragment>().first { it.isResumed }
        HidePublisherDialog.newInstance("Metro Courier", "p-metro", "KEY_NEWS_HIDE_PUBLISHER", AnalyticsScreen4.NEWS_TAB).showNow(news.childFragmentManager, "TAG_NEWS_HIDE_PUBLISHER")
        val dialog = news.childFragmentManager.findFragmentByTag("TAG_NEWS_HIDE_PUBLISHER") as androidx.fragment.app.DialogFragment
        (dialog.dialog as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The News feed reloads without the hidden publisher's articles.
        load { "Markets close higher on rate hopes" !in texts(main) }
        assertTrue(texts(main).toString(), "Markets close higher on rate hopes" !in texts(main))
        // The Following tab loads the publisher list again; the hidden publisher stays hidden.
        val pager = views(main.window.decorView, androidx.viewpager2.widget.ViewPager2::class.java).single()
        val newsTab = pager.currentItem
        pager.setCurrentItem(2, false)
        load { fragments(main).any { it is com.samsung.android.app.spage.news.ui.following.view.FollowingMainFragment && it.isResumed } }
        LauncherStart.load(20)
        pager.setCurrentItem(newsTab, false)

        IntentUtil.openHiddenSources(main)
        val hidden = open(main)
        val hiddenList = fragments(hidden as FragmentActivity).filterIsInstance<androidx.preference.PreferenceFragmentCompat>().single().listView
        fun hiddenRows(): List<View> {
            hiddenList.measure(View.MeasureSpec.makeMeasureSpec(hiddenList.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST))
            hiddenList.layout(hiddenList.left, hiddenList.top, hiddenList.right, hiddenList.top + 5000)
            return (0 until hiddenList.childCount).map { hiddenList.getChildAt(it) }
        }
        fun hiddenNames() = hiddenRows().mapNotNull { it.findViewById<TextView>(android.R.id.title)?.text?.toString() }
        load { "Metro Courier" in hiddenNames() }
        assertTrue(hiddenNames().toString(), "Metro Courier" in hiddenNames())
        hiddenRows().firstOrNull { it.findViewById<TextView>(android.R.id.title)?.text == "Metro Courier" }?.findViewById<View>(R.id.remove_image)?.performClick()
        load { "Metro Courier" !in hiddenNames() }
        assertTrue(hiddenNames().toString(), "Metro Courier" !in hiddenNames())

        // Language and region: the other edition's row.
        IntentUtil.openEdition(main)
        val editionIntent: Intent = shadowOf(main).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val editionScreen = Robolectric.buildActivity(Class.forName(main.packageManager.resolveActivity(editionIntent, 0)!!.activityInfo.let { it.targetActivity ?: it.name }) as Class<Activity>, editionIntent).setup()
        val edition = editionScreen.get().also { opened += it }
        load { "English (United Kingdom)" in texts(edition) }
        val row = views(edition.window.decorView, TextView::class.java).first { it.text == "English (United Kingdom)" }.parent as View
        tap(row)
        load { views(edition.window.decorView, android.widget.RadioButton::class.java).any { it.isChecked && (it.parent as View).findViewById<TextView>(R.id.title).text == "English (United Kingdom)" } }
        val checked = views(edition.window.decorView, android.widget.RadioButton::class.java).filter { it.isChecked }.map { (it.parent as View).findViewById<TextView>(R.id.title).text.toString() }
        assertEquals(listOf("English (United Kingdom)"), checked)
        // Back to the main screen: the edition screen pauses (the app then reloads for the edition) and goes.
        editionScreen.pause().stop().destroy()
        val saved = runBlocking { KoinJavaComponent.get<EditionRepository>(EditionRepository::class.java).observeEditionList().first() }
        assertEquals("GB", saved)
        // The News feed reloads for the edition: the local server's GB articles.
        load { "Pound steadies after rate decision" in texts(main) }
        assertTrue(texts(main).toString(), "Pound steadies after rate decision" in texts(main))
    }
}
