package com.samsung.android.app.spage.news.domain.push.entity

import com.samsung.android.app.spage.news.domain.user.entity.UserSetting

/**
 * The push options a user can turn on or off; each maps to a push topic (PushTopicMapper) and to
 * the notification setting synced with the account server.
 */
enum class PushType {
    BreakingNews,
    EditorPick,
    Interactive,
    ;

    fun settingKey(): UserSetting =
        when (this) {
            BreakingNews -> UserSetting.BREAKING_NEWS
            EditorPick -> UserSetting.EDITOR_PICK
            Interactive -> UserSetting.INTERACTIVE_CONTENT
        }

    /**
     * The dialog action of this push type; PushAction.toCategory gives the type back.
     */
    fun toAction(): PushAction =
        when (this) {
            BreakingNews -> PushAction.AfterReadBreaking
            EditorPick -> PushAction.AfterReadEditor
            Interactive -> PushAction.InteractiveMenuClicked
        }
}
