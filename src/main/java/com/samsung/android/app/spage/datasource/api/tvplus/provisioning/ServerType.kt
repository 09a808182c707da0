package com.samsung.android.app.spage.datasource.api.tvplus.provisioning

import androidx.annotation.Keep

/**
 * Which of the TV service's servers a build talks to (ServerConfig.serverType): production,
 * staging or development.
 */
@Keep
enum class ServerType {
    PRD,
    STG,
    DEV,
}
