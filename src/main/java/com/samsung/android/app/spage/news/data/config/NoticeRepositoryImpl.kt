/*
 * Keeps two kinds of notices: a notice list fetched from the config server and stored in a local
 * table, and popups from the client-version config whose display history decides when each may
 * show again. setNoticePopupEnabled fetches the list, merges it with stored rows so read and
 * displayed flags survive on unchanged notices, and writes it back. observeNoticePopup turns
 * stored rows into items with formatted release dates. observeNoticePopupState combines config
 * popups with the history rows that saveNoticePopup writes, and emits only the popups that are due
 * now.
 */
package com.samsung.android.app.spage.news.data.config

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.data.api.webserver.v2.config.ConfigApi
import com.samsung.android.app.spage.news.data.config.db.NoticeInfo
import com.samsung.android.app.spage.news.data.config.db.NoticeInfoDao
import com.samsung.android.app.spage.news.data.config.db.NoticePopupHistory
import com.samsung.android.app.spage.news.data.config.db.NoticePopupHistoryDao
import com.samsung.android.app.spage.news.domain.app_info.AppInfoProvider
import com.samsung.android.app.spage.news.domain.common.entity.ContentResponse
import com.samsung.android.app.spage.news.domain.config.entity.FrequencyType
import com.samsung.android.app.spage.news.domain.config.entity.NoticeContent
import com.samsung.android.app.spage.news.domain.config.entity.NoticeItem
import com.samsung.android.app.spage.news.domain.config.entity.NoticePopup
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import com.samsung.android.app.spage.news.domain.config.repository.NoticePopupRepository
import com.samsung.android.app.spage.newtrofit.JoinCall
import com.samsung.android.app.spage.newtrofit.internal.cache.ConditionalCacheCall
import com.samsung.android.app.spage.newtrofit.ktx.executeOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.stream.Collectors
import kotlin.math.abs
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch

