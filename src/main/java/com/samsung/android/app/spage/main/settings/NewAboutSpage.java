/*
 * Screen showing the app version, update status, legal and policy links, and a developer entry.
 * onResume puts the screen into the checking state and asks UpdateChecker for a result.
 * updateListener turns each outcome into a numeric state for showUpdateState, which sets which of
 * the status text, update button, retry button and progress bar are visible. A single click
 * listener handles every button and link by comparing view identity. Tapping the logo ten times
 * sets the developer-mode preference, and the developer settings button follows that flag.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.cardfw.cpi.app.ApplicationContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.network.NetworkUtil;
import com.samsung.android.app.spage.common.analytics.TrackedClickListener;
import com.samsung.android.app.spage.common.config.DeveloperFlags;
import com.samsung.android.app.spage.common.helper.IntentHelper;
import com.samsung.android.app.spage.common.preference.PreferenceHelper;
import com.samsung.android.app.spage.common.util.thread.MainThreadPoster;
import com.samsung.android.app.spage.main.update.UpdateChecker;
import com.samsung.android.app.spage.main.update.UpdateListener;
import com.samsung.android.app.spage.main.oobe.OobeInteractiveServicesActivity;
import com.samsung.android.app.spage.main.settings.devmode.DevModeSettingsActivity;
import com.samsung.android.app.spage.main.settings.legal.ContentsProviderActivity;
import com.samsung.android.app.spage.main.settings.legal.MultiPolicyActivity;
import com.samsung.android.app.spage.main.settings.legal.PrivacyPolicyActivity;
import com.samsung.android.app.spage.main.settings.legal.TermsAndConditionsActivity;

public class NewAboutSpage extends SettingsBaseActivity {
    ProgressBar progressBar;
    TextView availableUpdateText;
    TextView versionText;
    private TextView privacyPolicyText;
    private TextView termsText;
    private TextView customizationText;
    private TextView contentProvidersText;
    private TextView openSourceText;
    private TextView termsLocationText;
    Button updateButton;
    Button retryButton;
    Button developerSettingsButton;
    private Button appInfoButton;
    /**
     * Counts logo presses toward ten. It goes back to zero when the tenth press is reached and
     * when the developer settings button is clicked.
     */
    int clickCount;
    /**
     * Shared by the update, retry, app-info and developer buttons and by every policy link. The
     * target is chosen by comparing the clicked view against the stored fields, so those fields
     * must be assigned before any click arrives.
     */
    private View.OnClickListener clickListener = new TrackedClickListener() {
        @Override
        public void onClick(View view) {
            super.onClick(view);
            // Update and retry do the same thing: both run checkForUpdate again.
            if (view == updateButton || view == retryButton) {
                checkForUpdate();
            } else if (view == appInfoButton) {
                ((LauncherApps) getSystemService(Context.LAUNCHER_APPS_SERVICE)).startAppDetailsActivity(
                        new ComponentName(getPackageName(), "com.samsung.android.app.spage.main.MainActivity"),
                        Process.myUserHandle(), null, null);
            } else {
                Intent intent = new Intent();
                if (view == privacyPolicyText) {
                    intent.setClass(NewAboutSpage.this, PrivacyPolicyActivity.class);
                } else if (view == termsText) {
                    intent.setClass(NewAboutSpage.this, TermsAndConditionsActivity.class);
                } else if (view == customizationText) {
                    intent.setClass(NewAboutSpage.this, OobeInteractiveServicesActivity.class);
                } else if (view == contentProvidersText) {
                    intent.setClass(NewAboutSpage.this, ContentsProviderActivity.class);
                } else if (view == openSourceText) {
                    intent.setClass(NewAboutSpage.this, MultiPolicyActivity.class);
                    intent.putExtra("policy", "OpenSourceLicence");
                } else if (view == termsLocationText) {
                    intent.setClass(NewAboutSpage.this, MultiPolicyActivity.class);
                    intent.putExtra("policy", "TermsUseLocation");
                } else if (view == developerSettingsButton) {
                    // Resets the tap counter so that a later run of ten logo taps starts from
                    // zero.
                    clickCount = 0;
                    intent.setClass(NewAboutSpage.this, DevModeSettingsActivity.class);
                }
                IntentHelper.startActivitySafely(NewAboutSpage.this, intent);
            }
        }
    };
    /**
     * Maps each update-check outcome to a state code: available gives 1, not necessary gives 0,
     * and both check failure and no matching application give -1 (failed, retry shown).
     */
    private UpdateListener updateListener = new UpdateListener() {
        @Override
        public void onUpdateAvailable() {
            AppLog2.debug("NewAboutSpage_", "onUpdateAvailable");
            showUpdateState(1);
        }

        @Override
        public void onUpdateCheckFail() {
            AppLog2.debug("NewAboutSpage_", "onUpdateCheckFail");
            showUpdateState(-1);
        }

        @Override
        public void onNoMatchingApplication() {
            AppLog2.debug("NewAboutSpage_", "onNoMatchingApplication");
            showUpdateState(-1);
        }

        @Override
        public void onUpdateNotNecessary() {
            AppLog2.debug("NewAboutSpage_", "onUpdateNotNecessary");
            showUpdateState(0);
        }
    };

    /**
     * The update, retry and developer buttons are looked up and wired here. The policy links and
     * app-info button are wired in initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_about_spage);

        versionText = (TextView) findViewById(R.id.about_version);
        progressBar = (ProgressBar) findViewById(R.id.about_progress);
        availableUpdateText = (TextView) findViewById(R.id.about_available_update);
        updateButton = (Button) findViewById(R.id.about_update_button);
        retryButton = (Button) findViewById(R.id.about_retry_button);
        developerSettingsButton = (Button) findViewById(R.id.developer_settings);

        initViews();

        ImageView aboutLogoView = (ImageView) findViewById(R.id.about_app_icon);
        // Tapping the logo ten times turns on developer mode
        aboutLogoView.setOnTouchListener((view, event) -> {
            // Only ACTION_DOWN events count, and the pre-increment makes the tenth press the
            // trigger. Returning false leaves the touch unconsumed.
            if (event.getAction() == MotionEvent.ACTION_DOWN && ++clickCount == 10) {
                AppLog2.debug("NewAboutSpage_", "Click Logo 10 times");
                clickCount = 0;
                // The preference is written, and the toast shown, only when developer mode is not
                // already on. Further runs of ten taps do nothing visible.
                if (!DeveloperFlags.isDevModeEnabled()) {
                    PreferenceHelper.putBoolean("pref.dev.enable_mode", true);
                    Toast.makeText(ApplicationContextProvider.getContext(), "Developer Mode is Activated", Toast.LENGTH_LONG)
                            .show();
                }
            }
            return false;
        });

        updateButton.setOnClickListener(clickListener);
        retryButton.setOnClickListener(clickListener);
        developerSettingsButton.setOnClickListener(clickListener);
    }

    /**
     * With a network connection this calls UpdateChecker.startUpdate, which is a different call
     * from the requestUpdateCheck made in onResume. Without a connection it goes straight to the
     * failed state, -1.
     */
    private void checkForUpdate() {
        MainThreadPoster.post(() -> {
            if (NetworkUtil.isConnected(ApplicationContextProvider.getContext())) {
                UpdateChecker.startUpdate(this);
            } else {
                showUpdateState(-1);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Update states: -1 check failed, 0 no update needed, 1 update available, 2 checking.
     */
    final void showUpdateState(int updateState) {
        AppLog2.debug("NewAboutSpage_", "setLayoutForUpdate", updateState);
        MainThreadPoster.post(() -> {
            // Each known state sets all four status views together: -1 shows text and retry, 0
            // shows text only, 1 shows text and the update button, and 2 shows only the progress
            // bar. Any other value leaves their visibility as it was.
            switch (updateState) {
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
                    ViewUtils.setVisibility(availableUpdateText, View.GONE);
                    ViewUtils.setVisibility(updateButton, View.GONE);
                    ViewUtils.setVisibility(retryButton, View.GONE);
                    ViewUtils.setVisibility(progressBar, View.VISIBLE);
                    break;
                default:
                    break;
            }
            // On every state change, the version line is rewritten from a fixed string literal and
            // the developer button visibility is checked again.
            versionText.setText(getString(R.string.settings_bixby_home_version, "2.1.10.4"));
            // The button follows the developer flag at the moment of each state change. After the
            // ten-tap unlock it appears at the next update result, retry or resume, not right
            // away.
            if (DeveloperFlags.isDevModeEnabled()) {
                ViewUtils.setVisibility(developerSettingsButton, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(developerSettingsButton, View.GONE);
            }
        });
    }

    /**
     * Runs on every resume, so each return to the screen shows the progress state and starts a new
     * update check. The result reaches updateListener.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setupActionBar();
        showUpdateState(2);
        UpdateChecker.requestUpdateCheck(ApplicationContextProvider.getContext(), updateListener);
    }

    /**
     * Sets the same title on the activity and the action bar, turns on the up arrow and hides the
     * home icon. Nothing happens when there is no action bar.
     */
    private void setupActionBar() {
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            String title = getResources().getString(R.string.about_bixby_home);
            setTitle(title);
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }
    }

    /**
     * Takes a View so that it has the shape of a click handler; the view argument is not used.
     */
    public void startInteractiveServices(View view) {
        IntentHelper.startActivitySafely(this, new Intent(this, OobeInteractiveServicesActivity.class));
    }

    /**
     * Sizes three spacer views as fractions of the display height, 7.63% for two and 5% for one.
     * On a screen 2220 px tall that gives (int)169.386 = 169 px and 111 px. It then finds the
     * policy links and app-info button and wires them to the shared click listener.
     */
    private void initViews() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        View spaceView1 = findViewById(R.id.about_based_on_screen_height_space_7_percent_1);
        ViewGroup.LayoutParams lp1 = spaceView1.getLayoutParams();
        lp1.height = (int) (metrics.heightPixels * 0.0763f);
        View spaceView2 = findViewById(R.id.about_based_on_screen_height_space_7_percent_2);
        ViewGroup.LayoutParams lp2 = spaceView2.getLayoutParams();
        lp2.height = (int) (metrics.heightPixels * 0.0763f);
        View spaceView3 = findViewById(R.id.about_based_on_screen_height_space_5_percent);
        ViewGroup.LayoutParams lp3 = spaceView3.getLayoutParams();
        lp3.height = (int) (metrics.heightPixels * 0.05f);
        privacyPolicyText = (TextView) findViewById(R.id.about_privacy_policy);
        termsText = (TextView) findViewById(R.id.about_terms_and_conditions);
        termsLocationText = (TextView) findViewById(R.id.about_terms_use_location);
        customizationText = (TextView) findViewById(R.id.about_customization_services_policy);
        openSourceText = (TextView) findViewById(R.id.about_open_source_license);
        contentProvidersText = (TextView) findViewById(R.id.about_content_providers_for_bixby);
        appInfoButton = (Button) findViewById(R.id.about_page_app_info);
        privacyPolicyText.setOnClickListener(clickListener);
        termsText.setOnClickListener(clickListener);
        customizationText.setOnClickListener(clickListener);
        contentProvidersText.setOnClickListener(clickListener);
        openSourceText.setOnClickListener(clickListener);
        termsLocationText.setOnClickListener(clickListener);
        appInfoButton.setOnClickListener(clickListener);
        // Applies link styling from string resources. The content-providers entry uses the other
        // setLinkText form, which takes an already resolved string.
        ViewUtils.setLinkText(this, privacyPolicyText, R.string.settings_privacy_policy);
        ViewUtils.setLinkText(this, termsText, R.string.settings_term_and_conditions);
        ViewUtils.setLinkText(this, termsLocationText, R.string.settings_terms_use_location);
        ViewUtils.setLinkText(this, customizationText, R.string.settings_customization_service_policy);
        ViewUtils.setLinkText(this, openSourceText, R.string.settings_open_source_license);
        ViewUtils.setLinkText(contentProvidersText, getString(R.string.settings_contents_provider_agreement_bixby_home));
    }
}
