/*
 * Keeps this device's push registration on the remote push server in line with the locally stored
 * push type and token, the user's notification choices and edition settings. Each public operation
 * reads the stored token through refreshToken, builds a request from the injected system, account,
 * edition and publisher sources, sends it through remoteDataSource and turns the TaggedValue,
 * HttpErrorResult or ThrowableResult into a Result. Failures go through handleException. A
 * PushDeviceNotRegisteredException leads to a device creation followed by an optional rerun of the
 * original call, and a PushDeviceAlreadyRegisteredException leads to a device update. Request hash
 * codes are persisted so identical token and device updates skip the network, and failed calls
 * leave keys in a fail history that addTokenListener replays.
 */
package com.samsung.android.app.spage.news.data.push.repository

import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.data.api.webserver.model.PushDeviceCreateRequest
import com.samsung.android.app.spage.news.data.api.webserver.model.PushDeviceReSyncRequest
import com.samsung.android.app.spage.news.data.api.webserver.model.PushDeviceUpdateRequest
import com.samsung.android.app.spage.news.data.api.webserver.model.PushTokenUpdateRequest
import com.samsung.android.app.spage.news.data.api.webserver.model.TopicsUpdateRequest
import com.samsung.android.app.spage.news.data.push.datasource.PushDataStore
import com.samsung.android.app.spage.news.data.push.datasource.PushNotificationDataSource
import com.samsung.android.app.spage.news.data.push.datasource.PushRemoteDataSource
import com.samsung.android.app.spage.news.domain.app_info.AppInfoProvider
import com.samsung.android.app.spage.news.domain.config.entity.TabType
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import com.samsung.android.app.spage.news.domain.maintab.config.MainTabConfigRepository
import com.samsung.android.app.spage.news.domain.publisher.repository.PublisherRepository
import com.samsung.android.app.spage.news.domain.push.entity.PushToken
import com.samsung.android.app.spage.news.domain.push.entity.PushType
import com.samsung.android.app.spage.news.domain.push.exception.GuidRequiredException
import com.samsung.android.app.spage.news.domain.push.exception.PushDeviceAlreadyRegisteredException
import com.samsung.android.app.spage.news.domain.push.exception.PushDeviceNotRegisteredException
import com.samsung.android.app.spage.news.domain.push.exception.PushTokenOrTypeEmptyException
import com.samsung.android.app.spage.news.domain.push.listener.PushTokenListener
import com.samsung.android.app.spage.news.domain.push.mapper.PushTopicMapper
import com.samsung.android.app.spage.news.domain.push.repository.PushTokenRepository
import com.samsung.android.app.spage.newtrofit.HttpErrorResult
import com.samsung.android.app.spage.newtrofit.ThrowableResult
import com.samsung.android.app.spage.newtrofit.TaggedValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The only mutable field is the listener; all state that must survive lives in localDataSource and
 * deviceDataSource.
 */
class PushRepositoryImpl2 : PushTokenRepository, KoinComponent {

    /**
     * Keys for the fail history set: FAILURE_TOKEN_REGISTER and FAILURE_TOKEN_UPDATE are replayed
     * by resolveFailureHistory, FAILURE_TOKEN_UPDATE2 by retryFailedTopics after a successful
     * registration; FAILURE_TOKEN_UPDATE is never read.
     */
    companion object {
        /**
         * Sent as serviceType in every topic subscribe and unsubscribe request.
         */
        private const val APP_NAME_NEWS = "NEWS"
        private const val FAILURE_TOKEN_REGISTER = "failure_token_register"
        private const val FAILURE_TOKEN_UPDATE = "failure_token_update"
        private const val FAILURE_TOKEN_UPDATE2 = "failure_token_update2"
    }

    /**
     * Set by addTokenListener and told the edition id whenever unregisterToken runs; while it is
     * null those notifications go nowhere.
     */
    private var listener: PushTokenListener? = null

    private val logger: DebugLog by lazy {
        DebugLog().apply {
            tag = "PushRepositoryImpl"
        }
    }

    /**
     * Koin's inject resolves each dependency lazily, on first use, so building this object looks
     * nothing up.
     */
    private val configRepository: ConfigRepository by inject()
    private val localDataSource: PushDataStore by inject()
    private val remoteDataSource: PushRemoteDataSource by inject()
    private val systemRepository: SystemRepository2 by inject()
    private val appInfoRepository: AppInfoProvider by inject()
    private val accountInfo: AccountRepository by inject()
    private val editionRepository: EditionRepository by inject()
    private val publisherRepository: PublisherRepository by inject()
    private val deviceDataSource: PushNotificationDataSource by inject()
    private val mainTabConfig: MainTabConfigRepository by inject()

