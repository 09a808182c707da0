/*
 * Keeps a local database of news categories for the current edition in step with a remote category
 * list, and with follow, enable and order changes made by the user or by sync. On construction, a
 * background coroutine pulls the remote list and merges it into the database, and lookups through
 * fetchCategory wait for it to finish. Most reads take the first snapshot of a database flow that
 * flatMapLatest re-selects whenever the edition list flow emits. addCategory,
 * replaceCategoryFilter, updateCategoryFilter and saveCategoryOrder emit an event on a shared
 * flow. All but saveCategoryOrder then rewrite the edition and category values kept in preferences
 * through applyOrder.
 */
package com.samsung.android.app.spage.news.data.category.repository

import android.util.Log
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils
import com.samsung.android.app.spage.news.data.category.datasource.CategoryPreferences
import com.samsung.android.app.spage.news.data.category.datasource.CategoryRemoteDataSource
import com.samsung.android.app.spage.news.data.db.CategoryDao
import com.samsung.android.app.spage.news.domain.category.entity.NewsCategoryEntity
import com.samsung.android.app.spage.news.domain.category.entity.NewsCategoryResponse
import com.samsung.android.app.spage.news.domain.category.repository.CategoryRepository
import com.samsung.android.app.spage.news.domain.common.entity.FollowingWhat
import com.samsung.android.app.spage.news.domain.common.entity.FollowingWhatWhere
import com.samsung.android.app.spage.news.domain.common.entity.PublisherCategory2
import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Dependencies are resolved lazily from Koin on first use, and defaultDispatcher only decides
 * where the startup merge coroutine runs.
 */
