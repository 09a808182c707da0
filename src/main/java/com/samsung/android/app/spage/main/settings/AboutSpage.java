/*
 * Drives an about screen that shows app and voice component versions, checks for package updates,
 * and opens legal and app-info pages. Update state flows through one integer preference:
 * checkForUpdates asks UpdateChecker for a check, or writes -1 when offline. The preference
 * listener and the resume path call refreshViews, which reads the status and the stored package
 * list and passes them to setLayout to choose visible views on BackgroundExecutor. Starting an
 * update registers a broadcast receiver whose result feeds setLayout directly. onCreate binds
 * views and creates updateChecker before onResume runs the first check, and onDestroy releases the
 * checker, the listener and any pending receiver.
 */
package com.samsung.android.app.spage.main.settings;

import android.app.ActionBar;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.LauncherApps;
import android.content.res.Resources;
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
import com.samsung.android.app.spage.cardfw.cpi.context.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.data.CardDataStore;
import com.samsung.android.app.spage.cardfw.cpi.ui.ViewUtils;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.network.NetworkUtils;
import com.samsung.android.app.spage.common.app.ActivityLauncher;
import com.samsung.android.app.spage.common.device.DeviceFeatures;
import com.samsung.android.app.spage.common.pref.PreferenceHelper;
import com.samsung.android.app.spage.common.util.context.AppContextHolder;
import com.samsung.android.app.spage.common.util.executor.BackgroundExecutor;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.main.oobe.OobeInteractiveServicesActivity;
import com.samsung.android.app.spage.main.settings.devmode.DevModeSettingsActivity;
import com.samsung.android.app.spage.main.settings.legal.ContentsProviderAgreementActivity;
import com.samsung.android.app.spage.main.settings.legal.MultiPolicyActivity;
import com.samsung.android.app.spage.main.settings.legal.PrivacyPolicyActivity;
import com.samsung.android.app.spage.main.settings.legal.TermsAndConditionsActivity;
import com.samsung.android.app.spage.main.update.PackageUpdateInfo;
import com.samsung.android.app.spage.main.update.UpdateChecker;
import com.samsung.android.app.spage.monitor.ActivityObserver;
import com.samsung.android.app.spage.monitor.ActivityObserverCallback;
import com.samsung.android.app.spage.monitor.NetworkMonitor;
import com.samsung.android.bixby.integratedprovision.manager.ProvisioningPerferenceManager;

/**
 * Holds view references bound in onCreate; every online status path ends in applyLayout, so the
 * visibility rules for the update area live there.
 */
public class AboutSpage extends SettingsBaseActivity {

    private static final String TAG = "AboutSpage_";
    /**
     * Same action for the PendingIntent given to the updater and for the receiver's filter, so the
     * result broadcast reaches updateResultReceiver.
     */
    private static final String ABOUT_APP_UPDATE = "com.samsung.android.app.spage.ABOUT_APP_UPDATE";
    /**
     * Preference key whose integer picks the case in applyLayout; -1 is both the default on read
     * and the value stored when offline, and it selects the progress-bar state.
     */
    private static final String KEY_CHECK_BIXBY_UPDATE = "check.bixby.update";