    /**
     * 클라이언트 설정 버전 정보를 관찰합니다.
     */
    private fun observeConfig() =
        configRepository.observeClientVersion().mapLatest { config -> config?.pushConfig }

    /**
     * 재동기화 시작 날짜 정보를 관찰합니다.
     */
    override fun observeToken(): Flow<String> = observeConfig().mapLatest { pushConfig -> pushConfig?.resyncStartDate.orEmpty() }

    /**
     * 푸시 알림을 위한 등록 상태를 관찰합니다.
     */
    override fun observeRegistration(): Flow<String> = localDataSource.resyncStartDateFlow

    /**
     * 저장된 요청 해시 코드로 등록 여부를 관찰합니다.
     */
    fun observeSubscription(): Flow<Boolean> = localDataSource.requestHashFlow.map { it != 0 }

    /**
     * 실패 기록을 저장합니다
     * Record failure history
     */
    private suspend fun recordFailure(key: String) {
        // Stored as a set, so recording the same key twice leaves one entry.
        localDataSource.addFailHistory(key)
    }

    /**
     * 모든 실패 기록을 제거합니다
     * Removes all failure records
     */
    private suspend fun clearAllFailures() {
        localDataSource.clearFailHistory()
    }

    /**
     * 실패 기록을 제거합니다
     * Removes a single failure record
     */
    private suspend fun clearFailure(key: String) {
        localDataSource.removeFailHistory(key)
    }

    /**
     * 푸시 알림 디바이스를 재동기화하기 위한 요청을 생성합니다.
     */
    private suspend fun buildReSyncRequest() = PushDeviceReSyncRequest(
        uuid = systemRepository.getHashedProductName(),
        simCountryCode = systemRepository.getScc(),
        networkCountryCode = systemRepository.getNcc(),
        versionCode = appInfoRepository.appVersionCode.toString(),
        newsEdition = editionRepository.getEditionId(),
        newsTopics = getSubscribedTopics(),
        blockedPublishers = publisherRepository.refreshAll(),
        pushType = localDataSource.pushType,
        pushToken = localDataSource.pushToken
    )

    /**
     * 푸시 알림 디바이스를 업데이트하기 위한 요청을 생성합니다.
     */
    private suspend fun buildUpdateRequest(): PushDeviceUpdateRequest {
        // guid may be null or empty here; unregisterToken checks it before sending, while the
        // failure path in handleException sends this request without that check.
        return PushDeviceUpdateRequest(
            guid = accountInfo.getUserEmail(),
            uuid = systemRepository.getHashedProductName(),
            cscCountryCode = systemRepository.getCcc(),
            simCountryCode = systemRepository.getScc(),
            networkCountryCode = systemRepository.getNcc(),
            versionCode = appInfoRepository.appVersionCode.toString(),
            newsEdition = editionRepository.getEditionId(),
            blockedPublishers = publisherRepository.refreshAll()
        )
    }

    /**
     * 푸시 알림 디바이스를 생성하기 위한 요청을 생성합니다.
     */
    private fun buildCreateRequest() = PushDeviceCreateRequest(
        guid = accountInfo.getUserEmail(),
        uuid = systemRepository.getHashedProductName(),
        pushType = localDataSource.pushType,
        pushToken = localDataSource.pushToken,
        cscCountryCode = systemRepository.getCcc(),
        simCountryCode = systemRepository.getScc(),
        networkCountryCode = systemRepository.getNcc(),
        versionCode = appInfoRepository.appVersionCode.toString(),
        newsEdition = editionRepository.getEditionId()
    )

    /**
     * 푸시 토큰 업데이트를 위한 요청을 생성합니다.
     */
    private fun buildTokenUpdateRequest() = PushTokenUpdateRequest(
        guid = accountInfo.getUserEmail(),
        uuid = systemRepository.getHashedProductName(),
        pushType = localDataSource.pushType,
        pushToken = localDataSource.pushToken
    )

