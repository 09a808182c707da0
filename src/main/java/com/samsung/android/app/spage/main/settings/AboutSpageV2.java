/*
 * Builds the About screen: it sizes spacer views from the screen height, wires the legal and
 * policy links, and shows the state of an update check. Each onResume puts the screen into the
 * in-progress state and registers updateListener with UpdateChecker. The listener's callbacks and
 * checkForUpdate all go through setLayoutForUpdate, which switches the update text, buttons and
 * progress bar on the main thread. One shared click listener routes every button and link by
 * comparing the clicked view with the stored fields. Ten touches on the app icon on an engineering
 * or test build set developerModeEnabled, and the developer settings button appears at the next
 * layout refresh.
 */
package com.samsung.android.app.spage.main.settings;

import android.app.ActionBar;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.os.Bundle;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.cardfw.cpi.context.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.view.ViewUtils;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.network.NetworkUtils;
import com.samsung.android.app.spage.common.listener.SafeClickListener;
import com.samsung.android.app.spage.common.accountmanager.AccountManager;
import com.samsung.android.app.spage.common.device.DeviceFeatures;
import com.samsung.android.app.spage.common.launcher.ActivityLauncher;
import com.samsung.android.app.spage.common.util.context.AppContextHolder;
import com.samsung.android.app.spage.common.util.executor.BackgroundExecutor;
import com.samsung.android.app.spage.main.update.UpdateCheckListener;
import com.samsung.android.app.spage.main.update.UpdateChecker;
import com.samsung.android.app.spage.main.oobe.OobeInteractiveServicesActivity;
import com.samsung.android.app.spage.main.settings.devmode.DevModeSettingsActivity;
import com.samsung.android.app.spage.main.settings.legal.ContentsProviderAgreementActivity;
import com.samsung.android.app.spage.main.settings.legal.MultiPolicyActivity;
import com.samsung.android.app.spage.main.settings.legal.PrivacyPolicyActivity;
import com.samsung.android.app.spage.main.settings.legal.TermsAndConditionsActivity;

/**
 *
 * About Bixby activity class
 *
 *
 */
public class AboutSpageV2 extends SettingsBaseActivity {

    /**
     * tag
     */
    private static final String TAG = "AboutSpageV2_";

    /**
     * Rewritten on every setLayoutForUpdate call, whatever the status.
     */
    TextView versionText;

    /**
     * Set by the logo touch handler and cleared when developer settings are opened. It is read
     * only in setLayoutForUpdate, so the developer settings button follows it only when the layout
     * is next refreshed.
     */
    boolean developerModeEnabled = false;

    /**
     * Visible only in the in-progress state (status 2).
     */
    ProgressBar progressBar;

    /**
     * Holds the result text of the last check and is hidden while a check runs.
     */
    TextView availableUpdateText;

    /**
     * Shown only for status 1; a click starts a new check.
     */
    Button updateButton;

    /**
     * Shown only after a failed check (status -1); a click starts a new check.
     */
    Button retryButton;

    Button developerSettingsButton;

    /**
     * Counts touch-downs on the app icon. It is reset to 0 when it reaches 10 on a supported build
     * and when developer settings are opened.
     */
    int clickCount;

    private TextView privacyPolicyText;

    private TextView termsAndConditionsText;

    private TextView customizationServicesText;

    private TextView contentProvidersText;

    private TextView openSourceLicenseText;

    private TextView termsUseLocationText;

    private Button appInfoButton;

    /**
     * Maps each UpdateChecker outcome to a status for setLayoutForUpdate: available gives 1, not
     * necessary gives 0, and both failure kinds give -1.
     */
    private final UpdateCheckListener updateListener = new UpdateCheckListener() {
        @Override
        public void onUpdateAvailable() {
            AppLog2.debug(TAG, "onUpdateAvailable");
            setLayoutForUpdate(1);
        }

        @Override
        public void onUpdateCheckFail() {
            AppLog2.debug(TAG, "onUpdateCheckFail");
            setLayoutForUpdate(-1);
        }

        @Override
        public void onNoMatchingApplication() {
            AppLog2.debug(TAG, "onNoMatchingApplication");
            setLayoutForUpdate(-1);
        }

        @Override
        public void onUpdateNotNecessary() {
            AppLog2.debug(TAG, "onUpdateNotNecessary");
            setLayoutForUpdate(0);
        }
    };

