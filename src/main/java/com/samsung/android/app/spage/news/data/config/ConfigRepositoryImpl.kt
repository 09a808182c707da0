/*
 * Fetches the news app's server config and client-version data, sending region, app, account,
 * edition and push-opt-in values with each request. refreshConfig publishes each outcome to one
 * state flow that observeConfig exposes, and saves successful configs to the data store under the
 * current country code. observeClientVersion reads the stored config through a wrapper collector
 * that triggers refreshConfig whenever the store yields null. Both network reads wrap their call
 * in ConditionalCacheCall with a staleness predicate and a Gson parser, then execute it through
 * JoinCall.
 */
package com.samsung.android.app.spage.news.data.config

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.data.api.webserver.v2.config.ConfigApi
import com.samsung.android.app.spage.news.data.config.datastore.ConfigDataStore
import com.samsung.android.app.spage.news.domain.app_info.AppInfoProvider
import com.samsung.android.app.spage.news.domain.common.entity.ContentResponse
import com.samsung.android.app.spage.news.domain.common.entity.Result
import com.samsung.android.app.spage.news.domain.config.entity.ClientVersionResponse
import com.samsung.android.app.spage.news.domain.config.entity.ConfigContent
import com.samsung.android.app.spage.news.domain.config.entity.DevModeAuthBody
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import com.samsung.android.app.spage.news.domain.push.entity.PushType
import com.samsung.android.app.spage.news.domain.push.usecase.PushStatusUseCase
import com.samsung.android.app.spage.newtrofit.JoinCall
import com.samsung.android.app.spage.newtrofit.internal.cache.ConditionalCacheCall
import com.samsung.android.app.spage.newtrofit.ktx.awaitResponseOrNull
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.HttpException
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Repository Implementation class for config.
 */