    /**
     * 푸시 알림 토픽 업데이트를 위한 요청을 생성합니다.
     */
    private fun buildTopicsUpdateRequest(type: PushType): TopicsUpdateRequest {
        // Every topic request carries exactly one topic, the one mapped from the given type.
        val topic = PushTopicMapper.run { type.toNewsPushTopic() }.topic
        return TopicsUpdateRequest(
            guid = accountInfo.getUserEmail(),
            uuid = systemRepository.getHashedProductName(),
            serviceType = APP_NAME_NEWS,
            topics = listOf(topic)
        )
    }

    /**
     * 처리 중 발생하는 예외를 처리합니다.
     */
    private suspend fun handleException(e: Throwable, function: (suspend () -> Result<Unit>)? = null) : Result<Unit> {
        // The function argument is only used for the not-registered case, where it reruns the
        // original operation once the device exists.
        logger.i { "executeOnException : $e" }

        return when (e) {
            is PushDeviceNotRegisteredException -> {
                // The result of the rerun, not of the creation, becomes the returned result; if
                // creation fails, the rerun never happens.
                registerTokenToRemote(function = function)
            }
            is PushDeviceAlreadyRegisteredException -> {
                // A fresh update request is built here, without the guid or hash checks done in
                // unregisterToken.
                updateDeviceToRemote()
            }
            else -> {
                Result.failure(e)
            }
        }
    }

    /**
     * 구독된 토픽 목록을 반환합니다.
     * Return the list of subscribed topics
     */
    private suspend fun getSubscribedTopics(): List<String> {
        // Each type's notification flag is read once with first(); for example, if only one of two
        // types is enabled, the list holds that one type's mapped topic.
        return PushType.entries
            .filter { type ->
                deviceDataSource.observeNotifications(type).first()
            }
            .map { type ->
                PushTopicMapper.run { type.toNewsPushTopic() }.topic
            }
            .toList()
    }

    /**
     * 푸시 토큰 리스너를 추가합니다.
     */
    override suspend fun addTokenListener(listener: PushTokenListener) {
        // Replaying the fail history here means retries of earlier failed registrations or token
        // updates run as soon as a listener is attached.
        logger.i { "onSmpInitialized" }
        this.listener = listener
        resolveFailureHistory()
    }

    /**
     * 토픽을 구독합니다
     * Subscribes to the topic
     */
    override suspend fun uploadInfo(type: PushType): Result<Unit> {
        logger.d { "subscribeNewsTopic $type" }

        // A non-null token means both stored type and token are non-empty.
        if (refreshToken() != null) {
            val result = subscribeTopicToRemote(type)
            return result.exceptionOrNull()?.let {
                // The lambda lets a not-registered failure create the device and then retry this
                // same subscription.
                handleException(it) {
                    subscribeTopicToRemote(type)
                }
            } ?: result
        } else {
            logger.e { "failed subscribeNewsTopic $type" }
            // This key makes a later successful registerToken resubscribe every enabled topic.
            recordFailure(FAILURE_TOKEN_UPDATE2)
            return Result.failure(PushDeviceNotRegisteredException())
        }
    }

    /**
     * 디바이스 재동기화
     * Resync the device
     */
    override suspend fun fetchToken(): Result<Unit> {
        logger.d { "reSyncDevice" }

        if (refreshToken() != null) {
            val result = reSyncDeviceToRemote()
            return result.exceptionOrNull()?.let {
                // The function reference reruns the resync with a newly built request after a
                // not-registered device has been created.
                handleException (it, ::reSyncDeviceToRemote)
            } ?: result
        } else {
            // Unlike uploadInfo, a missing token here records nothing in the fail history.
            return Result.failure(PushDeviceNotRegisteredException())
        }
    }


    /**
     * 원격 세션 데이터 소스에 디바이스를 재동기화를 합니다.
     * Resynchronizes the device with devices on the remote session data source.
     */
    private suspend fun reSyncDeviceToRemote(request: PushDeviceReSyncRequest? = null): Result<Unit> {
        // Building the request reads topics, blocked publishers and the stored token at call time,
        // so a retry picks up current values.
        return when (val result = remoteDataSource.reSyncDevice(request ?: buildReSyncRequest())) {
            is TaggedValue -> { // 성공
                // Only a successful resync copies the configured resync start date to local
                // storage, which observeRegistration then emits.
                saveTopicState()
                Result.success(Unit)
            }

            is HttpErrorResult -> Result.failure(result.value)
            is ThrowableResult -> Result.failure(result.throwable)
        }
    }

