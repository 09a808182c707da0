/*
 * Coordinates a trivia app's four pages, its modal dialog, sound playback and recovery from failed
 * remote requests, all around one Context. setupPages must run first: it assigns the lateinit
 * pages, dialog, data manager and views that most other methods read, then picks the starting page
 * from the saved game data. Navigation goes through gotoPage, which fades pages out and in,
 * replaces the top of the PageStack and logs a page view. Failed requests store their kind in
 * remoteErrorType, which handleModalConfirm and processPendingRequest later read to replay the
 * right request, while pauseGame and resumeGame flip the paused flag and pass the lifecycle on to
 * the current page and the data manager.
 */
package com.samsung.thesix

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import com.samsung.thesix.page.HomePage
import com.samsung.thesix.page.QuestionAnswersPage
import com.samsung.thesix.page.TidbitsPage
import com.samsung.thesix.page.YourScorePage
import com.samsung.thesix.util.AnalyticsUtil
import com.samsung.thesix.util.DeviceUtil
import com.samsung.thesix.util.TriviaWebApi
import com.samsung.thesix.util.ViewAnimations

class TriviaController(val context: Context) {
    companion object GemLevelColors {
        /**
         * Levels map two to a colour, so level 7 gives orange and level 12 gives purple; 0,
         * negatives and anything above 12 fall back to blue.
         */
        fun gemColorForLevel(level: Int) = when(level) {
            1, 2 -> ColorResources.gem_blue
            3, 4 -> ColorResources.gem_green
            5, 6 -> ColorResources.gem_yellow
            7, 8 -> ColorResources.gem_orange
            9, 10 -> ColorResources.gem_magenta
            11, 12 -> ColorResources.gem_purple
            else -> ColorResources.gem_blue
        }
    }

    private val logTag = "NCD.Trivia.TriviaApp"
    val pageStack = PageStack()
    var selectedIndex: Int = -1
    /**
     * Starts true, so pauseGame does nothing until resumeGame has run once.
     */
    private var paused = true
    /**
     * Shared handler whose whole queue destroy and pauseGame clear; the separate Handlers created
     * in handleRemoteRequestError and startGameIfReady are not cleared by this.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Filled from gameData.sessionTitle in setupPages and passed to gotoPage as the session name;
     * reopenPendingPage resets it to empty after one use.
     */
    private var pendingPage: String = ""

    /**
     * These device flags are read once, when the controller is built, so a later configuration
     * change only shows up in a new controller.
     */
    private val isTablet = DeviceUtil.isTablet()
    private val isFoldable = DeviceUtil.isFoldable()
    private val isLandscape = DeviceUtil.isMainDisplay(context.resources.configuration)
    private val isNightMode = DeviceUtil.isPortrait(context.resources.configuration)
    private val isSamsungDex = DeviceUtil.isDexEnabled(context)
    private val isDexEnabled = DeviceUtil.isInMultiWindow(context)
    /**
     * True if either flag is set; it selects which score view is used and enables the scroll views
     * and the minimum-width step in setupPages.
     */
    private val usesDexLayout = isSamsungDex || isDexEnabled

    /**
     * These lateinit members are all assigned in setupPages; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dataManager: TriviaDataManager
    private lateinit var headerView: View
    lateinit var homePage: HomePage
    lateinit var questionAnswersPage: QuestionAnswersPage
    lateinit var yourScorePage: YourScorePage
    lateinit var tidbitsPage: TidbitsPage
    private lateinit var triviaTabs: TriviaTabsController
    lateinit var modalDialog: TriviaModelDialog
    private lateinit var backArrowIcon: View
    /**
     * Set by handleRemoteRequestError and cleared by processPendingRequest; it is compared against
     * ErrorCodes constants to choose which request to replay.
     */
    private var remoteErrorType: String? = null
    lateinit var appRootView: View
    /**
     * Assigned only when usesDexLayout is true; otherwise they stay null, and the ?.let blocks
     * that use them are skipped.
     */
    var horizontalScrollView: HorizontalScrollView? = null
        private set
    var verticalScrollView: ScrollView? = null
        private set
    val currentPage: TriviaPage?
        get() = pageStack.currentPage()
    val isPaused: Boolean
        get() = paused

