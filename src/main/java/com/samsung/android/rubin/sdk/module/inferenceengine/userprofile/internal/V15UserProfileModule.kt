/*
 * Reads user profile rows from a content provider and turns them into UserProfile objects, or a
 * list of strings, wrapped in an ApiResult. The public getUserProfiles overloads and
 * getAllUserProfiles each build a URI by appending a period type name and/or a category to a
 * contract base URI. Most then hand that URI to the private query, which fills one new UserProfile
 * per row by reflection. The projection overload reads a single column itself. registerListener
 * subscribes a receiver to provider-change broadcasts, and Context and logger are looked up from
 * the service locator on each use.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.userprofile.internal

import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.PatternMatcher
import android.text.TextUtils
import com.samsung.android.rubin.contracts.persona.UserProfileContract.Profiles.USER_PROFILES_CONTENT_URI_MOST_RECENT_DISTINCT
import com.samsung.android.rubin.contracts.persona.UserProfileContract.Profiles.USER_PROFILES_CONTENT_URI_MOST_RECENT_DISTINCT_WITH_TYPE
import com.samsung.android.rubin.contracts.persona.UserProfileContract.Profiles.USER_PROFILES_CONTENT_URI_VALID_TIME_PERIOD
import com.samsung.android.rubin.contracts.persona.UserProfileContract.Profiles.USER_PROFILES_CONTENT_URI_VALID_TIME_PERIOD_WITH_TYPE
import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneBroadcastReceiver
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.result.RunestoneApiResultCode
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.inferenceengine.userprofile.model.PeriodType
import com.samsung.android.rubin.sdk.module.inferenceengine.userprofile.model.UserProfile
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable
import java.lang.reflect.Constructor
import java.lang.reflect.Field

@RequireRunestone(version = "1.5")
internal class V15UserProfileModule : UserProfileModule {

    /**
     * Both are provider functions from RunestoneSdkSL, so they are invoked as ctx() and logger()
     * wherever a Context or logger is needed.
     */
    private val ctx: () -> Context by RunestoneSdkSL.inject<Context>()
    private val logger: () -> RunestoneLogger by RunestoneSdkSL.inject<RunestoneLogger>()

    /**
     * @suppress
     */
    private val uris: List<Uri> = listOf(USER_PROFILES_CONTENT_URI_VALID_TIME_PERIOD, USER_PROFILES_CONTENT_URI_VALID_TIME_PERIOD_WITH_TYPE, USER_PROFILES_CONTENT_URI_MOST_RECENT_DISTINCT)


    /**
     * Get a specific type's user profile list
     *
     * @param periodType user profile type
     */
    override fun getUserProfiles(periodType: PeriodType): ApiResult<List<UserProfile>, CommonCode> {
        // The enum name becomes the last path segment. Unlike the two-argument overload,
        // UNKNOWN_TYPE and ALL are not filtered here and are appended by name like any other
        // value.
        val uri = Uri.withAppendedPath(USER_PROFILES_CONTENT_URI_VALID_TIME_PERIOD_WITH_TYPE, periodType.name)
        return query(uri)
    }


    /**
     * Get user profile list having same category
     *
     * @param category contract category
     */
    override fun getUserProfiles(category: String): ApiResult<List<UserProfile>, CommonCode> {
        // The category is appended as given, and an empty category is not checked here.
        val uri = Uri.withAppendedPath(USER_PROFILES_CONTENT_URI_MOST_RECENT_DISTINCT, category)
        return query(uri)
    }


    /**
     * Get user profile list for specified type and category.
     *
     * @param periodType user profile type
     * @param category user profile category
     */
    override fun getUserProfiles(periodType: PeriodType, category: String) : ApiResult<List<UserProfile>, CommonCode> {
        // UNKNOWN_TYPE returns an error before any query is made.
        if (periodType == PeriodType.UNKNOWN_TYPE) {
            return ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }

        // There are four cases: ALL with an empty category gives the plain valid-time-period URI,
        // and ALL with a category gives most-recent-distinct/category. A specific type with an
        // empty category gives with-type/typeName, and a type with a category gives
        // most-recent-distinct-with-type/typeName/category. TextUtils.isEmpty treats both null and
        // "" as empty.
        val uri: Uri = if (periodType == PeriodType.ALL) {
            if (TextUtils.isEmpty(category)) {
                USER_PROFILES_CONTENT_URI_VALID_TIME_PERIOD
            } else {
                Uri.withAppendedPath(USER_PROFILES_CONTENT_URI_MOST_RECENT_DISTINCT, category)
            }
        } else { // specific user profile interface
            if (TextUtils.isEmpty(category)) { // Specify the user profile type only.
                Uri.withAppendedPath(USER_PROFILES_CONTENT_URI_VALID_TIME_PERIOD_WITH_TYPE, periodType.name)
            } else {
                // withAppendedPath treats the string as an already-encoded path, so the "/" stays
                // a separator and the type name and category become two segments.
                Uri.withAppendedPath(USER_PROFILES_CONTENT_URI_MOST_RECENT_DISTINCT_WITH_TYPE, periodType.name + "/" + category)
            }
        }
        return query(uri)
    }


    /**
     * Get specific string value of user profile list having same category
     *
     * @param category category key of contract object
     * @param projection column name want to retrieve
     */
    override fun getUserProfiles(category: String, projection: String): ApiResult<List<String>, CommonCode> {
        // A null cursor is reported as an error here, whereas query turns it into an empty
        // success.
        val cursor = getContentResolver(ctx)
            .query(
                Uri.withAppendedPath(USER_PROFILES_CONTENT_URI_MOST_RECENT_DISTINCT, category),
                arrayOf(projection), null, null, null
            ) ?: return ApiResult.ERROR(CommonCode.resultNotDefinedError)

        val arrayList = ArrayList<String>()
        // use closes the cursor on every exit, including the early return from inside the loop.
        cursor.use { c ->
            if (c.isAvailable()) {
                logger().d("Cursor count: " + cursor.count)
                // The do-while reads the current row before moving, so rows are read only after
                // isAvailable has approved the cursor.
                do {
                    try {
                        // getColumnIndexOrThrow throws if projection is not a returned column. Any
                        // failure on any row discards the rows already collected and returns an
                        // error.
                        val value = c.getString(c.getColumnIndexOrThrow(projection))
                        arrayList.add(value)
                    } catch (ex: Exception) {
                        logger().e("Uncaught exception occurred while parse cursor : $ex")
                        ex.printStackTrace()
                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                    }
                } while (c.moveToNext())
            }
        }
        // If the cursor was not available, this is a success with an empty list.
        return ApiResult.SUCCESS(arrayList, CommonCode)
    }


    /**
     * Query contract objects with cursor
     *
     * @param uri uri of each interface
     */
    @Suppress("SpreadOperator")
    private fun query(uri: Uri): ApiResult<List<UserProfile>, CommonCode> {
        // A null projection asks the provider for all columns.
        val cursor : Cursor? = getContentResolver(ctx).query(uri, null, null, null, null)
        val logger = logger()
        val apiResultCode: RunestoneApiResultCode<CommonCode> = CommonCode
        val arrayList = ArrayList<UserProfile>()
        // Fields and the constructor are looked up once and reused for every row. getConstructor
        // requires a public no-argument constructor and throws outside the try if there is none.
        val fields : Array<Field> = UserProfile::class.java.declaredFields
        val constructor : Constructor<UserProfile> = UserProfile::class.java.getConstructor()

        cursor?.use { c ->
            if (c.isAvailable()) {
                logger.d("Cursor count: " + cursor.count)
                do {
                    try {
                        val newContractInstance = constructor.newInstance()

                        for (field in fields) {
                            // This lets reflection write private fields.
                            field.isAccessible = true
                            val contractKey: ContractKey? = field.getAnnotation(ContractKey::class.java)
                            val contractMapper : ContractMapper? = field.getAnnotation(ContractMapper::class.java)
                            // A mapper instance is created for each annotated field on each row,
                            // and its class needs a public no-argument constructor.
                            val mapper = contractMapper?.value?.java?.getConstructor()?.newInstance()

                            try {
                                // Fields without ContractKey are skipped. A null value from get
                                // leaves the field at the value set by the constructor.
                                contractKey?.key?.let {
                                    val value = c.get(it, field.type, mapper)
                                    value?.also {
                                        field.set(newContractInstance, value)
                                    }
                                }
                            } catch (e: IllegalArgumentException) {
                                logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                // For a non-mandatory key, the parse error is only logged and the
                                // field keeps its default. For a mandatory key, the whole query
                                // fails.
                                if (contractKey?.isMandatory == true) {
                                    return ApiResult.ERROR(apiResultCode.resultNotDefinedError)
                                }
                            }
                        }
                        arrayList.add(newContractInstance as UserProfile)
                    } catch (ex: Exception) {
                        // Any other exception, such as from newInstance or field.set, aborts the
                        // whole query and drops the rows parsed so far.
                        logger.e("Uncaught exception occurred while parse cursor : $ex")
                        ex.printStackTrace()
                        return ApiResult.ERROR(apiResultCode.resultNotDefinedError)
                    }
                } while (c.moveToNext())
            }
        }
        // A null cursor, or one that isAvailable rejects, also ends here as a success with an
        // empty list.
        return ApiResult.SUCCESS(arrayList, apiResultCode)
    }


    /**
     * Get all valid user profiles.
     */
    override fun getAllUserProfiles(): ApiResult<List<UserProfile>, CommonCode> {
        // This is the same URI the ALL-with-empty-category case uses.
        return query(USER_PROFILES_CONTENT_URI_VALID_TIME_PERIOD)
    }

    /**
     * Get all available uris that SDK supports.
     */
    override fun getUris(): List<Uri> {
        // It returns the three base URIs fixed at construction. The most-recent-distinct-with-type
        // URI is not among them.
        return uris
    }


    /**
     * Registers a receiver that calls onReceived whenever the user profile provider announces a
     * data change, and returns it. The caller holds the receiver and must unregister it, since
     * nothing here does.
     */
    override fun registerListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode> {
        val runestoneBroadcastReceiver = RunestoneBroadcastReceiver(onReceived)
        val intentFilter = IntentFilter(Intent.ACTION_PROVIDER_CHANGED)
        intentFilter.addDataScheme(ContentResolver.SCHEME_CONTENT)
        // Only content URIs on this authority match, and the simple glob accepts any path starting
        // with /user_profile.
        intentFilter.addDataAuthority("com.samsung.android.rubin.userprofile", null)
        intentFilter.addDataPath("/user_profile.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
        // From Android 13, dynamically registered receivers must declare export status.
        // RECEIVER_EXPORTED lets broadcasts sent by the provider's own app reach this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ctx().registerReceiver(runestoneBroadcastReceiver, intentFilter, Context.RECEIVER_EXPORTED)
        } else {
            @Suppress("UnspecifiedRegisterReceiverFlag")
            ctx().registerReceiver(runestoneBroadcastReceiver, intentFilter)
        }
        return ApiResult.SUCCESS(runestoneBroadcastReceiver, CommonCode)
    }
}
