/*
 * Maps each user push action to the single PushType it concerns, so callers can tell which
 * category an interaction affects.
 */
package com.samsung.android.app.spage.news.domain.push.entity

/**
 * 푸시관련 유저가 직접설정하는 값
 */
sealed class PushAction {
    data object AfterReadBreaking : PushAction()

    data object AfterReadEditor : PushAction()

    data object InteractiveMenuClicked : PushAction()

    fun toCategory(): PushType =
        when (this) {
            AfterReadBreaking -> PushType.BreakingNews
            AfterReadEditor -> PushType.EditorPick
            InteractiveMenuClicked -> PushType.Interactive
        }
}
