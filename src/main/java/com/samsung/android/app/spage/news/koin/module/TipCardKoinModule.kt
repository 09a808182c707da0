/*
 * Registers the tip card feature with Koin dependency injection. The tipCardModule value passes
 * its new module to registerTipCardModule, which declares singletons for the two repositories and
 * the preference-backed data source and factories for twelve use cases, then calls
 * registerViewModels to add factories for two view models. Each definition delegates to a private
 * creator that takes the resolving Scope and the call's ParametersHolder and returns a newly
 * constructed object. Only the data source creator reads the scope, to get the Android context, so
 * this module must be loaded into a Koin application started with an Android context.
 */
package com.samsung.android.app.spage.news.koin.module

import com.samsung.android.app.spage.news.data.tipcard.datasource.TipCardDataSource
import com.samsung.android.app.spage.news.data.tipcard.datasource.TipCardPreferenceDataSource
import com.samsung.android.app.spage.news.data.tipcard.repository.TipCardLocalRepositoryImpl
import com.samsung.android.app.spage.news.data.tipcard.repository.TipCardRepositoryImpl
import com.samsung.android.app.spage.news.domain.tipcard.repository.TipCardLocalRepository
import com.samsung.android.app.spage.news.domain.tipcard.repository.TipCardRepository
import com.samsung.android.app.spage.news.domain.tipcard.usecase.CheckNeedToShowTipCardUseCase
import com.samsung.android.app.spage.news.domain.tipcard.usecase.ClearTipCardRejectHistoryUseCase
import com.samsung.android.app.spage.news.domain.tipcard.usecase.ClearTipCardUseCase
import com.samsung.android.app.spage.news.domain.tipcard.usecase.DismissedTipCardUseCase
import com.samsung.android.app.spage.news.domain.tipcard.usecase.DisposeElapsedUseCase
import com.samsung.android.app.spage.news.domain.tipcard.usecase.GetLocalNewsTipCardUseCase
import com.samsung.android.app.spage.news.domain.tipcard.usecase.GetPriorityTipCardUseCase
import com.samsung.android.app.spage.news.domain.tipcard.usecase.GetTipCardListWithPriorityUseCase
import com.samsung.android.app.spage.news.domain.tipcard.usecase.GetTipCardUseCase
import com.samsung.android.app.spage.news.domain.tipcard.usecase.IsTipCardExceedRejectCountUseCase
import com.samsung.android.app.spage.news.domain.tipcard.usecase.TipCardButtonClickUseCase
import com.samsung.android.app.spage.news.domain.tipcard.usecase.TipCardDisplayUseCase
import com.samsung.android.app.spage.news.ui.today.viewmodel.NewsTipsViewModel
import com.samsung.android.app.spage.news.ui.today.viewmodel.PriorityTipCardViewModel

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * module runs its lambda with the new Module as receiver, so passing this lets the helper add its
 * definitions to that same module.
 */
val tipCardModule = module {
    registerTipCardModule(this)
}

/**
 * Used by a factory definition, so every injection of NewsTipsViewModel builds a new instance.
 */
private fun createTodayTipCardViewModel(scope: Scope, params: ParametersHolder) =
    NewsTipsViewModel()

/**
 * Like the creator above, bound as a factory, so PriorityTipCardViewModel is never shared between
 * callers.
 */
private fun createTodayViewModel(scope: Scope, params: ParametersHolder) =
    PriorityTipCardViewModel()

/**
 * Tip Card Repository
 *
 * @param scope Scope
 * @param params ParametersHolder
 * @return TipCardRepository
 */
private fun createTipCardRepositoryImpl(
    scope: Scope,
    params: ParametersHolder,
): TipCardRepository =
    TipCardRepositoryImpl()

/**
 * Tip Card Local Repository
 *
 * @see TipCardLocalRepositoryImpl
 * @param scope Scope
 * @param params ParametersHolder
 * @return TipCardLocalRepository
 */
private fun createTipCardLocalRepositoryImpl(
    scope: Scope,
    params: ParametersHolder,
): TipCardLocalRepository = TipCardLocalRepositoryImpl()

/**
 * Tip Card DataSource
 *
 * @param scope Scope
 * @param params ParametersHolder
 * @return TipCardDataSource
 */
private fun createTipCardDataSource(
    scope: Scope,
    params: ParametersHolder,
): TipCardDataSource =
    TipCardPreferenceDataSource(scope.androidContext())

/**
 * Koin binds this factory under the declared return type, CheckNeedToShowTipCardUseCase, and
 * callers resolve it by that type; the function's name plays no part in lookup.
 */
