/*
 * Exposes a bound AIDL binder that other apps call to read the provisioning state and to launch
 * the provisioning, service-on and update screens. onBind initializes the application singleton
 * before handing out the binder. Each binder method reads flags from the preference manager and
 * then returns a status code, launches an activity or delegates to the provisioning manager
 * singleton. Two private helpers derive status codes from the same preference flags, and when
 * asked they start a background check on the provisioned code 3. Both startProvision's static busy
 * flag and the auto-update check-and-set synchronize on the class object, so they share one
 * monitor.
 */
package com.samsung.android.bixby.integratedprovision.service;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.samsung.android.bixby.integratedprovision.ProvisionApp;
import com.samsung.android.bixby.integratedprovision.aidl.IBixbyProvisionCallback;
import com.samsung.android.bixby.integratedprovision.aidl.IBixbyProvisionService;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.bixby.integratedprovision.manager.ProvisioningPerferenceManager;
import com.samsung.android.bixby.integratedprovision.manager.update.BixbyUpdateManager;
import com.samsung.android.bixby.integratedprovision.manager.AuthTokenManager;
import com.samsung.android.bixby.integratedprovision.manager.ProvisioningManagerV2;
import com.samsung.android.bixby.integratedprovision.screen.IntroScreen;
import com.samsung.android.bixby.integratedprovision.screen.ProvisionStateChecker;
import com.samsung.android.bixby.integratedprovision.screen.upgrade.VersionCheckActivity;
import com.samsung.android.bixby.integratedprovision.stub.DownloadService;
import com.samsung.android.bixby.integratedprovision.stub.UpdateManager;
import com.samsung.android.bixby.integratedprovision.utils.ProvisioningUtils;
import com.samsung.android.bixby.integratedprovision.utils.UrlSigner;

import java.util.ArrayList;
import java.util.Date;

/**
 * Service for Main Provision
 */

public class MainProvisionService extends Service {


    private final String tag = getClass().getSimpleName();
    /**
     * Static, so it is shared by every instance in the process. It stays true from a successful
     * acquire in startProvision until that call releases it. If any exit path after the acquire
     * skipped the release, every later call would get false.
     */
    private static boolean provisionBusy = false;
    /**
     * Non-blocking test-and-set on the class monitor. A second caller gets false at once instead
     * of waiting, and only the caller that flipped the flag to true gets true.
     */
    private static synchronized boolean tryAcquireProvisionLock()
    {
        if( provisionBusy)
        {
            return false;
        }
        else
        {
            provisionBusy = true;
            return true;
        }
    }
    /**
     * Being static synchronized, it uses the same class monitor as the acquire, so the cleared
     * flag is visible to the next caller.
     */
    private static synchronized void releaseProvisionLock()
    {
        provisionBusy = false;
    }

    public MainProvisionService() {
        AppLog.i(tag,"MainProvisionService");
    }

    @Override
    public IBinder onBind(Intent intent) {
        AppLog.i(tag,"onBind "+ intent);
        // The singleton is initialized with the application context before the binder is returned,
        // so it is ready before any client can make a binder call.
        ProvisionApp.getInstance().init(getApplicationContext());
        return binder;

    }

    @Override
    public boolean onUnbind(Intent intent) {
        AppLog.i(tag,"onUnbind"+ intent);
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        AppLog.i(tag,"onDestroy");
        super.onDestroy();
    }

    /**
     * Codes returned by the two compute methods, named by the inline comments where they are used:
     * 1 checkin, 3 provisioned, 4 new user, 5 critical app update, 6 normal app update, 7 terms
     * update, 8 terms and app update, 9 token UI refresh, 10 service on.
     */
    private final int statusOne = 1;
    private final int statusTwo = 2;
    private final int statusThree = 3;
    private final int statusFour = 4;
    private final int statusFive = 5;
    private final int statusSix = 6;
    private final int statusSeven = 7;
    private final int statusEight = 8;
    private final int statusNine = 9;
    private final int statusTen = 10;

