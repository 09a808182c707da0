/*
 * Holds the state of one news-detail screen: the article's arguments, publisher details, follow
 * and hide flags, theme, scroll position and thumbs-up state, with most fields kept through
 * SavedStateDelegate over the SavedStateHandle. updateInitialArgs fills the primary page record
 * from the incoming NewsDetailInfo. Later web-view navigation writes to a second record, sub,
 * through updateWebUrl and updateInitialArgsForHybridByWebViewContent. isFirstPage decides which
 * record currentUri returns, using pageNumber and the host of sub's URL, and that choice feeds the
 * thumbs-up calls, resolvedUrl and pageData. Publisher actions run in viewModelScope, update the
 * saved flags from their result and tell the UI through the events shared flow.
 */
package com.samsung.android.app.spage.news.ui.newsdetail.viewmodel

import android.net.Uri
import android.util.Log
import android.webkit.URLUtil
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.common.util.device.DeviceUtil.isCoverDisplay
import com.samsung.android.app.spage.DimenResourceIds
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.common.util.property.SavedStateDelegate
import com.samsung.android.app.spage.common.util.property.SavedStateDelegateWithDefault
import com.samsung.android.app.spage.news.common.data.NewsDetailInfo
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSource
import com.samsung.android.app.spage.news.domain.adservice.repository.AdServicePreferences
import com.samsung.android.app.spage.news.domain.adservice.usecase.IsAdsCFTEnabledUseCase
import com.samsung.android.app.spage.news.domain.app_info.AppInfoProvider
import com.samsung.android.app.spage.news.domain.common.entity.IncreaseRequestResult
import com.samsung.android.app.spage.news.domain.config.usecase.SamsungNewsSupportUseCase
import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import com.samsung.android.app.spage.news.domain.newsdetail.entity.NewsDetailEntity
import com.samsung.android.app.spage.news.domain.newsdetail.entity.NewsDetailEvent
import com.samsung.android.app.spage.news.domain.publisher.entity.PublisherData
import com.samsung.android.app.spage.news.domain.publisher.repository.PublisherRepository
import com.samsung.android.app.spage.news.domain.publisher.usecase.FollowPublisherUseCase
import com.samsung.android.app.spage.news.domain.publisher.usecase.SetPublisherDisableUseCase
import com.samsung.android.app.spage.news.domain.publisher.usecase.UnfollowPublisherUseCase
import com.samsung.android.app.spage.news.domain.thumbsup.repository.ThumbsUpRepository
import com.samsung.android.app.spage.news.ui.common.color.ColorUtils
import com.samsung.android.app.spage.news.ui.widget.NewsWidgetController3
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NewsDetailViewModel(savedStateHandle: SavedStateHandle) : ViewModel(), KoinComponent {

    private val logger by lazy {
        DebugLog().apply {
            this.tag = "NewsDetail-ViewModel"
        }
    }

    /**
     * Each dependency comes from Koin's inject(), which resolves it lazily on first use rather
     * than when the view model is built.
     */
    private val follow: FollowPublisherUseCase by inject()
    private val unfollow: UnfollowPublisherUseCase by inject()
    val setPublisherDisable: SetPublisherDisableUseCase by inject()
    private val editionRepository: EditionRepository by inject()
    private val newsWidgetController: NewsWidgetController3 by inject()
    private val accountRepository: AccountRepository by inject()
    private val publisherRepository: PublisherRepository by inject()
    private val thumbsUpRepository: ThumbsUpRepository by inject()
    private val adServicePreference: AdServicePreferences by inject()
    private val appInfoProvider: AppInfoProvider by inject()

    // region Support & Ads Flag
    private val serviceSupportUseCase: SamsungNewsSupportUseCase by inject()
    private val isAdsCFTEnabledUseCase: IsAdsCFTEnabledUseCase by inject()
    // endregion

    private val eventChannel = MutableSharedFlow<NewsDetailEntity>()
    /**
     * The flow has no replay, so an event emitted while nothing collects it is dropped rather than
     * kept for a later collector.
     */
    val events = eventChannel.asSharedFlow()

    val updatingFlow = MutableStateFlow(false)
    val readyFlow = MutableStateFlow(true)

    /**
     * The ad preferences are reset on every call, even when the service is unsupported. The result
     * is false when unsupported and otherwise the ads flag, so true means ads are supported, not
     * merely that init ran.
     */
    suspend fun ensureInit(): Boolean {
        adServicePreference.resetAdPreferences()
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("ensureInit", 0))
        return if (serviceSupportUseCase.isSamsungNewsSupported().not()) {
            false
        } else {
            isAdsCFTEnabledUseCase.isEnabled().run {
                Log.i(logger.tag, logger.prefix + LogUtils2.indent("isSupportAds : $this", 0))
                this
            }
        }
    }

    /**
     * Asks the same support use case as ensureInit but leaves the ad preferences untouched.
     */
    suspend fun isServiceSupported(): Boolean = serviceSupportUseCase.isSamsungNewsSupported()

    /**
     * Builds the publisher entity from the saved publisher id and name.
     */
    fun publisherData(): PublisherData {
        // A missing saved id or name becomes an empty string, so the result is never built from
        // nulls.
        return PublisherData(publisherId.orEmpty(), publisherName.orEmpty())
    }

    /**
     * Fire and forget: the caller returns at once, before any collector has received the event.
     */
    fun sendEvent(event: NewsDetailEntity) {
        viewModelScope.launch {
            eventChannel.emit(event)
        }
    }

    /**
     * pageNumber never drops below 1. For example, at 1 this call does nothing, and at 3 it goes
     * to 2.
     */
    fun decrementPageNumber() {
        if (pageNumber > 1) {
            pageNumber -= 1
        }
    }

    /**
     * There is no upper bound, and the new value is saved through the SavedStateHandle.
     */
    fun incrementPageNumber() {
        pageNumber += 1
    }

    /**
     * With no saved publisher id, articles are observed for an empty id.
     */
    fun observeArticles() = publisherRepository.observeArticles(publisherId.orEmpty())
    fun isLoggedIn(): Boolean = accountRepository.isLoggedIn()
    fun userEmail() = accountRepository.userEmail

    /**
     * Follow publisher
     */
    fun followPublisher() {
        viewModelScope.launch {
            // The follow state is set before the success event is emitted, so collectors of that
            // event already see it as followed. The use case answers Rejected once the follow is
            // written; Accepted only logs and leaves the state as it was.
            when (follow.followPublisher(publisherId.orEmpty())) {
                IncreaseRequestResult.Rejected -> {
                    isFollowedPublisher = true
                    sendEvent(NewsDetailEvent.FollowSuccess)
                }

                IncreaseRequestResult.Accepted -> Log.e(
                    logger.tag,
                    logger.prefix + LogUtils2.indent("followPublisher failed", 0)
                )

                // Pending emits FollowPending and leaves isFollowedPublisher as it was.
                IncreaseRequestResult.Pending -> sendEvent(NewsDetailEvent.FollowPending)
            }
        }
    }

    /**
     * Unfollow followed publisher
     */
    fun unfollowPublisher() {
        viewModelScope.launch {
            Log.d(
                logger.tag,
                logger.prefix + LogUtils2.indent("unfollowPublisher : $publisherId", 0)
            )
            // True clears the saved follow flag; false only logs. Unlike followPublisher, no event
            // reaches the UI in either case.
            if (unfollow.unfollowPublisher(publisherId)) {
                isFollowedPublisher = false
            } else {
                Log.e(
                    logger.tag,
                    logger.prefix + LogUtils2.indent("unfollow failed", 0)
                )
            }
        }
    }

    /**
     * Block publisher
     */
    fun hidePublisher() {
        viewModelScope.launch {
            when (setPublisherDisable.disable(publisherData())) {
                // Only Rejected, which the use case answers once the hide is written, changes the
                // state. Pending tells the UI through an event, and Accepted only logs.
                IncreaseRequestResult.Rejected -> isEnabledPublisher = false

                IncreaseRequestResult.Accepted -> Log.e(
                    logger.tag,
                    logger.prefix + LogUtils2.indent("hidePublisher failed", 0)
                )

                IncreaseRequestResult.Pending -> sendEvent(NewsDetailEvent.HidePending)
            }
        }
    }

    /**
     * Exact, case-sensitive string match against two fixed hosts, so null, a subdomain or an
     * upper-case variant all give false.
     */
    fun isServiceHost(host: String?): Boolean {
        return host == "www.dailyfeed.example" || host == "stg.dailyfeed.example"
    }

    /**
     * Checks run in order and stop at the first failure. The primary URL must be http or https
     * (null fails both URLUtil checks), then primary.newsId must be non-empty, then publisherId.
     * For example, with a valid https URL and newsId "a" but a null publisherId, it logs "invalid
     * publisherId" and returns false.
     */
    fun isValidInput(): Boolean {
        when {
            !URLUtil.isHttpUrl(primary.url) && !URLUtil.isHttpsUrl(primary.url) -> {
                Log.e(logger.tag, logger.prefix + LogUtils2.indent("invalid url", 0))
            }

            primary.newsId.isNullOrEmpty() -> {
                Log.e(logger.tag, logger.prefix + LogUtils2.indent("invalid newsId", 0))
            }

            else -> {
                if (publisherId.isNullOrEmpty()) {
                    Log.e(logger.tag, logger.prefix + LogUtils2.indent("invalid publisherId", 0))
                    return false
                }
                return true
            }
        }
        return false
    }

    /**
     * Reads the host of sub's URL, which updateInitialArgs seeds from the primary URL, so before
     * any navigation this tests the article's own URL.
     */
    fun isNewsMagUrl() = isServiceHost(sub.urlUri?.host)

    /**
     * The news id is read from whichever page is current when this is called; the returned flow
     * does not follow later page changes.
     */
    fun observeThumbsUp() = thumbsUpRepository.observeThumbsUp(currentUri().newsId.orEmpty())

    /** The floating bar's thumbs-up state of the page it opened on. */
    val isLikedFlow: StateFlow<Boolean> by lazy {
        // Built on first access, so it is bound to the page that was current then. A null or false
        // value from the repository maps to false. With the default WhileSubscribed the upstream
        // stops as soon as the last subscriber leaves, and the value starts as false.
        observeThumbsUp().map { it == true }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)
    }

    /** The thumbs-up button shows on a page that has a news id. */
    private val _thumbsUpButtonVisible = MutableStateFlow(false)
    val thumbsUpButtonVisible: StateFlow<Boolean> = _thumbsUpButtonVisible

    /**
     * Writes under the current page's news id, or an empty id when that page has none.
     */
    fun setThumbsUp(isThumbsUp: Boolean) {
        viewModelScope.launch {
            thumbsUpRepository.setThumbsUp(
                currentUri().newsId.orEmpty(),
                isThumbsUp
            )
        }
    }

    // region Page data
    private val sub = NewsDetailPageData()
    /**
     * Neither record goes through the SavedStateHandle, so both start empty after recreation until
     * updateInitialArgs runs again.
     */
    private val primary = NewsDetailPageData()
    /**
     * Returns primary while isFirstPage holds, otherwise sub.
     */
    private fun currentUri(): NewsDetailPageData {
        return if (isFirstPage()) primary else sub
    }

    /**
     * Re-evaluated on each read, so it switches records as soon as pageNumber or sub's URL
     * changes.
     */
    val pageData: NewsDetailPageData get() = currentUri()
    // endregion
    // region Publisher information
    var publisherId: String? by SavedStateDelegate(savedStateHandle)
    var publisherName: String? by SavedStateDelegate(savedStateHandle)
    var publisherLogo: String? by SavedStateDelegate(savedStateHandle)
    // endregion

    // region Following State
    var isFollowedPublisher: Boolean? by SavedStateDelegate(savedStateHandle)
    var isEnabledPublisher: Boolean? by SavedStateDelegate(savedStateHandle)
    var isFollowablePublisher: Boolean? by SavedStateDelegate(savedStateHandle)
    var publisherFavicon: String? by SavedStateDelegate(savedStateHandle)
    // endregion

    // region Other information
    var themeColor: String? by SavedStateDelegate(savedStateHandle)
    var isLightTheme = false
        private set
    /**
     * Setting the colour recomputes isLightTheme, the only way it changes. Neither value is saved
     * state, so both return to their defaults on recreation, while themeColor persists.
     */
    var themeColorValue = 0
        set(value) {
            field = value
            isLightTheme = ColorUtils.isLight(value)
        }
    var edition: String? by SavedStateDelegate(savedStateHandle)
    var from: String? by SavedStateDelegate(savedStateHandle)
    var deeplinkToBack: String? by SavedStateDelegate(savedStateHandle)
    var webTitle: String = ""

    /** The link that share and copy hand on, built by NewsDetailShareLinkBuilder. */
    var link: String = ""

    /** A page on the service's own host is shared as an app link, which opens it in the app. */
    val isAppLinkEnabled: Boolean get() = isNewsMagUrl()
    /**
     * Same value as resolvedUrl, read afresh each time.
     */
    val newsUrl: String get() = resolvedUrl()

    /** Times a follow click has brought up the floating bar. */
    var followCount = 0
    /**
     * Defaults to 1; together with isNewsMagUrl it decides isFirstPage.
     */
    var pageNumber: Int by SavedStateDelegateWithDefault(savedStateHandle, 1)
    var isFlagSet = false
    var itemPosition = 0
    var pageIndex = 0
    var subPageIndex = 0
    var toolbarVisibleCount = 0
        set(value) {
            field = value
            // Every assignment is logged with the new value.
            Log.d(logger.tag, logger.prefix + LogUtils2.indent("toolbarVisibleCount : $field", 0))
        }
    var hasSavedFontSize = false

    /**
     * Set once the article's arguments are in; the page's script reads nothing before.
     */
    var isLoaded: Boolean? by SavedStateDelegate(savedStateHandle)

    /**
     * Set when the current page has handed its meta data; a new page clears it.
     */
    var isMetaReceived: Boolean? = null
    /**
     * Empty when there is no session or no auth in it.
     */
    val guid: String get() = accountRepository.session?.auth?.guid.orEmpty()
    var savedScrollY: Int by SavedStateDelegateWithDefault(savedStateHandle, 0)
    var savedScrolledPercent: Float by SavedStateDelegateWithDefault(savedStateHandle, 0.0f)
    // endregion

    fun updateInitialArgs(detailInfo: NewsDetailInfo) {
        // Only the primary record is filled here. Null fields become empty strings, except in the
        // share-link branch, which decodes the values as they come.
        primary.newsId = detailInfo.newsId.orEmpty()
        primary.title = detailInfo.title.orEmpty()
        primary.sectionType = detailInfo.sectionType.orEmpty()
        primary.categoryId = detailInfo.categoryId.orEmpty()
        // for ShareNews DeeplinkInfo, the value is encoded, thus need to decode.
        if (detailInfo.from == DeeplinkSource.ShareNews.value) {
            primary.url = Uri.decode(detailInfo.url)
            primary.rssUrl = Uri.decode(detailInfo.rssUrl)
            primary.imageUrl = Uri.decode(detailInfo.imageUrl)
            this.publisherLogo = Uri.decode(detailInfo.publisherLogo)
        } else {
            primary.url = detailInfo.url.orEmpty()
            primary.rssUrl = detailInfo.rssUrl.orEmpty()
            primary.imageUrl = detailInfo.imageUrl.orEmpty()
            this.publisherLogo = detailInfo.publisherLogo
        }

        primary.publishedTime = detailInfo.publishedTime

        publisherId = detailInfo.publisherId
        publisherName = detailInfo.publisherName
        themeColor = detailInfo.themeColor

        edition = detailInfo.edition
        from = detailInfo.from

        deeplinkToBack = detailInfo.deeplinkToBack

        // sub.url is copied only when still null, so a URL the web view already reported is kept.
        // For example, on a first call sub.url becomes primary.url, and isNewsMagUrl then tests
        // the article's own host.
        if (sub.url == null) sub.url = primary.url
        // isLoaded is set only after every field above is stored.
        isLoaded = true
        // Evaluated through pageData, so on the first page this reflects primary.newsId.
        _thumbsUpButtonVisible.value = !pageData.newsId.isNullOrEmpty()
    }

    /**
     * Stores the page data of the hybrid web view page.
     */
    fun updateInitialArgsForHybridByWebViewContent(
        newsId: String?,
        title: String?,
        imageUrl: String?,
        categoryId: String?
    ) {
        // Only sub is written; its URL comes separately through updateWebUrl.
        sub.newsId = newsId
        sub.title = title
        sub.imageUrl = imageUrl
        sub.categoryId = categoryId
        isMetaReceived = true
        // On the first page pageData is still primary, so the values just stored in sub do not
        // change visibility until the page switches.
        _thumbsUpButtonVisible.value = !pageData.newsId.isNullOrEmpty()
    }

    fun isFollowButtonVisible(): Boolean {
        // Requires both logo and theme colour. After that, either the followable flag is true
        // (null counts as not followable) or sub's URL is on the service host.
        return isPublisherInfoExists() && (isFollowablePublisher == true || isNewsMagUrl())
    }

    /**
     * Update the URL of the web view page.
     */
    fun updateWebUrl(url: String?) {
        // A new sub URL can change isNewsMagUrl, and so isFirstPage and which record currentUri
        // returns.
        sub.url = url
        // Cleared so the new page's meta data is awaited;
        // updateInitialArgsForHybridByWebViewContent sets it back to true.
        isMetaReceived = false
    }

    /**
     * An article opened from a cover widget is read over the lock screen: its text can't be
     * selected and links open after unlocking.
     */
    fun isSelectionBlocked() = from == DeeplinkSource.NewsWidget2X2Cover.value ||
        from == DeeplinkSource.NewsWidget4X2Cover.value || from == DeeplinkSource.NewsWidgetListCover.value

    fun shouldShowLogo() = !publisherLogo.isNullOrEmpty()

    /**
     * Without the publisher's colour the toolbar keeps its own, so the logo takes the title's colour.
     */
    fun shouldTintLogo() = themeColor.isNullOrEmpty()

    /**
     * Resources and configuration are read on every call, so a switch to or from the cover display
     * is reflected on the next call.
     */
    private fun dimen(id: Int, coverId: Int): Int = AppContextHolder.appContext.resources.run {
        getDimensionPixelSize(if (configuration.isCoverDisplay()) coverId else id)
    }

    fun getToolbarHeight() = dimen(DimenResourceIds.news_detail_toolbar_height, DimenResourceIds.news_detail_toolbar_height_for_cover)
    fun getToolbarTopMargin() = dimen(DimenResourceIds.news_detail_toolbar_padding_top, DimenResourceIds.news_detail_toolbar_padding_top_for_cover)
    fun getLogoHeight() = dimen(DimenResourceIds.news_detail_toolbar_logo_height, DimenResourceIds.news_detail_toolbar_logo_height_for_cover)

    fun resolvedUrl(): String {
        // Takes the current page's URL, then the primary URL, then an empty string. For example,
        // on a sub page whose URL is still null, this returns the primary URL.
        return currentUri().url ?: primary.url ?: ""
    }

    fun test() {
        newsWidgetController.handleAction(primary.newsId)
    }

    fun appVersion(): String {
        // Returns the version code, converted to text.
        return appInfoProvider.appVersionCode.toString()
    }

    fun defaultEdition(): String {
        return editionRepository.getEditionId()
    }

    fun resolveEdition(): String {
        // The saved edition wins; otherwise the repository's edition id is used.
        return edition ?: defaultEdition()
    }

    /**
     * A page off the service host always counts as first. On the service host only pageNumber 1
     * does: with sub's URL on that host and pageNumber 2, this is false and sub is used.
     */
    fun isFirstPage() = !isNewsMagUrl() || pageNumber == 1
    /**
     * Both the logo and the theme colour must be non-empty; either one missing gives false.
     */
    fun isPublisherInfoExists() = publisherLogo.isNullOrEmpty().not() && themeColor.isNullOrEmpty().not()
}
