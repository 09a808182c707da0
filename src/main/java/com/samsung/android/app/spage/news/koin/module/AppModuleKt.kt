/*
 * Declares Koin bindings for gatekeeper and account-withdrawal features: two repository
 * singletons, a Retrofit-backed GateKeeperApi singleton and the LeaveServiceViewModel. Each single
 * is built on first request and then shared.
 */
package com.samsung.android.app.spage.news.koin.module

import com.samsung.android.app.spage.news.data.api.webserver.WebServerConfig
import com.samsung.android.app.spage.news.data.api.webserver.gatekeeper.GateKeeperApi
import com.samsung.android.app.spage.news.data.api.webserver.gatekeeper.GateKeeperHeaders
import com.samsung.android.app.spage.news.data.api.webserver.gatekeeper.GateKeeperQueryParams
import com.samsung.android.app.spage.news.data.gatekeeper.repository.GateKeeperRepositoryImpl
import com.samsung.android.app.spage.news.data.withdraw.WithdrawRepository as WithdrawRepositoryImpl
import com.samsung.android.app.spage.news.domain.gatekeeper.repository.GatekeeperRepository
import com.samsung.android.app.spage.news.domain.withdraw.WithdrawRepository
import com.samsung.android.app.spage.news.ui.setting.view.leave.LeaveServiceViewModel
import com.samsung.android.app.spage.newtrofit.ApiConfig
import com.samsung.android.app.spage.newtrofit.addConverters
import com.samsung.android.app.spage.newtrofit.applyDefaults
import com.samsung.android.app.spage.newtrofit.createService
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

val appModule = module {
    // This is bound to the domain interface, so consumers request GatekeeperRepository and receive
    // the data-layer implementation built with the application context.
    single<GatekeeperRepository> {
        GateKeeperRepositoryImpl(
            appContext = androidApplication(),
        )
    }
    // Builds a dedicated Retrofit for the gatekeeper service. The path suffix ends in '/', as
    // Retrofit requires of base URLs with a path.
    single<GateKeeperApi> {
        val context = androidContext()
        val retrofit = Retrofit.Builder().apply {
            baseUrl(WebServerConfig.baseUrl + "gatekeeper-svc/")
            addConverters()
        }.build()

        // Collects the gatekeeper query parameters and headers, then calls applyDefaults. The
        // result goes with the context into createService.
        val apiConfig = ApiConfig().apply {
            addQuery(GateKeeperQueryParams())
            addHeader(GateKeeperHeaders)
            applyDefaults()
        }

        retrofit.createService(GateKeeperApi::class.java, context, apiConfig)
    }
    // WithdrawRepositoryImpl is an import alias for the data-layer class that shares the domain
    // interface's simple name.
    single<WithdrawRepository> { WithdrawRepositoryImpl() }
    // Created through Koin's viewModel DSL with no injected arguments.
    viewModel<LeaveServiceViewModel> { LeaveServiceViewModel() }
}
