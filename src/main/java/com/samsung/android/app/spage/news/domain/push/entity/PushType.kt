package com.samsung.android.app.spage.news.domain.push.entity

/**
 * The push options a user can turn on or off; each maps to a push topic (PushTopicMapper).
 */
enum class PushType {
    BreakingNews,
    EditorPick,
    Interactive,
}
