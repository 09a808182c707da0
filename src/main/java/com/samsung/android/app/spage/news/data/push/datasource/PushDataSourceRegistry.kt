/*
 * Resolves each PushType to one lazily created PushSettingKeys holder that is reused for the life
 * of the process.
 */
package com.samsung.android.app.spage.news.data.push.datasource

import com.samsung.android.app.spage.news.domain.push.entity.PushType

/**
 * Object 기반 Push 설정 싱글톤 레지스트리
 */
object PushDataSourceRegistry {
    // 각 설정별 고정된 인스턴스
    val breakingNewsSource: BreakingNewsNotificationKey by lazy {
        BreakingNewsNotificationKey()
    }
    val editorPickSource: EditorPickNotificationKey by lazy {
        EditorPickNotificationKey()
    }
    val interactiveSource: InteractiveContentNotificationKey by lazy {
        InteractiveContentNotificationKey()
    }

    /**
     * Used as an expression, this when must cover every PushType, so a new type needs its own
     * branch here.
     */
    fun getSource(type: PushType): PushSettingKeys =
        when (type) {
            PushType.BreakingNews -> breakingNewsSource
            PushType.EditorPick -> editorPickSource
            PushType.Interactive -> interactiveSource
        }
}
