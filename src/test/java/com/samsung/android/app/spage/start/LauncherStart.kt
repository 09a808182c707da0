package com.samsung.android.app.spage.start

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.drawToBitmap
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.msc.sa.service.ProfileProvider
import com.msc.sa.service.RequestService
import com.msc.sa.service.SignInPopupActivity
import com.samsung.android.app.spage.news.data.validatedNetwork
import com.samsung.android.app.spage.server.LocalServer
import org.junit.Test
import org.junit.runners.model.FrameworkMethod
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.internal.bytecode.Sandbox
import java.io.File
import java.lang.reflect.Method
import java.util.concurrent.TimeUnit

/**
 * The start (README): launches the launcher activity, the manifest's MAIN/LAUNCHER entry (the alias
 * of news/main/MainActivity), under Robolectric, created with the application that the manifest
 * names, with the local server of stubs/server running and the app pointed at it
 * (`spage.server.url`). It prints the texts on screen and saves a screenshot as
 * target/start/screen.png. Run by name (surefire's own runs leave it out: its name is no test's):
 *
 *     mvn -B -q test -Dtest=LauncherStart -Dsurefire.failIfNoSpecifiedTests=false
 *
 * The texts are also written to target/start/texts.txt. With -Dspage.start.shopDemo=true the
 * device is a shop demo device, for which the app skips its first-run screen; with
 * -Dspage.start.signIn=true the start taps Sign in there and signs in through the account app.
 */