    /**
     * 설정의 재동기화 정보를 로컬에 저장합니다.
     * Saves the resync info from the config locally.
     */
    private suspend fun saveTopicState() {
        // Takes the current config value once; an absent push config stores an empty string.
        localDataSource.setResyncStartDate(observeToken().first())
    }

    /**
     * 로컬 토큰을 확인하고 원격에 디바이스를 등록합니다.
     * Checks the local token and registers the device remotely.
     */
    private suspend fun registerTokenToDataSource(): Result<Unit> {
        val token = refreshToken()
        logger.d { "registerTokenToDataSource : ${DebugLog.maskValue(token?.token)}" }

        // refreshToken already returns null when either part is empty, so in practice this branch
        // catches the no-token case.
        return if (token?.token.isNullOrEmpty() || token?.type.isNullOrEmpty()) {
            Result.failure(PushTokenOrTypeEmptyException())
        } else {
            registerTokenToRemote().exceptionOrNull()?.let {
                // No rerun function is passed, so a not-registered failure just retries creation
                // and an already-registered failure falls back to updating the device.
                handleException (it)
            } ?: Result.success(Unit)
        }
    }

    /**
     * 푸시 토큰을 저장 또는 업데이트 합니다.
     * Save or Update Push Token
     */
    override suspend fun saveToken(token: PushToken) {
        // A non-zero stored request hash is taken to mean a device was created or a token was sent
        // before; results of both branches are discarded.
        if (observeSubscription().first()) {
            updateToken(false)
        } else {
            registerToken(false)
        }
    }

    /**
     * 푸시 토큰을 로컬 저장소와 원격 서버에 동기화하여 등록 프로세스를 수행하며,
     * Performs synchronization between local storage and remote server
     */
    override suspend fun registerToken(isRetry: Boolean): Result<Unit> {
        logger.d { "registerToken" }
        // On success the device exists remotely, which is the precondition for the topic retries
        // below.
        val result = registerTokenToDataSource()
        if (result.isSuccess) {
            val token = refreshToken()
            logger.i { "registerToken success ${DebugLog.maskValue(token)}" }
            // retryFailedTopics clears the whole fail history itself, so the next clear only
            // repeats that.
            retryFailedTopics()
            clearAllFailures()
            if (isRetry) {
                // Retries also push any changed tab configuration to the device record.
                updateDeviceIfNeeded()
            }
        }

        result.exceptionOrNull()?.let {
            logger.e { "registerToken fail : $it" }
            // resolveFailureHistory gives this key priority over FAILURE_TOKEN_UPDATE on the next
            // listener attach.
            recordFailure(FAILURE_TOKEN_REGISTER)
        }

        return result
    }

    override suspend fun updateToken(isRetry: Boolean): Result<Unit> {
        logger.d { "updateToken" }
        val result = updateTokenToDataSource()
        if (result.isSuccess) {
            val token = refreshToken()
            logger.i { "updateToken success ${DebugLog.maskValue(token)}" }
            // Only this key is cleared, so a pending register or topic failure stays recorded.
            clearFailure(FAILURE_TOKEN_UPDATE)
            if (isRetry) {
                updateDeviceIfNeeded()
            }
        }

        result.exceptionOrNull()?.let {
            logger.e { "updateToken fail : $it" }
            recordFailure(FAILURE_TOKEN_UPDATE)
        }
        return result
    }

    /**
     * 실패한 작업을 재시도
     * Retry failed operations
     */
    private suspend fun retryFailedTopics() {
        // Topics are resent only if an earlier uploadInfo found no token.
        if (localDataSource.getFailHistorySet().first().contains(FAILURE_TOKEN_UPDATE2)) {
            PushType.entries.filter { type ->
                deviceDataSource.observeNotifications(type).first()
            }.forEach { type ->
                uploadInfo(type)
            }
        }
        // Runs after the retries, so any key a retry records again is removed as well.
        clearAllFailures()
    }

    /**
     * 실패 기록 확인
     * Check the failure history.
     */
    private suspend fun resolveFailureHistory() {
        val failSet = localDataSource.getFailHistorySet().first()

        logger.i { "resolveFailureHistory : $failSet" }

        when {
            // Only one replay runs per call; if both keys are present, the update key waits until
            // the register replay clears the history.
            failSet.contains(FAILURE_TOKEN_REGISTER) -> registerToken()
            failSet.contains(FAILURE_TOKEN_UPDATE) -> updateToken()
            else -> { /* 아무것도 하지 않음 */ }
        }
    }

