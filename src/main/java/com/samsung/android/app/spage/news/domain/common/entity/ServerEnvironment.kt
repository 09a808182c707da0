package com.samsung.android.app.spage.news.domain.common.entity

/**
 * The server a developer build talks to; release builds always use PRD.
 */
enum class ServerEnvironment {
    PRD,
    STG,
    DEV,
}
