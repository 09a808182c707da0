/*
 * Suspends while the follow repository pulls the current follow settings and logs them at debug
 * level. It then returns a new HashMap that pairs the short query keys used by NewsApiService with
 * the free server's URL and key, the five follow lists and the hashed product name.
 */
package com.samsung.android.app.spage.news.data.api.news

import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils
import com.samsung.android.app.spage.news.domain.follow.repository.FollowSyncRepository
import com.samsung.android.app.spage.news.domain.freeserver.repository.FreeServerRepository
import java.util.HashMap
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 팔로우 정보와 서버/기기 정보로 큐레이션 쿼리 맵 생성.
 */
object NewsCurationQueryBuilder : KoinComponent {

    private val logger: DebugLog by lazy {
        DebugLog().apply { setTag("NewsCurationQueryMap") }
    }
    /**
     * Koin resolves each injected repository lazily, on first access, not when the object is
     * created.
     */
    private val systemRepository: SystemRepository2 by inject()
    val freeServerRepository: FreeServerRepository by inject()
    val followRepository: FollowSyncRepository by inject()

    /**
     * Null values are stored as null rather than skipped, and a fresh map is built on every call,
     * so nothing is cached between calls.
     */
    suspend fun buildQueryMap(): Map<String, String?> {
        val map: HashMap<String, String?> = HashMap()

        val follow = followRepository.pullFollows()
        logger.d(LogUtils.indent("fc[${follow.followingCategories}] bc[${follow.blockedCategories}] fp[${follow.followingPublishers}] bp[${follow.blockedPublishers}] lr[${follow.localRegions}]", 0))

        map.apply {
            put("dtm", freeServerRepository.serverUrl)
            put("gi", freeServerRepository.serverKey)
            put("fc", follow.followingCategories)
            put("bc", follow.blockedCategories)
            put("fp", follow.followingPublishers)
            put("bp", follow.blockedPublishers)
            put("lr", follow.localRegions)
            put("hi", systemRepository.getHashedProductName())
        }

        return map
    }
}