class NoticeRepositoryImpl(
    private val configApi: ConfigApi,
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : NoticePopupRepository,
    KoinComponent {
    private val logger: DebugLog by lazy { createLogger() }

    private fun createLogger(): DebugLog = DebugLog().apply { tag = "NoticeRepository" }

    /**
     * SupervisorJob keeps the scope usable after one launched job fails, so later clearNoticePopup
     * calls still run.
     */
    private val scope = CoroutineScope(dispatcher + SupervisorJob())

    private val systemRepository: SystemRepository2 by inject()

    private val appInfoRepository: AppInfoProvider by inject()

    private val configRepository: ConfigRepository by inject()

    private val popupHistoryDao: NoticePopupHistoryDao by inject()

    private val noticeDao: NoticeInfoDao by inject()

    /**
     * mapLatest drops a conversion that is still running when the table emits again, so only the
     * newest rows are formatted.
     */
    private val noticeFlow by lazy {
        noticeDao
            .observeAll()
            .mapLatest(::convertModels)
    }

    /**
     * Row count of the popup history table. It is refreshed only while popupHistoryFlow is being
     * collected, and saveNoticePopup reads it to decide on cleanup, so it stays 0 until something
     * observes popup state.
     */
    private var popupShowCount: Int = 0

    private val popupFlow by lazy {
        configRepository
            .observeClientVersion()
            .mapLatest { it?.noticePopupConfig?.popups }
    }

    private val popupHistoryFlow by lazy {
        popupHistoryDao
            .getAll()
            .mapLatest { list ->
                popupShowCount = list.size
                // Builds a map from noticeId to nextTimeMs; Collectors.toMap throws
                // IllegalStateException if two rows share a noticeId.
                list
                    .stream()
                    .collect(Collectors.toMap({ it.noticeId }, { it.nextTimeMs }))
            }
    }

    private val noticePopupFlow by lazy {
        combine(popupFlow, popupHistoryFlow) { popups, map ->
            systemRepository.currentTimeMillis().let { now ->
                java.util.Collections.unmodifiableList(
                    popups
                        ?.filter {
                            // A popup with no history gets 0 and is shown. -1 marks a popup that
                            // is never shown again. Any other value is shown once the clock passes
                            // it: a weekly popup shown at t reappears after t + 604,800,000 ms.
                            val savedTime = map[it.id] ?: 0L
                            savedTime != -1L && now > savedTime
                        }.orEmpty(),
                )
            }
        }
    }

    override fun observeNoticePopup(): Flow<List<NoticeItem>> = noticeFlow

    override suspend fun saveNoticePopup(popup: NoticePopup) {
        val nextTime =
            when (popup.frequencyType) {
                // -1 is the value noticePopupFlow treats as never show again.
                FrequencyType.FIRST_VISIT_ONLY -> -1L
                FrequencyType.WEEKLY -> systemRepository.currentTimeMillis() + TimeUnit.DAYS.toMillis(7L)
            }
        logger.d("notice popup shown, [${popup.id}] ${popup.frequency} next : $nextTime")
        popupHistoryDao.insert(
            NoticePopupHistory(
                noticeId = popup.id,
                nextTimeMs = nextTime,
            ),
        )

        // Clean up old history
        if (popupShowCount > 30) {
            // The cutoff is 60 days (5,184,000,000 ms) before now. The check uses the count from
            // the last history emission, so the row just inserted may not be counted yet.
            val time = systemRepository.currentTimeMillis() - TimeUnit.DAYS.toMillis(60L)
            logger.i("clean history db before $time")
            popupHistoryDao.deleteOlderThan(time)
        }
    }

    override fun clearNoticePopup() {
        // Returns at once; the update runs on the repository scope and finishes later.
        scope.launch {
            noticeDao.updateDisplayedState()
        }
    }

    override suspend fun markNoticePopupShown(
        noticeId: String,
        displayed: Boolean,
    ) {
        noticeDao.updateReadState(noticeId, displayed)
    }

    override suspend fun setNoticePopupEnabled(enable: Boolean) {
        val newNotices =
            runCatching {
                // In callNetwork, abs makes a response stamped in the future count by its distance
                // too. For example, a response cached 30 hours ago gives 30 h ≥ 24 h and goes to
                // the network; with enable false every call goes to the network.
                val call =
                    ConditionalCacheCall(
                        call =
                        configApi.getNoticeList(
                            mcc = systemRepository.getMcc(),
                            cscCountryCode = systemRepository.getCcc(),
                            simCountryCode = systemRepository.getScc(),
                            networkCountryCode = systemRepository.getNcc(),
                            operatorCode = systemRepository.getSalesCode(),
                            version = appInfoRepository.getAppVersionCode(),
                            locale = systemRepository.getManufacturer(),
                            deviceModel = systemRepository.getVersionCode(),
                        ),
                        // Refetch unless enable is set and the cached response is younger than 24 hours
                        callNetwork = {
                            !enable ||
                                abs(
                                    it.raw().receivedResponseAtMillis - System.currentTimeMillis(),
                                ) >= TimeUnit.HOURS.toMillis(24L)
                        },
                        forceNetwork = false,
                        typeConverter = NoticeJsonParser,
                    )
                // Waits at most 5000 ms. A timeout or failed execution yields null through
                // executeOrNull, and so does a missing body or content.
                val response =
                    JoinCall(call, timeoutMillis = 5000L)
                        .executeOrNull()
                        ?.body()
                response?.content
                    .also { logger.i("getNoticeList onResponse : $it ") }
            }.onFailure {
                logger.e("Failed to getNoticeList : ${it.message}")
            }.getOrNull()

        // Reads one snapshot of the stored rows. If that read fails, every fetched notice is
        // treated as new and loses its read and displayed flags.
        val oldNotices = runCatching { noticeDao.observeAll().first() }.getOrDefault(emptyList())

        newNotices?.let {
            // Only fetched notices are written; stored rows missing from the new list are not
            // removed here. Each match is a linear search over oldNotices.
            noticeDao.insertAll(
                *it
                    .map { notice ->
                        mergeNotice(notice, oldNotices.firstOrNull { it.noticeId == notice.id })
                    }.toTypedArray(),
            )
        }
    }

    override fun observeNoticePopupState(): Flow<List<NoticePopup>> = noticePopupFlow

    private fun mergeNotice(
        notice: NoticeContent,
        oldItem: NoticeInfo?,
    ): NoticeInfo =
        notice.let {
            if (oldItem != null) {
                // A change in title, url or releasedDate resets read and displayed to false, so
                // the notice counts as unseen again. A change in createdDate alone keeps both
                // flags.
                val itemChanged =
                    notice.title != oldItem.title ||
                        notice.url != oldItem.url ||
                        notice.releasedDate != oldItem.releasedDate
                NoticeInfo(
                    noticeId = it.id,
                    title = it.title,
                    url = it.url,
                    createdDate = it.createdDate,
                    releasedDate = it.releasedDate,
                    read = if (itemChanged) false else oldItem.read,
                    displayed = if (itemChanged) false else oldItem.displayed,
                )
            } else {
                // New notices take NoticeInfo's default read and displayed values.
                NoticeInfo(
                    noticeId = it.id,
                    title = it.title,
                    url = it.url,
                    createdDate = it.createdDate,
                    releasedDate = it.releasedDate,
                )
            }
        }

    private fun convertModels(noticeList: List<NoticeInfo>): List<NoticeItem> {
        // Dates are parsed with this pattern in the device default zone. If parsing fails, the
        // failure is logged and the current time is used.
        val simpleDateFormat: SimpleDateFormat =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // The formatter and calendar are shared only by the items of this call, since each call
        // builds its own.
        val calendar = Calendar.getInstance()
        val convertDateFormat: DateFormat =
            DateFormat.getDateInstance(DateFormat.MEDIUM)
        convertDateFormat.timeZone = TimeZone.getDefault()
        return noticeList.map {
            NoticeItem(
                id = it.noticeId,
                title = it.title,
                url = it.url,
                read = it.read,
                displayed = it.displayed,
            ).apply {
                val dateStr: String = it.releasedDate
                // Reset to now before each parse, so an item whose date fails to parse does not
                // inherit the previous item's date.
                calendar.timeInMillis = System.currentTimeMillis()
                kotlin
                    .runCatching { simpleDateFormat.parse(dateStr)?.let { calendar.time = it } }
                    .onFailure { e -> logger.e("Failed to parse releasedDate $dateStr : ${e.message}") }
                calendar.apply {
                    // Shifts the parsed instant by the default zone's offset. In a UTC+9 zone, a
                    // parsed 10:00 local (01:00 UTC) becomes 10:00 UTC, nine hours later.
                    timeInMillis = toUtcMillis(timeInMillis, TimeZone.getDefault().id)
                }
                convertDateText = convertDateFormat.format(calendar.time)
                // Both texts are formatted in the default zone, one as a MEDIUM date and one as a
                // LONG localized date.
                localizedDatetime =
                    calendar
                        .toInstant()
                        .let { LocalDateTime.ofInstant(it, calendar.getTimeZone().toZoneId()) }
                        .format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG))
                logger.i("convertModel ${this.convertDateText}, ${this.localizedDatetime}")
            }
        }
    }

    /**
     * Reads the wall-clock fields of the instant in timeZoneId and sets the same fields in a UTC
     * calendar, so the result differs from the input by the zone offset at that instant. Fields
     * below seconds are not copied from the input.
     */
    private fun toUtcMillis(
        dadteInMillis: Long,
        timeZoneId: String,
    ): Long {
        val tzServer = TimeZone.getTimeZone(timeZoneId)
        val calendar = Calendar.getInstance(tzServer)
        val calendarUTC = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calendar.timeInMillis = dadteInMillis
        calendarUTC.set(
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH],
            calendar[Calendar.HOUR_OF_DAY],
            calendar[Calendar.MINUTE],
            calendar[Calendar.SECOND],
        )
        return calendarUTC.timeInMillis
    }

    /**
     * Gson needs the anonymous TypeToken subclass to keep the generic type
     * ContentResponse<List<NoticeContent>> at runtime. A new Gson is created for each response
     * body this converter parses.
     */
    private object NoticeJsonParser : (String) -> ContentResponse<List<NoticeContent>> {
        override fun invoke(it: String): ContentResponse<List<NoticeContent>> =
            Gson().fromJson(
                it,
                object : TypeToken<ContentResponse<List<NoticeContent>>>() {}.type,
            )
    }
}
