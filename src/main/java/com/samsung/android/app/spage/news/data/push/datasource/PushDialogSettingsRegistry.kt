/*
 * Resolves each PushAction to one lazily created PushDialogSettings policy that is reused for the
 * life of the process.
 */
package com.samsung.android.app.spage.news.data.push.datasource

import com.samsung.android.app.spage.news.domain.push.entity.PushAction

/**
 * Object 기반 Push Dialog 설정 싱글톤 레지스트리
 */
object PushDialogSettingsRegistry {
    // 각 설정별 고정된 인스턴스
    val typeASettings: AfterReadBreakingPolicy by lazy {
        AfterReadBreakingPolicy()
    }
    val typeBSettings: AfterReadEditorPolicy by lazy {
        AfterReadEditorPolicy()
    }
    val typeCSettings: AfterReadEditorFallbackPolicy by lazy {
        AfterReadEditorFallbackPolicy()
    }

    /**
     * InteractiveMenuClicked gets the editor fallback policy; since this when is an expression,
     * every PushAction needs a branch.
     */
    fun getSettings(type: PushAction): PushDialogSettings =
        when (type) {
            PushAction.AfterReadBreaking -> typeASettings
            PushAction.AfterReadEditor -> typeBSettings
            PushAction.InteractiveMenuClicked -> typeCSettings
        }
}
