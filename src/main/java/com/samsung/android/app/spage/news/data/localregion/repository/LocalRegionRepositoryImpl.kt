/*
 * Keeps the local news region list for the current edition in step with the remote list, tracks
 * which regions the user follows and in what order, and can auto-follow one recommended region. On
 * construction it launches a job that first refreshes regions from remote and then tries the
 * recommendation, and removeRegion waits for that job. Observers re-run their DAO query whenever
 * observeEditionList emits. Follow changes write the entity back through insertRegions, announce a
 * FollowingWhatWhere on one shared flow, and then refresh the stored following summary in
 * saveFollowingLogData.
 */
package com.samsung.android.app.spage.news.data.localregion.repository

import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.data.db.LocalRegionDao
import com.samsung.android.app.spage.news.data.localregion.datasource.LocalRecommendCountStore
import com.samsung.android.app.spage.news.data.localregion.datasource.LocalRegionDataSource
import com.samsung.android.app.spage.news.data.localregion.datasource.LocalRegionDataSource2
import com.samsung.android.app.spage.news.domain.adservice.repository.AdServiceStatusSource
import com.samsung.android.app.spage.news.domain.common.entity.FollowingWhat
import com.samsung.android.app.spage.news.domain.common.entity.FollowingWhatWhere
import com.samsung.android.app.spage.news.domain.common.entity.PublisherCategory2
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import com.samsung.android.app.spage.news.domain.localregion.entity.LocalRegionEntity
import com.samsung.android.app.spage.news.domain.localregion.entity.LocalRegionResponse
import com.samsung.android.app.spage.news.domain.localregion.entity.LocalRegionsResponse
import com.samsung.android.app.spage.news.domain.localregion.repository.LocalRegionRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LocalRegionRepositoryImpl(defaultDispatcher: CoroutineDispatcher = Dispatchers.Default) :
    LocalRegionRepository, KoinComponent {
    private val logger by lazy {
        DebugLog().apply {
            tag = "LocalRegionRepository"
        }
    }

    private val db by inject<LocalRegionDao>()
    private val remoteDataSource by inject<LocalRegionDataSource2>()
    private val localDataSource by inject<LocalRegionDataSource>()
    private val recommendCountStore by inject<LocalRecommendCountStore>()
    private val editionRepository by inject<EditionRepository>()
    private val systemRepository by inject<SystemRepository2>()
    private val configRepository by inject<ConfigRepository>()
    private val adServiceStatusSource by inject<AdServiceStatusSource>()

    /**
     * Scope that runs the init job and clearRegions; nothing here cancels it.
     */
    private val defaultScope = CoroutineScope(defaultDispatcher)

    /**
     * Has no replay or buffer, so an emit with no subscriber is dropped and emit otherwise waits
     * for subscribers.
     */
    private val followingEvents = MutableSharedFlow<FollowingWhatWhere>()

    /**
     * Runs once per instance. The refresh comes before the recommendation so the following-count
     * check sees the updated rows.
     */
    private val initJob: Job = defaultScope.launch {
        updateRegion(true, "class_init")
        followRecommendedRegion()
    }

    private fun currentEditionId() = editionRepository.getEditionId()

    /**
     * Order -1 and followedTime 0 mark an unfollowed region.
     */
    private fun newRegion(id: String, name: String, isPreSelected: Boolean, isNew: Boolean) =
        LocalRegionEntity(
            id = id,
            name = name,
            isFollowed = false,
            isPreSelected = isPreSelected,
            followedTime = 0L,
            order = -1,
            edition = currentEditionId(),
            isNew = isNew
        )

    /**
     * flatMapLatest cancels the previous DAO flow each time the edition list emits again.
     */
    override fun observeRegions(): Flow<Int> =
        editionRepository.observeEditionList().flatMapLatest { db.observeByParent(it) }

    override fun observeSelectedRegion(): Flow<List<LocalRegionEntity>> =
        editionRepository.observeEditionList().flatMapLatest { db.observeByCode(it) }

    /**
     * Returns the DAO updateName result for the code and current edition; saveRegion and setRegion
     * edit this entity and treat null as nothing to change.
     */
    override suspend fun fetchRegion(code: String): LocalRegionEntity? =
        db.updateName(code, currentEditionId())

    override suspend fun updateRegion(forceRefresh: Boolean, caller: String) {
        logger.i("loadFromRemote")
        // A failed or null fetch returns here without touching rows or the stored summary.
        val response = remoteDataSource.fetchLocalRegions(forceRefresh, caller).getOrNull() ?: return
        logger.d("loadFromRemote : $response")
        val remoteRegions = response.regions
        // Takes one snapshot of the current rows to diff against the remote list.
        val localRegions = db.observeByCode(currentEditionId()).first()
        applyRemoteRegions(remoteRegions, localRegions)
        saveFollowingLogData()
    }

    /**
     * Clears follow state for the region. The update counts only if insertRegions reports exactly
     * one row, and only then is LOCAL_FOLLOW emitted; the summary is rewritten either way.
     */
    override suspend fun saveRegion(code: String, category: PublisherCategory2): Boolean {
        var isDataUpdated = false
        fetchRegion(code)?.let { region ->
            region.isFollowed = false
            region.isPreSelected = false
            region.followedTime = 0L
            region.order = -1
            isDataUpdated = db.insertRegions(arrayOf(region)) == 1
        }
        if (isDataUpdated) {
            observeRegionList().emit(FollowingWhatWhere(FollowingWhat.LOCAL_FOLLOW, category))
        }
        saveFollowingLogData()
        return isDataUpdated
    }

    override suspend fun saveRegions(regions: List<LocalRegionEntity>): Boolean {
        val updatedCount = db.insertRegions(regions.toTypedArray())
        // For example, three regions with a count of 2 gives false and logs an error, yet the
        // LOCAL_ORDER event is still emitted.
        val isDataUpdated = updatedCount == regions.size
        followingEvents.emit(
            FollowingWhatWhere(
                FollowingWhat.LOCAL_ORDER,
                PublisherCategory2.FOLLOW_SETTING
            )
        )
        if (!isDataUpdated)
            logger.e("updatedCount : $updatedCount, list.size : ${regions.size}")

        return isDataUpdated
    }

    override fun observeRegionList(): MutableSharedFlow<FollowingWhatWhere> = followingEvents

    override fun observeCurrentRegion(): Flow<List<LocalRegionEntity>> =
        editionRepository.observeEditionList().flatMapLatest { db.observeByName(it) }

    override suspend fun loadRegions(): Int =
        db.getByCode(currentEditionId())

    override fun observeRegionById(nameFilter: String): Flow<List<LocalRegionEntity>> =
        editionRepository.observeEditionList().flatMapLatest {
            db.observeByParentAndName(it, nameFilter)
        }

    override suspend fun deleteRegions(list: List<String>?) {
        if (list == null) {
            logger.d("empty sync data")
            return
        }

        // Only the first three synced ids are used. The check is ordered list equality, so
        // ["a","b"] against a stored ["b","a"] still re-applies.
        val syncIds = list.take(3)
        if (detectRegion() == syncIds) {
            logger.d("already applied follow settings")
            return
        }

        logger.d("applyDownSyncData : $syncIds")

        // Refreshes from remote first so the synced ids can match stored rows.
        updateRegion(false, "sync")
        val regions = observeSelectedRegion().first()

        // Every selected row is rewritten. With syncIds [x,y,z], region y becomes followed with
        // order 1, and a region not listed becomes unfollowed with order -1.
        regions.forEach { region: LocalRegionEntity ->
            if (region.id in syncIds) {
                region.isFollowed = true
                region.order = syncIds.indexOf(region.id)
            } else {
                region.isFollowed = false
                region.order = -1
            }
        }
        db.insertRegions(regions.toTypedArray())
        saveFollowingLogData()
    }

    override suspend fun setRegion(
        code: String,
        category: PublisherCategory2,
        isPreSelected: Boolean
    ): Boolean {
        var isDataUpdated = false
        fetchRegion(code)?.let { region ->
            region.isFollowed = true
            // Only sets the flag; a false argument leaves an earlier preselection in place.
            if (isPreSelected)
                region.isPreSelected = true
            region.followedTime = systemRepository.currentTimeMillis()
            region.order = -1
            isDataUpdated = db.insertRegions(arrayOf(region)) == 1
        }
        if (isDataUpdated) {
            followingEvents.emit(FollowingWhatWhere(FollowingWhat.LOCAL_FOLLOW, category))
        }
        saveFollowingLogData()
        return isDataUpdated
    }

    /**
     * Fire-and-forget, so it returns before clearAll finishes.
     */
    override fun clearRegions() {
        defaultScope.launch {
            recommendCountStore.clearAll()
        }
    }

    override suspend fun removeRegion(separator: String): String {
        // Waits for the initial refresh and auto-follow so the result reflects them. Ids ["a","b"]
        // with "," give "a,b"; no rows give "".
        if (initJob.isActive) initJob.join()
        return observeCurrentRegion().first().joinToString(separator) { it.id }
    }

    override suspend fun fetchCurrentRegion() {
        db.deleteByCode(currentEditionId())
    }

    override suspend fun detectRegion(): List<String> =
        observeCurrentRegion().first().map { it.id }

    /**
     * True when deleteByParent reports at least one row.
     */
    override suspend fun syncRegions(): Boolean =
        db.deleteByParent(currentEditionId()) != 0

    /**
     * [FOLLOW_SETTING] 로컬 추천 지역은 자동으로 저장합니다.
     * 1. 로컬 지원 여부 확인
     * 2. 추천지역 존재 여부 확인
     * 3. 팔로잉 지역 개수 확인
     * 4. 요청 가능 횟수 확인 (3회)
     * 5. 광고 ID 수신 여부 확인
     */
    private suspend fun followRecommendedRegion() {
        // A missing config or flag counts as unsupported.
        if (configRepository.observeClientVersion().first()?.newsConfig?.supportLocalNews != true) {
            logger.d("followRecommendedRegion : not support local news")
            return
        }

        val isAutoSaved = observeHasRecommendedRegion().first()
        if (isAutoSaved) {
            logger.d("followRecommendedRegion : exist recommend region")
            return
        }

        val followingRegionCount = loadRegions()
        if (followingRegionCount != 0) {
            logger.d("followRecommendedRegion : exist following region")
            return
        }

        val count = recommendCountStore.getRecommendCount2(currentEditionId())
        // Counts edition by edition; once three fetches have been counted, no more requests are
        // made.
        if (count >= MAX_RECOMMEND_COUNT) {
            logger.d("followRecommendedRegion : exceed max check count")
            return
        }

        val isAdIdReceived = adServiceStatusSource.observeAdServiceReady().first()
        if (!isAdIdReceived) {
            logger.d("followRecommendedRegion : not personalized")
            return
        }

        logger.i("followRecommendedRegion")
        val result = remoteDataSource.getLocalRegions()
        // A failed request returns before the count is incremented, so it does not use up an
        // attempt.
        if (!result.isSuccess) return
        onSuccessRecommendedRegion(result)
    }

    private suspend fun onSuccessRecommendedRegion(
        result: Result<LocalRegionsResponse?>,
    ): Boolean {
        // The count rises before the emptiness check, so an empty answer still uses one of the
        // three attempts.
        recommendCountStore.incrementCount(currentEditionId())
        val list = result.getOrNull()?.regions
        if (list.isNullOrEmpty()) {
            localDataSource.logRecommendedRegionEvent(null)
            logger.e("onSuccessRecommendedRegion : empty or null")
            return false
        }
        // Only the first recommended region is applied.
        val region = list[0]
        applyRecommendedRegion(region)
        localDataSource.logRecommendedRegionEvent(region.id)
        logger.i("onSuccessRecommendedRegion : ${region.name}")
        return true
    }

    /**
     * Stores the number of following rows, a type code and the comma-joined ids. The code is 3
     * with no rows, 2 when none is preselected, 0 when the only row is preselected, and 1 when a
     * preselected row sits among others; for example [preselected, other] gives 1.
     */
    private suspend fun saveFollowingLogData() {
        val list = db.observeByName(currentEditionId()).first()
        val size = list.size
        localDataSource.saveLocalRegionInt(size)
        logger.d("saveFollowingLogData : $list")
        when {
            size != 0 -> {
                val preSelectedRegion = list.find { it.isPreSelected }
                val type = when {
                    preSelectedRegion == null -> 2 // normal region
                    size == 1 -> 0 // preselected
                    else -> 1 // user selected
                }
                localDataSource.saveLocalRegionCode(type)
                localDataSource.saveLocalRegionString(list.joinToString(",") { it.id })
            }

            else -> {
                localDataSource.saveLocalRegionCode(3)
                localDataSource.saveLocalRegionString("")
            }
        }
    }

    private suspend fun applyRecommendedRegion(
        region: LocalRegionResponse,
    ) {
        // The result of setRegion is ignored, so the id is recorded even if no row was updated.
        // That record makes observeHasRecommendedRegion true, and later init runs stop early.
        setRegion(region.id, PublisherCategory2.FOLLOW_SETTING, isPreSelected = true)
        localDataSource.saveRecommendedRegion(region.id, currentEditionId())
    }

    /**
     * The parameter db shadows the DAO field, which is reached as this.db. A null remote list
     * changes nothing, but an empty one puts every local row on the delete list.
     */
    private suspend fun applyRemoteRegions(remote: List<LocalRegionResponse>?, db: List<LocalRegionEntity>) {
        if (remote == null) return

        val insertList = arrayListOf<LocalRegionEntity>()
        val updateList = arrayListOf<LocalRegionEntity>()
        val deleteList = arrayListOf<LocalRegionEntity>()
        val isEmpty = db.isEmpty()

        // New rows are flagged isNew only when local rows already existed, so a first load marks
        // none as new.
        remote.forEach { response ->
            val region = db.find { it.id == response.id }
            if (region == null)
                insertList.add(
                    newRegion(
                        id = response.id,
                        name = response.name,
                        isPreSelected = false,
                        isNew = !isEmpty
                    )
                )
            else {
                // Renaming mutates the snapshot entity in place, keeping its follow state.
                if (region.name != response.name) {
                    region.name = response.name
                    updateList.add(region)
                }
            }
        }

        db.forEach {
            if (remote.find { cloud -> cloud.id == it.id } == null) {
                deleteList.add(it)
            }
        }

        logger.d("updateList : $updateList")
        logger.d("insertList : $insertList")
        logger.d("deleteList : $deleteList")

        // Renamed rows go through insertRegions, missing rows through deleteRegions and new rows
        // through updateRegions, in that order.
        this.db.insertRegions(updateList.toTypedArray())
        this.db.deleteRegions(deleteList.toTypedArray())
        this.db.updateRegions(insertList.toTypedArray())
    }

    /**
     * True once a non-empty recommended id is stored for the current edition.
     */
    private fun observeHasRecommendedRegion(): Flow<Boolean> =
        localDataSource.observeRecommendedRegion(currentEditionId())
            .map { it.isNullOrEmpty().not() }

    companion object {
        /**
         * Upper bound on counted recommendation fetches for each edition.
         */
        private const val MAX_RECOMMEND_COUNT = 3
    }
}