    private var mediaPlayer: MediaPlayer? = null

    /**
     * Fades the current page out over 300 ms and recreates the Activity in the fade's end
     * callback; if there is no current page, or the context is not an Activity, nothing happens.
     */
    fun restartApp() {
        Log.d(logTag, "* restartApp")
        val endAction = {
            if (context is Activity)
                context.recreate()
        }

        if (context is Activity) {
            context.runOnUiThread {
                currentPage?.let { page ->
                    ViewAnimations.fadeOut(page.pageRoot, 300, Runnable { endAction() })
                }
            }
        }
    }

    fun getSpeedLabel(speed: Float)
            = when {
            speed < 10 -> context.getString(StringResources.superfast)
            speed < 15 -> context.getString(StringResources.fast)
            else -> ""
        }

    fun destroy() {
        // Pending posts are dropped first, so a delayed submitResults queued by pauseGame cannot
        // run after the data manager has shut down.
        mainHandler.removeCallbacksAndMessages(null)
        dataManager.shutDown()
        mediaPlayer?.release()
        mediaPlayer = null

        homePage.onRefresh()
        questionAnswersPage.onRefresh()
        yourScorePage.onRefresh()
        tidbitsPage.onRefresh()
    }

    /**
     * Does nothing when the page is already current. Otherwise it applies the metadata, shows the
     * page if needed, fades out the old page, sets the tab bar and header, replaces the stack top
     * and then tracks the change.
     */
    fun gotoPage(page: TriviaPage, sessionName: String="") {
        val currPage = pageStack.currentPage()
        if (currPage != page) {
            Log.d(logTag, "* gotoPage " + page.pageName)

            page.applyMetadata(sessionName)

            if (page.needsRefresh || !page.shown) {
                page.show()
            }

            // Inside this let, page refers to the outgoing currPage, which shadows the parameter.
            currPage?.let { page ->
                ViewAnimations.fadeOutAndHide(page.pageRoot, 300)
            }

            // The home page is not faded in here, so onReset is only triggered through the fade-in
            // callback for the other pages.
            if (page != homePage)
                ViewAnimations.fadeIn(page.pageRoot, 300, Runnable { page.onReset() })

            val isInteractive = page.interactive
            // The tab bar is shown only for interactive pages, and the header below only for
            // cached ones.
            triviaTabs.tabsView.visibility = if (isInteractive) View.VISIBLE else View.GONE

            headerView.visibility =  if (page.cached) View.VISIBLE else View.GONE

            // Popping before pushing replaces the current entry rather than stacking pages.
            pageStack.popPage()
            pageStack.pushPage(page)

            // The outgoing page id is empty on the first navigation, when there is no current
            // page.
            val pageName  = currPage?.getPageId() ?: ""
            val sessionId = page.getPageId()
            AnalyticsUtil.trackPageView(pageName, sessionId)
        } else {
            Log.d(logTag, "* gotoPage -- ignore: already showing " + page.pageName)
        }
    }

    fun handleBackPressed() {
        // On the questions page, Back either closes an open dialog or asks for confirmation, and
        // exiting submits the answers before finishing. On any other page the Activity finishes
        // right away.
        if (pageStack.currentPage() == questionAnswersPage) {
            if (modalDialog.isVisible()) {
                modalDialog.scheduleDismiss()
            } else {
                val confirmTitle = context.resources.getString(StringResources.exit_title)
                val confirmMessage = context.resources.getString(StringResources.exit_subtitle)
                val exitLabel = context.resources.getString(StringResources.exit_now)
                val cancelLabel = context.resources.getString(StringResources.stay_in_game)
                modalDialog.show(3, confirmTitle, confirmMessage, exitLabel, cancelLabel)
                // The first action is the exit label and the second is the stay label, in the same
                // order as the labels passed to show.
                modalDialog.setActions(Runnable {
                    questionAnswersPage.submitResults()
                    finishActivity()
                }, Runnable {
                    modalDialog.scheduleDismiss()
                })
            }
        } else {
            finishActivity()
        }
    }

    fun finishActivity() {
        AnalyticsUtil.trackAppEnd()
        if (context is Activity)
            context.finish()
    }

