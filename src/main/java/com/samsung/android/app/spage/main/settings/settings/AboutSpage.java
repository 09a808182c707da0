/*
 * Drives the About screen: it shows the app name and version, reflects an update check through a
 * status text with update, retry and progress views, opens legal pages, and shows or hides a
 * developer-settings button. onCreate binds the views before initButtons, which sizes the buttons
 * from the display and then equalizes their widths. onResume puts the screen in the checking
 * state, starts the update check in the background, recomputes whether the developer button is
 * visible and equalizes the widths again. updateLayoutForState maps a numeric state to view
 * visibility. A preference flag, which tapping the app name can also toggle, keeps developer mode
 * across launches.
 */
package com.samsung.android.app.spage.main.settings.settings;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.common.analytics.AnalyticsLogger;
import com.samsung.android.app.spage.common.config.AppConfig;
import com.samsung.android.app.spage.common.config.FeatureFlags;
import com.samsung.android.app.spage.common.context.AppContext;
import com.samsung.android.app.spage.common.intent.IntentLauncher;
import com.samsung.android.app.spage.common.util.DeviceUtil;
import com.samsung.android.app.spage.common.util.DialogBuilder;
import com.samsung.android.app.spage.common.util.Prefs;
import com.samsung.android.app.spage.common.util.ViewUtil;
import com.samsung.android.app.spage.common.util.thread.TaskRunner;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.app.spage.debug.DebugFlags;
import com.samsung.android.app.spage.main.settings.legal.LegalInfoLoader;
import com.samsung.android.app.spage.main.settings.legal.LegalInformationActivity;
import com.samsung.android.app.spage.main.settings.SettingsBaseActivity;
import com.samsung.android.app.spage.main.update.UpdateChecker;

import java.util.ArrayList;
import java.util.Collections;

public class AboutSpage extends SettingsBaseActivity {
    Button openSourceLicenseButton;
    Button updateButton;
    Button retryButton;
    Button developerSettingsButton;
    UpdateChecker updateChecker;
    LegalInfoLoader legalLoader;
    ProgressBar progressBar;
    /**
     * Counts ACTION_DOWN touches on the app name; it is set to 0 in onCreate and again each time
     * it reaches 10.
     */
    int logoClickCount;
    Button privacyPolicyButton;
    Button termsButton;
    private TextView versionText;
    boolean checkingUpdate;
    private TextView availableUpdateText;
    private LegalInfoLoader.Listener updateListener = new LegalInfoListener(this);
    /**
     * One listener is shared by six buttons: privacy policy, terms, open source license, update,
     * retry and developer settings.
     */
    private final View.OnClickListener clickListener = new AboutClickListener(this);

