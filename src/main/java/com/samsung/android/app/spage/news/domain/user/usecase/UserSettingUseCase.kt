package com.samsung.android.app.spage.news.domain.user.usecase

import com.samsung.android.app.spage.news.domain.user.entity.UserSetting
import com.samsung.android.app.spage.news.domain.user.repository.UserLocalRepository
import org.koin.core.component.KoinComponent

/**
 * Use-case facade over [UserLocalRepository]. Builds a full [Map] with the [target] setting
 * mapped to [value] and every other setting explicitly `null`, then persists via
 * [UserLocalRepository.sendNotificationSettings].
 */
class UserSettingUseCase : KoinComponent {

    val userRepository: UserLocalRepository by lazy {
        getKoin().get<UserLocalRepository>()
    }

    suspend operator fun invoke(target: UserSetting, value: Boolean) {
        // The map always holds one key per UserSetting, and only target carries a value. For
        // example, target = A and value = true gives {A=true}, with every other entry null.
        val properties =
            UserSetting.entries.associate {
                if (it == target) {
                    it to value
                } else {
                    it to null
                }
            }
        userRepository.sendNotificationSettings(properties)
    }
}
