/*
 * Runs the periodic background provisioning checks for the CHECK_BG_PROVISION job. If the user is
 * signed in and a terms check is due, start goes through SamsungAccountJob to get a token first.
 * Otherwise it starts a BackgroundChecker on a new thread at once. In INIT mode the checker runs
 * each server check whose interval has passed, then the terms check when the SIM country changed
 * or its interval passed; in TNC mode it runs only the terms check. The paths through run end by
 * posting RESPONSE_JOB to the manager's handler to free the job slot. The exception is the first
 * -3001 terms failure, which restarts the token flow instead.
 */
package com.samsung.android.bixby.integratedprovision.manager.job;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.samsung.android.bixby.integratedprovision.ProvisionApp;
import com.samsung.android.bixby.integratedprovision.account.SamsungAccountLauncher;
import com.samsung.android.bixby.integratedprovision.parser.ResultParser;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.bixby.integratedprovision.manager.ConnectionManager;
import com.samsung.android.bixby.integratedprovision.manager.ProvisioningManagerV2;
import com.samsung.android.bixby.integratedprovision.manager.ProvisioningPerferenceManager;
import com.samsung.android.bixby.integratedprovision.responsedata.ErrorResult;
import com.samsung.android.bixby.integratedprovision.responsedata.Result;
import com.samsung.android.bixby.integratedprovision.utils.ProvisioningUtils;

public class JobBGCheckProvision extends SamsungAccountJob {
    private final String tag = getClass().getSimpleName();
    /**
     * Set by startCheckWithToken before the token request and read by both token callbacks to pick
     * the checker's mode.
     */
    private OpAction opAction;
    private Context context;
    private Handler handler;

    /**
     * Kept on the job rather than the checker, so it survives across the new checker that the
     * retry creates, allowing exactly one retry.
     */
    private int retryCount = 0;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    void onTokenReceived(String token) {
        AppLog.d(tag, "doSATokenReceived : " + TextUtils.isEmpty(token));
        new Thread(new BackgroundChecker(context, opAction)).start();
    }

    @Override
    void onErrorReceived(int errorCode) {
        AppLog.d(tag, "doSAErrorReceived : " + errorCode);
        new Thread(new BackgroundChecker(context, opAction)).start();
        if (errorCode == -1008 ||
                errorCode == -1003 ||
                errorCode == -1001) {
            ProvisioningPerferenceManager.setTokenUIRefresh(true);
        }
    }


    @Override
    public void start(Context context) {
        this.context = context;
        BackgroundChecker bgChecker = new BackgroundChecker(this.context, OpAction.INIT);

        SamsungAccountLauncher samsungAccountLauncher = SamsungAccountLauncher.getInstance(this.context);
        if (samsungAccountLauncher.isSignedIn() && bgChecker.isTncDue()) {
            startCheckWithToken(context, null);
        } else {
            new Thread(bgChecker).start();
        }
    }

    @Override
    protected void startCheckWithToken(Context context, String token) {
        OpAction action;
        if (token == null) {
            action = OpAction.INIT;
        } else {
            action = OpAction.TNC;
        }
        opAction = action;
        super.startCheckWithToken(context, token);
    }

    private enum OpAction {
        INIT, TNC
    }

    /**
     * Uses blocking fetch calls through its own ConnectionManager, so it is always run on a
     * separate thread.
     */
    class BackgroundChecker implements Runnable {
        private ConnectionManager connection;
        private String countryCode;
        private Context context;
        private boolean simCountryChanged;
        private OpAction action;

        public BackgroundChecker(Context context, OpAction action) {
            this.action = action;
            this.context = context;
            this.connection = new ConnectionManager(this.context);
            AppLog.d(tag, "OP_ACTION : " + this.action);
        }

        /**
         * The results of these check methods are only logged by run, except the country code
         * result, which decides whether the terms are fetched.
         */
        private boolean checkEndpoints() {
            Result result = connection.fetchEndpoints();
            return ResultHandler.handleEndpointsResult(tag, result);
        }

        private boolean checkConfigurations() {
            Result result = connection.fetchConfigurations();
            return ResultHandler.handleConfigurationsResult(tag, result);
        }

        private boolean checkAppVersion() {
            Result result = connection.fetchUpdateNBlock();
            JobResult jobResult = ResultHandler.handleUpdateNBlockResult(tag, result, ProvisioningManagerV2.JobInformation.CHECK_BG_PROVISION.getCode());
            return ResultHandler.handleJobResult(tag, jobResult);
        }

        private boolean checkAppChooser() {
            Result result = connection.fetchAppChooser();
            return ResultHandler.handleAppChooserResult(tag, result);
        }

        /**
         * Uses the server's country code lowercased, or the device ISO code lowercased when the
         * server's is empty. Any exception, such as unparsable result data, is logged and returns
         * false.
         */
        private boolean checkCountryCode() {
            Result result = connection.fetchCountryCode();

            try {
                String serverCountryCode = ResultParser.parseCountryCode(result.getResultData()).getCountryCode();

                if (!TextUtils.isEmpty(serverCountryCode))
                    countryCode = serverCountryCode.toLowerCase();
                else
                    countryCode = ProvisioningUtils.getCountryCodeISO().toLowerCase();
                return true;
            } catch (Exception e) {
                AppLog.e(tag, e);
            }
            return false;
        }

