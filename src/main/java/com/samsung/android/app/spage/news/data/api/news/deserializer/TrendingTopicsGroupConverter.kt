/*
 * Specialises the group converter for trending-topic sections. Group ids come from each group's
 * own groupId, descriptions get a bullet prefix, and validity is judged per group in hasItems
 * rather than on a single item list.
 */
package com.samsung.android.app.spage.news.data.api.news.deserializer

import com.google.gson.JsonObject
import com.samsung.android.app.spage.news.data.api.util.getJsonArrayOrEmpty
import com.samsung.android.app.spage.news.data.api.util.getStringOrDefault
import com.samsung.android.app.spage.news.data.api.util.toQuotedStringList
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.ContentGroup
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.domain.common.entity.TemplateType

/**
 * Content Group Converting Interface 구현체
 * 
 * 트렌딩 토픽 타입의 콘텐츠 그룹을 처리합니다.
 */
class TrendingTopicsGroupConverter : AbstractContentGroupConverter() {
    /**
     * 트렌딩 토픽 그룹의 콘텐츠는 항상 유효한 것으로 처리합니다.
     */
    override fun isValidItem(contents: List<SectionItem2>?, templateType: TemplateType): Boolean {
        // Always true, so all checking of these sections is left to hasItems.
        return true
    }

    /**
     * 트렌딩 토픽 그룹의 유효성을 확인합니다.
     */
    override fun hasItems(contentGroups: List<ContentGroup>?): Boolean {
        // A null list or one with no groups fails.
        if (contentGroups.isNullOrEmpty()) {
            return false
        }
        // The same threshold applies to every group, whatever template the section declares.
        val requiredCount = TemplateType.TRENDING_TOPICS.code
        
        // 각 그룹별로 앞에서부터 연속된 ArticleData 개수를 확인
        return contentGroups.all { group ->
            val count = group.contents.takeWhile { it is ArticleData }.size
            // An ad or undefined item ends the count. With a required count of 3, a group
            // [article, article, banner, article] counts 2, so the whole section fails because all
            // groups must pass.
            count >= requiredCount
        }
    }

    override fun parseGroupDescriptions(groupObj: JsonObject): List<String> {
        val rawDescriptions = getJsonArrayOrEmpty(groupObj.get("groupDescriptions"))
        // Each string from toQuotedStringList gets "• " in front, so ["A", "B"] becomes ["• A", "•
        // B"].
        return toQuotedStringList(rawDescriptions).map { description -> "\u2022 $description" }
    }

    override fun parseGroupId(sectionObj: JsonObject, groupObj: JsonObject): String {
        // Only the group object is read; the section object is ignored.
        return getStringOrDefault(groupObj.get("groupId"))
    }
}
