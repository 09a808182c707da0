/*
 * Drives the foreground provisioning steps. Each step method records currentStep and starts an
 * asynchronous ConnectionManager fetch, passing itself as the ResultCallback. onResult then
 * forwards the answer to the ProvisioningListener, routing ErrorResults to onError. Samsung
 * account sign-in goes through SamsungAccountLauncher with this object as listener, and
 * onTokenReceived packs the returned bundle into an SAResult. getCurrentStep reports the last step
 * started, which is reset to NONE only when a USER_INFO result arrives or shutdown is called.
 */
package com.samsung.android.bixby.integratedprovision.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.samsung.android.bixby.integratedprovision.ProvisionApp;
import com.samsung.android.bixby.integratedprovision.account.SamsungAccountLauncher;
import com.samsung.android.bixby.integratedprovision.account.SamsungAccountListener;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.bixby.integratedprovision.responsedata.ErrorResult;
import com.samsung.android.bixby.integratedprovision.responsedata.Result;
import com.samsung.android.bixby.integratedprovision.responsedata.SAResult;
import com.samsung.android.bixby.integratedprovision.utils.ProvisioningUtils;

public class ServiceManager implements SamsungAccountListener,
        ConnectionManager.ResultCallback {

    private static String tag = ServiceManager.class.getSimpleName();
    private ServiceManager self = null;
    private Context context;
    /**
     * The TNC initial value is overwritten with NONE by init, which both constructors call.
     */
    private ProvisioningStep currentStep = ProvisioningStep.TNC;

    private SamsungAccountLauncher samsungAccountManager;
    private ConnectionManager connectionManager;
    private ProvisioningListener listener;

    public ServiceManager(Context context) {
        init(context, Looper.getMainLooper());
    }

    public ServiceManager(Context context, Looper looper) {
        init(context, looper);
    }


    private void init(Context context, Looper looper) {
        this.context = context;
        this.connectionManager = new ConnectionManager(this.context);
        currentStep = ProvisioningStep.NONE;
    }

    public ProvisioningStep getCurrentStep() {
        AppLog.d(tag, "getCurrentProvisioningStep : " + currentStep.getCode());
        return currentStep;
    }

    public void setListener(ProvisioningListener listener) {
        this.listener = listener;
    }

    public void checkBixbyEndpoint() {
        AppLog.d(tag, "checkBixbyEndpoint::");
        currentStep = ProvisioningStep.GET_ENDPOINTS;
        connectionManager.getEndpointStatus(this);
    }

    public void getConfigurationInfo() {
        AppLog.d(tag, "getConfigurationInfo::");
        currentStep = ProvisioningStep.CONFIGURATIONS;
        connectionManager.fetchConfigurationsAsync(this);
    }

    public void checkBixbyAvailability() {
        AppLog.d(tag, "checkBixbyAvailability::");
        currentStep = ProvisioningStep.SERVICE_AVAILABLE;
        connectionManager.fetchUpdateNBlockAsync(this);
    }

    /**
     * currentStep becomes SA_SIGN_IN, but token callbacks do not change it afterwards.
     * activityName is passed to the launcher as is.
     */
    public void requestSAToken(String activityName) {
        AppLog.d(tag, "Token Request");
        currentStep = ProvisioningStep.SA_SIGN_IN;
        samsungAccountManager = SamsungAccountLauncher.getInstance(context);
        samsungAccountManager.requestToken(this, activityName);
    }

    /**
     * The country code stored for earlier agreed terms decides only whether the country must be
     * fetched first.
     */
    public void loadTermsForStoredCountry() {
        String countryCode = ProvisioningPerferenceManager.getCountryCodeAgreedTerms(ProvisionApp.getInstance().getContext());
        getTermsAndConditions(countryCode);
    }

    /**
     * The country code is only tested for emptiness; fetchTncsAsync is not given it. Example:
     * stored code empty and no SIM country gives the COUNTRY_CODE step; a non-empty code or SIM
     * country gives TNC.
     */
    public void getTermsAndConditions(String countryCodeIso2) {
        AppLog.d(tag, "getTermsnConditions::");

        // Without any known country code the country code is fetched first
        if (TextUtils.isEmpty(countryCodeIso2) && TextUtils.isEmpty(ProvisioningUtils.getSimCountryISO2(context))) {
            currentStep = ProvisioningStep.COUNTRY_CODE;
            connectionManager.fetchCountryCodeAsync(this);
        } else {
            currentStep = ProvisioningStep.TNC;
            connectionManager.fetchTncsAsync(this);
        }
    }

    public void updateUserInfo() {
        AppLog.d(tag, "updateUserInfo::");
        currentStep = ProvisioningStep.USER_INFO;
        connectionManager.fetchUserInfoAsync(this);
    }

    @Override
    public void onResult(Result result) {
        if (listener != null) {
            if (result instanceof ErrorResult) {
                AppLog.d(tag, "onStatusReceived : error Code : " + result.getResultCode());
                // Errors without a result code and with an error code above -1000 are mapped to
                // the generic -3000. For example, -500 becomes -3000, while -3001 or any code of
                // -1000 or lower is kept.
                if (TextUtils.isEmpty(result.getResultCode()) && ((ErrorResult) result).getErrorCode() > -1000) {
                    ((ErrorResult) result).setErrorCode(-3000);
                }
                listener.onError((ErrorResult) result);
            } else {
                listener.onResult(result);
            }
        }

        // Only the USER_INFO step is cleared on completion. Any other step stays as currentStep
        // after its result arrives, until the next step or shutdown.
        if (currentStep == ProvisioningStep.USER_INFO) {
            currentStep = ProvisioningStep.NONE;
        }
    }


    @Override
    public void onTokenReceived(Bundle data) {
        String samsungAccountAccessToken = data.getString("access_token");
        String mUserID = data.getString("user_id");
        String mAuthServerUrl = data.getString("auth_server_url");
        String mApiServerUrl = data.getString("api_server_url");
        String mErrorCode = data.getString("error_code");
        boolean mIsUnderFourteen = data.getBoolean("representative", false);
        AppLog.d(tag, "Token:: onReceived() -errorCode : " + mErrorCode);

        SAResult result = new SAResult();
        result.setUserSAId(mUserID);
        result.setUserSAToken(samsungAccountAccessToken);
        result.setApiUrl(mApiServerUrl);
        result.setAuthUri(mAuthServerUrl);
        result.setErrorCode(mErrorCode);
        result.setIsUnderFourteen(mIsUnderFourteen);
        if (listener != null) {
            listener.onResult(result);
        }
    }

    @Override
    public void onErrorReceived(int errorCode) {
        // The Samsung account error code is wrapped as is, without the -3000 mapping used in
        // onResult.
        ErrorResult errorResult = new ErrorResult();
        errorResult.setErrorCode(errorCode);
        listener.onError(errorResult);
    }


    @Override
    public void onConnectionChanged(boolean isConnected, String newNetworkType) {
    }


    /**
     * Cancels the connection manager's running task and resets the step, so getCurrentStep reports
     * NONE afterwards.
     */
    public void shutdown() {
        connectionManager.cancelRunningTask2();
        currentStep = ProvisioningStep.NONE;
    }

    public interface ProvisioningListener {
        void onResult(Result result);

        void onError(ErrorResult errorResult);
    }

    /**
     * getCurrentStep logs these codes.
     */
    public enum ProvisioningStep {
        NONE(0),
        GET_ENDPOINTS(1),
        CONFIGURATIONS(2),
        SERVICE_AVAILABLE(3),
        SA_SIGN_IN(4),
        COUNTRY_CODE(5),
        TNC(6),
        USER_INFO(7);

        final int code;

        ProvisioningStep(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
