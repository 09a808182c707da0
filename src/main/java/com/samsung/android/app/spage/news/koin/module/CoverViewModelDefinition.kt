/*
 * Supplies the Koin factory for FollowingCoverViewModel, resolving its one constructor argument
 * from the scope by type and ignoring any parameters the caller passes.
 */
package com.samsung.android.app.spage.news.koin.module

import com.samsung.android.app.spage.news.ui.following.cover.viewmodel.FollowingCoverViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class CoverViewModelDefinition : (Scope, ParametersHolder) -> FollowingCoverViewModel {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): FollowingCoverViewModel = FollowingCoverViewModel(scope.get())
}
