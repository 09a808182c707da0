/*
 * Exposes a SettingsRepository lookup as a function value, so callers resolve it only when they
 * invoke it.
 */
package com.samsung.android.app.spage.news.ui.setting.view.tipcard

import com.samsung.android.app.spage.news.domain.settings.repository.SettingsRepository
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the settings repository from the root Koin scope.
class RepositoryProvider(
    private val koinComp: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> SettingsRepository {

    /**
     * Each call does a new lookup with the stored qualifier and parameters. Koin throws if no
     * matching definition exists.
     */
    override fun invoke(): SettingsRepository {
        return koinComp.getKoin().get<SettingsRepository>(qualifier, parameters)
    }
}