class NewsCategoryRepository(
    defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
) : CategoryRepository, KoinComponent {

    /**
     * Every log line built here uses this tag followed by the logger's prefix.
     */
    private val logger by lazy {
        DebugLog().apply {
            tag = "NewsCategoryRepository"
        }
    }

    private val remoteDataSource by inject<CategoryRemoteDataSource>()
    private val database by inject<CategoryDao>()
    private val editionRepository by inject<EditionRepository>()
    private val systemRepository by inject<SystemRepository2>()
    private val localDataSource by inject<CategoryPreferences>()
    /**
     * Created with no replay or buffer, so emit suspends until every current collector has taken
     * the event, and an event emitted while nobody collects is dropped.
     */
    private val updateFlow = MutableSharedFlow<FollowingWhatWhere>()

    // region implements CategoryRepository

    suspend fun followCategory(id: String): Boolean {
        // Marks the category followed and enabled, stamps the follow time and leaves
        // followingOrder at -1. It returns true only when updateAll reports exactly one changed
        // row. It emits no event and writes no preferences, leaving that to callers such as
        // replaceCategoryFilter.
        val item = fetchCategory(id) ?: return false

        Log.i(logger.tag, logger.prefix + LogUtils.indent("follow update", 0))
        item.isFollowed = true
        item.isEnabled = true
        item.followedTime = systemRepository.currentTimeMillis()
        item.followingOrder = -1

        return database.updateAll(item) == 1
    }

    /**
     * Each new value of the edition list cancels the previous database query and starts one keyed
     * by the new value.
     */
    override fun observeCategories(): Flow<Int> =
        editionRepository.observeEditionList().flatMapLatest { key -> database.observeByLanguage(key) }

    override fun observeDefaultCategories(): Flow<List<NewsCategoryEntity>> =
        editionRepository.observeEditionList().flatMapLatest { key -> database.observeByName(key) }

    override fun observeCategoryFilter(): Flow<List<NewsCategoryEntity>> =
        editionRepository.observeEditionList().flatMapLatest { key -> database.observeByRegion(key) }

    /**
     * Takes only the first emission, so it suspends until the edition list and the database have
     * both emitted; ids "a" and "b" with separator "," give "a,b".
     */
    override suspend fun getCategoryName(separator: String) =
        observeCategoryFilter().first().joinToString(separator) { it.id }

    /**
     * Hands out the mutable flow itself, so outside code shares the same event stream this class
     * emits into.
     */
    override fun observeCategoryOrder(): MutableSharedFlow<FollowingWhatWhere> = updateFlow

    override suspend fun syncCategories(): List<String> = observeCategoryFilter().first().map { it.id }

    override suspend fun resetCategories(): String = observeDefaultCategories().first().joinToString("|") { it.id }

    /**
     * Emits true when no selected category is enabled, which also holds for an empty list.
     */
    override fun observeCategoryUpdates(): Flow<Boolean> =
        observeSelectedCategories().mapLatest { it.none { category -> category.isEnabled } }

    override suspend fun setCategoryEnabled(forceRefresh: Boolean, reason: String) {
        Log.i(logger.tag, logger.prefix + LogUtils.indent("loadFromRemote : $forceRefresh", 0))
        // A failed remote call (getOrNull gives null) ends the method with the database untouched.
        val response = remoteDataSource.fetchCategories(forceRefresh, reason).getOrNull() ?: return

        Log.d(logger.tag, logger.prefix + LogUtils.indent("loadFromRemote : $response", 0))
        val list = response.categories
        // The current selected rows are the baseline the remote list is merged against, and
        // refreshCategories then rebuilds the stored values from the merged database.
        val dbList = observeSelectedCategories().first()

        mergeCategories(list, dbList)
        refreshCategories()
    }

    override suspend fun addCategory(
        categoryID: String,
        enable: Boolean,
        publisherCategory: PublisherCategory2,
    ): Boolean {
        // Only the enable flag changes; a lookup miss or an update that does not touch exactly one
        // row returns false without emitting.
        val item = fetchCategory(categoryID) ?: return false
        item.isEnabled = enable
        if (database.updateAll(item) != 1) return false

        // The event is emitted before applyOrder rewrites preferences, so collectors may act
        // before the stored strings reflect the change.
        updateFlow.emit(FollowingWhatWhere(FollowingWhat.CATEGORY_ENABLE, publisherCategory))
        applyOrder()

        return true
    }

    override suspend fun replaceCategoryFilter(categoryID: String, publisherCategory: PublisherCategory2): Boolean {
        // A failed follow, for example when the id is not in the database yet, triggers one forced
        // remote refresh tagged with the category id and then a single retry; a second failure
        // returns false.
        var followed = followCategory(categoryID)
        if (followed.not()) {
            Log.i(logger.tag, logger.prefix + LogUtils.indent("follow retry", 0))
            setCategoryEnabled(true, "follow_retry_$categoryID")
            followed = followCategory(categoryID)
        }
        if (followed) {
            updateFlow.emit(FollowingWhatWhere(FollowingWhat.CATEGORY_FOLLOW, publisherCategory))
            applyOrder()
        } else {
            return false
        }
        return true
    }

    override suspend fun updateCategoryFilter(categoryID: String, publisherCategory: PublisherCategory2): Boolean {
        // Unfollows by clearing the flag, resetting the time to 0 and the order to -1, and reports
        // it with the same CATEGORY_FOLLOW event kind used for following.
        val item = fetchCategory(categoryID) ?: return false

        item.isFollowed = false
        item.followedTime = 0L
        item.followingOrder = -1

        if (database.updateAll(item) != 1) {
            return false
        }

        updateFlow.emit(FollowingWhatWhere(FollowingWhat.CATEGORY_FOLLOW, publisherCategory))
        applyOrder()

        return true
    }

    override suspend fun reorderCategories(followedIds: List<String>?, disabledIds: List<String>?) {
        // Either list may be null, meaning that attribute is left as stored; only both null counts
        // as no data.
        if (followedIds == null && disabledIds == null) {
            Log.d(logger.tag, logger.prefix + LogUtils.indent("empty sync data", 0))
            return
        }
        // Skips the work when the ids from syncCategories and loadCategories already equal the
        // incoming lists in the same order; a null list never equals a list, so a partial update
        // always proceeds.
        if (syncCategories() == followedIds && loadCategories() == disabledIds) {
            Log.d(logger.tag, logger.prefix + LogUtils.indent("already applied sync data", 0))
            return
        }

        Log.d(logger.tag, logger.prefix + LogUtils.indent("applyDownSyncData : $followedIds, $disabledIds", 0))
        // merge sync data
        setCategoryEnabled(false, "sync")

        val list = observeSelectedCategories().first()
        list.forEach {
            // Example: followedIds ["b","a"] gives b order 0 and a order 1, and every other row
            // becomes unfollowed with -1; if an id repeats, indexOf uses its first position.
            followedIds?.run {
                if (contains(it.id)) {
                    it.isFollowed = true
                    it.followingOrder = indexOf(it.id)
                } else {
                    it.isFollowed = false
                    it.followingOrder = -1
                }
            }
            disabledIds?.run {
                // A row ends up enabled exactly when its id is absent from disabledIds.
                it.isEnabled = !contains(it.id)
            }
        }

        // Every selected row is written back whether or not it changed, then preferences are
        // rebuilt.
        database.updateAll(*list.toTypedArray())
        refreshCategories()
    }

    override suspend fun deleteCategory(id: String): Boolean {
        // Only reads: returns true when the category exists and is followed, false when the lookup
        // finds nothing; no row is removed.
        val category = fetchCategory(id)
        return category?.isFollowed ?: false
    }

    override suspend fun loadCategories(): List<String> = observeDefaultCategories().first().map { it.id }

    override suspend fun fetchCategory(id: String): NewsCategoryEntity? {
        // Waits for the startup merge so lookups do not run before the remote list is in the
        // database. The startup path never calls this method, so the wait cannot block that
        // coroutine on itself.
        if (initJob.isActive) {
            Log.i(logger.tag, logger.prefix + LogUtils.indent("init waiting", 0))
            initJob.join()
            Log.i(logger.tag, logger.prefix + LogUtils.indent("init joined", 0))
        }

        // The row is looked up by id together with the current edition id; null means no match.
        return database.updateName(id, getEditionId())
    }

    override suspend fun saveCategoryOrder(list: List<NewsCategoryEntity>): Boolean {
        val updatedCount = database.updateAll(*list.toTypedArray())

        // True only when every entity in the list was updated; an empty list gives 0 == 0 and so
        // true.
        val result = updatedCount == list.size

        // The CATEGORY_ORDER event goes out even when the counts differ, and preferences are not
        // rewritten here.
        updateFlow.emit(FollowingWhatWhere(FollowingWhat.CATEGORY_ORDER, PublisherCategory2.FOLLOW_SETTING))
        if (result.not()) {
            Log.e(logger.tag, logger.prefix + LogUtils.indent("updatedCount : $updatedCount, list.size : ${list.size}", 0))
        }
        return result
    }

    override fun observeSelectedCategories(): Flow<List<NewsCategoryEntity>> =
        editionRepository.observeEditionList().flatMapLatest { key -> database.observeByKey(key) }
    // endregion

    // region internal functions
    private fun getEditionId() = editionRepository.getEditionId()

    /**
     * Merge the news categories from remote and DB
     */
    private suspend fun mergeCategories(
        newList: List<NewsCategoryResponse>,
        oldList: List<NewsCategoryEntity>,
    ) {
        // The three lists are filled first and written afterwards in the order updates, inserts,
        // deletes, each skipped when empty.
        val insertList = ArrayList<NewsCategoryEntity>()
        val updateList = ArrayList<NewsCategoryEntity>()
        val deleteList = ArrayList<NewsCategoryEntity>()

        // Remote position becomes listOrder. Example: remote [x, y] against stored [y, z] inserts
        // x with order 0, updates y only if its name, icons or order differ from position 1, and
        // deletes z.
        newList.forEachIndexed { newOrder, newResponse ->
            val old = oldList.find { it.id == newResponse.id }
            if (old == null) {
                // Null icon URLs from the remote response are stored as empty strings.
                insertList.add(createCategory(newResponse.id, newResponse.name, newResponse.iconUrl ?: "", newResponse.darkIconUrl ?: "").apply { listOrder = newOrder })
            } else {
                // The remote dark icon URL is compared with, and stored in, iconUrlAlt.
                if (old.name != newResponse.name || old.iconUrl != newResponse.iconUrl || old.iconUrlAlt != newResponse.darkIconUrl || old.listOrder != newOrder) {
                    old.name = newResponse.name
                    old.iconUrl = newResponse.iconUrl ?: ""
                    old.iconUrlAlt = newResponse.darkIconUrl ?: ""
                    old.listOrder = newOrder
                    updateList.add(old)
                }
            }
        }

        // to delete
        oldList.forEach { old ->
            if (newList.find { it.id == old.id } == null) {
                // Any stored row whose id no longer appears in the remote list is removed.
                deleteList.add(old)
            }
        }

        if (updateList.isNotEmpty()) {
            Log.d(logger.tag, logger.prefix + LogUtils.indent("updateList : $updateList", 0))
            database.updateAll(*updateList.toTypedArray())
        }
        if (insertList.isNotEmpty()) {
            Log.d(logger.tag, logger.prefix + LogUtils.indent("insertList : $insertList", 0))
            database.insertAll(*insertList.toTypedArray())
        }
        if (deleteList.isNotEmpty()) {
            Log.d(logger.tag, logger.prefix + LogUtils.indent("deleteList : $deleteList", 0))
            database.deleteAll(*deleteList.toTypedArray())
        }
    }

    /**
     * New rows get the current edition id and the fixed default state values passed positionally
     * here.
     */
    private fun createCategory(id: String, name: String, iconUrl: String, iconUrlAlt: String) = NewsCategoryEntity(
        id,
        name,
        true,
        false,
        -1,
        0L,
        -1,
        getEditionId(),
        iconUrl,
        iconUrlAlt,
    )

    private suspend fun applyOrder() {
        // Read once so both preference writes are stored under the same edition id.
        val editionId = getEditionId()
        // The value that deleteByLanguage returns for this edition is what gets saved as the
        // edition index.
        val editionIndex = database.deleteByLanguage(editionId)
        localDataSource.saveEditionIndex(editionIndex, editionId)

        // Comma-joined ids from the category filter query, saved per edition.
        val categoryString = getCategoryName(",")
        localDataSource.saveCategories(categoryString, editionId)
    }

    private suspend fun refreshCategories() {
        // applyOrder runs first, then saveCategoryIndex stores the map that deleteByName returns
        // for the current edition.
        applyOrder()
        saveCategoryIndex()
    }

    private suspend fun saveCategoryIndex() {
        val map = database.deleteByName(getEditionId())
        localDataSource.saveCategoryIndex(map)
    }
    // endregion

    // region private declarations
    init {
        // Runs before initJob is created, because property initializers and init blocks execute in
        // declaration order.
        Log.i(logger.tag, logger.prefix + LogUtils.indent("init", 0))
    }

    // check categories list
    private val initJob = CoroutineScope(defaultDispatcher).launch {
        // Starts at construction on defaultDispatcher with a forced remote refresh, and
        // fetchCategory joins this job while it is still active.
        setCategoryEnabled(true, "class_init")
        Log.i(logger.tag, logger.prefix + LogUtils.indent("init finished", 0))
    }
    // endregion
}
