package com.samsung.android.app.spage.news.common.analytics

import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsReporter
import com.samsung.android.app.spage.news.common.analytics.AnalyticsSender

/**
 * 애널리틱스 로그 데이터 추상 클래스
 */
sealed class AnalyticsLogInfo(
    val policy: AnalyticsCategory,
    val eventName: String
) {
    /**
     * SA 애널리틱스 로그 데이터 클래스.
     * @param policy 로깅 정책
     * @param event 로깅 이벤트
     * @param page 이 이벤트가 발생한 페이지 이름
     * @param tab 이 이벤트가 발생한 페이지의 탭 정보
     * @param eventType 이벤트 타입
     * @param customDimensions 추가로 전달하고 싶은 데이터를 Map 형태로 저장
     * @param debugInfo 디버그 정보
     * @param saLogType SA 로그 타입
     */
    class SamsungAnalyticsLogInfo(
        policy: AnalyticsCategory = AnalyticsCategory.POLICY_NORMAL,
        event: String = "",
        val page: String = "",
        val tab: String = "",
        val eventType: Int = -1,
        val customDimensions: Map<*, *>? = null,
        val debugInfo: AnalyticsReporter.EventDisplayStyle? = null,
        val saLogType: AnalyticsSender.SaLogType
    ) : AnalyticsLogInfo(policy, event) {

        /**
         * Compares every field, including the inherited policy and eventName. A new field must be
         * added here, in hashCode and in toString to keep them consistent.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SamsungAnalyticsLogInfo) return false

            if (policy != other.policy) return false
            if (eventName != other.eventName) return false
            if (page != other.page) return false
            if (tab != other.tab) return false
            if (eventType != other.eventType) return false
            // Map equality is by content, so two different map instances with the same entries
            // compare equal.
            if (customDimensions != other.customDimensions) return false
            if (debugInfo != other.debugInfo) return false
            if (saLogType != other.saLogType) return false

            return true
        }

        /**
         * Uses exactly the fields compared in equals, so equal objects hash equally. Null fields
         * contribute 0, and the factor 31 makes field order matter.
         */
        override fun hashCode(): Int {
            var result = policy.hashCode()
            result = 31 * result + eventName.hashCode()
            result = 31 * result + page.hashCode()
            result = 31 * result + tab.hashCode()
            result = 31 * result + eventType.hashCode()
            result = 31 * result + (customDimensions?.hashCode() ?: 0)
            result = 31 * result + (debugInfo?.hashCode() ?: 0)
            result = 31 * result + saLogType.hashCode()
            return result
        }

        /**
         * Prints eventName under the label "event", matching the constructor parameter name.
         */
        override fun toString(): String {
            return "SamsungAnalyticsLogInfo(" +
                "policy=$policy, " +
                "event=$eventName, " +
                "page=$page, tab=$tab, " +
                "eventType=$eventType, " +
                "customDimensions=$customDimensions, " +
                "debugInfo=$debugInfo, " +
                "saLogType=$saLogType" +
                ")"
        }
    }

    /**
     * Ureca 애널리틱스 로그 데이터 클래스.
     * @param policy 로깅 정책
     * @param event 로깅 이벤트
     * @param tab 이 이벤트가 발생한 페이지의 탭 정보
     * @param urecaLogData Ureca 로깅에 필요한 데이터
     * @param flushImmediately 로깅한 후 즉시 전송할지 여부
     */
    class UrecaLogInfo(
        policy: AnalyticsCategory = AnalyticsCategory.POLICY_NORMAL,
        event: String = "",
        val tab: String = "",
        val urecaLogData: Any? = null,
        val flushImmediately: Boolean = false
    ) : AnalyticsLogInfo(policy, event) {

        /**
         * Same field-by-field contract as SamsungAnalyticsLogInfo. Any field added to this class
         * must also be added to hashCode.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UrecaLogInfo) return false

            if (policy != other.policy) return false
            if (eventName != other.eventName) return false
            if (tab != other.tab) return false
            // urecaLogData is Any?, so this relies on that object's own equals. Without an
            // override, only the same instance compares equal.
            if (urecaLogData != other.urecaLogData) return false
            if (flushImmediately != other.flushImmediately) return false

            return true
        }

        override fun hashCode(): Int {
            var result = policy.hashCode()
            result = 31 * result + eventName.hashCode()
            result = 31 * result + tab.hashCode()
            result = 31 * result + (urecaLogData?.hashCode() ?: 0)
            // Two logs that differ only in flushImmediately are unequal and hash differently.
            result = 31 * result + flushImmediately.hashCode()
            return result
        }

        override fun toString(): String {
            return "UrecaLogInfo(" +
                "policy=$policy, " +
                "event=$eventName, " +
                "tab=$tab, " +
                "urecaLogData=$urecaLogData, " +
                "flushImmediately=$flushImmediately" +
                ")"
        }
    }
}
