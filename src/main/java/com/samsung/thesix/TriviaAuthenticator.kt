package com.samsung.thesix

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import com.msc.sa.aidl.ISAService
import com.samsung.thesix.util.AidlCallbackAdapter
import com.samsung.thesix.util.AnalyticsUtil
import com.samsung.thesix.util.AuthWebApi
import com.samsung.thesix.util.TriviaHttpUtil
import java.time.Instant
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import org.json.JSONException

/**
 * Authenticates the user with the Samsung account service and the trivia server,
 * and keeps the trivia tokens fresh.
 */
@SuppressLint("LongLogTag")
object TriviaAuthenticator {

  data class SamsungAccountInformation(
    val GUID: String,
    val accessToken: String,
    val apiServerUrl: String
  ) {
    override fun toString(): String {
      return "SamsungAccountInformation(GUID=$GUID, accessToken=$accessToken, apiServerUrl=$apiServerUrl)"
    }
  }

  private val TAG = "NCD.Trivia.GameAuthenticationService"
  private val SUCCESS_CODE = 100
  private val RETRY_DELAY_MS: Duration = 400.milliseconds
  private val TIMEOUT_MS: Duration = 1.seconds
  private var serviceStub: ISAService? = null
  private val authMutex: Mutex = Mutex()

  open class TriviaAuthException(msg: String) : Exception(msg)
  class UnknownAuthException : TriviaAuthException("Unknown Samsung Authentication Exception")
  class SignInException(errorCode: String?, errorMessage: String?) :
    TriviaAuthException("Sign in error. code = $errorCode, message = $errorMessage")

