/*
 * Binds to an external account service over AIDL, registers a callback, and hands the registration
 * code to the caller's requestAidl function to start a request. Construction starts the bind;
 * onServiceConnected registers aidlCallback, retrying once, then calls requestAidl, and the answer
 * arrives later through q0 or o. No network, bind failure, registration failure, a failed
 * requestAidl and the q0 and o results are reported through callback as a success flag, Bundle,
 * request type and Throwable. aidlService and registrationCode are shared by the connection, the
 * callback stub and unregisterCallback; release unregisters and unbinds.
 */
package com.samsung.android.app.spage.common.account

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import com.msc.sa.aidl.ISACallback
import com.msc.sa.aidl.ISAService
import com.samsung.android.app.spage.common.account.util.SamsungAccountIntents
import com.samsung.android.app.spage.common.network.NetworkUtil
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import java.util.concurrent.CancellationException

class SamsungAccountService(
    val context: Context,
    private val requestAidl : (String?, ISAService?) -> Boolean?,
    private val requestInfo: AccountInfo,
    private val callback: ((Boolean, Bundle?, Int?, Throwable?) -> Unit)?,
) {
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; unregisterCallback
     * skips the remote call while it is null.
     */
    private var aidlService : ISAService? = null

    private val logger by lazy {
        DebugLog().apply {
            tag = "SamsungAccountService"
        }
    }

    private val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            Log.i(logger.tag, logger.prefix + LogUtils2.format("requestUserAgreement : onServiceConnected start", 0))
            aidlService = ISAService.Stub.asInterface(service)
            try {
                // A null or empty code counts as a failed registration.
                registrationCode = aidlService?.registerCallback(
                    requestInfo.refreshToken,
                    null,
                    context.packageName,
                    aidlCallback
                )
                Log.d(logger.tag, logger.prefix + LogUtils2.format("registrationCodeForAgreement [$registrationCode]", 0))
                // Retry the registration once if no code was returned
                if (registrationCode.isNullOrEmpty()) {
                    registrationCode = aidlService?.registerCallback(
                        requestInfo.refreshToken,
                        null,
                        context.packageName,
                        aidlCallback
                    )
                    Log.i(logger.tag, logger.prefix + LogUtils2.format(" register callback again [$registrationCode]", 0))
                }
                // After a second empty code the failure is reported and requestAidl is never
                // called.
                if (registrationCode.isNullOrEmpty()) {
                    callback?.invoke(
                        false,
                        null,
                        null,
                        AccountRequestException("register fail - register code null")
                    )
                    return
                }
            } catch (e: RemoteException) {
                Log.e(logger.tag, logger.prefix + LogUtils2.format("$e requestUserID : onServiceConnected Exception", 0))
                callback?.invoke(
                    false,
                    null,
                    null,
                    AccountRequestException("register fail - connected exception")
                )
                return
            }

            // requestAidl gets the non-empty code and the bound service; false or null is reported
            // as a CancellationException, while true leaves the outcome to aidlCallback.
            val result = requestAidl.invoke(registrationCode, aidlService)
            if (result != true){
                Log.e(logger.tag, logger.prefix + LogUtils2.format("requestAccessToken failed [$result]", 0))
                callback?.invoke(false, null, null, CancellationException("register fail"))
            }
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            Log.i(logger.tag, logger.prefix + LogUtils2.format("onServiceDisconnected", 0))
            aidlService = null
            // Clearing the code means a later unregisterCallback makes no remote call for a
            // connection that is gone.
            registrationCode = null
        }
    }

    /**
     * Only q0 and o forward results: each first unregisters this callback, then passes result,
     * data and request type to callback with no Throwable; the other overrides ignore their calls.
     */
    private val aidlCallback: ISACallback.Stub = object : ISACallback.Stub() {
        override fun q0(requestType: Int, result: Boolean, resultData: Bundle) {
            Log.d(logger.tag, logger.prefix + LogUtils2.format("onReceiveAccessToken[$requestType] isSuccess[$result]", 0))
            unregisterCallback()
            callback?.invoke(result, resultData, requestType, null)
        }

        override fun o(requestType: Int, result: Boolean, bundle: Bundle?) {
            Log.d(logger.tag, logger.prefix + LogUtils2.format("onReceiveRequiredConsent[$requestType] isSuccess[$result]", 0))
            unregisterCallback()
            callback?.invoke(result, bundle, requestType, null)
        }

        override fun S0(requestType: Int, result: Boolean, resultData: Bundle) {}

        override fun a0(requestType: Int, result: Boolean, resultData: Bundle) {}

        override fun N(requestType: Int, result: Boolean, resultData: Bundle) {}

        override fun i(requestType: Int, result: Boolean, resultData: Bundle) {}

        override fun r0(requestType: Int, result: Boolean, resultData: Bundle) {}

        override fun x(requestCode: Int, isSuccess: Boolean, resultBundle: Bundle?) {}

        override fun q(requestType: Int, result: Boolean, resultData: Bundle) {
        }

        override fun U(requestType: Int, result: Boolean, resultData: Bundle) {
        }
    }

    private var registrationCode: String? = null

    /**
     * Kotlin runs initializers in declaration order, so connection, aidlCallback and
     * registrationCode all exist before the bind starts.
     */
    init{
        bindAidlService()
    }

    private fun bindAidlService() {
        Log.i(logger.tag, logger.prefix + LogUtils2.format("bindService", 0))
        // Without a validated network no bind is tried and the failure reaches callback
        // synchronously, during construction.
        if(!NetworkUtil.hasValidatedNetwork()) {
            callback?.invoke(false,null, null, AccountRequestException("NoNetworkException"))
        } else {
            val intent = SamsungAccountIntents.createRequestServiceIntent()
            // false means no connection will arrive, so the failure is reported at once.
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                callback?.invoke(false, null, null, AccountRequestException("bindService fail"))
            }
        }
    }

    fun release() {
        Log.d(logger.tag, logger.prefix + LogUtils2.format("release", 0))
        // runCatching swallows any failure, such as unbindService throwing
        // IllegalArgumentException when the bind never succeeded, so a repeated release does not
        // throw.
        runCatching {
            unregisterCallback()
            context.unbindService(connection)
        }
    }

    /**
     * Does nothing while no code is held; the code is cleared only after the remote call returns,
     * so a RemoteException leaves it set.
     */
    fun unregisterCallback() {
        try {
            registrationCode?.let {
                aidlService?.unregisterCallback(it)
                registrationCode = null
            }
        } catch (e: RemoteException) {
            Log.i(logger.tag, logger.prefix + LogUtils2.format("$e unregisterCallback RemoteException", 0))
        }
    }
}