    /**
     * Needs updateButton, retryButton and developerSettingsButton already bound, because
     * adjustLayoutForScreen and equalizeButtonWidths touch all six buttons. The min and max bounds
     * are applied first, so the widths measured in equalizeButtonWidths already fall within them.
     */
    private void initButtons() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.privacyPolicyButton = (Button) findViewById(R.id.about_privacy_policy);
        this.termsButton = (Button) findViewById(R.id.about_terms_and_conditions);
        this.openSourceLicenseButton = (Button) findViewById(R.id.about_open_source_license);
        this.progressBar = (ProgressBar) findViewById(R.id.about_spage_progress_bar);
        this.privacyPolicyButton.setOnClickListener(this.clickListener);
        this.termsButton.setOnClickListener(this.clickListener);
        this.openSourceLicenseButton.setOnClickListener(this.clickListener);
        adjustLayoutForScreen(getResources().getConfiguration());
        equalizeButtonWidths();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        a(toolbar);
        androidx.appcompat.app.a_2 actionBar = h();
        if (actionBar != null) {
            actionBar.d(true);
            actionBar.e(false);
        }
    }

    /**
     * Measures the six buttons, takes the widest and gives that width to every one of them so they
     * line up as a column. A button that is not VISIBLE measures as 0 and cannot drive the result,
     * yet it still receives the width: measured widths 480, 520, 500, 0, 0 and 0 give 520 to all
     * six. Afterwards only the two legal buttons, the open source button and the developer button
     * get a height from their line count.
     */
    public void equalizeButtonWidths() {
        ArrayList<Integer> widths = new ArrayList<>();
        widths.add(measureButtonWidth(this.privacyPolicyButton));
        widths.add(measureButtonWidth(this.termsButton));
        widths.add(measureButtonWidth(this.openSourceLicenseButton));
        widths.add(measureButtonWidth(this.developerSettingsButton));
        widths.add(measureButtonWidth(this.updateButton));
        widths.add(measureButtonWidth(this.retryButton));
        int maxWidth = Collections.max(widths);
        this.privacyPolicyButton.setWidth(maxWidth);
        this.termsButton.setWidth(maxWidth);
        this.openSourceLicenseButton.setWidth(maxWidth);
        this.developerSettingsButton.setWidth(maxWidth);
        this.updateButton.setWidth(maxWidth);
        this.retryButton.setWidth(maxWidth);
        adjustButtonHeight(this.privacyPolicyButton);
        adjustButtonHeight(this.termsButton);
        adjustButtonHeight(this.openSourceLicenseButton);
        adjustButtonHeight(this.developerSettingsButton);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.about_spage);
        this.versionText = (TextView) findViewById(R.id.about_version);
        this.availableUpdateText = (TextView) findViewById(R.id.about_available_update);
        // These three buttons must be bound before initButtons runs, since it reads them.
        this.updateButton = (Button) findViewById(R.id.about_update_button);
        this.retryButton = (Button) findViewById(R.id.about_retry_button);
        this.developerSettingsButton = (Button) findViewById(R.id.developer_settings);
        initButtons();
        setupToolbar();
        this.logoClickCount = 0;
        ((TextView) findViewById(R.id.about_app_name)).setText(AppConfig.getAppNameResId());
        TextView logoTextView = findViewById(R.id.about_app_name);
        // Tapping the app name ten times toggles developer mode
        logoTextView.setOnTouchListener((v, event) -> {
            // Only ACTION_DOWN counts, so one tap adds one however many move or up events follow
            // it.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.logoClickCount++;
                // On the tenth tap the counter restarts at 0. If the flag is already on, developer
                // mode is turned off at once with no password; otherwise a password dialog is
                // built.
                if (logoClickCount == 10) {
                    AppLog.debug("AboutSpage", "Click Logo 10 times");
                    this.logoClickCount = 0;
                    String devPrefKey = "SHOW_DEV_BUTTON_BY_CLICK_APP_NAME";
                    if (Prefs.getBoolean(devPrefKey, false)) {
                        Prefs.putBoolean(devPrefKey, false);
                        Toast.makeText(this, "Developer Mode is Deactivated", Toast.LENGTH_LONG).show();
                        ViewUtil.setVisibility(developerSettingsButton, View.GONE);
                    } else {
                        final EditText editText = new EditText(this);
                        AlertDialog.Builder builder = new DialogBuilder(AboutSpage.this)
                                .setTitle("Home Board").setMessage("Password")
                                .setView(editText).setCancelable(true)
                                .setPositiveButton(R.string.ok, (dialog, which) -> {
                                    // On a match the flag is read again instead of reusing the
                                    // earlier value, and the toast, the button visibility and the
                                    // stored value all flip from that fresh value. A wrong entry
                                    // leaves the preference unchanged.
                                    if ("DEV_MODE_PASSWORD".equals(editText.getText().toString())) {
                                        boolean result = Prefs.getBoolean(devPrefKey, false);
                                        Toast.makeText(this, result ? "Developer Mode is Deactivated" : "Developer Mode is Activated", Toast.LENGTH_LONG).show();
                                        ViewUtil.setVisibility(developerSettingsButton, result ? View.GONE : View.VISIBLE);
                                        developerSettingsButton.requestLayout();
                                        Prefs.putBoolean(devPrefKey, !result);
                                        dialog.dismiss();
                                    } else {
                                        Toast.makeText(this, "Incorrect Password.", Toast.LENGTH_LONG).show();
                                    }
                                })
                                .setNegativeButton(R.string.dialog_cancel, (dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .setOnCancelListener(dialog -> {
                                    dialog.dismiss();
                                });
                        // The builder goes to ShowPasswordDialog through a main-looper Handler, so
                        // that step runs only after the current touch callback has returned.
                        new Handler(Looper.getMainLooper()).post(new ShowPasswordDialog(this, builder));
                    }
                }
            }
            // Returning false leaves the touch unconsumed, so the view's normal touch handling
            // still runs.
            return false;
        });

        this.updateButton.setOnClickListener(this.clickListener);
        this.retryButton.setOnClickListener(this.clickListener);
        this.developerSettingsButton.setOnClickListener(this.clickListener);
        this.updateChecker = new UpdateChecker(new UpdateCheckListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.about_spage_action_menus, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Each field is null-checked before release, since either one may be unset when the
        // activity is destroyed.
        LegalInfoLoader loader = this.legalLoader;
        if (loader != null) {
            loader.release();
        }
        UpdateChecker checker = this.updateChecker;
        if (checker != null) {
            checker.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Opens the system app-details page for this package's MainActivity under the current user
        // and logs an analytics event. Every item, Home included, still passes to the base class.
        if (itemId != android.R.id.home && itemId == R.id.about_app_info_button) {
            LauncherApps launcherApps = (LauncherApps) getSystemService(LAUNCHER_APPS_SERVICE);
            ComponentName componentName = new ComponentName(getPackageName(), "com.samsung.android.app.spage.main.MainActivity");
            launcherApps.startAppDetailsActivity(componentName, android.os.Process.myUserHandle(), null, null);
            AnalyticsLogger.logEvent("2221", "222");
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.debug("AboutSpage", "onResume : requestToCheckUpdateForce");
        // State 2 shows only the progress bar while the check is running.
        updateLayoutForState(2);
        TaskRunner.runInBackground(() -> this.updateChecker.checkForUpdate(this));
        // The developer button is shown when the debug flag, either feature flag or the preference
        // set by the app-name taps is true. The values 0 and 8 are View.VISIBLE and View.GONE.
        if (DebugFlags.enabled || FeatureFlags.devEnabled || FeatureFlags.useInternal || Prefs.getBoolean("SHOW_DEV_BUTTON_BY_CLICK_APP_NAME", false)) {
            ViewUtil.setVisibility(this.developerSettingsButton, 0);
        } else {
            ViewUtil.setVisibility(this.developerSettingsButton, 8);
        }
        // Widths are equalized again because the developer button's visibility may have changed,
        // and a GONE button measures as 0.
        equalizeButtonWidths();
        AnalyticsLogger.logScreen("222");
    }

    /**
     * Maps a state code to what the status area shows. 1 shows the up-to-date text with the update
     * button, 0 shows the latest-version text with no buttons, 2 shows only the progress bar, and
     * -1 shows the can't-check text with the retry button. Any other value changes no visibility,
     * and every call refreshes the version text.
     */
    final void updateLayoutForState(final int state) {
        AppLog.debug("AboutSpage", "setLayoutForUpdate", state);
        // All view changes go through TaskRunner.runOnUiThread instead of running directly on the
        // caller's thread.
        TaskRunner.runOnUiThread(() -> {
            switch (state) {
                case 1:
                    this.availableUpdateText.setText(getString(R.string.about_up_to_date, getString(AppConfig.getAppNameResId())));
                    ViewUtil.setVisibility(this.availableUpdateText, View.VISIBLE);
                    ViewUtil.setVisibility(this.updateButton, 0);
                    ViewUtil.setVisibility(this.retryButton, 8);
                    ViewUtil.setVisibility(this.progressBar, 8);
                    break;
                case 0:
                    this.availableUpdateText.setText(R.string.about_latest_version);
                    ViewUtil.setVisibility(this.availableUpdateText, View.VISIBLE);
                    ViewUtil.setVisibility(this.updateButton, 8);
                    ViewUtil.setVisibility(this.retryButton, 8);
                    ViewUtil.setVisibility(this.progressBar, 8);
                    break;
                case 2:
                    ViewUtil.setVisibility(this.availableUpdateText, View.INVISIBLE);
                    ViewUtil.setVisibility(this.updateButton, 8);
                    // Retry is set to INVISIBLE (4) instead of GONE, so it keeps its space during
                    // the check.
                    ViewUtil.setVisibility(this.retryButton, 4);
                    ViewUtil.setVisibility(this.progressBar, 0);
                    break;
                case -1:
                    this.availableUpdateText.setText(R.string.about_cant_check_version);
                    ViewUtil.setVisibility(this.availableUpdateText, View.VISIBLE);
                    ViewUtil.setVisibility(this.updateButton, 8);
                    ViewUtil.setVisibility(this.retryButton, 0);
                    ViewUtil.setVisibility(this.progressBar, 8);
                    break;
            }
            this.versionText.setText(getString(R.string.settings_bixby_home_version, DeviceUtil.getVersionName()));
        });
    }

    /**
     * Returns 0 for an INVISIBLE or GONE button so it never sets the shared width. A visible
     * button is measured with an UNSPECIFIED width spec, so the result is its preferred width
     * clamped to its min and max width.
     */
    private int measureButtonWidth(Button button) {
        if (button.getVisibility() != View.VISIBLE) {
            return 0;
        }
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        button.measure(measureSpec, Integer.MIN_VALUE);
        return button.getMeasuredWidth();
    }

    /**
     * The intent is built from the application context, so FLAG_ACTIVITY_NEW_TASK is needed to
     * start it. row must be non-null: "TOS" selects the terms page and any other value selects the
     * privacy policy.
     */
    private void openLegalPage(final String row) {
        Intent intent = new Intent(AppContext.get(), LegalInformationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (row.equals("TOS")) {
            // If the preference is missing, the url extra is null.
            intent.putExtra("url", Prefs.getString("pref.tnc.url", null));
            intent.putExtra("title", AppContext.get().getString(R.string.settings_term_and_conditions));
        } else {
            String countryCode = AppConfig.getCountryCode();
            // For country code "kr", in any letter case, a fixed page address replaces the stored
            // one.
            if ("kr".equalsIgnoreCase(countryCode)) {
                intent.putExtra("url", "https://static.portal.example/contents/legal/kor/kor/app_pp.html");
            } else {
                intent.putExtra("url", Prefs.getString("pref.pp.url", null));
            }
            intent.putExtra("title", AppContext.get().getString(R.string.settings_privacy_policy));
        }
        IntentLauncher.startActivity(AppContext.get(), intent);
        // Hiding the progress bar is posted to the bar's own queue, so it runs on the UI thread
        // after the launch call has returned.
        this.progressBar.post(() -> {
            ViewUtil.setVisibility(this.progressBar, View.INVISIBLE);
        });
    }

    /**
     * Gives all six buttons a min width of 61% and a max width of 75% of the screen width in
     * portrait, or half of each in landscape. A 1080 px portrait width gives 658 and 810; a 2340
     * px landscape width gives 1427/2 = 713 and 1755/2 = 877.
     */
    private void adjustLayoutForScreen(Configuration configuration) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int minWidth;
        int maxWidth;
        if (DeviceUtil.isPortrait(configuration)) {
            minWidth = (int) (displayMetrics.widthPixels * 0.61F);
            maxWidth = (int) (displayMetrics.widthPixels * 0.75F);
            // Portrait also resizes four spacers, two to 8.6% and two to 5% of the screen height,
            // which is 201 and 117 px at a height of 2340 px. In landscape they keep their layout
            // values.
            View space7_1 = findViewById(R.id.about_based_on_screen_height_space_7_percent_1);
            space7_1.getLayoutParams().height = (int) (displayMetrics.heightPixels * 0.086F);
            View space7_2 = findViewById(R.id.about_based_on_screen_height_space_7_percent_2);
            space7_2.getLayoutParams().height = (int) (displayMetrics.heightPixels * 0.086F);
            View space5_1 = findViewById(R.id.about_based_on_screen_height_space_5_percent_1);
            space5_1.getLayoutParams().height = (int) (displayMetrics.heightPixels * 0.05F);
            View space5_2 = findViewById(R.id.about_based_on_screen_height_space_5_percent_2);
            space5_2.getLayoutParams().height = (int) (displayMetrics.heightPixels * 0.05F);
        } else {
            minWidth = (int) (displayMetrics.widthPixels * 0.61F) / 2;
            maxWidth = (int) (displayMetrics.widthPixels * 0.75F) / 2;
        }
        this.privacyPolicyButton.setMaxWidth(maxWidth);
        this.privacyPolicyButton.setMinWidth(minWidth);
        this.termsButton.setMaxWidth(maxWidth);
        this.termsButton.setMinWidth(minWidth);
        this.openSourceLicenseButton.setMaxWidth(maxWidth);
        this.openSourceLicenseButton.setMinWidth(minWidth);
        this.developerSettingsButton.setMaxWidth(maxWidth);
        this.developerSettingsButton.setMinWidth(minWidth);
        this.updateButton.setMaxWidth(maxWidth);
        this.updateButton.setMinWidth(minWidth);
        this.retryButton.setMaxWidth(maxWidth);
        this.retryButton.setMinWidth(minWidth);
    }

    /**
     * Picks one of three height dimensions from the button's current line count: 1 line uses the
     * single-line height, 2 lines the two-line height, and any other count, 0 included, the
     * three-line height.
     */
    public void adjustButtonHeight(Button has2LineTextLayout) {
        if (has2LineTextLayout.getLineCount() == 1) {
            has2LineTextLayout.setHeight(getResources().getDimensionPixelSize(R.dimen.about_policy_button_height));
        } else if (has2LineTextLayout.getLineCount() == 2) {
            has2LineTextLayout.setHeight(getResources().getDimensionPixelSize(R.dimen.about_policy_two_line_button_height));
        } else {
            has2LineTextLayout.setHeight(getResources().getDimensionPixelSize(R.dimen.about_policy_three_line_button_height));
        }
    }

}