    /**
     * Calls from other processes arrive on binder threads, possibly several at once, which is why
     * the start and auto-update paths take the class-level lock.
     */
    IBixbyProvisionService.Stub binder = new IBixbyProvisionService.Stub() {

        @Override
        public int getProvisionStats() throws RemoteException {
            // Passing true means a provisioned result (3) also starts a background check through
            // checkProvision.
            return computeProvisionStats(true);
        }

        @Override
        public int getProvisionStatsExt() throws RemoteException {
            return computeProvisionStatsExt(true);
        }

        @Override
        public boolean startProvision(PendingIntent intentInfo, boolean showPopup) throws RemoteException {
            // The lock is taken before any check so that concurrent callers fail fast. Each early
            // return below releases it first.
            if( !tryAcquireProvisionLock() ) {
                AppLog.d(tag, "StartProvision func is doing by another caller.");
                return false;
            }
            boolean isStarted = false;
            AppLog.i(tag, "startProvision : " + intentInfo + ", finish : " + showPopup);

            // Passing false keeps this internal status read from starting a background check. Only
            // status 1 may open the intro screen, so an already provisioned user gets false.
            if( computeProvisionStats(false) != statusOne) // checkin
            {
                releaseProvisionLock();
                return false;
            }

            if (intentInfo == null) {

                AppLog.i(tag, "startProvision : intentInfo is null");
                releaseProvisionLock();
                return false;
            }

            // checkBixbyUpdateAndInstall sets this flag, and provisioning is refused while it is
            // set.
            if (ProvisioningPerferenceManager.getIsDoingAutoUpdating()) {
                AppLog.d(tag, "auto update is in progress, do not start introscreen");
                releaseProvisionLock();
                return false;
            }

            KeyguardManager km = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
            // getSystemService may return null, hence the check before asking whether the keyguard
            // is showing.
            if(km!=null && km.isKeyguardLocked()){
                AppLog.d(tag, "Provisioning can not run on lock screen, so ignore");
                releaseProvisionLock();
                return false;
            }

            Intent intent = new Intent(getApplicationContext(), IntroScreen.class);
            intent.putExtra("pendingIntent", intentInfo);
            intent.putExtra("finish", showPopup);
            // NEW_TASK is required because the activity is started from a service context. An
            // existing user gets CLEAR_TOP, which reuses an IntroScreen already in its task.
            // Anyone else gets CLEAR_TASK, which empties the task so the flow starts from scratch.
            intent.addFlags(ProvisioningUtils.isCurrentUser()
                    ? Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION
                    : Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);

            try {
                startActivity(intent);
                isStarted = true;

            } catch (ActivityNotFoundException e) {

                e.printStackTrace();

            } finally {

                // The finally block runs after success, after an ActivityNotFoundException and
                // after any other exception thrown by startActivity, so the lock is released on
                // every path out of the launch.
                AppLog.i(tag, "startProvision : " + isStarted);

				if (isStarted) {
					// The in-progress status is recorded only when the activity launch did not
					// throw.
					ProvisioningPerferenceManager.setProvisioningStatus(true);
                }
                releaseProvisionLock();
            }
			
            return isStarted;
        }

        @Override
        public boolean startProvisionForVoice(PendingIntent intentInfo, boolean showPopup) throws RemoteException {
            boolean isStarted = false;

            AppLog.i(tag, "startProvisionForVoice : " + intentInfo + ", finish : " + showPopup);

            // Existing users go through startProvision with all of its checks and its lock. Other
            // users get only the status and null checks here, and the pending intent is handed to
            // an external service that is addressed by explicit class name.
            if (ProvisioningUtils.isCurrentUser()) {
                isStarted = startProvision(intentInfo, showPopup);

            } else {
                if (computeProvisionStats(false) != statusOne) // checkin
                {
                    return false;
                }
                if (intentInfo == null) {
                    AppLog.i(tag, "startProvision : intentInfo is null");
                } else {

                    Intent serviceIntent = new Intent();
                    serviceIntent.setClassName("com.samsung.android.app.spage", "com.samsung.android.app.spage.service.SpageService");
                    serviceIntent.putExtra("pendingIntent", intentInfo);
                    serviceIntent.putExtra("finish", showPopup);
                    try {
                        // startService throws SecurityException when the target cannot be started
                        // by this app. isStarted only means that the start request was accepted.
                        startService(serviceIntent);
                        isStarted = true;
                    } catch (SecurityException e) {
                        AppLog.e(tag, e);
                    }
                    AppLog.d(tag, "startProvisionForVoice : " + isStarted);
                }
            }
            return isStarted;
        }

        @Override
        public void runConfigurationAPI(IBixbyProvisionCallback callback) throws RemoteException {
            boolean result = false;
            // The manager's result is only logged, because this method returns nothing to the
            // caller.
            result = ProvisioningManagerV2.getInstance().requestConfigurationApi(callback);
            AppLog.i(tag, "runConfigurationAPI : " + result);
        }
        @Override
        public String getSignedUrl(String weatherUrl) {
            String retUrl = weatherUrl;
            // For UT users the input URL comes back unchanged. Otherwise the signature expires
            // 1000*60*60*24 = 86,400,000 ms (24 hours) from now, a value that fits in an int.
            // Because retUrl starts as the input, any exception during signing also returns the
            // unsigned URL.
            try {
                if( !ProvisioningUtils.isUTUser()) {
                    Date expirationDate = new Date(System.currentTimeMillis() + 1000 * 60 * 60 * 24);
                    String urlToSign = weatherUrl;
                    retUrl = UrlSigner.sign(getApplicationContext(), urlToSign, expirationDate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                AppLog.i(tag, "getSignedUrl : " + retUrl);
                return retUrl;
            }
        }

        @Override
        public boolean isServiceAvailable() throws RemoteException {
            boolean isServiceAvailable = ProvisioningPerferenceManager.getServiceEnable();
            AppLog.i(tag, "isServiceAvailable : " + isServiceAvailable);
            return isServiceAvailable;
        }

        @Override
        public boolean isExistingMember() {
            boolean isCurrentUser = ProvisioningUtils.isCurrentUser();
            AppLog.i(tag, "isExistingMember : " + isCurrentUser);
            return isCurrentUser;
        }

        @Override
        public boolean checkBixbyUpdateAndInstall() throws RemoteException {
            boolean result = false;
            boolean isUpdating;
            boolean isStartUpdate;
            // The read and the set happen under the class monitor, so two concurrent callers
            // cannot both see "not updating" and both start an install. This is the same monitor
            // the provision lock uses.
            synchronized (MainProvisionService.class) {
                isUpdating = ProvisioningPerferenceManager.getIsDoingAutoUpdating();
                isStartUpdate = DownloadService.isRunningUpdate();
                if (!isUpdating && !isStartUpdate) {
                    ProvisioningPerferenceManager.setIsDoingAutoUpdating(true);
                }
            }
            AppLog.d(tag,"checkBixbyUpdateAndInstall, isDoingAutoUpdating : "+isUpdating+", isRunningDownloadService : "+ isStartUpdate );
            // Only the caller that set the flag inside the lock sees both values false and goes
            // on. It refreshes the auth token before requesting the install.
            if (!isUpdating && !isStartUpdate) {
                AuthTokenManager.refresh();
                result = ProvisioningManagerV2.getInstance().requestBixbyUpdateInstall();
                AppLog.i(tag, "checkBixbyUpdate : " + result);
            }

            return result;
        }

        @Override
        public boolean checkBixbyUpdate(IBixbyProvisionCallback callback) throws RemoteException {
            boolean result = false;
            result = ProvisioningManagerV2.getInstance().requestBixbyUpdateCheck(callback);
            AppLog.i(tag, "checkBixbyUpdate : " + result);
            return result;
        }

        @Override
        public boolean startBixbyUpdate(PendingIntent intentInfo, boolean showPopup) throws RemoteException {
            boolean result = false;
            // The version-check screen opens only when stored update info exists, lists at least
            // one package and has a type other than NONE. In every other case the method returns
            // false. The launch uses the application context, which is why NEW_TASK is added.
            UpdateManager.UpdateCheckResult updateInfo = BixbyUpdateManager.getUpdateInfo();
            if (updateInfo != null) {
                ArrayList<String> updateList = updateInfo.getPackageNames();
                UpdateManager.UpdateType updateType = updateInfo.getUpdateType();
                if (updateList != null && updateList.size() > 0
                        && updateType != UpdateManager.UpdateType.NONE) {
                    Intent intent = new Intent(getApplicationContext(), VersionCheckActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    intent.putStringArrayListExtra("update_app_list", updateList);
                    intent.putExtra("update_type", updateType);
                    intent.putExtra("pendingIntent", intentInfo);
                    intent.putExtra("show_dialog", showPopup);

                    getApplicationContext().startActivity(intent);
                    result = true;
                }
            }

            AppLog.d(tag, "startBixbyUpdate : " + result);
            return result;
        }

        @Override
        public boolean checkPreNewMemberStatus(IBixbyProvisionCallback callback) throws RemoteException {
            boolean result = false;
            // A stored, non-empty service id means the pre-new-member check is skipped and false
            // is returned without touching the callback.
            if (!TextUtils.isEmpty(ProvisioningPerferenceManager.getServiceId())) {
                AppLog.d(tag,"Had SvcID, Skip checkPreNewMemberStatus ");
                result = false;
            }else {
                result = ProvisioningManagerV2.getInstance().requestPreNewMemberCheck(callback);
                AppLog.d(tag,"checkPreNewMemberStatus : " + result);
            }
            return result;
        }

        @Override
        public boolean startProvisionServiceON(PendingIntent intentInfo, boolean showPopup) throws RemoteException {
            boolean isStarted = false;

            AppLog.d(tag, "startProvisionServiceON : " + intentInfo + ", finish : " + showPopup);

            // This path has no lock, no status check and no keyguard check. It opens the intro
            // screen with the extra service_on_step=1 and records the provisioning status only if
            // the launch succeeds.
            Intent intent = new Intent(getApplicationContext(), IntroScreen.class);
            intent.putExtra("pendingIntent", intentInfo);
            intent.putExtra("finish", showPopup);
            intent.putExtra("service_on_step", 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);

            try {
                startActivity(intent);
                isStarted = true;

            } catch (ActivityNotFoundException e) {

                e.printStackTrace();

            } finally {

                AppLog.i(tag, "startProvisionServiceON : " + isStarted);

                if (isStarted) {
                    ProvisioningPerferenceManager.setProvisioningStatus(true);
                }
            }

            return isStarted;
        }

        @Override
        public boolean refreshSamsungAuthToken(IBixbyProvisionCallback callback) throws RemoteException {
            // Returns false on every call and ignores the callback.
            return false;
        }

        @Override
        public String getAcceptedDisCountryISO() throws RemoteException {
            AppLog.d(tag, "getAcceptedDisCountryISO");

            String disCountryCode = ProvisioningPerferenceManager.getCountryCodeAgreedTerms(getApplicationContext());

            return disCountryCode;
        }

        @Override
        public void finishProvActivity() throws RemoteException {
            AppLog.d(tag, "finishProvActivity");

            // A LocalBroadcastManager broadcast reaches only receivers in this process that
            // registered for this action through the same manager.
            Intent intent = new Intent("action_local_finish_prov_activity");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    };

    /**
     * Returns 1 unless the user is an existing user or the device is in retail mode. Even then, 3
     * requires all of these: the service-on change flag is not 1; the critical update still
     * applies; there is no mandatory terms update, token UI refresh, SIM MCC change, app update or
     * terms update; location terms are agreed; and either the service is disabled or availability
     * is not -1. Example: an existing user, all flags clear, service enabled and availability -1
     * leaves the status at 1.
     */
    private int computeProvisionStats(boolean checkUpdate) throws RemoteException {
        int status = statusOne; // checkin

        boolean isDoingProvisioning = ProvisioningPerferenceManager.isDoingProvisioning();
        AppLog.i(tag,"Provision isDoing : "+isDoingProvisioning+", needBG : "+ checkUpdate );


        if( ProvisioningUtils.isCurrentUser() || ProvisioningUtils.isRetailMode(getApplicationContext()) ) {
            int changeServiceON = ProvisioningPerferenceManager.getChangeSerivceON();
            boolean isCriticalTokenUpdate = ProvisioningPerferenceManager.isCritialUpdate();
            // The critical flag is dropped when the installed version of the hard-coded package
            // already meets the mandatory one. Example: mandatory 300 and installed 310 gives 300
            // <= 310, so the update no longer counts as critical.
            if( isCriticalTokenUpdate )
            {
                Long mandatoryBixbyVersion  = ProvisioningPerferenceManager.getBixbyHomeMandatoryVersionCode();
                Long currentBixbyVersion = ProvisioningUtils.versionCode(getApplicationContext(), "com.samsung.android.app.spage"  );
                AppLog.d(tag,"bixbyHomeMandatory version : "+mandatoryBixbyVersion+"  currentBixbyVersion : "+currentBixbyVersion);
                if( mandatoryBixbyVersion <= currentBixbyVersion )
                {
                    isCriticalTokenUpdate= false;
                }
            }

            boolean isTermsMandatoryUpdate = ProvisioningPerferenceManager.isTermsMandatoryUpdate();
            boolean isTokenUIRefresh = ProvisioningPerferenceManager.isTokenUIRefresh();
            boolean isSimcardMCCChanged = ProvisioningPerferenceManager.isSimcardMCCChanged();

            AppLog.i(tag, "Provision infor1 : " + isCriticalTokenUpdate + " , " + isTermsMandatoryUpdate + " , " + isTokenUIRefresh + " , " + isSimcardMCCChanged);
            if( changeServiceON != 1 && !isCriticalTokenUpdate &&
                    !isTermsMandatoryUpdate && !isTokenUIRefresh && !isSimcardMCCChanged) {  // check provisioned
                boolean isAppUpdate = ProvisioningPerferenceManager.isAppUpdate();
                boolean isNormalTokenUpdate = ProvisioningPerferenceManager.isTncUpdate();
                boolean isAgreedLocationInfo = true;
                // Location terms are required only on Korean devices. On any other device they
                // count as agreed.
                if (ProvisioningUtils.isKoreanDevice()) {
                    isAgreedLocationInfo = ProvisioningPerferenceManager.isAgreedLocationTerms();
                }
                int serviceAvailable = ProvisionStateChecker.checkServiceAvailable(MainProvisionService.this);
                AppLog.i(tag, "Provision infor2 : " + isAppUpdate + " , " + isNormalTokenUpdate + ", " + !isAgreedLocationInfo + ", " + serviceAvailable);
                if (!isAppUpdate && !isNormalTokenUpdate && isAgreedLocationInfo && (!ProvisioningUtils.isBixbyServiceEnable() || serviceAvailable != -1)) {
                    status = statusThree;    // PROVISIONED
                }
            }
        }else{
            AppLog.i(tag, "Provision new user");
        }
        AppLog.i(tag, "getProvisionStats : " + status);
        // The background check runs only when the caller asked for it and the status came out as
        // 3.
        if (checkUpdate) {
            if( status == statusThree) {
                checkProvision();
            }
        }



        return status;
    }

    /**
     * Finer-grained status. A user who is neither existing nor in retail mode gets 4. Otherwise
     * the precedence is: 10 when the service-on change flag is 1, or when the service is enabled
     * but availability is -1; then 9 for a token UI refresh; then 5 or 6 for an app update; then 7
     * for any terms-type change; then 3. A final override sets 8. Example: raw = NORMAL ordinal, a
     * pending terms update and the service-on flag at 1 gives 10 first, then 8.
     */
    private int computeProvisionStatsExt(boolean checkUpdate) throws RemoteException {
        int status = 0; // none

        boolean isDoingProvisioning = ProvisioningPerferenceManager.isDoingProvisioning();
        AppLog.i(tag, "Provision isDoing : " + isDoingProvisioning + ", needBG : " + checkUpdate);


        if( ProvisioningUtils.isCurrentUser() || ProvisioningUtils.isRetailMode(getApplicationContext()) ) {
            int changeServiceON = ProvisioningPerferenceManager.getChangeSerivceON();
            boolean isCriticalTokenUpdate = ProvisioningPerferenceManager.isCritialUpdate();
            if( isCriticalTokenUpdate )
            {
                Long mandatoryBixbyVersion  = ProvisioningPerferenceManager.getBixbyHomeMandatoryVersionCode();
                Long currentBixbyVersion = ProvisioningUtils.versionCode(getApplicationContext(), "com.samsung.android.app.spage"  );
                AppLog.d(tag,"bixbyHomeMandatory version : "+mandatoryBixbyVersion+"  currentBixbyVersion : "+currentBixbyVersion);
                if( mandatoryBixbyVersion <= currentBixbyVersion )
                {
                    isCriticalTokenUpdate= false;
                }
            }
            boolean isTermsMandatoryUpdate = ProvisioningPerferenceManager.isTermsMandatoryUpdate();
            boolean isTokenUIRefresh = ProvisioningPerferenceManager.isTokenUIRefresh();
            boolean isSimcardMCCChanged = ProvisioningPerferenceManager.isSimcardMCCChanged();

            // The stored number is compared with enum ordinals, so the result depends on the order
            // in which UpdateType declares NORMAL and CRITICAL.
            int raw  = ProvisioningPerferenceManager.getAppUpdateRaw();
            boolean isNormalAppUpdate = (raw == UpdateManager.UpdateType.NORMAL.ordinal()||raw == UpdateManager.UpdateType.CRITICAL.ordinal());

            AppLog.i(tag, "Provision infor1 : " + isCriticalTokenUpdate + " , " + isTermsMandatoryUpdate + " , " + isTokenUIRefresh + " , " + isSimcardMCCChanged+", " +raw);
            boolean isNormalTokenUpdate = ProvisioningPerferenceManager.isTncUpdate();
            int serviceAvailable = ProvisionStateChecker.checkServiceAvailable(MainProvisionService.this);
            AppLog.i(tag, "Provision infor2 : " + isNormalAppUpdate+ " , " + isNormalTokenUpdate + ", " + serviceAvailable);
            if( changeServiceON == 1 || (ProvisioningUtils.isBixbyServiceEnable() && serviceAvailable == -1)) {
                status = statusTen;   // Service On
            }else {
                if( isTokenUIRefresh ) {
                    status = statusNine;   // Token UI Refresh
                }else {
                    if( isNormalAppUpdate ) {
                        // The critical token flag, already adjusted by the version comparison
                        // above, decides between 5 and 6.
                        if( isCriticalTokenUpdate ) {
                            status = statusFive; //  critical App Update
                        }else {
                            status = statusSix; //  Normal App Update
                        }
                    }else { // check provisioned
                        if( isTermsMandatoryUpdate || isNormalTokenUpdate || isSimcardMCCChanged) {
                            status = statusSeven; // Normal Terms Update
                        }else {
                            status = statusThree;    // PROVISIONED
                        }
                    }
                }
            }

            // This check runs after the whole if-chain, so it replaces 10, 9, 5 or 6 whenever an
            // app update and a terms-type change are both pending.
            if( isNormalAppUpdate && (isTermsMandatoryUpdate || isNormalTokenUpdate || isSimcardMCCChanged) ) {
                status = statusEight; // Normal Terms Update   & App Update
            }
        }else{
            AppLog.i(tag, "Provision new user");
            status = statusFour;	// PRE_PROVISION_NEW_USER
        }
        AppLog.i(tag, "getProvisionStatsExt : " + status);
        if (checkUpdate) {
            if( status == statusThree) {
                checkProvision();
            }
        }



        return status;
    }

    /**
     * Delegates to the manager. Both callers ignore the returned value, so it is only logged here.
     */
    private boolean checkProvision() throws RemoteException {
        boolean ret = ProvisioningManagerV2.getInstance().requestBackgroundCheck();
        AppLog.i(tag, "checkProvision : " + ret);
        return ret;
    }
}