    /**
     * 푸시 토큰 삭제
     * Delete Push Token
     */
    override suspend fun deleteToken(): Result<Unit> {
        logger.i { "delete" }

        // The device is identified by the hashed product name alone, without guid or token.
        return when (val result = remoteDataSource.deleteDevice(systemRepository.getHashedProductName())) {
            is TaggedValue -> { // 성공
                // Local push request data is cleared only after the server confirms deletion.
                localDataSource.clearPushRequest()
                Result.success(Unit)
            }
            is HttpErrorResult -> Result.failure(result.value)
            is ThrowableResult -> Result.failure(result.throwable)
        }
    }

    /**
     * 업데이트가 필요한 경우 수행
     * Perform updates if needed
     */
    private suspend fun updateDeviceIfNeeded() {
        // The || short-circuits, so FOR_YOU is saved only when saving NEWS returns false; either
        // true result triggers the device update.
        if (mainTabConfig.saveTabConfig(TabType.NEWS) || mainTabConfig.saveTabConfig(TabType.FOR_YOU)) {
            logger.d { "invoke updateDevice" }
            unregisterToken()
        }
    }

    /**
     * 로컬 토큰을 확인하고 원격 서버의 토큰을 업데이트합니다.
     * Checks the local token and updates it on the remote server.
     */
    private suspend fun updateTokenToDataSource(): Result<Unit> {
        val token = refreshToken()
        logger.d { "updateTokenToDataSource : ${DebugLog.maskValue(token?.token)}" }
        // The request is built before validation so its guid can be checked and its hash compared.
        val request = buildTokenUpdateRequest()

        return when {
            token?.token.isNullOrEmpty() || token?.type.isNullOrEmpty() ->
                Result.failure(PushTokenOrTypeEmptyException())
            request.guid.isNullOrEmpty() ->
                Result.failure(GuidRequiredException())
            else -> {
                // Example: if the last sent token request hashed to 12345 and the new one also
                // hashes to 12345, success is returned without a network call.
                if (localDataSource.requestHashFlow.first() == request.hashCode()) {
                    logger.d { "hash:${request.hashCode()} same, success" }
                    Result.success(Unit)
                } else {
                    updateTokenToRemote(request).exceptionOrNull()?.let {
                        // A not-registered failure triggers device creation, which stores that
                        // request's hash instead.
                        handleException(it)
                    } ?: Result.success(Unit)
                }
            }
        }
    }


    /**
     * 원격 세션 데이터 소스에 토큰 정보를 전송합니다.
     * Sends token information to the remote session data source.
     */
    private suspend fun updateTokenToRemote(request: PushTokenUpdateRequest? = null) : Result<Unit> {
        val request = request ?: buildTokenUpdateRequest()
        logger.d { "updateTokenToRemote request hashCode:${request.hashCode()}" }
        return when (val result = remoteDataSource.updateToken(request)) {
            is TaggedValue -> { // 성공
                logger.d { "updateTokenToRemote request success" }
                // Stored only on success, so a failed attempt is retried next time instead of
                // being skipped by the hash check.
                localDataSource.setRequestHash(request.hashCode())
                Result.success(Unit)
            }
            is HttpErrorResult -> Result.failure(result.value)
            is ThrowableResult -> Result.failure(result.throwable)
        }
    }

    /**
     * 원격 세션 데이터 소스에 토픽을 구독합니다.
     * Subscribes to a topic at the remote session data source.
     */
    private suspend fun subscribeTopicToRemote(type: PushType): Result<Unit> {
        val request = buildTopicsUpdateRequest(type)
        return when (val result = remoteDataSource.subscribeTopics(request)) {
            is TaggedValue -> { // 성공
                Result.success(Unit)
            }

            is HttpErrorResult -> Result.failure(result.value)
            is ThrowableResult -> Result.failure(result.throwable)
        }
    }

    /**
     * 원격 세션 데이터 소스에 토픽을 구독을 해제합니다.
     * Cancels the subscription to the topic in the remote session data source.
     */
    private suspend fun unsubscribeTopicFromRemote(type: PushType): Result<Unit> {
        val request = buildTopicsUpdateRequest(type)
        return when (val result = remoteDataSource.unsubscribeTopics(request)) {
            is TaggedValue -> { // 성공
                Result.success(Unit)
            }

            is HttpErrorResult -> Result.failure(result.value)
            is ThrowableResult -> Result.failure(result.throwable)
        }
    }