        /**
         * Example: the first -3001 error with an empty result code raises retryCount to 1 and
         * restarts the token flow in TNC mode without sending a response. A second -3001 resets
         * the count and responds. Every other outcome responds at once.
         */
        private boolean checkTnc() {
            boolean isNeedAgreeTnc = false;
            Result result = connection.fetchTncs();
            if (result instanceof ErrorResult) {
                if (TextUtils.isEmpty(result.getResultCode())) {
                    // Retry once with the stored token, then give up
                    if (((ErrorResult) result).getErrorCode() == -3001) {
                        if (retryCount == 0) {
                            retryCount++;
                            String token = ProvisioningPerferenceManager.getSamsungAccountAuthToken();
                            startCheckWithToken(context, token);
                        } else {
                            retryCount = 0;
                            sendResponse();
                        }
                    } else {
                        sendResponse();
                    }
                } else {
                    sendResponse();
                }
            } else {
                // In TNC mode simCountryChanged is still false, because only the INIT branch sets
                // it on this new checker.
                isNeedAgreeTnc = ResultHandler.handleTncResult(tag, result, simCountryChanged);
                sendResponse();
            }

            return isNeedAgreeTnc;
        }

        private boolean isEndpointsDue() {
            long current = ProvisioningPerferenceManager.getEndpointsLastRequestTime();
            // The stored period is in minutes. For example, 1440 becomes 86,400,000 ms, one day.
            long period = ProvisioningPerferenceManager.getEndpointsNextRequestPeriod() * 60000L;
            return isPeriodElapsed(current, period);
        }

        private boolean isConfigurationsDue() {
            long current = ProvisioningPerferenceManager.getConfigurationsLastRequestTime();
            long period = ProvisioningPerferenceManager.getConfigurationsNextRequestPeriod() * 60000L;
            return isPeriodElapsed(current, period);
        }

        private boolean isTncDue() {
            AppLog.d(tag, "isNeedCheckingTNC");

            // Without voice service support the terms are never due, whatever the time.
            if (!ProvisioningUtils.isDeviceSupportVoiceService(ProvisionApp.getInstance()
                    .getContext())) {
                AppLog.d(tag, "This device doesn't support a voice service.");
                return false;
            }

            long current = ProvisioningPerferenceManager.getTncLastRequestTime();
            long period = ProvisioningPerferenceManager.getTncNextRequestPeriod() * 60000L;
            return isPeriodElapsed(current, period);
        }

        private boolean isVersionDue() {
            AppLog.d(tag, "isNeedCheckingVersion");
            long current = ProvisioningPerferenceManager.getVersionLastRequestTime();
            long period = ProvisioningPerferenceManager.getVersionNextRequestPeriod() * 60000L;
            return isPeriodElapsed(current, period);
        }

        private boolean isAppChooserDue() {
            AppLog.d(tag, "isNeedCheckingAppChooser");
            long current = ProvisioningPerferenceManager.getAppChooserLastRequestTime();
            long period = ProvisioningPerferenceManager.getAppChooserNextRequestPeriod() * 60000L;
            return isPeriodElapsed(current, period);
        }

        @Override
        public void run() {
            switch (action) {
                case INIT:
                    if (isEndpointsDue()) {
                        AppLog.d(tag, "time for checking Endpoints");
                        boolean result = checkEndpoints();
                        AppLog.d(tag, "result : " + result);
                    }

                    // Retail mode skips the configurations check here and the terms check below.
                    if (!ProvisioningUtils.isRetailMode(ProvisionApp.getInstance().getContext()) && isConfigurationsDue()) {
                        AppLog.d(tag, "time for checking Configurations");
                        boolean result = checkConfigurations();
                        AppLog.d(tag, "result : " + result);
                    }

                    if (isVersionDue()) {
                        AppLog.d(tag, "time for checking AppVersion");
                        boolean result = checkAppVersion();
                        AppLog.d(tag, "result : " + result);
                    }

                    if (ProvisioningUtils.isBixbyServiceEnable() && isAppChooserDue()) {
                        AppLog.d(tag, "time for checking AppChooser");
                        boolean result = checkAppChooser();
                        AppLog.d(tag, "result : " + result);
                    }

                    // Computed before the terms condition so handleTncResult can use it. When it
                    // is true, isTncDue is not called.
                    simCountryChanged = ProvisioningUtils.isSimCountryIsoChanged();
                    if (!ProvisioningUtils.isRetailMode(ProvisionApp.getInstance().getContext())
                            && (simCountryChanged || isTncDue())) {

                        // The SIM country is tried first; only when it is empty is the country
                        // fetched from the server, and a failed fetch ends the job without a terms
                        // check.
                        countryCode = ProvisioningUtils.getSimCountryISO2(context);
                        AppLog.d(tag, "time for checking TNC : " + countryCode);

                        if (TextUtils.isEmpty(countryCode)) {
                            boolean result = checkCountryCode();
                            AppLog.d(tag, "country code result : " + result);
                            if (result) {
                                checkTnc();
                            } else {
                                sendResponse();
                            }
                        } else {
                            checkTnc();
                        }
                    } else {
                        sendResponse();
                    }
                    break;
                case TNC:
                    checkTnc();
                    break;
            }
        }

        private boolean isPeriodElapsed(long last, long due) {
            // Example: last 1,000,000, period 600,000, now 1,500,000 gives 500,000, which is less
            // than 600,000, so the check is not due yet.
            boolean check = System.currentTimeMillis() - last >= due;
            AppLog.d(tag, "isNeedChecking : " + String.valueOf(check));
            return check;
        }

        private void sendResponse() {
            // Frees the CHECK_BG_PROVISION slot in the manager. The handler must have been set
            // with setHandler before start.
            handler.obtainMessage(ProvisioningManagerV2.MessageType.RESPONSE_JOB.getCode(), ProvisioningManagerV2.JobInformation.CHECK_BG_PROVISION.getCode(), -1).sendToTarget();
        }
    }
}
