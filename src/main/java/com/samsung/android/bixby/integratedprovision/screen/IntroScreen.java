/*
 * Runs a device provisioning flow as an activity, chaining server requests through a
 * ServiceManager whose callbacks arrive in onResult and onError. A typical path goes endpoints,
 * configurations, account token, version check and terms, with each result starting the next
 * request. Token results and error codes are turned into messages and routed through
 * messageHandler, which either continues the flow or finishes with a network toast. The flow ends
 * in finishProvisioning, in a launched terms screen (TOSScreen), or in the version-check screen.
 * The fields currentStep, countryCode, ppmtAgreed and saLoginRequired are shared across these
 * callbacks, and the flags tosStarted, moveToUpdate and provisionPending decide whether onStop
 * resets the provisioning state.
 */
package com.samsung.android.bixby.integratedprovision.screen;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.samsung.android.app.spage.main.provision.ppmt.PpmtTool;
import com.samsung.android.app.spage.main.provision.ppmt.PpmtTool.ppmtToolOnResult;
import com.samsung.android.bixby.integratedprovision.AppResources;
import com.samsung.android.bixby.integratedprovision.ProvisionApp;
import com.samsung.android.bixby.integratedprovision.account.SamsungAccountHelper;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.bixby.integratedprovision.manager.ProvisioningManagerV2;
import com.samsung.android.bixby.integratedprovision.manager.ServiceManager;
import com.samsung.android.bixby.integratedprovision.manager.ServiceManager.ProvisioningListener;
import com.samsung.android.bixby.integratedprovision.manager.ServiceManager.ProvisioningStep;
import com.samsung.android.bixby.integratedprovision.manager.ProvisioningPerferenceManager;
import com.samsung.android.bixby.integratedprovision.manager.ConnectionManager.REQUEST_TYPE;
import com.samsung.android.bixby.integratedprovision.manager.RubinDisclaimerManager;
import com.samsung.android.bixby.integratedprovision.manager.update.BixbyUpdateManager;
import com.samsung.android.bixby.integratedprovision.parser.ResultParser;
import com.samsung.android.bixby.integratedprovision.responsedata.BixbyLanguages;
import com.samsung.android.bixby.integratedprovision.responsedata.ErrorResult;
import com.samsung.android.bixby.integratedprovision.responsedata.Result;
import com.samsung.android.bixby.integratedprovision.responsedata.SAResult;
import com.samsung.android.bixby.integratedprovision.responsedata.TNCResultData;
import com.samsung.android.bixby.integratedprovision.responsedata.Terms;
import com.samsung.android.bixby.integratedprovision.responsedata.UpdateResultData;
import com.samsung.android.bixby.integratedprovision.screen.tos.TOSScreen;
import com.samsung.android.bixby.integratedprovision.screen.upgrade.VersionCheckActivity;
import com.samsung.android.bixby.integratedprovision.stub.UpdateManager;
import com.samsung.android.bixby.integratedprovision.stub.UpdateManager.UpdateCheckResult;
import com.samsung.android.bixby.integratedprovision.stub.UpdateManager.UpdateType;
import com.samsung.android.bixby.integratedprovision.utils.LanguageSettingsFlags;
import com.samsung.android.bixby.integratedprovision.utils.LanguageUtils;
import com.samsung.android.bixby.integratedprovision.utils.ProvisioningUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry screen for new users and for existing members (current user with nothing to provision);
 * existingMember picks a different layout and skips the fragments, and the flow for members goes
 * through moveNextCurrentUserStep instead of the sign-in fragment.
 */
public class IntroScreen extends BaseActivity implements ProvisioningListener {
    private String TAG = IntroScreen.class.getSimpleName();
    private ServiceManager provisioningManager;
    private FragmentManager fragmentManager;


    private SignInFragment signInFragment;
    /**
     * Service on/off selection screen, shown in place of the sign-in fragment when serviceOnStep
     * is 1.
     */
    private ProvisionStateChecker serviceSelectFragment;

    private String saUserId;
    private String saAuthToken;
    private String saApiUrl;
    private String saAuthUrl;
    private boolean isUnderFourteen;

    private AlertDialog alertDialog;
    private ProvisioningStep currentStep;

    private Dialog progressDialog;
    private String userType;

    /**
     * Request code checked in onActivityResult; a RESULT_OK result finishes provisioning, anything
     * else finishes the activity.
     */
    private final int tncRequestCode = 104;

    /**
     * Consent result for the ppmt check, passed to the terms screen; it stays true unless a US
     * device reports no consent or the ppmt callback returns an empty or "false" answer.
     */
    private Boolean ppmtAgreed = true;

    int retryCount = 0;

    private boolean isBlocked;

    private boolean isCurrentUser;
    private boolean needToCloseApp;

    private UpdateCheckResult updateInfo;
    /**
     * Supplied by the caller through the "pendingIntent" extra; it is sent back with code 200 when
     * a current user finishes, and it is forwarded to the next step or the terms screen otherwise.
     */
    private PendingIntent pendingIntent;

    private String countryCode;
    /**
     * Read from the "finish" extra with a default of true; when false, finishProvisioning reports
     * through the pending intent but leaves this activity open.
     */
    private boolean finishOnExit;
    private boolean tosStarted;
    /**
     * True while an account sign-in or token refresh screen is outstanding, so onStop keeps the
     * provisioning state instead of resetting it.
     */
    private boolean provisionPending;
    private boolean moveToUpdate;
    /**
     * Set when the account was not signed in, so the next token result repeats the endpoint check
     * (checkBixbyEndpoint) rather than going straight to the terms request; the ENDPOINTS branch
     * clears it.
     */
    private boolean saLoginRequired = false;
    private boolean pendingRetry = false;

    /**
     * Kept from the last response that carried data; the parsers read this field, so a response
     * without data is parsed against the previous payload.
     */
    private String resultData;

    /**
     * Stays -1 unless set. The intent extra "service_on_step" sets it first, and onCreate may then
     * override it from preferences; a value of 1 shows the service selection fragment, and any
     * value other than -1 prevents the existing-member screen.
     */
    private int serviceOnStep = -1;

    protected boolean existingMember = false;

    private FinishReceiver finishReceiver = new FinishReceiver();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The title feature must be requested before setContentView, which runs later in this
        // method.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setNavigationBarColor(0);

        isCurrentUser = ProvisioningUtils.isCurrentUser();
        // A current user is expected to be signed in already; without an account the screen closes
        // at once, before initialize, so no listener or receiver is set up on this path.
        if (isCurrentUser && !SamsungAccountHelper.getInstance(this).isSignedIn()) {
            AppLog.d(TAG, "Abnormal status : Samsung account is not registered");
            finish();
            return;
        } else if (!isCurrentUser) {
            overridePendingTransition(AppResources.AnimResources.intro_activity_enter,
                    AppResources.AnimResources.intro_activity_exit);
        }