    /**
     * 토픽 구독을 해지합니다.
     * Cancels the topic subscription.
     */
    override suspend fun saveInfo(type: PushType): Result<Unit> {
        logger.d { "unsubscribeNewsTopic $type" }

        // A null token fails at once with PushDeviceNotRegisteredException, without a network
        // call.
        return if (refreshToken() != null) {
            val result = unsubscribeTopicFromRemote(type)
            result.exceptionOrNull()?.let {
                // Without a rerun function, a not-registered failure creates the device but does
                // not repeat the unsubscription.
                handleException(it)
            } ?: result
        } else {
            Result.failure(PushDeviceNotRegisteredException())
        }
    }

    /**
     * 원격 세션 데이터 소스에 디바이스를 등록합니다.
     * Registers the device on the remote session data source.
     */
    private suspend fun registerTokenToRemote(
        request: PushDeviceCreateRequest? = null,
        function: (suspend () -> Result<Unit>)? = null
    ): Result<Unit> {
        // Callers in this class pass no request, so type, token and account values are read at
        // call time.
        val request = request ?: buildCreateRequest()
        logger.d { "registerTokenToRemote request hashCode:${request.hashCode()}" }
        return when (val result = remoteDataSource.createDevice(request)) {
            is TaggedValue -> { // 성공
                logger.d { "registerTokenToRemote request success" }
                // This hash is what observeSubscription sees as non-zero and what
                // updateTokenToDataSource compares against.
                localDataSource.setRequestHash(request.hashCode())

                // With a rerun function, its outcome decides the result even though creation
                // already succeeded.
                function?.invoke() ?: Result.success(Unit)
            }
            is HttpErrorResult -> Result.failure(result.value)
            is ThrowableResult -> Result.failure(result.throwable)
        }
    }


    /**
     * 원격 세션 데이터 소스에 디바이스 정보를 업데이트합니다.
     * Updates the device on the remote session data source.
     */
    private suspend fun updateDeviceToRemote(request: PushDeviceUpdateRequest? = null) : Result<Unit> {
        val request = request ?: buildUpdateRequest()

        return when (val result = remoteDataSource.updateDevice(request)) {
            is TaggedValue -> { // 성공
                logger.d { "updateDeviceToRemote success" }
                // The request's hash code is used as the id to delete from deviceDataSource.
                deviceDataSource.deleteById(request.hashCode())
                Result.success(Unit)
            }
            is HttpErrorResult -> Result.failure(result.value)
            is ThrowableResult -> Result.failure(result.throwable)
        }
    }


    /**
     * 디바이스 정보를 업데이트합니다.
     * Updates the device information.
     */
    override suspend fun unregisterToken(): Result<Unit> {
        logger.d { "updateDevice" }

        val request = buildUpdateRequest()

        // The listener hears the edition id, or an empty string, before any check, so it is told
        // even when the update then fails.
        listener?.onTokenChanged(request.newsEdition.orEmpty())

        return if (refreshToken() != null) {
            if (request.guid.isNullOrEmpty()) {
                Result.failure(GuidRequiredException())
            } else {
                // When the value from deviceDataSource's observeAll equals this request's hash,
                // the update counts as done without a network call.
                var result = if (deviceDataSource.observeAll().first() == request.hashCode()) {
                    logger.d { "updateDevice same, success" }
                    Result.success(Unit)
                } else {
                    updateDeviceToRemote(request).exceptionOrNull()?.let {
                        // The retry reuses the same request after the device has been created.
                        handleException(it) {
                            updateDeviceToRemote(request)
                        }
                    } ?: Result.success(Unit)
                }

                logger.d { "updateDevice result:$result" }
                result
            }
        } else {
            Result.failure(PushDeviceNotRegisteredException())
        }

    }

    /**
     * 저장된 푸시 토큰을 반환합니다
     * Returns the stored push token
     */
    override suspend fun refreshToken(): PushToken? {
        val type = localDataSource.pushType
        val token = localDataSource.pushToken

        return when {
            // Both parts must be non-empty; for example, a stored type with an empty token yields
            // null, which every public operation treats as not registered.
            type.isEmpty() || token.isEmpty() -> null
            else -> PushToken(type, token)
        }
    }


}
