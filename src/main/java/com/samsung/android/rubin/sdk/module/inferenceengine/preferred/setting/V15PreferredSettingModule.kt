/*
 * Reads preferred settings from a content provider and tells callers when that provider's settings
 * change. Each public getter builds a contract URI, in some cases with a setting id, timestamp or
 * TPO context added as a path segment. It passes that URI to queryPreferredSetting, which fills
 * PreferredSetting objects from cursor rows by reflection and wraps them in an ApiResult. Queries
 * use GeneralQuery's context. registerListener uses this class's own context supplier, which is
 * resolved on first use.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.setting

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.PatternMatcher
import com.samsung.android.rubin.contracts.persona.PreferredSettingsContract
import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.ContractMapperInterface
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneBroadcastReceiver
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.TpoContext
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.inferenceengine.common.GeneralQuery
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredSetting
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable

@RequireRunestone("1.5")
internal class V15PreferredSettingModule : PreferredSettingModule {
    /**
     * The supplier is fetched once, but each ctx() call reads the service locator again, so a
     * missing Context throws NotRegisteredException only when registerListener runs.
     */
    private val ctx: () -> Context by lazy { ContextProviderInjector() }

    /**
     * The by-id, time-range and TPO URIs are used as bases, and the getters below append a path
     * segment to them.
     */
    override val uris: List<Uri> = listOf(
        PreferredSettingsContract.PreferredSettings.settingsUri,
        PreferredSettingsContract.PreferredSettings.settingsBySettingIdUri,
        PreferredSettingsContract.PreferredSettings.settingsAllConditionsUri,
        PreferredSettingsContract.PreferredSettings.settingsTimeRangeUri,
        PreferredSettingsContract.PreferredSettings.settingsTpoContextUri
    )

    override fun getPreferredSetting(): ApiResult<List<PreferredSetting>, CommonCode> = queryPreferredSetting(
        uri = PreferredSettingsContract.PreferredSettings.settingsUri
    )

    /**
     * The id becomes the last path segment. For example, settingId 42 appends "42" to
     * settingsBySettingIdUri.
     */
    override fun getPreferredSetting(settingId: Long): ApiResult<List<PreferredSetting>, CommonCode> = queryPreferredSetting(
        uri = Uri.withAppendedPath(PreferredSettingsContract.PreferredSettings.settingsBySettingIdUri, settingId.toString())
    )

    override fun getPreferredSettingForAllConditions(): ApiResult<List<PreferredSetting>, CommonCode> = queryPreferredSetting(
        uri = PreferredSettingsContract.PreferredSettings.settingsAllConditionsUri
    )

    override fun getPreferredSettingForTimeRange(timestamp: Long): ApiResult<List<PreferredSetting>, CommonCode> = queryPreferredSetting(
        uri = Uri.withAppendedPath(PreferredSettingsContract.PreferredSettings.settingsTimeRangeUri, timestamp.toString())
    )

    /**
     * The segment is whatever TpoContext.toString() returns.
     */
    override fun getPreferredSettingForTpoContext(tpoContext: TpoContext): ApiResult<List<PreferredSetting>, CommonCode> = queryPreferredSetting(
        uri = Uri.withAppendedPath(PreferredSettingsContract.PreferredSettings.settingsTpoContextUri, tpoContext.toString())
    )

    // Maps every cursor row onto a PreferredSetting through its @ContractKey fields.
    private fun queryPreferredSetting(uri: Uri): ApiResult<List<PreferredSetting>, CommonCode> {
        val query = GeneralQuery
        // A null cursor skips all parsing, so the result is SUCCESS with an empty list.
        val cursor: Cursor? = query.ctx.getContentResolver().query(uri, null, null, null, null)
        val logger: RunestoneLogger = query.logger()
        val code = CommonCode
        val list = ArrayList<PreferredSetting>()
        // declaredFields covers only fields declared in PreferredSetting itself, not inherited
        // ones.
        val fields = PreferredSetting::class.java.declaredFields
        // PreferredSetting needs a public no-arg constructor, and each row gets a fresh instance
        // from it.
        val constructor = PreferredSetting::class.java.getConstructor()
        // use closes the cursor on every exit, including the early ERROR returns below.
        cursor?.use {
            if (it.isAvailable()) {
                logger.d("Cursor count: " + cursor.count)
                // The do-while parses the current row before calling moveToNext, so rows are read
                // from wherever the cursor stands after isAvailable.
                do {
                    try {
                        val item = constructor.newInstance()
                        for (field in fields) {
                            // This lets private fields be written.
                            field.isAccessible = true
                            val contractKey = field.getAnnotation(ContractKey::class.java)
                            val mapperClass = field.getAnnotation(ContractMapper::class.java)?.value
                            // A new mapper is built for each field on each row. Fields without
                            // @ContractMapper pass null.
                            val mapper = mapperClass?.java?.getConstructor()?.newInstance()
                            if (contractKey != null) {
                                try {
                                    // The as? cast turns a mapper of any other type into null
                                    // instead of throwing.
                                    val value = it.get(contractKey.key, field.type, mapper as? ContractMapperInterface<Any>)
                                    // A null value leaves the field at its constructor default.
                                    if (value != null) {
                                        field.set(item, value)
                                    }
                                } catch (e: IllegalArgumentException) {
                                    logger.e("Cursor parsing error -> " + e.message + " for " + field.name)
                                    // A failure on an optional field is only logged, and the row
                                    // is kept. On a mandatory field the whole query returns ERROR,
                                    // and rows already parsed are dropped.
                                    if (contractKey.isMandatory) {
                                        return ApiResult.ERROR(code.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        list.add(item)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(code.resultNotDefinedError)
                    }
                } while (it.moveToNext())
            }
        }
        return ApiResult.SUCCESS(list, code)
    }

    override fun registerListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode> {
        val receiver = RunestoneBroadcastReceiver(onReceived)
        // Matches content-scheme PROVIDER_CHANGED broadcasts whose path starts with /settings,
        // such as /settings or /settings/123.
        val filter = IntentFilter("android.intent.action.PROVIDER_CHANGED").apply {
            this.addDataScheme("content")
            this.addDataAuthority("com.samsung.android.rubin.persona.preferredsettings", null)
            this.addDataPath("/settings.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
        }
        // From API 33 the overload with RECEIVER_EXPORTED is used so that broadcasts from other
        // apps are delivered. Older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ctx().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            ctx().registerReceiver(receiver, filter)
        }
        // The receiver is not stored here, so unregistering it is up to the caller.
        return ApiResult.SUCCESS(receiver, CommonCode)
    }

}