    /**
     * Counts icon presses against 10 in onAppIconTouched; it is reset there or when developer
     * settings open.
     */
    int clickCount;
    ProgressBar progressBar;
    TextView versionText;
    TextView voiceVersionText;
    TextView availableUpdateText;
    Button updateButton;
    Button retryButton;
    Button developerSettingsButton;
    /**
     * Kept only in memory, so the mode ends when the activity is recreated, and it is cleared each
     * time the developer settings button is pressed.
     */
    boolean developerModeEnabled = false;
    private ActivityObserver activityObserver;
    private UpdateChecker updateChecker;
    /**
     * Lets onDestroy unregister only while a registration is live; unregistering a receiver that
     * is not registered throws IllegalArgumentException.
     */
    private boolean updateReceiverRegistered;
    /**
     * One-shot receiver: it maps the result extra to a layout status, then unregisters itself from
     * the application context it was registered on.
     */
    private final BroadcastReceiver updateResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (ABOUT_APP_UPDATE.equals(intent.getAction())) {
                // A missing extra reads as -1, so only an explicit 0 counts as success. 0 maps to
                // status 3 (latest-version text); any other value, such as -1 or 2, maps to status
                // 4 (update button shown again).
                final int updateResult = intent.getIntExtra("update_result", -1);
                AppLog2.log(TAG, "update_result", updateResult);
                switch (updateResult) {
                    case 0:
                        setLayout(3, null);
                        break;
                    default:
                        setLayout(4, null);
                }
                // Clearing the flag right after unregistering keeps onDestroy from unregistering a
                // second time.
                context.getApplicationContext().unregisterReceiver(this);
                updateReceiverRegistered = false;
            }
        }
    };
    /**
     * Fires only for KEY_CHECK_BIXBY_UPDATE; it is registered in onCreate and removed in
     * onDestroy. It re-reads the full status through refreshViews rather than using the changed
     * value.
     */
    private final PreferenceHelper.PreferenceChangeListener preferenceListener = key -> {
        AppLog2.log(TAG, "OnRegistryChanged", PreferenceHelper.getInt(KEY_CHECK_BIXBY_UPDATE, -1));
        refreshViews();
    };


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog2.log(TAG, "onCreate()");

        setContentView(R.layout.about_spage);

        versionText = (TextView) findViewById(R.id.about_version);
        voiceVersionText = (TextView) findViewById(R.id.about_voice_version);
        progressBar = (ProgressBar) findViewById(R.id.about_progress);
        availableUpdateText = (TextView) findViewById(R.id.about_available_update);
        updateButton = (Button) findViewById(R.id.about_update_button);
        retryButton = (Button) findViewById(R.id.about_retry_button);
        developerSettingsButton = (Button) findViewById(R.id.developer_settings);

        // setupViews sets the visibility of voiceVersionText, so it must run after the lookups
        // above.
        setupViews();

        // On restricted devices no observer is created, and onResume/onPause skip NetworkMonitor
        // there too, so the null observer is never passed on.
        if (!DeviceFeatures.isRestricted()) {
            activityObserver = new ActivityObserver(new ActivityObserverCallback(this));
        }

        ((ImageView) findViewById(R.id.about_app_icon)).setOnTouchListener((view, event) -> onAppIconTouched(event));
        // Online, the press starts the update; offline, it re-renders into the can't-check state
        // and retries the check, which stores -1 while still offline.
        updateButton.setOnClickListener(view -> {
            if (NetworkUtils.isConnected(AppContextProvider.get())) {
                startAppUpdate();
            } else {
                refreshViews();
                checkForUpdates();
            }
        });
        // Retry re-renders first, then starts a new check whose outcome is picked up by the
        // preference listener or the next refresh.
        retryButton.setOnClickListener(view -> {
            refreshViews();
            checkForUpdates();
        });
        developerSettingsButton.setOnClickListener(view -> {
            // Clearing the flag before launching hides the button at the next applyLayout, for
            // example after onResume when returning.
            developerModeEnabled = false;
            openDevModeSettings();
        });

        // Created before onResume, which calls checkForUpdates on it.
        updateChecker = new UpdateChecker(this);
        PreferenceHelper.registerListener(preferenceListener, KEY_CHECK_BIXBY_UPDATE);

    }

    // Ten taps on the app icon activate developer mode on development builds.
    private boolean onAppIconTouched(final MotionEvent event) {
        // The counter advances only on ACTION_DOWN because && short-circuits, and the tenth press
        // resets it only if the build check also passes. Example on a dev build: presses 1 to 9 do
        // nothing, and press 10 sets clickCount to 0 and turns the mode on once.
        if (event.getAction() == MotionEvent.ACTION_DOWN && ++clickCount == 10
                && (DeviceFeatures.isDevBuild() || DeviceFeatures.isTestBuild())) {
            AppLog2.log(TAG, "Click Logo 10 times");
            clickCount = 0;
            if (!developerModeEnabled) {
                developerModeEnabled = true;
                Toast.makeText(AppContextProvider.get(), "Developer Mode is Activated", Toast.LENGTH_LONG).show();
                refreshViews();
            }
        }
        // Returning false leaves the touch unconsumed, so the image's other touch handling still
        // runs.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Null check covers an onCreate that ended before the checker was assigned.
        if (updateChecker != null) {
            updateChecker.release();
        }
        PreferenceHelper.unregisterListener(preferenceListener);
        if (updateReceiverRegistered) {
            getApplicationContext().unregisterReceiver(updateResultReceiver);
            updateReceiverRegistered = false;
        }
        super.onDestroy();
    }

    /**
     * Logs, then hands the layout work to BackgroundExecutor, so callers such as the receiver and
     * showUpdateStatus return at once.
     */
    private void setLayout(final int status, final PackageUpdateInfo[] info) {
        AppLog2.log(TAG, "setLayout", status, info);
        BackgroundExecutor.execute(() -> applyLayout(status, info));
    }

    /**
     * Status -1 shows only the progress bar and returns early, leaving the developer button
     * unchanged. 0 and 3 show the latest-version text and rewrite version info after 200 ms. 1 and
     * 2 show the update button and, with a package list, a message. 4 shows only the button. Every
     * other path then hides retry and the progress bar, including unknown values, which do nothing
     * else.
     */
    private void applyLayout(final int status, final PackageUpdateInfo[] info) {
        switch (status) {
            case -1:
                ViewUtils.setVisibility(availableUpdateText, View.GONE);
                ViewUtils.setVisibility(updateButton, View.GONE);
                ViewUtils.setVisibility(retryButton, View.GONE);
                ViewUtils.setVisibility(progressBar, View.VISIBLE);
                return;
            case 0:
            case 3:
                scheduleLayout(200L);
                ViewUtils.setVisibility(availableUpdateText, View.VISIBLE);
                availableUpdateText.setText(R.string.about_latest_version);
                ViewUtils.setVisibility(updateButton, View.GONE);
                break;
            case 1:
            case 2:
                // Packages match by exact name; other entries are logged and ignored. Example: a
                // list holding only this app's package gives hasHomeUpdate true and hasVoiceUpdate
                // false, so getUpdateStatusText returns its home-only string.
                if (info != null) {
                    boolean hasVoiceUpdate = false;
                    boolean hasHomeUpdate = false;
                    for (PackageUpdateInfo updateInfo : info) {
                        AppLog2.log(TAG, updateInfo.packageName);
                        if ("com.samsung.android.app.spage".equals(updateInfo.packageName)) {
                            hasHomeUpdate = true;
                        } else if ("com.samsung.android.bixby.agent".equals(updateInfo.packageName)) {
                            hasVoiceUpdate = true;
                        }
                    }
                    ViewUtils.setVisibility(availableUpdateText, View.VISIBLE);
                    availableUpdateText.setText(getUpdateStatusText(hasHomeUpdate, hasVoiceUpdate));
                }
                // Shown even when info is null; availableUpdateText then keeps whatever it showed
                // before.
                ViewUtils.setVisibility(updateButton, View.VISIBLE);
                break;
            case 4:
                ViewUtils.setVisibility(updateButton, View.VISIBLE);
                break;
            default:
                break;
        }
        ViewUtils.setVisibility(retryButton, View.GONE);
        ViewUtils.setVisibility(progressBar, View.GONE);
        // The developer button follows the flag on every non-progress status, so it appears at the
        // next render after the tenth tap.
        if (developerModeEnabled) {
            ViewUtils.setVisibility(developerSettingsButton, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(developerSettingsButton, View.GONE);
        }
    }

    /**
     * Registers the receiver before requestUpdate so a result sent right away is not missed.
     * Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this action and
     * replaces its extras.
     */
    final void startAppUpdate() {
        final Intent intent = new Intent(ABOUT_APP_UPDATE);
        final PendingIntent pendingIntent;
        pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        getApplicationContext().registerReceiver(updateResultReceiver, new IntentFilter(ABOUT_APP_UPDATE));
        updateReceiverRegistered = true;
        updateChecker.requestUpdate(pendingIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupActionBar();
        if (!DeviceFeatures.isRestricted()) {
            NetworkMonitor.getInstance().register(activityObserver);
        }
        // Delay 0 posts showVersionInfo; refreshViews then renders the stored status, and
        // checkForUpdates starts a fresh check.
        scheduleLayout(0);
        refreshViews();
        checkForUpdates();
    }

    @Override
    protected void onPause() {
        // Paired with the register call in onResume; restricted devices skip both.
        if (!DeviceFeatures.isRestricted()) {
            NetworkMonitor.getInstance().unregister();
        }
        super.onPause();
    }

    /**
     * Retail mode skips the check entirely and leaves the stored status unchanged. Offline, -1 is
     * stored, so the first online render afterwards shows the progress state until a new status is
     * written.
     */
    final void checkForUpdates() {
        if (!DeviceFeatures.RetailMode.isEnabled(getApplicationContext())) {
            if (NetworkUtils.isConnected(AppContextProvider.get())) {
                updateChecker.checkUpdate();
            } else {
                PreferenceHelper.putInt(KEY_CHECK_BIXBY_UPDATE, -1);
            }
        }
    }

    final void refreshViews() {
        // Defers showUpdateStatus to BackgroundExecutor instead of rendering inline.
        BackgroundExecutor.execute(this::showUpdateStatus);
    }

    /**
     * Online, it reads the status and package list from storage, unless the store's update-running
     * flag is set; in that case nothing changes. Offline, it shows the can't-check text and the
     * retry button directly, without applyLayout.
     */
    private void showUpdateStatus() {
        if (NetworkUtils.isConnected(AppContextProvider.get())) {
            if (!CardDataStore.getInstance().getBoolean(100300, "update_is_running", true, false)) {
                setLayout(PreferenceHelper.getInt(KEY_CHECK_BIXBY_UPDATE, -1),
                        (PackageUpdateInfo[]) CardDataStore.getInstance().getObject(100300, "packages_to_update", true));
            }
        } else {
            availableUpdateText.setText(R.string.about_cant_check_version);
            ViewUtils.setVisibility(availableUpdateText, View.VISIBLE);
            ViewUtils.setVisibility(retryButton, View.VISIBLE);
            ViewUtils.setVisibility(updateButton, View.GONE);
        }
    }

    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            String title = getResources().getString(R.string.about_bixby);
            setTitle(title);
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }
    }

    /**
     * Called with 0 on resume and with 200 ms after a latest-version render, so the version lines
     * are rewritten after each completed check.
     */
    private void scheduleLayout(final long delay) {
        BackgroundExecutor.executeDelayed(this::showVersionInfo, delay);
    }

    /**
     * The home line uses a fixed version string, while the voice line asks the package manager for
     * the agent package's version name.
     */
    private void showVersionInfo() {
        versionText.setText(getString(R.string.settings_version_info, getString(R.string.settings_home_title),
                getString(R.string.settings_version), "2.2.03.2"));
        voiceVersionText.setText(getString(R.string.settings_version_info, getString(R.string.settings_voice),
                getString(R.string.settings_version),
                ActivityLauncher.getVersionName(getPackageManager(), "com.samsung.android.bixby.agent")));
    }

    /**
     * Returns one of three strings when at least one update flag is set, and an empty string when
     * neither is, which blanks the text view.
     */
    private String getUpdateStatusText(final boolean hasHomeVersion, final boolean hasVoiceVersion) {
        Resources res = getResources();
        if (hasHomeVersion) {
            return hasVoiceVersion ? res.getString(R.string.about_up_to_date_cards_and_voice) : res.getString(R.string.about_up_to_date);
        } else {
            return hasVoiceVersion ? res.getString(R.string.about_up_to_date_voice) : "";
        }
    }

    final void openDevModeSettings() {
        // Resets the tap counter so ten more presses are needed after returning.
        clickCount = 0;
        ActivityLauncher.launch(this, new Intent(this, DevModeSettingsActivity.class));
    }

    private void openPrivacyNotice(final View view) {
        // The policy extra selects which document MultiPolicyActivity shows; the voice policy,
        // open source licence and location terms use the same pattern.
        Intent intent = new Intent(this, MultiPolicyActivity.class);
        intent.putExtra("policy", "PrivacyNotice");
        ActivityLauncher.launch(this, intent);

    }

    final void openPrivacyPolicyVoice(final View view) {
        Intent intent = new Intent(this, MultiPolicyActivity.class);
        intent.putExtra("policy", "PrivacyPolicyVoiceGlobal");
        ActivityLauncher.launch(this, intent);
    }

    public void startPrivacyPolicy(final View view) {
        ActivityLauncher.launch(this, new Intent(this, PrivacyPolicyActivity.class));
    }

    public void startTermsAndConditions(final View view) {
        ActivityLauncher.launch(this, new Intent(this, TermsAndConditionsActivity.class));
    }

    public void startContentProviderAgreement(final View view) {
        ActivityLauncher.launch(this, new Intent(this, ContentsProviderAgreementActivity.class));
    }

    public void startInteractiveServices(final View view) {
        ActivityLauncher.launch(this, new Intent(this, OobeInteractiveServicesActivity.class));
    }

    public void startOpenSourceLicence(final View view) {
        Intent intent = new Intent(this, MultiPolicyActivity.class);
        intent.putExtra("policy", "OpenSourceLicence");
        ActivityLauncher.launch(this, intent);
    }

    public void startTermsUseLocation(final View view) {
        Intent intent = new Intent(this, MultiPolicyActivity.class);
        intent.putExtra("policy", "TermsUseLocation");
        ActivityLauncher.launch(this, intent);
    }

    /**
     * Sizes spacer views from the screen height, wires each legal entry to its launcher, then
     * shows or hides entries by country code and voice support.
     */
    private void setupViews() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Example: heightPixels 2000 gives 2000 * 0.0763 = 152.6, truncated to 152 px; the 5
        // percent spacer below gets 100 px.
        findViewById(R.id.about_based_on_screen_height_space_7_percent_1).getLayoutParams().height = (int) (metrics.heightPixels * 0.0763f);
        findViewById(R.id.about_based_on_screen_height_space_7_percent_2).getLayoutParams().height = (int) (metrics.heightPixels * 0.0763f);
        findViewById(R.id.about_based_on_screen_height_space_5_percent).getLayoutParams().height = (int) (metrics.heightPixels * 0.05f);

        TextView prvNotice = (TextView) findViewById(R.id.about_privacy_notice);
        TextView prvGlobal2dot0 = (TextView) findViewById(R.id.about_privacy_policy_home_global);
        TextView prvKor = (TextView) findViewById(R.id.about_privacy_policy_home_kor);
        TextView trmCondition2dot0 = (TextView) findViewById(R.id.about_terms_and_conditions);
        TextView termsUseLocation = (TextView) findViewById(R.id.about_terms_use_location);
        TextView costumePrvForVoice = (TextView) findViewById(R.id.about_interactive_customized_services_policy);
        TextView openSourceLicence = (TextView) findViewById(R.id.about_open_source_license);
        TextView contentProvider2dot0Home = (TextView) findViewById(R.id.about_content_providers_for_bixby);
        TextView prvVoice = (TextView) findViewById(R.id.about_privacy_policy_voice_global);
        TextView homeAppInfo = (TextView) findViewById(R.id.about_home_app_info);
        TextView voiceAppInfo = (TextView) findViewById(R.id.about_voice_app_info);

        prvNotice.setOnClickListener(this::openPrivacyNotice);
        // The global and Korean policy entries open the same PrivacyPolicyActivity; the country
        // check below keeps only one of them visible.
        prvGlobal2dot0.setOnClickListener(this::startPrivacyPolicy);
        prvVoice.setOnClickListener(this::openPrivacyPolicyVoice);
        prvKor.setOnClickListener(this::startPrivacyPolicy);
        trmCondition2dot0.setOnClickListener(this::startTermsAndConditions);
        costumePrvForVoice.setOnClickListener(this::startInteractiveServices);
        contentProvider2dot0Home.setOnClickListener(this::startContentProviderAgreement);
        openSourceLicence.setOnClickListener(this::startOpenSourceLicence);
        termsUseLocation.setOnClickListener(this::startTermsUseLocation);
        // Opens the system app details screen for the given component in the current user profile
        // through LauncherApps.
        homeAppInfo.setOnClickListener(view -> ((LauncherApps) getSystemService(Context.LAUNCHER_APPS_SERVICE))
                .startAppDetailsActivity(new ComponentName(getPackageName(),
                        "com.samsung.android.app.spage.main.MainActivity"), Process.myUserHandle(), null, null));
        voiceAppInfo.setOnClickListener(view -> ((LauncherApps) getSystemService(Context.LAUNCHER_APPS_SERVICE))
                .startAppDetailsActivity(new ComponentName("com.samsung.android.bixby.agent",
                        "com.samsung.android.app.spage.main.MainActivity"), Process.myUserHandle(), null, null));

        // The comparisons below ignore case, so "KR" and "kr" take the same branch; any other
        // code, including null, takes the non-Korean branch.
        String countryCode = DeviceFeatures.getCountryCode(AppContextHolder.get());
        View homeTermsCategory = findViewById(R.id.tc_home_category);
        View voiceTermsCategory = findViewById(R.id.tc_voice_category);
        homeTermsCategory.setVisibility(View.VISIBLE);
        AppLog2.log(TAG, "CountryCode", countryCode);
        // Korea shows the Korean policy and location terms and hides both global policies.
        // prvNotice keeps its layout default here, since only the other branch hides it.
        if ("kr".equalsIgnoreCase(countryCode)) { // korea
            if (DeviceFeatures.isVoiceSupported()) {
                voiceTermsCategory.setVisibility(View.VISIBLE);
            } else {
                voiceTermsCategory.setVisibility(View.GONE);
            }
            prvKor.setVisibility(View.VISIBLE);
            termsUseLocation.setVisibility(View.VISIBLE);

            prvGlobal2dot0.setVisibility(View.GONE);
            prvVoice.setVisibility(View.GONE);
        } else {
            if (DeviceFeatures.isVoiceSupported()) {
                voiceTermsCategory.setVisibility(View.VISIBLE);
                // The voice policy entry appears only when the provisioning store returns
                // non-empty terms.
                if (!ProvisioningPerferenceManager.getBixbyGlobalPrivacyTerms(getApplicationContext()).isEmpty()) {
                    prvVoice.setVisibility(View.VISIBLE);
                } else {
                    prvVoice.setVisibility(View.GONE);
                }
            } else {
                voiceTermsCategory.setVisibility(View.GONE);
            }
            prvNotice.setVisibility(View.GONE);
            termsUseLocation.setVisibility(View.GONE);
            prvKor.setVisibility(View.GONE);
            prvGlobal2dot0.setVisibility(View.VISIBLE);
        }

        // Checked apart from the branch above, so a "cn" code hides the content-provider agreement
        // on top of the non-Korean setup.
        if ("cn".equalsIgnoreCase(countryCode)) { // China market
            contentProvider2dot0Home.setVisibility(View.GONE);
        } else {
            contentProvider2dot0Home.setVisibility(View.VISIBLE);
        }

        if (DeviceFeatures.isVoiceSupported()) {
            ViewUtils.setVisibility(voiceVersionText, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(voiceVersionText, View.GONE);
        }

        // Three policy entries share one label string; the content-provider entry takes literal
        // text through setLabelText instead of a resource id.
        ViewUtils.setLabel(this, prvNotice, R.string.settings_privacy_notice);
        ViewUtils.setLabel(this, prvGlobal2dot0, R.string.settings_privacy_policy);
        ViewUtils.setLabel(this, prvKor, R.string.settings_privacy_policy);
        ViewUtils.setLabel(this, prvVoice, R.string.settings_privacy_policy);
        ViewUtils.setLabel(this, trmCondition2dot0, R.string.settings_term_and_conditions);
        ViewUtils.setLabel(this, termsUseLocation, R.string.settings_terms_use_location);
        ViewUtils.setLabel(this, costumePrvForVoice, R.string.settings_customization_service_policy);
        ViewUtils.setLabel(this, openSourceLicence, R.string.settings_open_source_license);
        ViewUtils.setLabel(this, homeAppInfo, R.string.about_page_app_info);
        ViewUtils.setLabel(this, voiceAppInfo, R.string.about_page_app_info);
        ViewUtils.setLabelText(contentProvider2dot0Home, getString(R.string.settings_contents_provider_agreement_bixby_home));
    }

    /**
     * isShown also requires every ancestor to be visible and the view attached to a window, so it
     * can be false even when the button itself is VISIBLE.
     */
    public boolean isUpdateButtonShown() {
        return updateButton.isShown();
    }

    public boolean performUpdateClick() {
      // Short-circuits so a hidden button is never clicked; the result is true only when the
      // button is shown and performClick ran a click listener.
      return isUpdateButtonShown() && updateButton.performClick();
    }
}
