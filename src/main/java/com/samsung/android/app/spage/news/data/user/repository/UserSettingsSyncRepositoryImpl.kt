/*
 * Keeps the user's followed and hidden publishers, categories and local regions in step between
 * local stores and a remote settings service. Five UserSyncRepository instances each pair one
 * local store with an up-sync callback defined here. Each callback reads current values from a
 * domain repository, adds account, edition, country-code and app-version fields, and posts the
 * result through UserSyncDataSource, returning that call's Boolean. Incoming
 * DeviceSettingsResponse data enters through updateDeviceSettings, which passes each section
 * through its syncer and hands the results to the matching domain repository.
 */
package com.samsung.android.app.spage.news.data.user.repository

import android.util.Log
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.news.data.user.datasource.UserLocalDataSource
import com.samsung.android.app.spage.news.data.user.datasource.UserSyncDataSource
import com.samsung.android.app.spage.news.domain.app_info.AppInfoProvider
import com.samsung.android.app.spage.news.domain.category.repository.CategoryRepository
import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import com.samsung.android.app.spage.news.domain.localregion.repository.LocalRegionRepository
import com.samsung.android.app.spage.news.domain.publisher.repository.PublisherRepository
import com.samsung.android.app.spage.news.domain.user.entity.DeviceSettingsResponse
import com.samsung.android.app.spage.news.domain.user.entity.FollowingSettings
import com.samsung.android.app.spage.news.domain.user.entity.FollowingSettingsRequest
import com.samsung.android.app.spage.news.domain.user.entity.HiddenSettings
import com.samsung.android.app.spage.news.domain.user.entity.HiddenSettingsRequest
import com.samsung.android.app.spage.news.domain.user.repository.UserRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Collaborators come from Koin. defaultDispatcher only sets the dispatcher of the one scope that
 * all five syncers share.
 */