        // Must run before the preference checks below, because it sets serviceOnStep from the
        // intent and those checks may overwrite it.
        initialize();

        // Preference value 1 forces step 0, and value 2 forces step 1 only when the service is
        // enabled and the availability check returns -1; for any other value the intent's step is
        // kept, for example intent 1 with preference 0 stays 1.
        if (ProvisioningPerferenceManager.getChangeSerivceON() == 1) {
            serviceOnStep = 0;
        } else if (ProvisioningPerferenceManager.getChangeSerivceON() == 2) {
            final int serviceOnState = ProvisionStateChecker.checkServiceAvailable(this);
            if (ProvisioningUtils.isBixbyServiceEnable() &&
                    serviceOnState == -1) {
                serviceOnStep = 1;
            }
        }

        // The existing-member screen is used only when the current user has no pending service
        // step; every other case shows the intro layout with a fragment.
        if (isCurrentUser && serviceOnStep == -1) {
            existingMember = true;
            setContentView(AppResources.LayoutResources.existingmember_screen);
        }else {
            setContentView(AppResources.LayoutResources.intro_screen);
        }
        AppLog.d(TAG, "mExistMemberSenario : " + existingMember + ", service on step : " + serviceOnStep);

        needToCloseApp = false;

        tosStarted = false;
        provisionPending = false;
        moveToUpdate = false;

        // Bixby service should be provided with Bixby language.
        if (!existingMember) {
            if (serviceOnStep == 1) {
                addFragment(1);
            } else {
                addFragment(0);
            }


            applyBixbyLanguage();
        }

        // The app-wide context is set here because later callbacks, such as the terms branch in
        // onResult, use it for content resolver access.
        if (ProvisionApp.getInstance().getContext() == null) {
            ProvisionApp.getInstance().setContext(getApplicationContext());
        }
        // The user type is captured before the endpoint request so the ENDPOINTS branch of
        // onResult can detect a change and ask for configurations.
        if (TextUtils.isEmpty(ProvisioningPerferenceManager.getEndpointData())) {
            userType = ProvisioningPerferenceManager.getUserType();
            provisioningManager.checkBixbyEndpoint();
        }

