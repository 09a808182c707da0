/*
 * Names the notification-permission prompt that a settings use case is bound to.
 */
package com.samsung.android.app.spage.news.domain.settings.entity

import androidx.annotation.Keep

@Keep
enum class NotificationPermissionType {
    SETTING_TIP_CARD_PERMISSION,
    MAIN_RUNTIME_PERMISSION,
}