    /**
     * Routes clicks by identity against the view fields, so each routed view must already be
     * stored in its field before it receives this listener. Update and retry both start a new
     * check, app info opens the system details page, and every other view builds an explicit
     * Intent that is launched through ActivityLauncher.
     */
    private final View.OnClickListener clickListener = new SafeClickListener() {
        @Override
        public void onClick(View v) {
            super.onClick(v);

            if (v == updateButton) {
                checkForUpdate();
            } else if (v == retryButton) {
                checkForUpdate();

            } else if (v == appInfoButton) {
                LauncherApps launcher = (LauncherApps) getSystemService(Context.LAUNCHER_APPS_SERVICE);
                // Opens the system details page for this package's MainActivity under the current
                // user profile.
                launcher.startAppDetailsActivity(new ComponentName(getPackageName(), "com.samsung.android.app.spage.main.MainActivity"),
                        Process.myUserHandle(), null, null);
            } else {
                Intent intent = new Intent();

                if (v == privacyPolicyText) {
                    intent.setClass(AboutSpageV2.this, PrivacyPolicyActivity.class);
                } else if (v == termsAndConditionsText) {
                    intent.setClass(AboutSpageV2.this, TermsAndConditionsActivity.class);
                } else if (v == customizationServicesText) {
                    intent.setClass(AboutSpageV2.this, OobeInteractiveServicesActivity.class);
                } else if (v == contentProvidersText) {
                    intent.setClass(AboutSpageV2.this, ContentsProviderAgreementActivity.class);
                } else if (v == openSourceLicenseText) {
                    intent.setClass(AboutSpageV2.this, MultiPolicyActivity.class);
                    // Both the open source licence and the location terms open
                    // MultiPolicyActivity; the "policy" extra selects which text it shows.
                    intent.putExtra("policy", "OpenSourceLicence");
                } else if (v == termsUseLocationText) {
                    intent.setClass(AboutSpageV2.this, MultiPolicyActivity.class);
                    intent.putExtra("policy", "TermsUseLocation");
                } else if (v == developerSettingsButton) {

                    // Clearing the counter and the flag hides the button at the next layout
                    // refresh, and another ten touches are needed to bring it back.
                    clickCount = 0;
                    developerModeEnabled = false;
                    intent.setClass(AboutSpageV2.this, DevModeSettingsActivity.class);
                    //code to goto developer settings activity
                }
                ActivityLauncher.launch(AboutSpageV2.this, intent);
            }
        }
    };

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about_spage_v2);

        versionText = (TextView) findViewById(R.id.about_version);
        progressBar = (ProgressBar) findViewById(R.id.about_progress);
        availableUpdateText = (TextView) findViewById(R.id.about_available_update);
        updateButton = (Button) findViewById(R.id.about_update_button);
        retryButton = (Button) findViewById(R.id.about_retry_button);
        developerSettingsButton = (Button) findViewById(R.id.developer_settings);

        // initViews finds and wires the legal links, so it must run after setContentView has
        // inflated the layout.
        initViews();

        ImageView appIcon = (ImageView) findViewById(R.id.about_app_icon);
        // Tapping the logo ten times on a supported build turns on developer mode.
        appIcon.setOnTouchListener((v, event) -> {
            // Because of the && chain, clickCount is incremented only on ACTION_DOWN, so a tap
            // counts once rather than once per move or up event. The build check runs only after
            // the count reaches 10.
            if (event.getAction() == MotionEvent.ACTION_DOWN && ++clickCount == 10
                    && (DeviceFeatures.isEngMode() || DeviceFeatures.isTestMode())) {
                AppLog2.debug(TAG, "Click Logo 10 times");
                clickCount = 0;
                if (!developerModeEnabled) {
                    developerModeEnabled = true;
                    Toast.makeText(AppContextProvider.get(), "Developer Mode is Activated", Toast.LENGTH_LONG)
                            .show();
                }
            }
            // Returning false leaves the touch unconsumed, so the icon's other touch handling
            // still receives it.
            return false;
        });

        updateButton.setOnClickListener(clickListener);
        retryButton.setOnClickListener(clickListener);
        developerSettingsButton.setOnClickListener(clickListener);

    }

    /**
     * The network test and the UpdateChecker call run on a background thread. With no network the
     * screen goes straight to the failure state (-1) without calling UpdateChecker. Inside the
     * lambda, this refers to the activity.
     */
    private void checkForUpdate() {
        BackgroundExecutor.execute(() -> {
            if (NetworkUtils.isNetworkAvailable(AppContextProvider.get())) {
                UpdateChecker.checkUpdate(this);
            } else {
                setLayoutForUpdate(-1);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Status codes are -1 for failure with a retry button, 0 for latest version, 1 for update
     * available with an update button, and 2 for a check in progress showing only the progress
     * bar. Any other value leaves those views unchanged. The work is posted to the main thread
     * because callers include background threads, such as the runnable in checkForUpdate.
     */
    private void setLayoutForUpdate(int updateStatus) {
        AppLog2.debug(TAG, "setLayoutForUpdate", updateStatus);

        BackgroundExecutor.runOnMainThread(() -> {
            switch (updateStatus) {
                case -1:
                    availableUpdateText.setText(R.string.about_cant_check_version);
                    ViewUtils.setVisibility(availableUpdateText, View.VISIBLE);
                    ViewUtils.setVisibility(updateButton, View.GONE);
                    ViewUtils.setVisibility(retryButton, View.VISIBLE);
                    ViewUtils.setVisibility(progressBar, View.GONE);
                    break;
                case 0:
                    availableUpdateText.setText(R.string.about_latest_version);
                    ViewUtils.setVisibility(availableUpdateText, View.VISIBLE);
                    ViewUtils.setVisibility(updateButton, View.GONE);
                    ViewUtils.setVisibility(retryButton, View.GONE);
                    ViewUtils.setVisibility(progressBar, View.GONE);
                    break;
                case 1:
                    availableUpdateText.setText(R.string.about_up_to_date);
                    ViewUtils.setVisibility(availableUpdateText, View.VISIBLE);
                    ViewUtils.setVisibility(updateButton, View.VISIBLE);
                    ViewUtils.setVisibility(retryButton, View.GONE);
                    ViewUtils.setVisibility(progressBar, View.GONE);
                    break;
                case 2:
                    // Update check in progress.
                    ViewUtils.setVisibility(availableUpdateText, View.GONE);
                    ViewUtils.setVisibility(updateButton, View.GONE);
                    ViewUtils.setVisibility(retryButton, View.GONE);
                    ViewUtils.setVisibility(progressBar, View.VISIBLE);
                    break;
                default:
                    break;
            }
            // The version line is filled only here, so it first appears when onResume applies
            // status 2.
            versionText.setText(getString(R.string.settings_bixby_home_version, "2.2.03.2"));
            if (developerModeEnabled) {
                ViewUtils.setVisibility(developerSettingsButton, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(developerSettingsButton, View.GONE);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        setupActionBar();

        // Reset to the in-progress state each time the screen returns, before the listener is
        // registered and can report a result.
        setLayoutForUpdate(2);

        UpdateChecker.registerListener(AppContextProvider.get(), updateListener);
        // Sign-in state is checked on every resume, so the customization services link follows a
        // sign-in or sign-out made while this screen was in the background.
        if (AccountManager.getInstance().isSignedIn()) {
            ViewUtils.setVisibility(customizationServicesText, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(customizationServicesText, View.GONE);
        }

    }

    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            String actionBarTitle = getResources().getString(R.string.about_bixby_home);
            // The same string is used as both the activity title and the action bar title.
            setTitle(actionBarTitle);
            actionBar.setTitle(actionBarTitle);

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }
    }

    public void startInteractiveServices(View v) {
        ActivityLauncher.launch(this, new Intent(this, OobeInteractiveServicesActivity.class));
    }

    private void initViews() {
        // Spacers are sized from the display's pixel height. For example, a 2000 px screen gives
        // 152 px for each 7-percent spacer (2000 × 0.0763 = 152.6, truncated by the int cast) and
        // 100 px for the 5-percent spacer.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        findViewById(R.id.about_based_on_screen_height_space_7_percent_1).getLayoutParams().height =
                (int) (metrics.heightPixels * 0.0763f);
        findViewById(R.id.about_based_on_screen_height_space_7_percent_2).getLayoutParams().height =
                (int) (metrics.heightPixels * 0.0763f);
        findViewById(R.id.about_based_on_screen_height_space_5_percent).getLayoutParams().height =
                (int) (metrics.heightPixels * 0.05f);

        privacyPolicyText = (TextView) findViewById(R.id.about_privacy_policy);
        termsAndConditionsText = (TextView) findViewById(R.id.about_terms_and_conditions);
        termsUseLocationText = (TextView) findViewById(R.id.about_terms_use_location);
        customizationServicesText = (TextView) findViewById(R.id.about_customization_services_policy);
        openSourceLicenseText = (TextView) findViewById(R.id.about_open_source_license);
        contentProvidersText = (TextView) findViewById(R.id.about_content_providers_for_bixby);
        appInfoButton = (Button) findViewById(R.id.about_page_app_info);

        // These links and the three buttons wired in onCreate all share clickListener, which tells
        // them apart by identity.
        privacyPolicyText.setOnClickListener(clickListener);
        termsAndConditionsText.setOnClickListener(clickListener);
        customizationServicesText.setOnClickListener(clickListener);
        contentProvidersText.setOnClickListener(clickListener);
        openSourceLicenseText.setOnClickListener(clickListener);
        termsUseLocationText.setOnClickListener(clickListener);
        appInfoButton.setOnClickListener(clickListener);

        ViewUtils.setText(this, privacyPolicyText, R.string.settings_privacy_policy);
        ViewUtils.setText(this, termsAndConditionsText, R.string.settings_term_and_conditions);
        ViewUtils.setText(this, termsUseLocationText, R.string.settings_terms_use_location);
        ViewUtils.setText(this, customizationServicesText, R.string.settings_customization_service_policy);
        ViewUtils.setText(this, openSourceLicenseText, R.string.settings_open_source_license);
        ViewUtils.setText(contentProvidersText, getString(R.string.settings_contents_provider_agreement_bixby_home));

        // equalsIgnoreCase returns false for a null code, so with no country code the location
        // terms link is hidden and the content providers link is shown.
        String countryCode = DeviceFeatures.getCountryCode(AppContextHolder.get());

        // The location terms link appears only for "kr" (any case), and the content providers link
        // is hidden only for "cn".
        if ("kr".equalsIgnoreCase(countryCode)) {
            ViewUtils.setVisibility(termsUseLocationText, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(termsUseLocationText, View.GONE);
        }

        if ("cn".equalsIgnoreCase(countryCode)) {
            ViewUtils.setVisibility(contentProvidersText, View.GONE);
        } else {
            ViewUtils.setVisibility(contentProvidersText, View.VISIBLE);
        }

    }

}
