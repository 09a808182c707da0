/*
 * Singleton that drives a multi-step provisioning session through ServiceManager. ServiceManager
 * reports each step's result to serviceCallback, which copies the result into a Message tagged
 * with the current step code and posts it to serviceHandler on the shared HandlerThread. The
 * handler first persists the response's data through processProvisioningStatus2, then either asks
 * ServiceManager for the next request or ends the session by shutting it down and clearing the
 * provisioning status flag. reqDirectUpdateType decides which path the SERVICE_AVAILABLE and
 * SA_SIGN_IN steps take, and provisionCallback or signInCallback receive the outcome.
 * startHandlerThread must run before getInstance, because both the handler field and the
 * constructor take that thread's Looper.
 */
package com.samsung.android.bixby.integratedprovision.manager;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.samsung.android.bixby.integratedprovision.ProvisionApp;
import com.samsung.android.bixby.integratedprovision.aidl.IBixbyProvisionCallback;
import com.samsung.android.bixby.integratedprovision.callback.SignInCallback;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.bixby.integratedprovision.parser.ResultParser;
import com.samsung.android.bixby.integratedprovision.responsedata.ErrorResult;
import com.samsung.android.bixby.integratedprovision.responsedata.Result;
import com.samsung.android.bixby.integratedprovision.responsedata.SAResult;
import com.samsung.android.bixby.integratedprovision.responsedata.TNCResultData;
import com.samsung.android.bixby.integratedprovision.responsedata.Terms;
import com.samsung.android.bixby.integratedprovision.responsedata.UpdateResultData;
import com.samsung.android.bixby.integratedprovision.stub.DownloadService;
import com.samsung.android.bixby.integratedprovision.stub.UpdateManager;
import com.samsung.android.bixby.integratedprovision.utils.ProvisioningUtils;

import java.util.LinkedList;

import org.json.JSONObject;

public class ProvisioningManager {
    private static final String logTag = ProvisioningManager.class.getSimpleName();

    /**
     * Static and shared by every instance; startHandlerThread replaces it when it is null or no
     * longer alive.
     */
    private static HandlerThread handlerThread = null;
    private static ProvisioningManager instance;
    /**
     * Written by setUpdateResult or by an UPDATE response in processProvisioningStatus2, and read
     * when the SERVICE_AVAILABLE step finishes.
     */
    private static UpdateManager.UpdateCheckResult updateResult;
    /**
     * Guards runRefreshSamsungAccountAuthToken against overlapping refreshes; cleared when the
     * BixbyHome sign-in completes, on any onError call, and when onResult gets null or fails.
     */
    private boolean isRefreshRunning;
    private boolean isBlocked;
    private String samsungAccountGuid;
    private String samsungAccountAuthToken;
    private String samsungAccountApiUrl;
    private String samsungAccountAuthUrl;
    private String countryCode;
    /**
     * Chooses the branch in the handler and in processProvisioningStatus2; it is reset to null
     * whenever a session ends through the SERVICE_AVAILABLE, BixbyHome sign-in or error paths.
     */
    private ReqDirectUpdateType reqDirectUpdateType;

    private PowerManager.WakeLock wakeLock;

    private ServiceManager serviceManager;

    private IBixbyProvisionCallback provisionCallback = null;
    private SignInCallback signInCallback;

    /**
     * Synchronized check-and-set, so only one refresh starts at a time; a second call returns
     * false and keeps the first caller's callback. Setting BixbyHome makes the SA_SIGN_IN result
     * end the session and report true to the callback instead of going on to terms.
     */
    public synchronized boolean runRefreshSamsungAccountAuthToken(SignInCallback callback) {
        boolean result = false;

        if (isRefreshRunning) {
            AppLog.d(logTag, "runRefreshSamsungAccountAuthToken, already running");
        } else {
            signInCallback = callback;
            reqDirectUpdateType = ReqDirectUpdateType.BixbyHome;
            isRefreshRunning = true;
            AppLog.d(logTag, "runRefreshSamsungAccountAuthToken : " + callback);
            serviceManager.requestSAToken(ProvisioningPerferenceManager.getSamsungAccountAuthToken());
            result = true;
        }

        return result;
    }