class UserSettingsSyncRepositoryImpl(
    defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
) : UserRepository, KoinComponent {

    /**
     * Built on the first log call by createLogger; its tag and prefix start every log line here.
     */
    private val logger by lazy { createLogger() }

    /**
     * Each dependency is fetched from Koin only when first read, so a missing binding surfaces at
     * that first use rather than at construction.
     */
    private val publisherRepository by lazy { get<PublisherRepository>() }
    private val categoryRepository by lazy { get<CategoryRepository>() }
    private val localRegionRepository by lazy { get<LocalRegionRepository>() }
    private val editionRepository by lazy { get<EditionRepository>() }
    private val systemRepository by lazy { get<SystemRepository2>() }
    private val appInfoRepository by lazy { get<AppInfoProvider>() }
    private val accountManager by lazy { get<AccountRepository>() }

    /**
     * userLocalDataSource is read by the syncer initializers below, so it is resolved while this
     * object is constructed and must already be bound in Koin by then.
     */
    private val userRemoteDataSource by lazy { get<UserSyncDataSource>() }
    private val userLocalDataSource by lazy { get<UserLocalDataSource>() }

    /**
     * Must stay declared above the syncers: property initializers run in order, and a later
     * declaration would leave the field null when they read it.
     */
    private val scope = CoroutineScope(defaultDispatcher)

    /**
     * The callback is a bound reference to this instance's private method, so it reads this
     * object's repositories whenever it is invoked.
     */
    private val publisherFollowSync: UserSyncRepository =
        UserSyncRepository(
            scope,
            userLocalDataSource.publisherFollowStore,
            ::upSyncPublisherFollow,
        )

    private val publisherHiddenSync: UserSyncRepository =
        UserSyncRepository(
            scope,
            userLocalDataSource.publisherHiddenStore,
            ::upSyncPublisherHidden,
        )

    /**
     * Category follows and hides use separate stores and syncers, so each side is uploaded through
     * its own request type.
     */
    private val categoryFollowSync: UserSyncRepository =
        UserSyncRepository(
            scope,
            userLocalDataSource.categoryFollowStore,
            ::upSyncCategoryFollow,
        )

    private val categoryHiddenSync: UserSyncRepository =
        UserSyncRepository(
            scope,
            userLocalDataSource.categoryHiddenStore,
            ::upSyncCategoryHidden,
        )

    /**
     * Local regions have no hidden counterpart, and HiddenSettingsRequest carries no region list.
     */
    private val localRegionFollowSync: UserSyncRepository =
        UserSyncRepository(
            scope,
            userLocalDataSource.localFollowStore,
            ::upSyncLocalRegionFollow,
        )

    //region upSyncCategory
    private suspend fun upSyncCategoryFollow(): Boolean {
        Log.i(logger.tag, logger.prefix + indent("upSyncCategoryFollow", 0))
        // Only categories is set. The other FollowingSettings fields keep their defaults, so the
        // request carries the syncCategories result plus the shared context fields.
        return userRemoteDataSource.upSyncFollowingSettings(
            buildFollowingSettingsRequest(
                FollowingSettings(
                    categories = categoryRepository.syncCategories(),
                )
            )
        )
    }

    private suspend fun upSyncCategoryHidden(): Boolean {
        Log.i(logger.tag, logger.prefix + indent("upSyncCategoryHidden", 0))
        // Hidden uploads read loadCategories rather than syncCategories, the same source
        // getDeviceSettings uses.
        return userRemoteDataSource.upSyncHiddenSettings(
            buildHiddenSettingsRequest(
                HiddenSettings(
                    categories = categoryRepository.loadCategories(),
                )
            )
        )
    }
    //endregion

    //region upSyncLocalRegion
    private suspend fun upSyncLocalRegionFollow(): Boolean {
        Log.i(logger.tag, logger.prefix + indent("upSyncLocalRegionFollow", 0))
        // The region list comes from detectRegion, the same call refreshToken uses for
        // localRegions.
        return userRemoteDataSource.upSyncFollowingSettings(
            buildFollowingSettingsRequest(
                FollowingSettings(
                    localRegions = localRegionRepository.detectRegion(),
                )
            )
        )
    }
    //endregion

    //region upSyncPublisher
    private suspend fun upSyncPublisherFollow(): Boolean {
        Log.i(logger.tag, logger.prefix + indent("upSyncPublisherFollow", 0))
        // Publisher follows are read through resetSubscriptions, also used by refreshToken. That
        // list is the only one set in this request.
        return userRemoteDataSource.upSyncFollowingSettings(
            buildFollowingSettingsRequest(
                FollowingSettings(
                    publishers = publisherRepository.resetSubscriptions(),
                )
            )
        )
    }

    private suspend fun upSyncPublisherHidden(): Boolean {
        Log.i(logger.tag, logger.prefix + indent("upSyncPublisherHidden", 0))
        // Hidden publishers come from refreshAll, the same source getDeviceSettings uses.
        return userRemoteDataSource.upSyncHiddenSettings(
            buildHiddenSettingsRequest(
                HiddenSettings(
                    publishers = publisherRepository.refreshAll(),
                )
            )
        )
    }
    //endregion

    override suspend fun getUserInfo() {
        // Refreshes only the category-follow syncer and returns nothing.
        categoryFollowSync.refresh()
    }

    override suspend fun getDeviceSettings(): HiddenSettings {
        // Read straight from the repositories without any syncer. Categories are fetched before
        // publishers because arguments are evaluated in order.
        return HiddenSettings(
            categories = categoryRepository.loadCategories(),
            publishers = publisherRepository.refreshAll()
        )
    }

    override suspend fun getAccessToken() {
        // Refreshes only the category-hidden syncer.
        categoryHiddenSync.refresh()
    }

    override suspend fun fetchMarketing() {
        // Refreshes only the publisher-hidden syncer.
        publisherHiddenSync.refresh()
    }

    override suspend fun getUserProfile() {
        // Refreshes only the local-region syncer.
        localRegionFollowSync.refresh()
    }

    override suspend fun refreshToken(): FollowingSettings {
        // Runs syncCategories, then resetSubscriptions, then detectRegion, one after another. An
        // exception from one call skips the calls after it.
        return FollowingSettings(
            categories = categoryRepository.syncCategories(),
            publishers = publisherRepository.resetSubscriptions(),
            localRegions = localRegionRepository.detectRegion(),
        )
    }

    /**
     * isInit is forwarded unchanged to every sync call. A missing section becomes null for each of
     * its syncers. For example, a response whose hiddenSettings is null passes null to
     * publisherHiddenSync and categoryHiddenSync.
     */
    override suspend fun updateDeviceSettings(deviceSettings: DeviceSettingsResponse, isInit: Boolean) {
        Log.d(
            logger.tag,
            logger.prefix + indent("isInit : $isInit, followingSettings : ${deviceSettings.followingSettings}, hiddenSettings : ${deviceSettings.hiddenSettings}", 0)
        )

        // Both sync calls finish, follow first, before syncSubscriptions receives their two
        // results in that order.
        publisherRepository.syncSubscriptions(
            publisherFollowSync.sync(deviceSettings.followingSettings?.publishers, isInit),
            publisherHiddenSync.sync(deviceSettings.hiddenSettings?.publishers, isInit)
        )
        // Categories follow the same pattern and start only after the publisher step has returned.
        categoryRepository.reorderCategories(
            categoryFollowSync.sync(deviceSettings.followingSettings?.categories, isInit),
            categoryHiddenSync.sync(deviceSettings.hiddenSettings?.categories, isInit)
        )
        // Regions have only a follow syncer, so deleteRegions gets a single result.
        localRegionRepository.deleteRegions(
            localRegionFollowSync.sync(deviceSettings.followingSettings?.localRegions, isInit)
        )
    }

    override suspend fun logout() {
        publisherFollowSync.refresh()
    }

    /**
     * Context fields are read again on every build, so a change of account or edition shows up in
     * the next upload. guid is filled from getUserEmail.
     */
    private fun buildFollowingSettingsRequest(
        followingSettings: FollowingSettings
    ): FollowingSettingsRequest {
        return FollowingSettingsRequest(
            guid = accountManager.getUserEmail(),
            edition = editionRepository.getEditionId(),
            scc = systemRepository.getScc(),
            ncc = systemRepository.getNcc(),
            vs = appInfoRepository.appVersionCode,
            categories = followingSettings.categories,
            publishers = followingSettings.publishers,
            localRegions = followingSettings.localRegions,
        )
    }

    /**
     * Uses the same context fields as buildFollowingSettingsRequest, but this request takes only
     * categories and publishers.
     */
    private fun buildHiddenSettingsRequest(
        hiddenSettings: HiddenSettings
    ): HiddenSettingsRequest {
        return HiddenSettingsRequest(
            guid = accountManager.getUserEmail(),
            edition = editionRepository.getEditionId(),
            scc = systemRepository.getScc(),
            ncc = systemRepository.getNcc(),
            vs = appInfoRepository.appVersionCode,
            categories = hiddenSettings.categories,
            publishers = hiddenSettings.publishers,
        )
    }

    /**
     * A fixed tag shared by every log line of this repository.
     */
    private fun createLogger() = DebugLog("NewsDataSync-Repository")
}