@RunWith(LauncherStart.Runner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LauncherStart {
    @Test
    fun start() {
        prepareDevice(System.getProperty("spage.start.shopDemo").toBoolean())
        val activity = launchAndLoad()
        if (System.getProperty("spage.start.signIn").toBoolean()) signIn(activity)
        val root = activity.window.decorView
        val texts = textsOf(root)
        val out = File("target/start").apply { mkdirs() }
        File(out, "texts.txt").writeText(texts.joinToString("\n", postfix = "\n"))
        File(out, "screen.png").outputStream().use { root.drawToBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Texts on screen of ${activity.javaClass.name}:")
        texts.forEach { println("  $it") }
        println("Screenshot: ${File(out, "screen.png").absolutePath}")
    }

    /**
     * Starts the local server and points the app at it before Robolectric creates the manifest's
     * application, whose start already builds the clients that read the setting.
     */
    class Runner(klass: Class<*>) : RobolectricTestRunner(klass) {
        private var server: LocalServer? = null

        override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
            server = LocalServer.start().also { System.setProperty(LocalServer.URL_PROPERTY, it.url()) }
            super.beforeTest(sandbox, method, bootstrappedMethod)
        }

        override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
            // The app's Braze polls its request queue every 10 ms for as long as the test's sandbox
            // lives, which is the whole run: disabling it stops that instance, so finished tests'
            // pollers don't take the later tests' CPU, and enabling it again leaves a later test in
            // the same sandbox a Braze to start. The sandbox's own classes, by its class loader.
            val loader = bootstrappedMethod.declaringClass.classLoader
            val app = loader.loadClass("org.robolectric.RuntimeEnvironment").getMethod("getApplication").invoke(null)
            val braze = loader.loadClass("com.braze.Braze")
            for (name in listOf("disableSdk", "enableSdk")) braze.getMethod(name, loader.loadClass("android.content.Context")).invoke(null, app)
            super.afterTest(method, bootstrappedMethod)
            server?.stop()
            System.clearProperty(LocalServer.URL_PROPERTY)
            System.clearProperty(LocalServer.FAILING_PROPERTY)
        }
    }

    companion object {
        /**
         * The device of the start: the host's validated Wi-Fi network and an American SIM and network;
         * with [shopDemo], a shop demo device.
         */
        fun prepareDevice(shopDemo: Boolean) {
            val app = ApplicationProvider.getApplicationContext<android.app.Application>()
            // The app's process is its main one, as Android names it (Robolectric leaves the name
            // unset from API 28, and WorkManager then runs no scheduled work).
            app.applicationInfo.processName = app.packageName
            // The app store is installed (its update check is the local server's).
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.sec.android.app.samsungapps" })
            // Android gives every device its ID (Robolectric leaves it unset).
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5e4d3c2b1a096f87")
            // The host's network: Robolectric's device has an active network without capabilities; the
            // app asks for a validated one.
            validatedNetwork(ApplicationProvider.getApplicationContext(), NetworkCapabilities.TRANSPORT_WIFI)
            // The device's SIM and network are American (the local server's US edition).
            val telephony = ApplicationProvider.getApplicationContext<android.app.Application>().getSystemService(TelephonyManager::class.java)
            shadowOf(telephony).setSimCountryIso("us")
            shadowOf(telephony).setNetworkCountryIso("us")
            // A shop demo device (the retail-demo setting that the app reads): the first-run screen
            // skips onboarding to the main tabs.
            if (shopDemo) {
                Settings.Secure.putInt(ApplicationProvider.getApplicationContext<android.app.Application>().contentResolver, "shopdemo", 1)
            }
            installAccountApp()
        }

        /**
         * The device's account app (the stand-ins in stubs/android/com/msc/sa/service): its sign-in popup
         * answers the popup's action, its account service is bound for the service's intent and its profile
         * provider is registered.
         */
        private fun installAccountApp() {
            val context = ApplicationProvider.getApplicationContext<android.app.Application>()
            // Its terms version, from its manifest's meta-data (the marketing-consent entry asks for 2.0 or later).
            val metaData = Bundle().apply { putFloat("TNC_SYS_VER", 2.0f) }
            shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.osp.app.signin"; applicationInfo = ApplicationInfo().apply { packageName = "com.osp.app.signin"; this.metaData = metaData } })
            val popup = ComponentName("com.osp.app.signin", SignInPopupActivity::class.java.name)
            shadowOf(context.packageManager).addActivityIfNotPresent(popup)
            shadowOf(context.packageManager).addIntentFilterForActivity(popup, IntentFilter("com.msc.action.samsungaccount.SIGNIN_POPUP").apply { addCategory(Intent.CATEGORY_DEFAULT) })
            val service = Intent("com.msc.action.samsungaccount.REQUEST_SERVICE").setClassName("com.osp.app.signin", RequestService::class.java.name)
            shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(service, service.component, Robolectric.setupService(RequestService::class.java).onBind(service))
            Robolectric.setupContentProvider(ProfileProvider::class.java, ProfileProvider.AUTHORITY)
        }

        private val controllers = mutableMapOf<Activity, ActivityController<Activity>>()

        /**
         * Runs the activity that [caller] last started for a result, as Android does: found by its intent,
         * created over the stopped [caller], run until it finishes (with what it starts in turn), and its
         * result handed back to [caller] as it comes back to the front.
         */
        fun runStartedForResult(caller: Activity) {
            val started = shadowOf(caller).nextStartedActivityForResult ?: return
            val info = caller.packageManager.resolveActivity(started.intent, 0)!!.activityInfo
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(info.targetActivity ?: info.name) as Class<Activity>
            controllers.getValue(caller).pause().stop()
            val controller = Robolectric.buildActivity(type, Intent(started.intent)).setup().also { controllers[it.get()] = it }
            val activity = controller.get()
            for (i in 0 until 100) {
                if (activity.isFinishing) break
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
                Thread.sleep(20)
                runStartedForResult(activity)
            }
            shadowOf(caller).receiveResult(started.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
            controller.pause()
            controllers.getValue(caller).restart().resume()
            controller.stop().destroy()
            controllers -= activity
        }

        /**
         * Taps Sign in on the first-run welcome screen of [main] (first More, which scrolls the screen, while
         * its content is taller than the screen; the button drops a tap within 300 ms, by the wall clock, of the
         * last, so each More waits that out): the account app's sign-in popup signs the device in to its local
         * test account, and the app goes on from there.
         */
        fun signIn(main: Activity) {
            load { ("Sign in" in textsOf(main.window.decorView)).also { if (!it) { click(main, "More"); Thread.sleep(300) } } }
            click(main, "Sign in")
            shadowOf(Looper.getMainLooper()).idle()
            runStartedForResult(main)
            load()
        }

        /** Clicks the Compose node that shows [text] (or its nearest clickable parent) on [activity]'s screen. */
        fun click(activity: Activity, text: String) {
            fun nodes(view: View): List<SemanticsNode> = when (view) {
                is ViewRootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode)
                is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
                else -> emptyList()
            }
            fun find(node: SemanticsNode): SemanticsNode? =
                node.takeIf { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } } ?: node.children.firstNotNullOfOrNull { find(it) }
            var node = nodes(activity.window.decorView).firstNotNullOf { find(it) }
            while (node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent!!
            node.config[SemanticsActions.OnClick].action!!.invoke()
        }

        /** [launch], then lets the splash load the config and the tabs from the server. */
        fun launchAndLoad(): Activity = launch().also { load() }

        /** Runs the main looper and the app's threads for [steps] steps, or until [done]. */
        fun load(steps: Int = 50, done: () -> Boolean = { false }) {
            // The splash loads the config and the tabs from the server before it moves on.
            for (i in 0 until steps) {
                if (done()) return
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
                Thread.sleep(50)
            }
        }

        /** The launcher activity, found as the launcher finds it, created, started and resumed. */
        fun launch(): Activity {
            val context = ApplicationProvider.getApplicationContext<android.app.Application>()
            val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
            val info = context.packageManager.queryIntentActivities(intent, 0).single().activityInfo
            intent.setClassName(context, info.targetActivity ?: info.name)
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(info.targetActivity ?: info.name) as Class<Activity>
            return Robolectric.buildActivity(type, intent).setup().also { controllers[it.get()] = it }.get()
        }

        /** Closes [activity] as the user's leaving it does: paused, stopped and destroyed. */
        fun close(activity: Activity) {
            controllers.remove(activity)!!.pause().stop().destroy()
        }

        /** The dialog fragment shown under [tag] in [main] or in any of its fragments. */
        fun shown(main: FragmentActivity, tag: String) =
            generateSequence(main.supportFragmentManager.fragments) { it.flatMap { f -> f.childFragmentManager.fragments }.ifEmpty { null } }
                .flatten().firstOrNull { it.tag == tag } as DialogFragment?

        /** [view] and every view under it. */
        fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

        /** Sends a finger's [action] at ([x], [y]) of [root]'s window, as the touch reaches it, in the gesture that went down at [down]. */
        fun touch(root: View, action: Int, x: Float, y: Float, down: Long) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS)
        }

        /** A finger's tap at ([x], [y]) of [root]'s window. */
        fun tap(root: View, x: Float, y: Float) {
            val down = SystemClock.uptimeMillis()
            touch(root, MotionEvent.ACTION_DOWN, x, y, down)
            touch(root, MotionEvent.ACTION_UP, x, y, down)
        }

        /** A tap at the middle of [view], through its window's root. */
        fun tap(view: View) = IntArray(2).also { view.getLocationInWindow(it) }.let { tap(view.rootView, it[0] + view.width / 2f, it[1] + view.height / 2f) }

        /** The texts of the views on screen and of the Compose nodes in them, in drawing order. */
        fun textsOf(view: View): List<String> = buildList {
            if (view.visibility != View.VISIBLE) return@buildList
            if (view is TextView && view.text.isNotBlank()) add(view.text.toString())
            if (view is ViewRootForTest) {
                addAll(textsOf(view.semanticsOwner.unmergedRootSemanticsNode))
            }
            if (view is ViewGroup) (0 until view.childCount).forEach { addAll(textsOf(view.getChildAt(it))) }
        }

        private fun textsOf(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { textsOf(it) }
    }
}