private fun createTipCardInitUseCase(
    scope: Scope,
    params: ParametersHolder,
): CheckNeedToShowTipCardUseCase = CheckNeedToShowTipCardUseCase()

/**
 * Resolved by GetTipCardListWithPriorityUseCase, the declared return type, not by the function
 * name.
 */
private fun createTipCardGetUseCase(
    scope: Scope,
    params: ParametersHolder,
): GetTipCardListWithPriorityUseCase = GetTipCardListWithPriorityUseCase()

private fun createTipCardUpdateUseCase(
    scope: Scope,
    params: ParametersHolder,
): GetPriorityTipCardUseCase = GetPriorityTipCardUseCase()

private fun createTipCardToggleUseCase(
    scope: Scope,
    params: ParametersHolder,
): TipCardButtonClickUseCase = TipCardButtonClickUseCase()

private fun createTipCardRemoveUseCase(
    scope: Scope,
    params: ParametersHolder,
): ClearTipCardUseCase = ClearTipCardUseCase()

private fun createTipCardReorderUseCase(
    scope: Scope,
    params: ParametersHolder,
): GetLocalNewsTipCardUseCase  = GetLocalNewsTipCardUseCase()

/**
 * Binding key is GetTipCardUseCase, which is distinct from GetPriorityTipCardUseCase and
 * GetLocalNewsTipCardUseCase, so each resolves to its own factory.
 */
private fun createTipCardSyncUseCase(
    scope: Scope,
    params: ParametersHolder,
): GetTipCardUseCase = GetTipCardUseCase()

private fun createTipCardFetchUseCase(
    scope: Scope,
    params: ParametersHolder,
): ClearTipCardRejectHistoryUseCase = ClearTipCardRejectHistoryUseCase()

private fun createTipCardSaveUseCase(
    scope: Scope,
    params: ParametersHolder,
): DismissedTipCardUseCase = DismissedTipCardUseCase()

private fun createTipCardQueryUseCase(
    scope: Scope,
    params: ParametersHolder,
): TipCardDisplayUseCase = TipCardDisplayUseCase()

private fun createTipCardDismissUseCase(
    scope: Scope,
    params: ParametersHolder,
) : DisposeElapsedUseCase = DisposeElapsedUseCase()

/**
 * Bound under IsTipCardExceedRejectCountUseCase.
 */
private fun createTipCardLoadUseCase(
    scope: Scope,
    params: ParametersHolder,
) : IsTipCardExceedRejectCountUseCase = IsTipCardExceedRejectCountUseCase()

/**
 * Adds the two view model factories to the given module; registerTipCardModule calls it after its
 * own definitions.
 */
private fun registerViewModels(module: Module) {
    module.apply {
        // Inside the lambda, this is the resolving Scope, which the creator receives along with
        // the caller's parameters.
        factory { params -> createTodayTipCardViewModel(this, params) }
        factory { params -> createTodayViewModel(this, params) }
    }
}

/**
 * Registers the tip card module
 *
 * @param module Module
 */
private fun registerTipCardModule(module: Module) {
    // apply makes module the receiver, so the single and factory calls below register on it.
    module.apply {

        /** Repository */
        single { params -> createTipCardRepositoryImpl(this, params) }
        // single keeps one instance per Koin container, created on first resolution and then
        // reused by every caller.
        single { params -> createTipCardLocalRepositoryImpl(this, params) }

        /** Data Source */
        single { params -> createTipCardDataSource(this, params) }

        /** Use Cases */

        factory { params -> createTipCardInitUseCase(this, params) }

        // Use cases are factories, so each injection gets a new object rather than a shared one.
        factory { params -> createTipCardGetUseCase(this, params) }

        factory { params -> createTipCardUpdateUseCase(this, params) }

        factory { params -> createTipCardToggleUseCase(this, params) }

        factory { params -> createTipCardRemoveUseCase(this, params) }

        factory { params -> createTipCardReorderUseCase(this, params) }

        factory { params -> createTipCardSyncUseCase(this, params) }

        factory { params -> createTipCardFetchUseCase(this, params) }

        factory { params -> createTipCardSaveUseCase(this, params) }

        factory { params -> createTipCardQueryUseCase(this, params) }

        factory { params -> createTipCardDismissUseCase(this, params) }

        // Last of the twelve use case factories; the view models are registered after it.
        factory { params -> createTipCardLoadUseCase(this, params) }

        /** View Models register */
        registerViewModels(this)
    }
}
