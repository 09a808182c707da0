package com.samsung.android.app.spage.news.domain.push

import com.samsung.android.app.spage.news.domain.briefing.model.BriefingType
import com.samsung.android.app.spage.news.domain.common.entity.EventCallBack
import com.samsung.android.app.spage.news.domain.notification.entity.NewsNotification
import com.samsung.android.app.spage.news.domain.push.entity.NewsContent
import com.samsung.android.app.spage.news.domain.push.entity.NewsDisplayCondition
import com.samsung.android.app.spage.news.domain.push.entity.NewsPushTargetData

interface PushNotifier {

    fun cancelAll()

    fun getDisplayedIds(): Set<String>

    /**
     * briefingType may be omitted (null).
     */
    suspend fun notifyNotification(
        notification: NewsNotification,
        displayCondition: NewsDisplayCondition?,
        briefingType: BriefingType? = null,
    )

    /**
     * Unlike notifyNotification, this does not suspend, and it takes an explicit id and callback.
     */
    fun showNotification(
        historyId: String,
        newsData: NewsContent,
        targetData: NewsPushTargetData,
        displayCondition: NewsDisplayCondition?,
        callback: EventCallBack?,
    )
}
