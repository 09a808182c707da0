package com.samsung.android.rubin.sdk.module.odm

import android.content.Context
import android.net.Uri
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.util.parseCursor

/** The latest results of Runestone's on-device models, read from its provider. */
class RunestoneOdmApi(context: Context) {
    private val ctx: Context = context.applicationContext

    init {
        RunestoneSdkSL.addSingleton(ctx, Context::class.java)
    }

    fun getLatestOdmResult(dataName: String): ApiResult<List<RunestoneOdmResult>, CommonCode> {
        val cursor = try {
            ctx.contentResolver.query(Uri.withAppendedPath(LATEST_URI, dataName), null, null, null, null)
        } catch (e: Exception) {
            RunestoneSdkSL.logger.e("odm query failed: $e")
            return ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
        return parseCursor<RunestoneOdmResult, CommonCode>(RunestoneSdkSL.get<RunestoneLogger>().invoke(), CommonCode, cursor)
    }

    companion object {
        val LATEST_URI: Uri = Uri.parse("content://com.samsung.android.rubin.odm/latest")
    }
}