    fun openQuestionsPage() {
        AnalyticsUtil.trackStartGame()
        gotoPage(questionAnswersPage)
    }

    fun reopenPendingPage() {
        // The target is always the tidbits page; after one call pendingPage is empty, so later
        // calls pass an empty session name.
        gotoPage(tidbitsPage, pendingPage)
        pendingPage = ""
    }

    fun showYourScorePage() {
        gotoPage(yourScorePage)
    }

    fun handleModalConfirm() {
        // Does nothing while the dialog is hidden. On home, only dialog type 2 restarts the app.
        // On the questions page, a failed submit is replayed, and any other recorded error
        // re-requests the missing results. On other pages, confirming just dismisses the dialog.
        if (modalDialog.isVisible()) {
            if (currentPage == homePage) {
                if (modalDialog.dialogType == 2) {
                    restartApp()
                }
            } else if (currentPage == questionAnswersPage) {
                if (remoteErrorType == ErrorCodes.submitAnswers) {
                    questionAnswersPage.submitResults()
                } else {
                    requestGameResults()
                }
            }
            modalDialog.scheduleDismiss()
        }
    }

    fun noOpHook(): Unit = Unit

    fun handleRemoteRequestError(type: String) {
        Log.d(logTag, "handleRemoteRequestError: $type")
        // The type is recorded before any dialog logic, so a second error while the retry dialog
        // is open only replaces the stored type, and the latest failure is the one replayed.
        remoteErrorType = type
        val gameTitle = context.resources.getString(StringResources.trivia_game_name)
        if (!TriviaGlobal.ready) {
            // no connection: offer the Wi-Fi settings
            val errMsg = context.resources.getString(StringResources.connection_required)
            val exitLabel = context.resources.getString(StringResources.go_to_wifi_settings)
            // The first label is empty and the first action is null; only the second action does
            // something, opening the system Wi-Fi settings.
            modalDialog.show(2, gameTitle, errMsg, "", exitLabel, 1500)
            modalDialog.setActions(null, Runnable {
                if (context is Activity)
                    context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            })
        } else {
            // The retry dialog is shown only if no dialog is visible, which stops repeated errors
            // from stacking dialogs.
            if (!modalDialog.isVisible()) {
                val errTitle = context.resources.getString(StringResources.network_error_title)
                val retryLabel = context.resources.getString(StringResources.network_error_retry)
                val exitLabel = context.resources.getString(StringResources.network_error_exit_game)
                modalDialog.show(4, gameTitle, errTitle, retryLabel, exitLabel)
                modalDialog.setActions(Runnable {
                    // processPendingRequest is posted 50 ms later while the dialog is hidden right
                    // away, so the replay runs after the dialog is gone.
                    Handler(Looper.getMainLooper()).postDelayed({ processPendingRequest() }, 50)
                    modalDialog.hideImmediately()
                }, Runnable {
                    finishActivity()
                })
            }
        }
    }

    fun showNetworkErrorDialog() {
        val gameTitle = context.resources.getString(StringResources.trivia_game_name)
        val errTitle = context.resources.getString(StringResources.something_went_wrong)
        val exitLabel = context.resources.getString(StringResources.network_error_exit_game)
        modalDialog.show(5, gameTitle, errTitle, "", exitLabel)
        // The first action is an empty Runnable; only exit has an effect.
        modalDialog.setActions(Runnable { }, Runnable {
            finishActivity()
        })
    }

    fun startGameIfReady() {
        // The dialog is dismissed on every call. Navigation happens only once points, stats and
        // score are all non-null, so with the fetches arriving in any order, the call that
        // completes the set opens the score page.
        modalDialog.scheduleDismiss()
        val gameData = TriviaGlobal.gameData
        val isReady = gameData.statsInfo != null && gameData.sessionPoints != null && gameData.scoreInfo != null
        if (isReady) {
            gameData.clearStatus()
            // Posting defers navigation until the current callback has returned.
            Handler(Looper.getMainLooper()).post {
                showYourScorePage()
            }
        }
    }