    /**
     * Field initializers run before the constructor body, so getHandlerThread() must already
     * return a started thread when getInstance first builds the object.
     */
    Handler serviceHandler = new Handler(getHandlerThread().getLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Runs for every message before branching, so preferences and countryCode already
            // reflect this response when the next step is chosen.
            processProvisioningStatus2((Result) msg.obj);

            if (msg.what == ServiceManager.ProvisioningStep.SERVICE_AVAILABLE.getCode()) {
                if (provisionCallback != null) {
                    AppLog.d(logTag, "mServiceHandler, callback success");
                    try {
                        if (reqDirectUpdateType == ReqDirectUpdateType.Settings) {
                            // Maps the update type for the remote callback: NORMAL gives 1,
                            // CRITICAL gives 2, and any other type leaves 0.
                            int update_type = 0;;
                            if (updateResult.getUpdateType() == UpdateManager.UpdateType.NORMAL) {
                                update_type = 1;
                            } else if (updateResult.getUpdateType() == UpdateManager.UpdateType.CRITICAL) {
                                update_type = 2;
                            }
                            provisionCallback.onReceiveCheckBixbyUpdate(update_type, updateResult.getPackageNames(), updateResult.getVersionCodes(), DownloadService.getDownloadList());
                        }
                    } catch (RemoteException e) {
                        AppLog.e(logTag, e.getMessage());
                    } finally {
                        // In finally, so the session ends and the callback is dropped even when
                        // the remote call throws.
                        provisionCallback = null;
                        serviceManager.shutdown();
                        ProvisioningPerferenceManager.setProvisioningStatus(false);
                        reqDirectUpdateType = null;
                    }
                } else if (reqDirectUpdateType == ReqDirectUpdateType.UpdateReq) {
                    // The lock is released and dropped only when it is still held; a lock that is
                    // not held is left as it is.
                    if (wakeLock != null) {
                        if (wakeLock.isHeld()) {
                            AppLog.d(logTag, "updateCheckFinished, release updateCheckWakeLock");
                            wakeLock.release();
                            wakeLock = null;
                        }
                    }
                    // With an update available, DownloadService is started with the package list;
                    // otherwise a local broadcast reports the result and the normal-check
                    // timestamp is stored as -1.
                    if (updateResult.getUpdateType() != UpdateManager.UpdateType.NONE) {
                        DownloadService.setSilentMode(false);
                        if (updateResult.getPackageNames().size() > 0) {
                            LinkedList<String> updateList = new LinkedList<>();
                            for (String packageName : updateResult.getPackageNames()) {
                                updateList.offer(packageName);
                            }
                        }

                        Intent intent = new Intent(ProvisionApp.getInstance().getContext(), DownloadService.class);
                        intent.putStringArrayListExtra("update_app_list", updateResult.getPackageNames());
                        intent.putExtra("boolean_issilent_update_download", true);
                        ProvisionApp.getInstance().getContext().startService(intent);
                    } else {
                        AppLog.d(logTag, "Send intent to notify Update not necessary to slient to Bixby Home");
                        Intent intent = new Intent("com.samsung.android.app.spage.intent.action.RESULT_SILENT_UPDATE");
                        intent.putExtra("update_result", true);
                        LocalBroadcastManager
                                .getInstance(ProvisionApp.getInstance().getContext())
                                .sendBroadcast(intent);
                        ProvisioningPerferenceManager.setNormalUpdateCheckTimeStamp(-1L);
                    }
                    serviceManager.shutdown();
                    ProvisioningPerferenceManager.setProvisioningStatus(false);
                    reqDirectUpdateType = null;
                } else {
                    // Default path: outside retail mode, once the terms check period has elapsed,
                    // the session goes on through a token request, then sign-in, then terms;
                    // otherwise it ends here.
                    if (!ProvisioningUtils.isRetailMode(ProvisionApp.getInstance().getContext()) && isNeedCheckingTnc()) {
                        serviceManager.requestSAToken((String) null);
                    } else {
                        serviceManager.shutdown();
                        ProvisioningPerferenceManager.setProvisioningStatus(false);
                    }
                }
            } else if (msg.what == ServiceManager.ProvisioningStep.SA_SIGN_IN.getCode()) {
                // onResult copies responses to the SAMSUNG_ACCOUNT_TOKEN request as SAResult,
                // which is the object this cast expects.
                SAResult result = (SAResult) msg.obj;
                samsungAccountGuid = result.getUserSAId();
                samsungAccountAuthToken = result.getUserSAToken();
                samsungAccountApiUrl = result.getApiUrl();
                samsungAccountAuthUrl = result.getAuthUrl();

                // The values are persisted so that later token requests can pass the stored token,
                // as runRefreshSamsungAccountAuthToken and the error -3001 retry do.
                ProvisioningPerferenceManager.setSamsungAccountAuthToken(samsungAccountAuthToken);
                ProvisioningPerferenceManager.setSamsungAccountGUID(samsungAccountGuid);
                ProvisioningPerferenceManager.setSamsungAccountApiUrl(samsungAccountApiUrl);
                ProvisioningPerferenceManager.setSamsungAccountAuthUrl(samsungAccountAuthUrl);
                ProvisioningPerferenceManager.setTokenUIRefresh(false);
                // Only a BixbyHome request ends after sign-in. Every other type goes on to terms
                // with countryCode, which holds what the last COUNTRY_CODE response set, or null
                // if none has.
                if (reqDirectUpdateType == ReqDirectUpdateType.BixbyHome) {
                    if (signInCallback != null) {
                        signInCallback.onSignInResult(true);
                    }
                    signInCallback = null;
                    isRefreshRunning = false;

                    serviceManager.shutdown();
                    ProvisioningPerferenceManager.setProvisioningStatus(false);
                    reqDirectUpdateType = null;
                } else {
                    serviceManager.getTermsAndConditions(countryCode);
                }
            } else if (msg.what == ServiceManager.ProvisioningStep.TNC.getCode()) {
                // Terms is the last step; its data was already saved by
                // processProvisioningStatus2.
                serviceManager.shutdown();
                ProvisioningPerferenceManager.setProvisioningStatus(false);
            } else if (msg.what == ServiceManager.ProvisioningStep.COUNTRY_CODE.getCode()) {
                // countryCode is null here when parsing the country code failed, since that path
                // clears it, so the session ends without asking for terms.
                if (TextUtils.isEmpty(countryCode)) {
                    serviceManager.shutdown();
                    ProvisioningPerferenceManager.setProvisioningStatus(false);
                } else {
                    ProvisioningPerferenceManager.setCountryCodeAgreedTerms(countryCode);
                    serviceManager.getTermsAndConditions(countryCode);
                }
            } else {
                // Any other step code ends the session without a further request.
                serviceManager.shutdown();
                ProvisioningPerferenceManager.setProvisioningStatus(false);
            }
        }
    };

    /**
     * serviceCallback is a field initializer, so it is already assigned when it is registered here
     * even though it is declared further down.
     */
    private ProvisioningManager() {
        serviceManager = new ServiceManager(ProvisionApp.getInstance().getContext(), getHandlerThread().getLooper());
        serviceManager.setListener(serviceCallback);
    }

    /**
     * A thread that has stopped is replaced by a new one, so getHandlerThread returns a running
     * thread after this call.
     */
    public static synchronized void startHandlerThread() {
        if (handlerThread == null) {
            handlerThread = new HandlerThread(logTag);
            handlerThread.start();
        } else if (!handlerThread.isAlive()) {
            handlerThread = new HandlerThread(logTag);
            handlerThread.start();
        }
    }

    public static HandlerThread getHandlerThread() {
        return handlerThread;
    }

    /**
     * Lazily creates the single instance under the class lock; the first call needs the handler
     * thread to be started.
     */
    public static synchronized ProvisioningManager getInstance() {
        if (instance == null) {
            instance = new ProvisioningManager();
        }
        return instance;
    }

    public static void setUpdateResult(UpdateManager.UpdateCheckResult result) {
        AppLog.d(logTag, "setUpdateResult : " + result);
        updateResult = result;
    }

    /**
     * Due when the time since the last request reaches the period; for example, last = 1,000,000
     * ms and period = 600,000 ms are due from 1,600,000 ms. A last time of 0 is due at once.
     */
    private boolean isNeedChecking(long lastRequestTime, long nextRequestPeriod) {
        boolean result = false;
        if (System.currentTimeMillis() - lastRequestTime >= nextRequestPeriod) {
            result = true;
        }
        AppLog.d(logTag, "isNeedChecking : " + String.valueOf(result));
        return result;
    }

    /**
     * Devices without voice service support never need a terms check.
     */
    private boolean isNeedCheckingTnc() {
        AppLog.d(logTag, "isNeedCheckingTNC");
        boolean result = true;
        if (!ProvisioningUtils.isDeviceSupportVoiceService(ProvisionApp.getInstance().getContext())) {
            AppLog.d(logTag, "This device doesn't support a voice service.");
            result = false;
        } else {
            // The stored period is multiplied by 60,000, so it counts minutes; a stored 1440 gives
            // 86,400,000 ms, one day.
            result = isNeedChecking(ProvisioningPerferenceManager.getTncLastRequestTime(), 60 * 1000L * ProvisioningPerferenceManager.getTncNextRequestPeriod());
        }
        return result;
    }

    /**
     * Forwards results to serviceHandler as copies, so the handler works on its own Result objects
     * rather than ServiceManager's.
     */
    public ServiceManager.ProvisioningListener serviceCallback = new ServiceManager.ProvisioningListener() {
        @Override
        public void onResult(Result result) {
            if (result != null) {
                try {
                    Message msg = new Message();

                    if (result.getRequestType() == ConnectionManager.REQUEST_TYPE.SAMSUNG_ACCOUNT_TOKEN) {
                        msg.obj = new SAResult((SAResult) result);
                    } else {
                        msg.obj = new Result(result);
                    }

                    // The step is read when the result arrives, so the handler branches on the
                    // step that produced this response.
                    msg.what = serviceManager.getCurrentStep().getCode();

                    serviceHandler.sendMessage(msg);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppLog.d(logTag, "Null Pointer Exception caught mIsBlocked..");
                    isBlocked = false;
                    isRefreshRunning = false;
                }
            } else {
                // A null response ends the session at once, without reaching the handler.
                AppLog.d(logTag, "notifyProvisionStatus - response is null.");

                serviceManager.shutdown();
                ProvisioningPerferenceManager.setProvisioningStatus(false);

                isBlocked = false;
                isRefreshRunning = false;
            }

            AppLog.d(logTag, "notifyProvisionStatus called ");
        }

        @Override
        public void onError(ErrorResult result) {
            // The flags are cleared before every branch, including the -3001 retry that returns
            // early.
            isBlocked = false;
            isRefreshRunning = false;
            if (result != null) {
                AppLog.d(logTag, "Response Error Code :: " + result.getErrorCode() + "  , Response Error Message::" + result.getErrorMessage());

                int errorCode = result.getErrorCode();
                // For -3001, a new token is requested with the stored token, and the session and
                // its callbacks are kept for the token's answer.
                if (errorCode == -3001) {
                    serviceManager.requestSAToken(ProvisioningPerferenceManager.getSamsungAccountAuthToken());
                    return;
                } else if (errorCode == -1008
                        || errorCode == -1003
                        || errorCode == -1001) {
                    AppLog.d(logTag, "SA_SIGN_IN, error : " + errorCode);
                    ProvisioningPerferenceManager.setTokenUIRefresh(true);
                }

                // provisionCallback is only told anything when the error happens at
                // SERVICE_AVAILABLE for a Settings request; it then gets update type 0, null lists
                // and the current download list.
                if (provisionCallback != null) {
                    try {
                        if (serviceManager.getCurrentStep().getCode() == ServiceManager.ProvisioningStep.SERVICE_AVAILABLE.getCode()) {
                            if (reqDirectUpdateType == ReqDirectUpdateType.Settings) {
                                provisionCallback.onReceiveCheckBixbyUpdate(0, null, null, DownloadService.getDownloadList());
                            }
                        }
                    } catch (RemoteException e) {
                        AppLog.e(logTag, e.getMessage());
                    }
                } else if (signInCallback != null && serviceManager.getCurrentStep().getCode() == ServiceManager.ProvisioningStep.SA_SIGN_IN.getCode()) {
                    signInCallback.onSignInResult(false);
                }

                // The callbacks are cleared so that a later result cannot reach a caller whose
                // session already failed.
                reqDirectUpdateType = null;
                provisionCallback = null;
                signInCallback = null;

                serviceManager.shutdown();
                ProvisioningPerferenceManager.setProvisioningStatus(false);
            }
        }
    };

    /**
     * Saves each response by request type into ProvisioningPerferenceManager: configuration data,
     * update and service state, country code, or terms flags. Any exception is caught and logged;
     * whatever was saved before it stays saved.
     */
    private void processProvisioningStatus2(Result response) {
        boolean isKorTnCUpdate = false;
        boolean isGlbTnCUpdate = false;

        AppLog.d(logTag, "processProvisioningStatus()::response type=" + response);

        isBlocked = false;

        try {
            if (response != null) {
                String resultData = response.getResultData();

                if (response.getRequestType() == ConnectionManager.REQUEST_TYPE.CONFIGURATIONS) {
                    int nextRequestPeriod = ResultParser.parseConfigurations(resultData).getNextRequestPeriod();

                    ProvisioningPerferenceManager.setConfigurationsNextRequestPeriod(nextRequestPeriod);
                    ProvisioningPerferenceManager.setConfigurationsLastRequestTime(System.currentTimeMillis());

                    // getJSONObject throws when a key is missing, and the outer catch takes that;
                    // the request period and time saved above are kept.
                    JSONObject jsonObject = new JSONObject(resultData);

                    ProvisioningPerferenceManager.setTtsPersonaeData(jsonObject.getJSONObject("ttsPersonae").toString());
                    ProvisioningPerferenceManager.setBixbyLanguagesData(jsonObject.getJSONObject("bixbyLanguages").toString());
                    ProvisioningPerferenceManager.setDictationLanguages(jsonObject.getJSONObject("dictationLanguages").toString());
                } else if (response.getRequestType() == ConnectionManager.REQUEST_TYPE.UPDATE) {
                    UpdateResultData updateResultData = ResultParser.parseUpdateResult(resultData);
                    boolean isBlocked = updateResultData.isBlocked();
                    int nextRequestPeriod = updateResultData.getNextRequestPeriod();

                    ProvisioningPerferenceManager.setIsBlockedBy(updateResultData.getBlockedBy().getId());
                    ProvisioningPerferenceManager.setVersionNextRequestPeriod(nextRequestPeriod);

                    AppLog.d(logTag, "[Provisioning] isBlocked status=" + isBlocked);

                    // Settings requests only recompute updateResult; they leave the request time,
                    // service state and terms time untouched.
                    if (reqDirectUpdateType != ReqDirectUpdateType.Settings) {
                        ProvisioningPerferenceManager.setVersionLastRequestTime(System.currentTimeMillis());

                        boolean serviceEnable = ProvisioningPerferenceManager.getServiceEnable();

                        if (!serviceEnable && !isBlocked) {
                            // A last time of 0 makes isNeedChecking report due, so terms are
                            // fetched on the next check after the service becomes unblocked.
                            ProvisioningPerferenceManager.setTncLastRequestTime(0L);
                        }

                        // The stored serviceEnable normally equals the inverse of blocked, so
                        // equality means the state flipped; for example, serviceEnable true with
                        // blocked true means the service has just become disabled.
                        if (isBlocked == serviceEnable) {
                            AppLog.d(logTag, "service state is changed");
                            ProvisioningUtils.sendServiceEnabledChanged(ProvisionApp.getInstance().getContext(), isBlocked);

                            // Counted only when a previous value existed and the service goes from
                            // disabled to enabled, and only moves the counter from 0 to 1.
                            if (ProvisioningPerferenceManager.containServiceEnable() && !serviceEnable && !isBlocked) {
                                if (ProvisioningPerferenceManager.getChangeSerivceON() == 0) {
                                    ProvisioningPerferenceManager.setChangeSerivceON(1);
                                }
                            }
                        }
                        ProvisioningPerferenceManager.setServiceEnable(!isBlocked);

                        // The last argument is true only for a CheckProvision request.
                        updateResult = UpdateManager.checkUpdate(
                                ProvisionApp.getInstance().getContext(),
                                resultData, true, false, reqDirectUpdateType == ReqDirectUpdateType.CheckProvision);
                    } else {
                        updateResult = UpdateManager.checkUpdate(
                                ProvisionApp.getInstance().getContext(),
                                resultData, true, true, false);
                    }
                } else if (response.getRequestType() == ConnectionManager.REQUEST_TYPE.COUNTRY_CODE) {
                    try {
                        // The server's code is stored in lowercase; when it is empty, the device's
                        // ISO country code is used instead.
                        String parsedCountryCode = ResultParser.parseCountryCode(response.getResultData()).getCountryCode();
                        if (!TextUtils.isEmpty(parsedCountryCode)) {
                            countryCode = parsedCountryCode.toLowerCase();
                        } else {
                            countryCode = ProvisioningUtils.getCountryCodeISO().toLowerCase();
                        }
                    } catch (Exception e) {
                        AppLog.e(logTag, e);
                        // The session is shut down here, and countryCode is cleared so the
                        // handler's COUNTRY_CODE branch ends without a terms request.
                        countryCode = null;
                        serviceManager.shutdown();
                        ProvisioningPerferenceManager.setProvisioningStatus(false);
                    }
                } else if (response.getRequestType() == ConnectionManager.REQUEST_TYPE.TNC) {
                    TNCResultData termsData = ResultParser.parseTnc(resultData);

                    int nextRequestPeriod = termsData.getNextRequestPeriod();

                    ProvisioningPerferenceManager.setTncNextRequestPeriod(nextRequestPeriod);
                    ProvisioningPerferenceManager.setTncLastRequestTime(System.currentTimeMillis());

                    Terms korPrivacyPolicy = termsData.getKorPrivacyPolicy();
                    Terms glbPrivacyPolicy = termsData.getGlbPrivacyPolicy();

                    // Starts at -1, so a policy with an empty agreed version counts as needing an
                    // update. The Korean policy takes precedence, and the global one is checked
                    // only when the Korean one is absent.
                    int versionResult = -1;
                    if (korPrivacyPolicy != null) {
                        if (!TextUtils.isEmpty(korPrivacyPolicy.getAgreedVersion())) {
                            versionResult = ProvisioningUtils.version(korPrivacyPolicy.getAgreedVersion(), korPrivacyPolicy.getLatestVersion());
                        }
                        isKorTnCUpdate = (versionResult < 0);
                    } else if (glbPrivacyPolicy != null) {
                        if (!TextUtils.isEmpty(glbPrivacyPolicy.getAgreedVersion())) {
                            versionResult = ProvisioningUtils.version(glbPrivacyPolicy.getAgreedVersion(), glbPrivacyPolicy.getLatestVersion());
                        }
                        isGlbTnCUpdate = (versionResult < 0);
                    }

                    // Returns before the terms flags are touched; the period and request time
                    // saved above are kept.
                    if (TextUtils.isEmpty(ProvisioningPerferenceManager.getServiceId())) {
                        AppLog.d(logTag, "[Provisioning] In backgroud flow, this should not happen.");
                        return;
                    }

                    // 1) Kor/Glb/Simcard 중 TnC Update가 없을 경우
                    if (!isKorTnCUpdate && !isGlbTnCUpdate && !ProvisioningUtils.isSimCountryIsoChanged()
                    && (!ProvisioningUtils.isBixbyServiceEnable() || ProvisioningPerferenceManager.getBixbyVoiceDisclaimer())){
                        AppLog.d(logTag, "[Provisioning] Terms information is cleared.");

                        ProvisioningPerferenceManager.setTncUpdate(false);
                        ProvisioningPerferenceManager.setTermsMandatoryUpdate(false);

                        return;
                    }
                    // 2) Kor/Glb/Simcard 하나라도 TnC Update가 있을 경우
                    ProvisioningPerferenceManager.setTermsUpdateInformation(resultData);
                    ProvisioningPerferenceManager.setTncUpdate(true);
                    // A Korean or global update flag is only true when that policy was non-null,
                    // so the getisMandatory calls here have an object to act on.
                    if ((isKorTnCUpdate && korPrivacyPolicy.getisMandatory()) || (isGlbTnCUpdate && glbPrivacyPolicy.getisMandatory()) || ProvisioningUtils.isSimCountryIsoChanged()) {
                        AppLog.d(logTag, "[Provisioning] There is Term which is mandatory.");
                        ProvisioningPerferenceManager.setTermsMandatoryUpdate(true);
                    } else {
                        ProvisioningPerferenceManager.setTermsMandatoryUpdate(false);
                    }
                }
            } else {
                AppLog.d(logTag, "processProvisioningStatus - response is null.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.d(logTag, "Null Pointer Exception caught mIsBlocked..");
        }
        AppLog.d(logTag, "processProvisioningStatus called ");
    }

    /**
     * Values compared against reqDirectUpdateType to choose how each step ends.
     */
    public enum ReqDirectUpdateType {
        None, UpdateReq, Settings, PreNewMember, Configuration, BixbyHome, CheckProvision
    }
}