  /**
   * Binds the Samsung account service and waits (with a timeout) for the account information.
   * Failures are returned as a failed Result.
   */
  private suspend fun authenticate(): Result<SamsungAccountInformation> {
    // Step 1: the context is required to bind the service.
    val context = TriviaGlobal.getCurrentContext()
      ?: return Result.failure(TriviaAuthException("TriviaGlobal context is null. Did you call GameStatusManager.initalize()?"))

    // Step 2: Define (and keep reference to) the service connection.
    var serviceConnection: ServiceConnection? = null

    // Step 3: do the actual auth and return the result
    return try {
      // A timeout ends up in the catch below as a failed Result rather than an exception, so
      // reauthTriviaServer can tell it apart and retry once.
      withTimeout(TIMEOUT_MS) { // TimeoutCancellationException subclasses CancellationException
        suspendCancellableCoroutine<Result<SamsungAccountInformation>> { cont ->
          Log.i(TAG, "[AUTH] Authentication started")

          // Get the Samsung account service and bind it.
          val serviceIntent =
            Intent("com.msc.action.samsungaccount.REQUEST_SERVICE").apply {
              setClassName("com.osp.app.signin", "com.msc.sa.service.RequestService")
            }

          // Once connected, request the access token through the service.
          val sc = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
              Log.i(TAG, "Service connected")
              // Stored at object level because requestAccessToken and its callback read the stub
              // from here, not from the binder.
              serviceStub = ISAService.Stub.asInterface(binder)
              requestAccessToken(cont, this, context)
            }

            override fun onServiceDisconnected(name: ComponentName?) {
              serviceStub = null
            }
          }

          // Kept outside the suspended block so the timeout handler can unbind a connection that
          // never delivered a result.
          serviceConnection = sc
          val boundOkay = context.bindService(serviceIntent, sc, Context.BIND_AUTO_CREATE)
          if (!boundOkay) {
            // Android expects unbindService even after bindService returns false; the failure is
            // then reported without waiting for the timeout.
            context.unbindService(sc)
            Log.e(TAG, "*** doSamsungAccountAuthentication - service binding failed - returning failure.")
            cont.resume(Result.failure(TriviaAuthException("Binding service failed.")))
          }
        }
      }
    } catch (e: TimeoutCancellationException) {
      try {
        // The callback may already have unbound this connection, in which case unbinding throws;
        // that is logged and ignored.
        serviceConnection?.let { context.unbindService(it) }
      } catch (err: Exception) {
        Log.w(TAG, "Exception while unbinding service (usually, this doesn't matter)", err)
      }
      Result.failure(e)
    }
  }

  /**
   * Registers the account with the trivia server. Error results are rethrown.
   */
  private suspend fun handleNewUser(info: SamsungAccountInformation) {
    // Step 1: call the registration endpoint
    val res = AuthWebApi.registerUser(info);
    Log.d(TAG, "handleNewUser res =  $res");
    // Only ErrorResult aborts; a FailureResult returns quietly and reauthTriviaServer still
    // completes.
    when (res) {
      is TriviaHttpUtil.TriviaResult.SuccessResult -> { return; }
      is TriviaHttpUtil.TriviaResult.FailureResult -> { return; }
      is TriviaHttpUtil.TriviaResult.ErrorResult -> { throw res.error; }
    }
  }

  /*
   * Called once the Samsung account service is connected. Registers a callback and requests
   * an access token; the callback resumes cont with the account info or an error.
   */
  private fun requestAccessToken(
    cont: Continuation<Result<SamsungAccountInformation>>, serviceConnection: ServiceConnection, context: Context
  ) {
    Log.i(TAG, "onSAConnect()")

    // Captured by the callback and read when the callback runs, so unregisterCallback gets
    // whatever registerCallback returned by then.
    var requestId: String? = null

    val callback = object : AidlCallbackAdapter() {
      @Throws(RemoteException::class)
      override fun q0(resultCode: Int, isSuccess: Boolean, resultData: Bundle?) {
        Log.i(TAG, "onReceiveAccessToken(), isSuccess: $isSuccess")

        // Any other resultCode is ignored and cont is never resumed, so only the timeout in
        // authenticate ends the wait.
        if (resultCode == SUCCESS_CODE && isSuccess) {
          val guid = resultData?.getString("user_id")
          val access_token = resultData?.getString("access_token")
          val api_server_url = resultData?.getString("api_server_url")

          // The request is released and the service unbound before resuming, on both the success
          // and the error path.
          serviceStub?.unregisterCallback(requestId)
          context.unbindService(serviceConnection)

          // Resume with the account info, or with an error naming the missing field.
          val res: Result<SamsungAccountInformation> = when {
            // Checks run in order, so only the first missing field is reported.
            guid == null -> Result.failure(TriviaAuthException("Samsung account user_id was null."))
            access_token == null -> Result.failure(TriviaAuthException("Samsung account access_token was null."))
            api_server_url == null -> Result.failure(TriviaAuthException("Samsung account api_server_url was null."))
            else -> {
              val accountInfo = SamsungAccountInformation(guid, access_token, api_server_url)
              Result.success(accountInfo)
            }
          }

          cont.resume(res)

        } else if (resultCode == SUCCESS_CODE) {
          val errorCode = resultData?.getString("error_code")
          val errorMessage = resultData?.getString("error_message")
          Log.e(TAG, "[AUTH] error receiving the access token, will update gamestate with error", SignInException(errorCode, errorMessage))

          serviceStub?.unregisterCallback(requestId)
          context.unbindService(serviceConnection)

          cont.resume(Result.failure(SignInException(errorCode, errorMessage)))
        }
      }
    }

    try {
      requestId = serviceStub?.registerCallback(TriviaGlobal.encryptionKey, null, context.packageName, callback)
      val additionalAuthInfo = arrayOf(
        "user_id",
        "api_server_url"
      )
      val supplementalInfo = Bundle().apply {
        putStringArray("additional", additionalAuthInfo)
        putString("scope", "openid")
      }

      val gcc = serviceStub?.s(SUCCESS_CODE, requestId, supplementalInfo)
      Log.i(TAG, "requestAccessToken success: $gcc")
      // A null result also covers a null serviceStub, where no request was sent.
      if (gcc == false || gcc == null) {
        cont.resume(Result.failure(UnknownAuthException()))
      }
    } catch (e: RemoteException) {
      // Only logged; cont is not resumed here, so the caller sees a timeout instead.
      Log.e(TAG, "Exception in onSAConnect", e)
    }
  }

  /**
   * Authenticates with the Samsung account (retrying once after a delay on unknown errors or
   * timeouts), then loads the trivia auth token and registers the user.
   */
  suspend fun reauthTriviaServer() {
    Log.d(TAG, "[AUTH] Reauthing trivia server")
    var auth = authenticate()

    val authError = auth.exceptionOrNull()
    // At most two attempts. A bind failure, a SignInException or a missing field fails at once
    // without retrying.
    if (authError is UnknownAuthException
      || authError is TimeoutCancellationException) {
      Log.w(TAG, "Exception during authentication, reattempting once after delay.",
        authError)
      delay(RETRY_DELAY_MS)
      auth = authenticate()
    }

    val authSA = auth.getOrNull()
    if (authSA == null) {
      Log.e(TAG, "[AUTH] SA Exception caught in reauthTriviaServer. Rethrowing.", auth.exceptionOrNull())
      // A null value can only come from a failed Result, because the success type is non-null.
      throw auth.exceptionOrNull() ?: Exception("[AUTH] SA Exception caught in reauthTriviaServer. Rethrowing.")
    }

    // Step 1: hit the web API and load the auth token.
    AuthWebApi.loadAuthToken(authSA).getOrThrow()
    // Step 2: call to do initial user auth.
    handleNewUser(authSA);
    Log.d(TAG, "[AUTH] Done reauthing trivia server")
  }


  /**
   * Refresh the access token using the stored refresh token. Throws if there is no refresh token.
   */
  @Throws(TriviaHttpUtil.TriviaException::class, JSONException::class)
  suspend fun refreshAccessToken() {
    // Throws before any request is made when no refresh token is stored.
    AuthWebApi.refreshToken(
      TriviaGlobal.accountInfo.refreshToken ?: throw Exception("Trivia refresh token was null.")
    )
    return;
  }

  @Throws(TriviaHttpUtil.TriviaException::class, JSONException::class)
  suspend fun checkAndRefreshToken(): Unit {
    // Serializes callers so only one reauth or refresh runs at a time. Mutex is not reentrant, so
    // nothing called inside may take this lock again.
    authMutex.withLock {
      var isOkay = true
      val validInfo = TriviaGlobal.loadUserInfo()

      // Reauthenticate if the stored user info was loaded but is not valid.
      if (validInfo.isSuccess && !validInfo.getOrThrow()) {
        isOkay = false
        reauthTriviaServer()
      }
      // Clear and reauthenticate if loading failed or the info is not valid.
      if (validInfo.isFailure || !validInfo.getOrThrow()) {
        isOkay = false
        TriviaGlobal.clearUserInfo()
        reauthTriviaServer()
      }

      // Clear and reauthenticate if the account info is not valid.
      if (!TriviaGlobal.accountInfo.isValid) {
        isOkay = false
        TriviaGlobal.clearUserInfo()
        reauthTriviaServer()
      }

      // Clear and reauthenticate if the token expires within a day.
      val tokenExpiry = TriviaGlobal.accountInfo.tokenExpiry
      // One day is 86400 seconds, so a token expiring in 23 hours already triggers a reauth.
      if (tokenExpiry.isBefore(Instant.now().plusSeconds(1.days.inWholeSeconds))) {
        isOkay = false
        TriviaGlobal.clearUserInfo()
        reauthTriviaServer()
      }

      // If the refresh time is within 15 minutes from now, renew
      if (TriviaGlobal.accountInfo.refreshTime.isBefore(Instant.now().plusSeconds(15.minutes.inWholeSeconds))) {
        isOkay = false
        // Runs after any reauth above, so it uses the account info that reauth left in
        // TriviaGlobal.
        refreshAccessToken()
      }

      // Saved only when some step changed the stored info, and after the refresh, so the refreshed
      // values are persisted.
      if (!isOkay) { TriviaGlobal.saveUserInfo() }
      AnalyticsUtil.setUserId(TriviaGlobal.accountInfo.userId)
      return
    }
  }

  /**
   * Checks and refreshes the token, then refreshes the game state; errors are tracked and emitted.
   */
  suspend fun runRefreshLoop() {
    try {
      // If the token check throws, refreshGameState is skipped for this pass.
      checkAndRefreshToken()
      GameStatusManager.refreshGameState()
    } catch (e: Exception) {
      // Errors are reported, not rethrown, so a caller looping on this keeps running.
      AnalyticsUtil.trackException(e)
      GameStatusManager.emitError(e)
    }
  }
}