    fun processPendingRequest() {
        // The type is read and cleared before the replay, so a new failure during the replay can
        // record a fresh type. A null type returns at once, and an unknown type restarts the app.
        val requestType = remoteErrorType ?: return
        remoteErrorType = null
        if (requestType == ErrorCodes.submitAnswers) {
            questionAnswersPage.submitResults()
        } else if (requestType == ErrorCodes.sessionRecap) {
            // Unlike requestGameResults, these replays always use gameData.gameId, with no
            // fallback to the current session.
            TriviaWebApi.fetchSessionRecap(dataManager, TriviaGlobal.accountInfo, TriviaGlobal.gameData.gameId)
        } else if (requestType == ErrorCodes.sessionPoints) {
            TriviaWebApi.fetchSessionPoints(dataManager, TriviaGlobal.accountInfo, TriviaGlobal.gameData.gameId)
        } else if (requestType == ErrorCodes.sessionResults) {
            TriviaWebApi.fetchSessionResults(dataManager, TriviaGlobal.accountInfo, TriviaGlobal.gameData.gameId)
        } else {
            restartApp()
        }
    }

    /**
     * A one-shot layout listener: it removes itself on its first callback, then makes the same
     * minimum-width check as the inline callback in setupPages using the controller's members. As
     * a nested class, it can still read the controller's private logTag.
     */
    class DexLayoutListener(private val group: ViewGroup, private val controller: TriviaController)
                        : View.OnLayoutChangeListener {
        override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            view.removeOnLayoutChangeListener(this)

            // Compares the pixel width with the dimension in pixels; for example, a width of 900
            // against a minimum of 1024 applies the adjustment.
            val minDexWidth = group.width < controller.context.resources.getDimension(Dimens.app_min_width_dex)
            if (minDexWidth) {
                Log.i(controller.logTag, "Applying minimum app width for dex mode")
                val minWidth = controller.context.resources.getDimension(Dimens.app_min_width_dex).toInt()
                controller.verticalScrollView?.let {
                    val params = it.layoutParams
                    params.width = minWidth
                    it.layoutParams = params
                }
                controller.horizontalScrollView?.let {
                    val childView = group.findViewById<View>(IdResources.horizontal_scrollview_container)
                    // The container has to be removed from group before addView, because Android
                    // throws IllegalStateException when a view that already has a parent is added.
                    group.removeView(childView)
                    it.addView(childView)
                    group.invalidate()
                    group.requestLayout()
                    val childParams = childView.layoutParams
                    childParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    childParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    childView.layoutParams = childParams
                    it.visibility = View.VISIBLE
                    // Every page is told it was detached after the reparenting.
                    controller.homePage.onDetach()
                    controller.questionAnswersPage.onDetach()
                    controller.tidbitsPage.onDetach()
                    controller.yourScorePage.onDetach()
                }
            }
        }
    }

    /**
     * Order matters: views and pages are built before the starting page is chosen, because that
     * choice compares page names and calls gotoPage or tab clicks that need triviaTabs and
     * headerView.
     */
    fun setupPages(pagesRoot: ViewGroup) {
        appRootView = pagesRoot
        dataManager = TriviaDataManager(this)
        TriviaGlobal.setupAnalytics()

        NavigationBinder(this, appRootView)

        headerView = pagesRoot.findViewById(IdResources.trivia_header)
        val homeView      = pagesRoot.findViewById<View>(IdResources.home_page)
        val questionsView = pagesRoot.findViewById<View>(IdResources.questions_answers_page)
        // The dex layout uses the score page view directly; other layouts use its scroll-view
        // wrapper.
        val scoreView     = if (usesDexLayout) pagesRoot.findViewById<View>(IdResources.your_score_page)
                            else pagesRoot.findViewById<View>(IdResources.your_score_page_scrollview)
        val tidbitsView   = pagesRoot.findViewById<View>(IdResources.tidbits_page)
        backArrowIcon = pagesRoot.findViewById<View>(IdResources.header_back_icon)
        modalDialog = TriviaModelDialog(this, pagesRoot.findViewById<View>(IdResources.modal_dialog))

        homePage             = HomePage(this, homeView)
        questionAnswersPage  = QuestionAnswersPage(this, questionsView)
        yourScorePage        = YourScorePage(this, scoreView)
        tidbitsPage          = TidbitsPage(this, tidbitsView)
        triviaTabs           = TriviaTabsController(this)
        if (usesDexLayout) {
            horizontalScrollView = appRootView.findViewById<HorizontalScrollView>(IdResources.trivia_horizontal_scrollview)
            verticalScrollView = appRootView.findViewById<ScrollView>(IdResources.trivia_vertical_scrollview)
        }

        pendingPage = TriviaGlobal.gameData.sessionTitle
        // Clearing the title makes it a one-time value, consumed by this setup only.
        TriviaGlobal.gameData.sessionTitle = ""

        // Resume the page saved in the game data, otherwise start on the home page.
        val sessionName = TriviaGlobal.gameData.sessionId

        // The saved sessionId is matched against page names. Score and tidbits are reached by
        // clicking their tab cards, so the tab controller's own handling runs; anything else,
        // including an empty id, opens home.
        if (sessionName == questionAnswersPage.pageName) {
            gotoPage(questionAnswersPage, pendingPage)
        } else if (sessionName == yourScorePage.pageName) {
            triviaTabs.yourScoreCard.performClick()
        } else if (sessionName == tidbitsPage.pageName) {
            triviaTabs.tidbitsCard.performClick()
        } else {
            gotoPage(homePage, pendingPage)
        }
        backArrowIcon.setOnClickListener {
            handleBackPressed()
        }

        if (usesDexLayout) {
            val layoutCallback = {
                val minDexWidth = pagesRoot.width < context.resources.getDimension(Dimens.app_min_width_dex)
                if (minDexWidth) {
                    Log.i(logTag, "Applying minimum app width for dex mode")
                    val minWidth = context.resources.getDimension(Dimens.app_min_width_dex).toInt()
                    verticalScrollView?.let {
                        val params = it.layoutParams
                        params.width = minWidth
                        it.layoutParams = params
                    }
                    horizontalScrollView?.let {
                        val childView = pagesRoot.findViewById<View>(IdResources.horizontal_scrollview_container)
                        pagesRoot.removeView(childView)
                        it.addView(childView)
                        pagesRoot.invalidate()
                        pagesRoot.requestLayout()
                        val childParams = childView.layoutParams
                        childParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                        childParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                        childView.layoutParams = childParams
                        it.visibility = View.VISIBLE
                        homePage.onDetach()
                        questionAnswersPage.onDetach()
                        tidbitsPage.onDetach()
                        yourScorePage.onDetach()
                    }
                }
            }

            // If layout has not finished, the adjustment waits for the next layout change, since
            // width is only meaningful after layout; otherwise it runs at once.
            if (!pagesRoot.isLaidOut || pagesRoot.isLayoutRequested) {
                pagesRoot.addOnLayoutChangeListener(DexLayoutListener(pagesRoot, this))
            } else {
                layoutCallback()
            }
        }
    }

    fun hasSamsungDex(): Boolean = isSamsungDex
    fun isIntermediateSpeed(speed: Float): Boolean = (speed >= 10 && speed < 15)
    fun isFoldableDevice(): Boolean = isFoldable
    fun isDexEnabledState(): Boolean = isDexEnabled
    fun isLandscapeMode(): Boolean = isLandscape
    fun isNightModeEnabled(): Boolean = isNightMode
    fun isSuperFastSpeed(speed: Float): Boolean = speed < 10
    fun hasTabletLayout(): Boolean = isTablet
    fun usesDexLayoutMode() : Boolean = usesDexLayout

    fun pauseGame() {
        // Runs only when not already paused. On the questions page, it clears queued main-handler
        // work and schedules submitResults, so interrupted answers are still sent.
        if (!paused) {
            AnalyticsUtil.pause()

            if (this.currentPage == questionAnswersPage) {
                // questions-page interrupted; send the answers to the server
                mainHandler.removeCallbacksAndMessages(null)

                mainHandler.postDelayed({
                    questionAnswersPage.submitResults()
                    Log.d(logTag, "* questions-page interrupted: sent answers to server")
                }, 32)

                Log.d(logTag, "* questions-page interrupted")
                modalDialog.scheduleDismiss()
            }

            paused = true
            this.currentPage?.onCreate()
            dataManager.onAppPause()
        }
    }

    /**
     * Runs only when paused, so repeated calls do not notify analytics, the page or the data
     * manager twice.
     */
    fun resumeGame() {
        if (paused) {
            AnalyticsUtil.resume()

            paused = false
            this.currentPage?.onDestroy()
            dataManager.onAppResume()
        }
    }

    fun onPointsFetched() {
        startGameIfReady()
    }

    fun onRecapFetched() {
        startGameIfReady()
    }

    fun requestGameResults() {
        // Requests whichever game results are still missing.
        val accountInfo = TriviaGlobal.accountInfo
        val gameData = TriviaGlobal.gameData
        var sessionId: String? = gameData.gameId
        if (sessionId.isNullOrEmpty()) {
            val session = gameData.currentSession
            sessionId = session?.sessionId
        }
        if (!sessionId.isNullOrEmpty()) {
            if (gameData.sessionPoints == null)
                TriviaWebApi.fetchSessionPoints(dataManager, accountInfo, sessionId)

            if (gameData.statsInfo == null)
                TriviaWebApi.fetchSessionResults(dataManager, accountInfo, sessionId)

            if (gameData.scoreInfo == null)
                TriviaWebApi.fetchSessionRecap(dataManager, accountInfo, sessionId)
        } else {
            Log.w(logTag, "requestGameResults sessionId not available")
        }
    }

    fun getCategoryIconRes(index: Int): Int {
        // Throws if the index is outside questions. Kotlin's uppercase is locale-independent, so
        // "Pop Culture" matches POP CULTURE; any unknown category gets the white gem and an error
        // log.
        val currData = TriviaGlobal.gameData.questions[index]
        val cat = currData.categoryName.uppercase()
        val categoryIconId: Int = when (cat) {
            "MOVIES" -> Drawables.category_icon_movies
            "NATURE" -> Drawables.category_icon_nature
            "SPORTS" -> Drawables.category_icon_sports
            "SCIENCE" -> Drawables.category_icon_science
            "POP CULTURE" -> Drawables.category_icon_popculture
            "BUSINESS" -> Drawables.category_icon_business
            "GEOGRAPHY" -> Drawables.category_icon_geography
            "TV" -> Drawables.category_icon_tv
            "ART" -> Drawables.category_icon_art
            "FOOD" -> Drawables.category_icon_food
            "MUSIC" -> Drawables.category_icon_music
            "HISTORY" -> Drawables.category_icon_history
            else -> Drawables.icon_gem_white
        }
        if (categoryIconId == Drawables.icon_gem_white) {
            Log.e(logTag, "getCategoryIconQuestion: unsupported category " + currData.categoryName)
        }
        return categoryIconId;
    }

    /**
     * Uses a zero-based index, one colour per value, unlike gemColorForLevel's pairs: index 3 and
     * level 7 both give orange. It returns a resolved colour int, not a resource id.
     */
    fun getGemColor(index: Int): Int {
        val gemColorId: Int = when (index) {
            0 -> ColorResources.gem_blue
            1 -> ColorResources.gem_green
            2 -> ColorResources.gem_yellow
            3 -> ColorResources.gem_orange
            4 -> ColorResources.gem_magenta
            5 -> ColorResources.gem_purple
            else -> ColorResources.gem_blue
        }
        return context.getColor(gemColorId)
    }

    /**
     * Releases any earlier player first, so at most one is held. MediaPlayer.create can return
     * null, in which case start is skipped by ?.; players are otherwise released only by the next
     * playSound or by destroy.
     */
    fun playSound(res: Int) {
        if (mediaPlayer != null) {
            mediaPlayer?.release()
            mediaPlayer = null
        }
        try {
            mediaPlayer = MediaPlayer.create(context, res)
            mediaPlayer?.start()
        } catch (ex: Exception) {
            Log.w(logTag, "playSound " + ex.message)
        }
    }

    /**
     * Resolves the gemColorForLevel resource to a colour int, so level 5 gives the yellow colour
     * value.
     */
    fun getCategoryColor(level: Int): Int {
        return context.getColor(gemColorForLevel(level))
    }
}