        // Listen for the broadcast sent once the TOS screen has started, so this screen finishes itself.
        IntentFilter intentFinishReceiver = new IntentFilter();
        // Paired with the unregister call in onDestroy.
        intentFinishReceiver.addAction("com.samsung.android.integratedprovision.localbroadcastfinish");
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, intentFinishReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the first start with no step in progress restores the member flow; a later start
        // with a running step leaves the current request alone.
        if (currentStep == ProvisioningStep.NONE) {
            if (existingMember) {
                restoreStep();
            }
        } else {
            AppLog.d(TAG, "Provisioning step is not NONE.");
        }

    }

    /**
     * If nothing is left to provision the screen finishes at once; otherwise
     * moveNextCurrentUserStep has already issued a request and a progress dialog covers the wait.
     * The step is read again afterwards because that request may have changed it.
     */
    private void restoreStep() {
        if (moveNextCurrentUserStep()) {
            finishProvisioning();
        } else {
            moveToNoneStep();
        }
        currentStep = provisioningManager.getCurrentStep();

    }

    /**
     * Resets the applied flag, then looks for a default language record whose code equals the
     * current locale ignoring case and is supported. The first such record is applied and the
     * method returns. With no stored data, no match, or an unsupported code, the flag stays false
     * and no language is set.
     */
    private void applyBixbyLanguage() {
        // Bixby service should be provided with Bixby language.
        if (ProvisioningUtils.isBixbyServiceEnable(ProvisionApp.getInstance().getContext())) {
            LanguageSettingsFlags.setLanguageApplied(false);
            final String bixbyLanguagesData = ProvisioningPerferenceManager.getBixbyLanguagesData();
            if (TextUtils.isEmpty(bixbyLanguagesData)) {
                AppLog.d(TAG, "BixbyLanguageData is empty.");
            } else {
                // Gson returns null when the stored string holds only a JSON null, so that case is
                // checked below.
                BixbyLanguages bixbyLanguages = new Gson().fromJson(bixbyLanguagesData, BixbyLanguages.class);
                if (bixbyLanguages == null) {
                    AppLog.d(TAG, "BixbyLanguages is empty.");
                    return;
                }
                final String currentLocale = ProvisioningUtils.getCurrentLocale();
                for (BixbyLanguages.Records record : bixbyLanguages.getRecords()) {
                    if (record != null && record.getIsDefault()) {
                        String languageCode = record.getLanguageCode();
                        AppLog.d(TAG, "default language number : " + languageCode);
                        AppLog.d(TAG, "CurrentLocale : " + currentLocale);

                        if (!TextUtils.isEmpty(languageCode) && languageCode.equalsIgnoreCase(currentLocale)) {
                            if (LanguageUtils.isSupportedLanguage(languageCode)) {
                                LanguageSettingsFlags.setLanguageApplied(true);
                                LanguageUtils.setLanguage(languageCode);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when no further work is needed so the caller finishes; returns false after
     * starting a request whose answer comes back through onResult. Retail mode finishes at once in
     * every handled step. A pending critical or app update triggers an availability check. A token
     * refresh, a terms or TNC update, a changed SIM MCC, or a Korean device without location terms
     * sends NONE and SERVICE_AVAILABLE to sign-in, and SA_SIGN_IN to a terms request. Steps not
     * listed return false with no request.
     */
    protected boolean moveNextCurrentUserStep() {
        boolean finish = false;
        currentStep = provisioningManager.getCurrentStep();
        AppLog.d(TAG, "moveNextCurrentUserStep : " + currentStep);
        switch (currentStep) {
            case NONE:
                // An update check takes priority over the terms checks; the availability result
                // continues the flow, which then goes through handleUpdateCheck.
                if (ProvisioningPerferenceManager.isCritialUpdate() || ProvisioningPerferenceManager.isAppUpdate()) {
                    provisioningManager.checkBixbyAvailability();
                    break;
                }
                if (!ProvisioningUtils.isRetailMode(getApplicationContext())) {
                    if (ProvisioningPerferenceManager.isTokenUIRefresh()) {
                        onAccountSignIn();
                        break;
                    }

                    if (ProvisioningPerferenceManager.isTermsMandatoryUpdate() ||
                            ProvisioningPerferenceManager.isTncUpdate() ||
                            ProvisioningPerferenceManager.isSimcardMCCChanged()) {
                        onAccountSignIn();
                    } else if (ProvisioningUtils.isKoreanDevice() && !ProvisioningPerferenceManager.isAgreedLocationTerms()) {
                        onAccountSignIn();
                    } else {
                        finish = true;
                    }
                } else {
                    finish = true;
                }
                break;
            case SERVICE_AVAILABLE:
                if (!ProvisioningUtils.isRetailMode(getApplicationContext())) {
                    if (ProvisioningPerferenceManager.isTokenUIRefresh()) {
                        onAccountSignIn();
                        break;
                    }

                    if (ProvisioningPerferenceManager.isTermsMandatoryUpdate() ||
                            ProvisioningPerferenceManager.isTncUpdate() ||
                            ProvisioningPerferenceManager.isSimcardMCCChanged()) {
                        onAccountSignIn();
                    } else if (ProvisioningUtils.isKoreanDevice() && !ProvisioningPerferenceManager.isAgreedLocationTerms()) {
                        onAccountSignIn();
                    } else {
                        finish = true;
                    }
                } else {
                    finish = true;
                }
                break;
            case SA_SIGN_IN:
                if (!ProvisioningUtils.isRetailMode(getApplicationContext())) {
                    if (ProvisioningPerferenceManager.isTermsMandatoryUpdate() ||
                            ProvisioningPerferenceManager.isTncUpdate() ||
                            ProvisioningPerferenceManager.isSimcardMCCChanged()) {
                        // US devices ask the ppmt tool for prior consent before the terms request;
                        // every other region counts as agreed.
                        if (ProvisioningUtils.isUSADevice()) {
                            ppmtAgreed = PpmtTool.isAgreed();
                        } else {
                            ppmtAgreed = true;
                        }

                        provisioningManager.getTermsAndConditions(countryCode);
                    } else if (ProvisioningUtils.isKoreanDevice() && !ProvisioningPerferenceManager.isAgreedLocationTerms()) {
                        if (ProvisioningUtils.isUSADevice()) {
                            ppmtAgreed = PpmtTool.isAgreed();
                        } else {
                            ppmtAgreed = true;
                        }

                        provisioningManager.getTermsAndConditions(countryCode);
                    } else {
                        finish = true;
                    }
                } else {
                    finish = true;
                }
                break;
            default:
                break;
        }
        AppLog.d(TAG, "finish : " + finish);
        return finish;
    }


    /**
     * Creates the ServiceManager and registers this activity as its listener, so every later
     * request reports back through onResult and onError.
     */
    private void initialize() {
        fragmentManager = getFragmentManager();

        provisioningManager = new ServiceManager(this);
        provisioningManager.setListener(this);

        final Intent intent = getIntent();
        if (intent != null) {
            pendingIntent = intent.getParcelableExtra("pendingIntent");
            // A missing "finish" extra defaults to true, so the screen finishes after provisioning
            // unless the caller asks otherwise.
            finishOnExit = intent.getBooleanExtra("finish", true);
            serviceOnStep = intent.getIntExtra("service_on_step", -1);
        }
        AppLog.d(TAG, "IntroScreen:: init:" + intent + " , " + pendingIntent);
        currentStep = provisioningManager.getCurrentStep();
        AppLog.d(TAG, "IntroScreen:: init: isCurrent > " + isCurrentUser + " step >" + currentStep);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String errorCode;
        String errorMessage;
        // Defaults to 0 when no data comes back; the version-check branch below then matches none
        // of its cases and only clears moveToUpdate.
        int result = 0;
        if (data != null) {
            result = data.getIntExtra("result", 0);
        }
        AppLog.d(TAG, "intorscree: onactivityresult called resultcode=" + resultCode + " ");
        // These two codes return the account credentials. On success they are saved and the terms
        // request continues the flow; success with no data finishes normally; a failure finishes
        // with needToCloseApp set.
        if (requestCode == 207
                || requestCode == 208) {
            provisionPending = false;
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    saUserId = data.getStringExtra("user_id");
                    saAuthToken = data.getStringExtra("access_token");
                    saApiUrl = data.getStringExtra("api_server_url");
                    saAuthUrl = data.getStringExtra("auth_server_url");

                    ProvisioningPerferenceManager.setSamsungAccountAuthToken(saAuthToken);
                    ProvisioningPerferenceManager.setSamsungAccountGUID(saUserId);
                    ProvisioningPerferenceManager.setSamsungAccountApiUrl(saApiUrl);
                    ProvisioningPerferenceManager.setSamsungAccountAuthUrl(saAuthUrl);
                    ProvisioningPerferenceManager.setTokenUIRefresh(false);

                    AppLog.d(TAG, "onActivityResult, tokenForActivity : success " + ProvisioningUtils.reduceString(saUserId)
                            + ", " + ProvisioningUtils.reduceString(saAuthToken)
                            + " , " + ProvisioningUtils.reduceString(saApiUrl));
                    provisioningManager.getTermsAndConditions(countryCode);
                } else {
                    finishProvisioning();
                }
            } else {
                if (data != null) {
                    errorCode = data.getStringExtra("error_code");
                    errorMessage = data.getStringExtra("error_message");
                    AppLog.d(TAG, "onActivityResult, tokenForActivity : error " + errorCode
                            + ", " + errorMessage);

                }
                needToCloseApp = true;
                finishProvisioning();
            }
        } else if (requestCode == 203) {
            provisionPending = false;
            if (resultCode == Activity.RESULT_OK) {
                moveToNoneStep();
                onAccountSignIn();
            } else {
                if (data != null) {
                    final String error = data.getStringExtra("error_message");
                    AppLog.e(TAG, "[error] REQUEST_SA_SIGNIN : " + error);
                }
            }
        } else if (requestCode == 103) {
            moveToUpdate = false;
            if (result == 301 ||
                    result == 303) {
                AppLog.d(TAG, "onactivityresult - resultcode = start sa login");
                if (ProvisioningUtils.isRetailMode(getApplicationContext())) {
                    // In retail mode, the update step is followed by finishing provisioning
                    finishProvisioning();
                } else {
                    if (existingMember) {
                        if (moveNextCurrentUserStep()) {
                            finishProvisioning();
                        }

                    } else {
                        if (signInFragment != null && signInFragment.isAdded()) {
                            signInFragment.startSignIn();
                        }
                    }
                }
            } else if (result == 302) {
                AppLog.d(TAG, "[Provisioning] introscreen: onactivityresult- resultcode= close application+ mresponse=");
                ProvisioningPerferenceManager.setVersionNextRequestPeriod(0);
                ProvisioningPerferenceManager.setTncLastRequestTime(0);
                needToCloseApp = true;
                finishProvisioning();
            }
        } else if (requestCode == tncRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                finishProvisioning();
            } else {
                // For a new user the TNC timing is reset, so a declined terms screen is offered
                // again on the next launch.
                if (!ProvisioningUtils.isCurrentUser()) {
                    ProvisioningPerferenceManager.setTncNextRequestPeriod(0);
                    ProvisioningPerferenceManager.setTncLastRequestTime(0);
                }
                finish();
            }
        }

    }

    /**
     * The sign-in fragment is always created, even when the service selection fragment is shown,
     * so later calls such as onAccountSignIn and handleUpdateCheck can use signInFragment.
     */
    private void addFragment(final int fragmentType) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        signInFragment = new SignInFragment();
        Fragment fragment = signInFragment;

        if (fragmentType == 1) {
            serviceSelectFragment = new ProvisionStateChecker();
            ft.setCustomAnimations(AppResources.AnimResources.fragment_in, AppResources.AnimResources.fragment_out);
            fragment = serviceSelectFragment;
        }
        ft.add(AppResources.IdResources.fragment_container, fragment, fragment.getClass().getSimpleName());
        ft.commit();

    }

    /**
     * Type 0 installs a fresh sign-in fragment in account mode ("is_sa_mode"), and type 1 installs
     * a fresh service selection fragment. Any other type re-adds the current sign-in fragment with
     * no animation. Failures, such as a commit after the state is saved, are only logged.
     */
    protected void replaceFragment(final int fragmentType) {
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment fragment = signInFragment;

            if (fragmentType == 0) {
                this.signInFragment = new SignInFragment();
                ft.setCustomAnimations(AppResources.AnimResources.fragment_in, AppResources.AnimResources.fragment_out);
                fragment = signInFragment;

                Bundle bundle = new Bundle();
                bundle.putBoolean("is_sa_mode", true);
                fragment.setArguments(bundle);
            } else if (fragmentType == 1) {
                serviceSelectFragment = new ProvisionStateChecker();
                ft.setCustomAnimations(AppResources.AnimResources.fragment_in, AppResources.AnimResources.fragment_out);
                fragment = serviceSelectFragment;
            }

            ft.replace(AppResources.IdResources.fragment_container, fragment, fragment.getClass().getSimpleName());
            ft.commit();
        } catch (Exception e) {
            AppLog.e(TAG, e);
        }
    }

    void setProvisionPending(final boolean pending) {
        provisionPending = pending;
    }

    boolean isProvisionPending() {
        return provisionPending;
    }

    /**
     * When the account is signed in, a token request is sent and its result arrives as a
     * SAMSUNG_ACCOUNT_TOKEN response, routed to messageHandler. When it is not, the flow waits for
     * the user: the sign-in fragment in account mode is shown if the service is enabled, otherwise
     * the current fragment's sign-in is disabled.
     */
    public void onAccountSignIn() {
        AppLog.d(TAG, "onAccountSignIn");
        if (SamsungAccountHelper.getInstance(this).isSignedIn()) {
            provisioningManager.requestSAToken((String) null);
            currentStep = provisioningManager.getCurrentStep();
        } else {
            saLoginRequired = true;
            hideProgress();

            if (ProvisioningUtils.isBixbyServiceEnable()) {
                replaceFragment(0);
            }else {
                signInFragment.setSignInEnabled(false);
            }
        }
    }

    /**
     * Marks that the update screen has been started, so onStop keeps the provisioning state.
     */
    protected void setMoveToUpdate(final boolean moveToUpdate) {
        AppLog.d(TAG, "setmMoveToUpdateFlag : " + moveToUpdate);
        this.moveToUpdate = moveToUpdate;
    }

    /**
     * Clears the app update, TNC update and provisioning flags. A new user whose voice set is
     * enabled is handed to the next provisioning activity, and the method returns before the
     * pending intent is sent. Otherwise a current user's pending intent gets code 200 with the
     * need_to_close_app extra, and the screen finishes only when finishOnExit is set.
     */
    protected void finishProvisioning() {
        AppLog.d(TAG, "finishProv");
        ProvisioningPerferenceManager.setAppUpdate(false);
        ProvisioningPerferenceManager.setTncUpdate(false);
        ProvisioningPerferenceManager.setProvisioningStatus(false);
        if (!needToCloseApp && !existingMember) {
            if (ProvisioningUtils.isBixbyVoiceSetEnabled()) {
                // The next step receives the caller's pending intent and finish flag, so it can
                // report back in place of this screen.
                startNextProvisionStep();
                finish();
                currentStep = ProvisioningStep.NONE;
                return;
            }
        }

        if (isCurrentUser && pendingIntent != null) {
            try {
                final Intent intent = new Intent();
                intent.putExtra("need_to_close_app", needToCloseApp);
                pendingIntent.send(this, 200, intent);
            } catch (PendingIntent.CanceledException e) {
                AppLog.e(TAG, e);
            }
        } else {
            AppLog.d(TAG, "Do not send pending intent, " + pendingIntent);
        }

        if (finishOnExit) {
            finish();
        }
        currentStep = ProvisioningStep.NONE;
    }

    private void startNextProvisionStep() {
        AppLog.d(TAG, "start activity for next provision step");
        try {
            final Intent next = new Intent("com.samsung.android.bixby.intent.action.INTRO");
            if (pendingIntent != null) {
                next.putExtra("extra_tos_next_pending_intent", pendingIntent);
            }
            next.putExtra("finish", finishOnExit);
            next.putExtra("new_user", false);
            // The start goes through the application context, which is not an activity, so a new
            // task flag is needed.
            next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(next);

        } catch (ActivityNotFoundException ex) {
            AppLog.d(TAG, ex.getMessage());
            // reset so that the version check runs again next time
            ProvisioningPerferenceManager.setVersionLastRequestTime(0);
            finish();
        }
    }

    /**
     * The sign-in result comes back through onActivityResult; if no sign-in activity can be
     * started the failure is only printed and the screen stays open.
     */
    private void requestSamsungAccountLogin() {
        hideProgress();
        try {
            SamsungAccountHelper.getInstance(this).requestSignIn(this, null);
        } catch (ActivityNotFoundException notFoundEx) {
            hideProgress();
            notFoundEx.printStackTrace();
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    public void moveToNoneStep() {
        showProgress(ProvisioningStep.NONE);
    }

    /**
     * Any previous dialog is hidden first, so only one progress dialog shows at a time. Cancelling
     * it with back shuts the manager down and finishes the screen; touches outside do not cancel
     * it.
     */
    public void showProgress(final ProvisioningStep step) {
        hideProgress();
        AppLog.d(TAG, "introscreen: -show provisionprogress");
        progressDialog = new Dialog(this, AppResources.StyleResources.transparent_progress_dialog);
        progressDialog.addContentView(new ProgressBar(this), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AppLog.d(TAG, "IntroScreen:: progressdialog onCancel called");
                dismissDialogs();
                finish();
            }
        });
        progressDialog.show();

    }

    public void hideProgress() {
        // The window check keeps dismiss from running on a dialog that is not attached.
        if (progressDialog != null && progressDialog.isShowing() && progressDialog.getWindow() != null) {
            AppLog.d(TAG, "introscreen: -hide provisionprogress");
            progressDialog.dismiss();
        }
    }

    /**
     * Uses the update info from the last UPDATE response, or asks the update manager when none is
     * held. The version-check screen is opened for a new user, or for a member only on a critical
     * update. Otherwise a member continues through moveNextCurrentUserStep (or finishes in retail
     * mode), and a new user starts sign-in.
     */
    protected void handleUpdateCheck() {
        if(updateInfo == null) {
            updateInfo = BixbyUpdateManager.getUpdateInfo();
        }

        if (updateInfo != null) {
            ArrayList<String> updateApps = updateInfo.getPackageNames();
            UpdateType updateType = updateInfo.getUpdateType();

            // Because && binds tighter than ||, the condition is true when the Rubin flag
            // (isRunbinUpdate) is set, or when there is at least one package and the type is not
            // NONE; for example one package with type NONE and the flag off skips the update
            // screen.
            if ((ProvisioningPerferenceManager.isRunbinUpdate() ||
                    (updateApps != null && updateApps.size() > 0) && updateType!= UpdateType.NONE) ) {
                if (!existingMember || updateType == UpdateType.CRITICAL) {
                    Intent intent = new Intent(this, VersionCheckActivity.class);
                    intent.putStringArrayListExtra("update_app_list", updateApps);
                    intent.putExtra("update_type", updateType);
                    startActivityForResult(intent, 103);
                    // Setting this before the screen goes to the background keeps onStop from
                    // resetting the provisioning state while the update screen is shown.
                    setMoveToUpdate(true);
                    hideProgress();
                    return;
                }

            }
        }

        if (existingMember) {
            if (ProvisioningUtils.isRetailMode(this)) {
                finishProvisioning();
            } else {
                if (moveNextCurrentUserStep()) {
                    finishProvisioning();
                }
            }
        } else {
            if (signInFragment != null) {
                signInFragment.startSignIn();
            }
        }
    }

    @Override
    public void onResult(final Result response) {
        boolean voicePurpose = true;

        if (response != null) {
            if (response.getResultData() != null) {
                this.resultData = response.getResultData();
            }
            AppLog.d(TAG, "notifyProvisionStatus()::response type=" + response);
            try {
                if (response.getRequestType() == REQUEST_TYPE.UPDATE) {
                    final UpdateResultData updateResultData = ResultParser.parseUpdate(resultData);

                    // ServiceEnable is stored as the inverse of isBlocked, so the equality check
                    // below means the enabled state has flipped: for example, previously enabled
                    // (true) and now blocked (true) are equal, so the change broadcast is sent.
                    isBlocked = updateResultData.isBlocked();
                    int nextRequestPeriod = updateResultData.getNextRequestPeriod();
                    final boolean lastServiceEnableState = ProvisioningPerferenceManager.getServiceEnable();

                    ProvisioningPerferenceManager.setIsBlockedBy(updateResultData.getBlockedBy().getCode());
                    // Moving from disabled to unblocked zeroes the TNC request time, so the terms
                    // are fetched again right away.
                    if(!lastServiceEnableState && !isBlocked) {
                        ProvisioningPerferenceManager.setTncLastRequestTime(0);
                    }

                    if (isBlocked == lastServiceEnableState) {
                        AppLog.d(TAG, "service state is changed");
                        ProvisioningUtils.sendServiceEnabledChanged(getApplicationContext(), isBlocked);

                        // When a stored state existed and the service has just been unblocked, a
                        // ChangeServiceON value of 0 becomes 1, and the next onCreate then uses
                        // service step 0.
                        if (ProvisioningPerferenceManager.containServiceEnable() && !lastServiceEnableState && !isBlocked) {
                            if (ProvisioningPerferenceManager.getChangeSerivceON() == 0) {
                                ProvisioningPerferenceManager.setChangeSerivceON(1);
                            }
                        }

                    }
                    ProvisioningPerferenceManager.setServiceEnable(isBlocked ? false : true);
                    AppLog.d(TAG, "mIsBlocked status=" + isBlocked);

                    ProvisioningPerferenceManager.setVersionNextRequestPeriod(nextRequestPeriod);

                    ProvisioningPerferenceManager.setVersionLastRequestTime(System.currentTimeMillis());

                    final JSONObject object = new JSONObject(resultData);
                    try {
                        // A missing vivInformation object is only logged, so the update check
                        // below still runs.
                        ProvisioningPerferenceManager.setBixbyVivInformation(object.getJSONObject("vivInformation").toString());
                    } catch (JSONException e) {
                        AppLog.d(TAG, e.getMessage());
                    }

                    // The update info must be set before handleUpdateCheck, which otherwise falls
                    // back to the update manager's stored info.
                    updateInfo = UpdateManager.checkUpdate(this, resultData);

                    handleUpdateCheck();

                } else if (response.getRequestType() == REQUEST_TYPE.ENDPOINTS) {
                    ProvisioningPerferenceManager.setEndpointsNextRequestPeriod(
                            ResultParser.parseEndpoints(resultData).getNextRequestPeriod());
                    ProvisioningPerferenceManager.setEndpointsLastRequestTime(System.currentTimeMillis());

                    final JSONObject object = new JSONObject(resultData);
                    try {
                        ProvisioningPerferenceManager.setEndpointData(object.getJSONObject("endPoints").toString());
                    } catch (JSONException e) {
                        AppLog.d(TAG, e.getMessage());
                    }

                    // If the user type changed since the request was made, a restricted user with
                    // the service on is blocked first, then configurations are requested. The last
                    // version request time is zeroed so the version check runs again. If the type
                    // is the same but sign-in was required, the flow goes on to terms for the
                    // stored country.
                    if (!ProvisioningPerferenceManager.getUserType().equals(userType)) {
                        //send request for configuration

                        if(ProvisioningUtils.isRestrictedUser() && ProvisioningPerferenceManager.getServiceEnable()) {
                            //Restricted account must be blocked
                            AppLog.d(TAG, "Restricted user should be blocked");
                            ProvisioningPerferenceManager.setIsBlockedBy(ProvisioningUtils.BlockReason.BLOCK_RESTRICTED.getCode());
                            ProvisioningPerferenceManager.setServiceEnable(false);
                        }

                        provisioningManager.getConfigurationInfo();
                        ProvisioningPerferenceManager.setVersionLastRequestTime(0);
                    } else if (saLoginRequired) {
                        provisioningManager.loadTermsForStoredCountry();
                    }

                    saLoginRequired = false;

                    if (ProvisioningUtils.isBixbyServiceEnable()) {
                        ProvisioningManagerV2.getInstance().requestAppChooserApi();
                    }
                } else if (response.getRequestType() == REQUEST_TYPE.CONFIGURATIONS) {
                    ProvisioningPerferenceManager.setConfigurationsNextRequestPeriod(
                            ResultParser.parseConfigurations(resultData).getNextRequestPeriod());
                    ProvisioningPerferenceManager.setConfigurationsLastRequestTime(System.currentTimeMillis());

                    // All three sections are read in one try block, so a missing section also
                    // skips the ones after it; the terms request still follows.
                    final JSONObject object = new JSONObject(resultData);
                    try {
                        ProvisioningPerferenceManager.setTtsPersonaeData(object.getJSONObject("ttsPersonae").toString());
                        ProvisioningPerferenceManager.setBixbyLanguagesData(object.getJSONObject("bixbyLanguages").toString());
                        ProvisioningPerferenceManager.setDictationLanguages(object.getJSONObject("dictationLanguages").toString());
                    } catch (JSONException e) {
                        AppLog.d(TAG, e.getMessage());
                    }
                    provisioningManager.getTermsAndConditions(countryCode);
                } else if (response.getRequestType() == REQUEST_TYPE.SAMSUNG_ACCOUNT_TOKEN) {
                    Message msg = new Message();
                    msg.obj = new SAResult((SAResult) response);
                    // The current step's code becomes the message type, so the handler stores the
                    // credentials only when the step is SA_SIGN_IN; at NONE the handler finishes,
                    // and at CONFIGURATIONS it does nothing.
                    msg.what = provisioningManager.getCurrentStep().getCode();
                    messageHandler.sendMessage(msg);
                } else if (response.getRequestType() == REQUEST_TYPE.COUNTRY_CODE) {
                    try {
                        final String sCountryCode = ResultParser.parseCountryCode(response.getResultData())
                                .getCountryCode();

                        // The server's code is used if present, otherwise the ISO country code;
                        // both are lowercased. An empty result ends provisioning with no terms
                        // request.
                        if (!TextUtils.isEmpty(sCountryCode)) {
                            this.countryCode = sCountryCode.toLowerCase();
                        } else {
                            this.countryCode = ProvisioningUtils.getCountryCodeISO().toLowerCase();
                        }

                        if (TextUtils.isEmpty(this.countryCode)) {
                            finishProvisioning();
                        } else {
                            provisioningManager.getTermsAndConditions(this.countryCode);
                        }
                    } catch (Exception e) {
                        AppLog.e(TAG, e);
                        finishProvisioning();
                    }
                } else if (response.getRequestType() == REQUEST_TYPE.TNC) {
                    // intent to TOS
                    if (TextUtils.isEmpty(countryCode)) {
                        countryCode = ProvisioningPerferenceManager.getCountryCodeAgreedTerms(getApplicationContext());
                        if (TextUtils.isEmpty(countryCode)) {
                            countryCode = ProvisioningUtils.getSimCountryISO2(getApplicationContext());
                        }
                    }
                    final TNCResultData tncResultData = ResultParser.parseTnc(resultData);

                    int nextRequestPeriod = tncResultData.getNextRequestPeriod();
                    ProvisioningPerferenceManager.setTncNextRequestPeriod(nextRequestPeriod);
                    ProvisioningPerferenceManager.setTncLastRequestTime(System.currentTimeMillis());
                    // The GDPR flag is stored locally and also pushed to the agent settings
                    // provider; a failed provider update is only logged and the flow continues.
                    ProvisioningPerferenceManager.setIsGdprCountry(tncResultData.isGdpr());

                    // Notify isGdpr to the Bixby agent via CR
                    ContentValues values = new ContentValues();
                    final Uri isGdprUri = Uri.parse("content://com.samsung.android.bixby.agent.settings/is_gdpr_country");
                    AppLog.d(TAG, "URI : " + isGdprUri + "  type : " + tncResultData.isGdpr());
                    values.put("is_gdpr_country", tncResultData.isGdpr());
                    try {
                        ProvisionApp.getInstance().getContext().getContentResolver().update(isGdprUri, values, null, null);
                        AppLog.d(TAG, "update isGDPR CR");
                    } catch (Exception e) {
                        AppLog.d(TAG, "Failed to update isGPDR CR");
                        AppLog.e(TAG, e.getMessage());
                    }


                    boolean isKRPolicy = false;
                    boolean isTcsVersion = false;
                    boolean isUGCPolicy = false;


                    final Terms korposePrivacyPolicyTerm = tncResultData.getKorPrivacyPolicy();
                    final Terms privacyPolicyTerm = tncResultData.getGlbPrivacyPolicy();

                    // The Korean policy is checked before the global one. An empty agreed version
                    // counts as -1, and any negative result from ProvisioningUtils.version marks
                    // the policy as still needing agreement: isTcsVersion for Korean, isUGCPolicy
                    // for global.
                    if (korposePrivacyPolicyTerm != null) {
                        String agreedVersionStr = korposePrivacyPolicyTerm.getAgreedVersion();
                        String latestVersionStr = korposePrivacyPolicyTerm.getLatestVersion();
                        isKRPolicy = true;
                        int agreedVersion = -1;
                        if (!TextUtils.isEmpty(agreedVersionStr)) {
                            agreedVersion = ProvisioningUtils.version(agreedVersionStr, latestVersionStr);
                        }
                        if (agreedVersion < 0) {
                            isTcsVersion = true;
                        }

                    } else if (privacyPolicyTerm != null) {
                        String agreedVersionStr = privacyPolicyTerm.getAgreedVersion();
                        String latestVersionStr = privacyPolicyTerm.getLatestVersion();
                        int agreedVersion = -1;
                        if (!TextUtils.isEmpty(agreedVersionStr)) {
                            agreedVersion = ProvisioningUtils.version(agreedVersionStr, latestVersionStr);
                        }
                        if (agreedVersion < 0) {
                            isUGCPolicy = true;
                        }


                    }
                    // No service id, a changed SIM MCC, or a Korean device without location terms
                    // always forces the terms screen, whatever the version checks found.
                    if (TextUtils.isEmpty(ProvisioningPerferenceManager.getServiceId())
                            || ProvisioningPerferenceManager.isSimcardMCCChanged()
                            || ProvisioningUtils.isKoreanDevice() && !ProvisioningPerferenceManager.isAgreedLocationTerms()) {
                        isTcsVersion = true;
                    } else {
                        // With nothing left to agree to, and either the service disabled or the
                        // voice disclaimer already accepted, provisioning finishes here. A service
                        // choice saved by the selection screen (not -1) is applied unless the user
                        // is restricted, then reset. A ChangeServiceON value of 1 becomes 2.
                        if (!isTcsVersion && !isUGCPolicy
                                && (!ProvisioningUtils.isBixbyServiceEnable()
                                || ProvisioningPerferenceManager.getBixbyVoiceDisclaimer())) {
                            if (ProvisionStateChecker.selectedServiceState != -1
                                    && !ProvisioningUtils.isRestrictedUser()) {
                                final boolean serviceOnSelected = ProvisionStateChecker.selectedServiceState == 1;
                                ProvisioningPerferenceManager.setUserSelectServiceEnable(serviceOnSelected);
                                ProvisionStateChecker.applyServiceState(this, ProvisionStateChecker.selectedServiceState);
                                ProvisioningPerferenceManager.setPressDontUserVoice(!serviceOnSelected);
                                ProvisionStateChecker.selectedServiceState = -1;
                            }
                            ProvisioningPerferenceManager.setTermsMandatoryUpdate(false);
                            finishProvisioning();

                            if (ProvisioningPerferenceManager.getChangeSerivceON() == 1) {
                                ProvisioningPerferenceManager.setChangeSerivceON(2);
                            }
                            return;
                        }
                        // Outside the forced case, the global policy is attached only when it
                        // needs agreement; in the forced case voicePurpose keeps its initial true.
                        voicePurpose = isUGCPolicy;
                    }

                    boolean acceptRubinDisclaimer = RubinDisclaimerManager.getInstance().isDisclaimerAccepted(this);

                    final Bundle bundle = new Bundle();

                    bundle.putBoolean("is_kor", isKRPolicy);
                    bundle.putString("sa_id", saUserId);
                    bundle.putString("sa_token", saAuthToken);
                    bundle.putString("sa_api_url", saApiUrl);
                    bundle.putBoolean("accept_rubin_dis", acceptRubinDisclaimer);
                    bundle.putBoolean("boolean_ppmt_decision", ppmtAgreed);

                    if (isKRPolicy) {
                        AppLog.d(TAG, "korean fragment loading");
                        if (isTcsVersion)
                            bundle.putParcelable("collection_provision_term", tncResultData.getKorPrivacyPolicy());
                    } else {
                        if (voicePurpose)
                            bundle.putParcelable("bixby_privacy_policy_term", tncResultData.getGlbPrivacyPolicy());
                        AppLog.d(TAG, "eng fragment loading");
                    }

                    bundle.putParcelable("pendingIntent", pendingIntent);
                    bundle.putBoolean("finish", finishOnExit);
                    bundle.putInt("service_on_step", serviceOnStep);
                    bundle.putString("country_code", countryCode);
                    bundle.putBoolean("boolean_is_under_fourteen", isUnderFourteen);
                    bundle.putBoolean("under_gdpr_policy", tncResultData.isGdpr());
                    hideProgress();
                    final Intent intent = new Intent(this, TOSScreen.class);
                    intent.putExtras(bundle);
                    // SINGLE_TOP reuses an existing terms screen on top of the task; tosStarted
                    // keeps onStop from resetting the provisioning state while the terms screen
                    // covers this one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    tosStarted = true;
                }
            } catch (final Exception e) {
                AppLog.d(TAG, e.getMessage());
                messageHandler.sendEmptyMessage(-2001);
            }
        } else {
            AppLog.d(TAG, "IntroScreen: notifyProvisionStatus - response is null.");
            messageHandler.sendEmptyMessage(-3000);
        }
        AppLog.d(TAG, "Introscreen : notifyProvisionStatus called ");
    }

    @Override
    public void onError(final ErrorResult errorResponse) {
        hideProgress();
        if (errorResponse != null) {
            AppLog.d(TAG, "Response Error Code :: " + errorResponse.getErrorCode()
                    + "  , Response Error Message::" + errorResponse.getErrorMessage());
            int errorCode = errorResponse.getErrorCode();

            if (errorCode == -3001) {
                provisioningManager.requestSAToken(ProvisioningPerferenceManager.getSamsungAccountAuthToken());
            } else {
                AppLog.d(TAG, "errorReceived : " + errorCode);
                final Message msg = messageHandler.obtainMessage();
                msg.what = errorCode;
                messageHandler.sendMessage(msg);
            }
        }
    }

    /**
     * When message 999 arrives before the ppmt callback, consent is assumed and the flow continues
     * the same way the callback would: an endpoint check after a required sign-in, otherwise a
     * terms request.
     */
    Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // ppmt agreement check timed out
            if (msg.what == 999) {
                AppLog.d(TAG, "request ppmt agreement info timeout, move next step");
                ppmtAgreed = true;
                if (saLoginRequired) {
                    AppLog.d(TAG, "SA Login at Provisioning with US devices, ppmt check timeout");

                    userType = ProvisioningPerferenceManager.getUserType();
                    provisioningManager.checkBixbyEndpoint();
                } else {
                    provisioningManager.getTermsAndConditions(countryCode);
                }
            }
        }
    };

    /**
     * The branch order matters: the specific codes -1008, -1003, -1001, -1005, -2001, -1004 and
     * -2002 are tested before the catch-all for codes of -1000 or less. For example, -3000 from a
     * null response reaches the catch-all and shows the network error, while -2002 just finishes.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            AppLog.d(TAG, "handleMessage : " + msg.what);
            if (msg.what == ProvisioningStep.CONFIGURATIONS.getCode()) {
                // nothing to do at the configurations step
            } else if (msg.what == ProvisioningStep.SA_SIGN_IN.getCode()) {

                SAResult saResult = (SAResult) msg.obj;
                saUserId = saResult.getUserSAId();
                saAuthToken = saResult.getUserSAToken();
                saApiUrl = saResult.getApiUrl();
                saAuthUrl = saResult.getAuthUrl();
                isUnderFourteen = saResult.getIsUnderFourteen();

                ProvisioningPerferenceManager.setSamsungAccountAuthToken(saAuthToken);
                ProvisioningPerferenceManager.setSamsungAccountGUID(saUserId);
                ProvisioningPerferenceManager.setSamsungAccountApiUrl(saApiUrl);
                ProvisioningPerferenceManager.setSamsungAccountAuthUrl(saAuthUrl);
                ProvisioningPerferenceManager.setTokenUIRefresh(false);

                // A member continues through the member step logic. A new user resolves ppmt
                // consent and then either repeats the endpoint check after a required sign-in or
                // requests terms for the current country.
                if (existingMember) {
                    if (moveNextCurrentUserStep()) {
                        finishProvisioning();
                    }

                } else {
                    if (ProvisioningUtils.isUSADevice()) {
                        ppmtAgreed = PpmtTool.isAgreed();
                    } else {
                        ppmtAgreed = true;
                    }

                    if (saLoginRequired) {
                        AppLog.d(TAG, "SA Login at Provisioning with Non US devices");

                        userType = ProvisioningPerferenceManager.getUserType();
                        provisioningManager.checkBixbyEndpoint();
                    } else {
                        provisioningManager.getTermsAndConditions(countryCode);
                    }

                    if(ProvisioningUtils.isBixbyServiceEnable()) {
                        ProvisioningManagerV2.getInstance().requestAppChooserApi();
                    }
                }
            } else if (msg.what == -1008 ||
                    msg.what == -1003) {
                // The sign-in screen is opened with provisionPending set, so stopping for it does
                // not reset the provisioning state.
                provisionPending = true;
                requestSamsungAccountLogin();
            } else if (msg.what == -1001) {
                // tokens of the Samsung account have to be requested again
                SamsungAccountHelper.getInstance(getApplicationContext()).requestTokenRefresh(IntroScreen.this);
                provisionPending = true;
            } else if (msg.what == -1005 || msg.what == -2001 || msg.what == -1004) {
                showNetworkErrorAndFinish();
            } else if (msg.what == -2002) {
                AppLog.d(TAG, "Request canceled by Requester. : " + msg.what);
                finish();
            } else if (msg.what <= -1000) {
                AppLog.d(TAG, "Handler error code : " + msg.what);
                showNetworkErrorAndFinish();
            } else if (msg.what == ProvisioningStep.NONE.getCode()) {
                AppLog.d(TAG, "Request is None");
                finish();
            }
        }
    };

    /**
     * Shows the network-unavailable toast and always finishes the screen, with no retry.
     */
    private void showNetworkErrorAndFinish() {
        AppLog.d(TAG, "introscreen error happening..... finish introscreen");
        Toast.makeText(IntroScreen.this, getResources().getString(AppResources.StringResources.unable_network_connection_toast),
                Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Clears any pending 999 message so the flow does not continue twice. An empty answer, or
     * "false" in any case, means no consent. While a TNC or COUNTRY_CODE request is in flight the
     * flow is not restarted; otherwise it continues as the timeout handler would.
     */
    private ppmtToolOnResult mPpmtToolOnResult = new ppmtToolOnResult() {
        @Override
        public void onResult(String consetResult) {
            if (timeoutHandler != null) {
                timeoutHandler.removeMessages(999);
            }

            if (TextUtils.isEmpty(consetResult)) {
                ppmtAgreed = false;
                AppLog.d(TAG, "consetResult is empty.");
            } else {
                AppLog.d(TAG, "consetResult : " + consetResult);
                if (consetResult.equalsIgnoreCase("false")) {
                    ppmtAgreed = false;
                } else {
                    ppmtAgreed = true;
                }
            }
            AppLog.d(TAG, "mPpmtToolOnResult currentStep : " + String.valueOf(currentStep));
            if (currentStep != ProvisioningStep.TNC && currentStep != ProvisioningStep.COUNTRY_CODE) {
                if (saLoginRequired) {
                    AppLog.d(TAG, "SA Login at Provisioning with US devices, ppmt check done");

                    userType = ProvisioningPerferenceManager.getUserType();
                    provisioningManager.checkBixbyEndpoint();
                } else {
                    provisioningManager.getTermsAndConditions(countryCode);
                }
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        AppLog.d(TAG, "onStop()");

        if(timeoutHandler != null) {
            timeoutHandler.removeMessages(999);
        }
        // The state is reset and the manager shut down only when no terms screen, update screen or
        // account screen is in front of this one.
        if ((!tosStarted && !moveToUpdate && !provisionPending)) {
            ProvisioningPerferenceManager.setProvisioningStatus(false);
            dismissDialogs();
        }

       boolean isLauncherOnForeground = false;
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        if(activityManager != null) {
            // getRunningTasks(1) returns at most the top task, so this checks whether the launcher
            // package is in front.
            for (ActivityManager.RunningTaskInfo task : activityManager.getRunningTasks(1)) {
                if(task != null) {
                    final String foregroundApp = task.topActivity.getPackageName();
                    AppLog.d(TAG, foregroundApp);
                    if (!TextUtils.isEmpty(foregroundApp)) {
                        if ("com.sec.android.app.launcher".equalsIgnoreCase(foregroundApp)) {
                            isLauncherOnForeground = true;
                            break;
                        }
                    }
                }
            }

        }

        // If the user left the account screen for the launcher without signing in, the whole task
        // is removed and the provisioning flag cleared, so the flow does not resume half done.
        if (provisionPending) {
            if (!SamsungAccountHelper.getInstance(this).isSignedIn() && isLauncherOnForeground) {
                AppLog.d(TAG, "SA is not loged in, force finish activity");
                ProvisioningPerferenceManager.setProvisioningStatus(false);
                finishAndRemoveTask();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.d(TAG, "onPause()");
    }

    /**
     * Shuts the manager down as well as closing the dialogs, so requests in flight stop; the
     * dialog references are cleared after dismissal.
     */
    private void dismissDialogs() {
        if (provisioningManager != null) {
            provisioningManager.shutdown();
        }
        if (progressDialog != null && progressDialog.getWindow() != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (alertDialog != null && alertDialog.getWindow() != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialogs();
        if (provisioningManager != null) {
            // Detaching the listener keeps late manager callbacks from reaching a destroyed
            // activity.
            provisioningManager.setListener((ProvisioningListener) null);
        }

        AppLog.i(TAG, "onDestroy()");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
    }

    @Override
    protected void finishActivity() {
        AppLog.i(TAG, "finishActivity()");
        finish();
        ProvisioningPerferenceManager.setAppUpdate(false);
        ProvisioningPerferenceManager.setTncUpdate(false);
        ProvisioningPerferenceManager.setProvisioningStatus(false);
        currentStep = ProvisioningStep.NONE;
    }

    @Override
    protected void closeAppAndFinish() {
        // With needToCloseApp set, finishProvisioning skips the next-step launch and reports
        // need_to_close_app through the pending intent.
        needToCloseApp = true;
        finishProvisioning();
    }

    // inner class to handle broadcast receiver for finish() activity
    public class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLog.d(TAG, "BR is received that the TOSScreen is started, so finish IntroScreen!");
            finish();
            overridePendingTransition(AppResources.AnimResources.activity_in, AppResources.AnimResources.activity_out);
        }
    }
}