internal class ConfigRepositoryImpl(
    private val configApi: ConfigApi,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : ConfigRepository, KoinComponent {
    private val logger by lazy {
        DebugLog().apply {
            tag = "ConfigRepository"
        }
    }
    private val systemRepository: SystemRepository2 by lazy { get() }
    private val appInfoRepository: AppInfoProvider by lazy { get() }
    private val accountManager: AccountRepository by lazy { get() }
    private val configDataStore: ConfigDataStore by lazy { get<ConfigDataStore>() }
    private val editionRepository: EditionRepository by lazy { get() }
    private val pushUseCase: PushStatusUseCase by lazy { get() }

    /**
     * Starts as Loading and changes only inside refreshConfig, so collectors see Loading until the
     * first refresh finishes.
     */
    private val configState = MutableStateFlow<Result<ConfigContent>>(Result.Loading)

    /**
     * Built in the initializer, so the lazy configDataStore is resolved from Koin as soon as the
     * repository is constructed, not on first use.
     */
    private val storedConfigFlow: Flow<ConfigContent?> =
        FilteredConfigFlow(configDataStore.observeConfig(), this)

    override fun observeConfig(): Flow<Result<ConfigContent>> {
        return configState
    }

    /**
     * Runs on the injected dispatcher, IO by default. It returns the parsed config or null, and
     * always emits a matching Success or Error to configState before returning.
     */
    override suspend fun refreshConfig(
        cache: Boolean,
        cacheValidTime: Long
    ): ConfigContent? = withContext(dispatcher) {
        // Any exception from reading device values, building the call or executing it lands in
        // getOrElse. Only an HttpException is kept in the emitted Error; other failures emit
        // Error(null).
        runCatching {
            val configCall = configApi.getConfig(
                mcc = systemRepository.getMcc(),
                cscCountryCode = systemRepository.getCcc(),
                simCountryCode = systemRepository.getScc(),
                networkCountryCode = systemRepository.getNcc(),
                operatorCode = systemRepository.getSalesCode(),
                version = appInfoRepository.getAppVersionCode(),
                locale = systemRepository.getManufacturer(),
                deviceModel = systemRepository.getVersionCode(),
                deviceId = systemRepository.getUserId(),
                accountGuid = accountManager.getUserEmail(),
                hashedIMEI = systemRepository.getHashedProductName(),
                edition = editionRepository.clearEdition(),
                editorPickOptIn = pushUseCase.load(PushType.EditorPick)
            )
            // The predicate returns true when a fresh network fetch is needed. For example, with
            // cache true and cacheValidTime 6, the limit is 21,600,000 ms, so a response received
            // 7 hours ago is refetched. Because abs is used, a timestamp in the future is also
            // judged by its distance from now.
            val cacheCall = ConditionalCacheCall(
                configCall,
                // Refresh when caching is off or the cached response is older than the valid time.
                { response ->
                    !cache || abs(response.raw().receivedResponseAtMillis - System.currentTimeMillis()) >=
                        TimeUnit.HOURS.toMillis(cacheValidTime)
                },
                false,
                ConfigContentParser::parseConfigContent
            )
            // Executes synchronously inside the coroutine, which is why the dispatcher switch
            // above matters.
            JoinCall(cacheCall, 5000L).execute()
        }.getOrElse { e ->
            configState.emit(Result.Error(e as? HttpException))
            // Ends refreshConfig early with null, so nothing is saved after a failed call.
            return@withContext null
        }.let { response ->
            response.body()?.also { config ->
                Log.i(logger.tag, logger.prefix + LogUtils2.format("configs: $config", 0))
                // Save happens before the Success emit, so the stored copy already holds this
                // config when observers of configState react.
                configDataStore.saveConfig(
                    systemRepository.getCountryCode(),
                    config
                )
                configState.emit(Result.Success(config))
            } ?: run {
                // A response with no parsed body, such as a non-2xx reply or a body Gson turned
                // into null, is reported as an HTTP error built from that response.
                configState.emit(Result.Error(HttpException(response)))
                return@withContext null
            }
        }
    }

    /**
     * Returns true only when a response arrives and its code is 2xx; a null response gives false.
     */
    override suspend fun fetchConfigValue(key: String): Boolean {
        val call = configApi.authorizeDeveloperMode(DevModeAuthBody(key))
        val result = call.awaitResponseOrNull()
        return result != null && result.isSuccessful
    }

    /**
     * Blocking and not dispatched, so callers must keep it off the main thread. It never throws:
     * every failure path returns a ClientVersionResponse with all three fields null.
     */
    override fun getClientVersion(): ClientVersionResponse {
        return try {
            val versionCall = configApi.getAppVersion(
                mcc = systemRepository.getMcc(),
                cscCountryCode = systemRepository.getCcc(),
                simCountryCode = systemRepository.getScc(),
                networkCountryCode = systemRepository.getNcc(),
                operatorCode = systemRepository.getSalesCode(),
                version = appInfoRepository.getAppVersionCode(),
                locale = systemRepository.getManufacturer(),
                deviceModel = systemRepository.getVersionCode(),
            )
            val cacheCall = ConditionalCacheCall(
                versionCall,
                // Refresh when the cached response is older than 24 hours.
                { response ->
                    abs(response.raw().receivedResponseAtMillis - System.currentTimeMillis()) >= TimeUnit.HOURS.toMillis(24L)
                },
                typeConverter = ClientVersionParser::parseClientVersion
            )

            // Either a null body or a null content field gives null here, which the next lines
            // turn into the all-null default.
            val result = JoinCall(cacheCall, 5000L).execute().body()?.content
            Log.d(logger.tag, logger.prefix + LogUtils2.format("getAppVersion onResponse : $result ", 0))
            result ?: ClientVersionResponse(null, null, null)
        } catch (t: Throwable) {
            Log.e(logger.tag, logger.prefix + LogUtils2.format("Failed to getAppVersion : ${t.message}", 0))
            ClientVersionResponse(null, null, null)
        }
    }

    /**
     * The same cold flow instance is shared; each collector subscribes separately to the data
     * store.
     */
    override fun observeClientVersion(): Flow<ConfigContent?> = storedConfigFlow

    /**
     * Wraps the data store flow so each collector receives values through FlowCollectorFilter
     * instead of raw stored values.
     */
    private inner class FilteredConfigFlow(
        private val upstream: Flow<ConfigContent?>,
        private val repository: ConfigRepositoryImpl
    ) : Flow<ConfigContent?> {
        override suspend fun collect(collector: FlowCollector<ConfigContent?>) {
            upstream.collect(FlowCollectorFilter(collector, repository))
        }
    }

    /**
     * Nested, not inner, so it reaches the repository's private logger and refreshConfig through
     * the passed reference.
     */
    private class FlowCollectorFilter(
        private val collector: FlowCollector<ConfigContent?>,
        private val repository: ConfigRepositoryImpl
    ) : FlowCollector<ConfigContent?> {
        /**
         * A stored null is replaced by the result of a network refresh, which can itself be null
         * if the refresh fails; non-null values pass through unchanged.
         */
        override suspend fun emit(value: ConfigContent?) {
            val config = value
                ?: run {
                    Log.i(
                        repository.logger.tag,
                        repository.logger.prefix +
                            LogUtils2.format("Refresh configs because stored config does not exist", 0)
                    )
                    // Suspends the collection until the refresh completes, so later stored values
                    // wait behind it.
                    repository.refreshConfig()
                }
            collector.emit(config)
        }
    }

    /**
     * Creates a new Gson per call; the TypeToken supplies the target type for deserialization.
     */
    private object ConfigContentParser {
        fun parseConfigContent(body: String): ConfigContent? {
            return Gson().fromJson(body, object : TypeToken<ConfigContent>() {}.type)
        }
    }

    private object ClientVersionParser {
        /**
         * The anonymous TypeToken subclass keeps the ContentResponse type argument at runtime, so
         * the content field is parsed as ClientVersionResponse.
         */
        fun parseClientVersion(body: String): ContentResponse<ClientVersionResponse>? {
            return Gson().fromJson(body, object : TypeToken<ContentResponse<ClientVersionResponse>>() {}.type)
        }
    }
}
