/*
 * Developer settings screen that sits behind a password dialog, mirrors DevSettingsManager state
 * into switches, and writes each toggle back. refreshSettingsViews loads the stored values before
 * bindListeners attaches the handlers, so any setChecked call after that goes through a handler
 * and is saved. Turning test mode on may show a one-time disclaimer. If mock settings with CSC
 * "TST" were saved earlier in this activity, it also shows a domain alias dialog that stores a
 * test server URL. Mock values are entered in a dialog that stays open on invalid input, and two
 * buttons clear the stored config or all of the app's data.
 */
package com.samsung.android.mas.internal.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.mas.R;
import com.samsung.android.mas.databinding.ActivityTestModeSettingsPageBinding;
import com.samsung.android.mas.databinding.MockSettingsBinding;
import com.samsung.android.mas.internal.consent.CmpPrefs;
import com.samsung.android.mas.utils.CountryInfo;
import com.samsung.android.mas.utils.DevSettingsManager;
import com.samsung.android.mas.utils.DeviceSettingsCache;
import com.samsung.android.mas.utils.Logger;

public class DevSettingsPage extends Activity {
    /**
     * View binding inflated in onCreate; every view is reached through it.
     */
    private ActivityTestModeSettingsPageBinding binding;
    /**
     * Holds every stored toggle. It is created in onCreate just after the password dialog is
     * shown, before any handler can run.
     */
    private DevSettingsManager testModeSettings;
    /**
     * Set to true only in saveMockSettings, when the saved CSC is "TST", and nothing in this class
     * sets it back to false. It decides whether showDomainAliasDialog shows anything.
     */
    private boolean testModeEnabled = false;

    /**
     * Refresh all UI components and states from testModeSettings
     */
    private void refreshSettingsViews() {
        // Do not update any other views before updating this state, unless necessary.
        boolean enabled = testModeSettings.isTestMode();
        // On the first call no listeners are attached yet, so these setChecked calls only change
        // what is displayed. bindListeners runs last so that loading state cannot trigger handlers
        // that open dialogs or write settings.
        binding.switchEnableTestMode.setChecked(enabled);

        updateVersionLabel();
        updateDomainLabel();
        // While test mode is off, the detail switches are hidden and keep their layout defaults;
        // they are loaded from stored values only in the enabled branch.
        if (!enabled) {
            binding.layoutTestModeSettings.setVisibility(View.GONE);
            applyDisabledColors();
        } else {
            applyEnabledColors();
            binding.layoutTestModeSettings.setVisibility(View.VISIBLE);
            binding.switchEnableAdEventToast.setChecked(testModeSettings.isAdEventToastEnabled());
            binding.switchEnableMockSettings.setChecked(testModeSettings.isMockEnabled());
            updateBuildInfoLabel();
            binding.switchSupportFoldDevice.setChecked(testModeSettings.isSupportFoldDevice());
            binding.switchDisableAutoPlay.setChecked(testModeSettings.isAutoPlayOff());
        }
        // dev options is always available
        binding.switchEnableDevLog.setChecked(testModeSettings.isDevLogEnabled());
        binding.switchEnableOmObstructionLog.setChecked(testModeSettings.isObstructionLogEnabled());

        // Attach listeners after changing the values.
        bindListeners();
    }

    /**
     * This runs while listeners are attached, and CompoundButton calls its listener only on a real
     * state change. So each switch turned off here also runs its handler: the toast, fold-device
     * and auto-play flags are stored as false, and mock settings are reset.
     */
    private void setAllSwitchStatesToOff() {
        binding.switchEnableAdEventToast.setChecked(false);
        binding.switchEnableMockSettings.setChecked(false);
        binding.switchSupportFoldDevice.setChecked(false);
        binding.switchDisableAutoPlay.setChecked(false);
    }

    /**
     * Each handler writes straight to testModeSettings. The two clear buttons act at once, with no
     * confirmation step.
     */
    private void bindListeners() {
        binding.switchEnableTestMode.setOnCheckedChangeListener(this::onTestModeToggled);
        binding.switchEnableAdEventToast.setOnCheckedChangeListener(this::onAdEventToastToggled);
        binding.switchEnableMockSettings.setOnCheckedChangeListener(this::onMockSettingsToggled);
        binding.clearAdConfigInfoButton.setOnClickListener(this::onClearConfigClicked);
        binding.clearAppDataButton.setOnClickListener(this::onKillProcessClicked);
        binding.switchSupportFoldDevice.setOnCheckedChangeListener(this::onSupportFoldDeviceToggled);
        binding.switchDisableAutoPlay.setOnCheckedChangeListener(this::onDisableAutoPlayToggled);
        binding.switchEnableDevLog.setOnCheckedChangeListener(this::onDevLogToggled);
        binding.switchEnableOmObstructionLog.setOnCheckedChangeListener(this::onObstructionLogToggled);
    }

    /**
     * showDisclaimerDialog does not block. Test mode is stored as on right away, whether or not
     * the disclaimer is accepted, and the disclaimer comes back on every enable until OK has been
     * pressed once.
     */
    private void onTestModeToggled(CompoundButton compoundButton, boolean isTestModeEnabled) {
        if (isTestModeEnabled) {//Show User Disclaimer only once.
            //User Disclaimer modal.
            if (!testModeSettings.isUserDisclaimerAccepted()) {
                showDisclaimerDialog();
            }
            applyEnabledColors();
            testModeSettings.setTestMode(true);
            binding.layoutTestModeSettings.setVisibility(View.VISIBLE);
            // Shows nothing unless testModeEnabled is true.
            showDomainAliasDialog();
            // The auto-play listener is attached, so unchecking this switch also stores
            // auto-play-off as false.
            binding.switchDisableAutoPlay.setChecked(false);
            // open test mode related features
        } else {
            applyDisabledColors();
            // reset all test mode features
            setAllSwitchStatesToOff();
            binding.layoutTestModeSettings.setVisibility(View.GONE);
            testModeSettings.setTestMode(false);
            showToast("All settings and AdConfigInfo, Cleared!");
        }
        // Runs in both branches, so the server label always shows the URL that is stored now.
        updateDomainLabel();
    }

    /**
     * The dialog is not cancelable and has only an OK button, so the only way to close it is to
     * accept, which records acceptance through onDisclaimerAccepted.
     */
    private void showDisclaimerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        TextView disclaimerText = new TextView(this);
        disclaimerText.setText(R.string.test_mode_user_disclaimer);
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        container.addView(disclaimerText);
        // Padding values are in pixels, not dp, so the inset changes with screen density.
        container.setPadding(42, 20, 42, 20);
        builder.setView(container);
        builder.setTitle(R.string.test_mode_dialog_title_disclaimer);

        builder.setPositiveButton(R.string.test_mode_dialog_ok, this::onDisclaimerAccepted);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void applyDisabledColors() {
        binding.layoutEnableTestMode.setBackgroundColor(Color.LTGRAY);
        binding.txtEnableTestMode.setTextColor(Color.DKGRAY);
        binding.txtEnableTestServer.setTextColor(Color.DKGRAY);
    }

    private void applyEnabledColors() {
        binding.layoutEnableTestMode.setBackgroundColor(getResources().getColor(R.color.test_mode_blue_color));
        binding.txtEnableTestMode.setTextColor(Color.WHITE);
        binding.txtEnableTestServer.setTextColor(Color.WHITE);
    }

    /**
     * The input starts with a default alias already filled in. Cancel closes the dialog without
     * saving and leaves the previous URL in place.
     */
    private void showDomainAliasDialog() {
        if (!testModeEnabled) {
            return;
        }
        AlertDialog.Builder domainAliasDialog = new AlertDialog.Builder(this);
        domainAliasDialog.setTitle("Domain alias");
        final EditText domainAliasInput = new EditText(this);
        domainAliasInput.setInputType(InputType.TYPE_CLASS_TEXT);
        domainAliasInput.setText("sspapi-dev-int");
        domainAliasDialog.setView(domainAliasInput);

        domainAliasDialog.setPositiveButton(R.string.test_mode_dialog_ok, (dialog, which) -> onDomainAliasSave(domainAliasInput, dialog, which));
        domainAliasDialog.setNegativeButton(R.string.test_mode_dialog_cancel, DevSettingsPage::onDialogCancel);
        domainAliasDialog.show();
    }

    private static void onDialogCancel(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void onDisclaimerAccepted(DialogInterface dialog, int which) {
        testModeSettings.setUserDisclaimerAccepted(true);
    }

    private void onDomainAliasSave(EditText editText, DialogInterface dialog, int which) {
        Editable domainAliasText = editText.getText();
        if (domainAliasText != null) {
            String domainAliasUrl=  "https://" + domainAliasText.toString() + ".adserver.example";
            testModeSettings.setTestModeUrl(domainAliasUrl);
            updateDomainLabel();
        }
    }

    private void onAdEventToastToggled(CompoundButton compoundButton,
                                       boolean isEnabled) {
        testModeSettings.setAdEventToastEnabled(isEnabled);
    }

     private void onSupportFoldDeviceToggled(CompoundButton compoundButton, boolean isEnabled) {
        testModeSettings.setSupportFoldDevice(isEnabled);
     }

    private void onDisableAutoPlayToggled(CompoundButton compoundButton,
                                       boolean isEnabled) {
        testModeSettings.setAutoPlayOff(isEnabled);
    }

    private void onDevLogToggled(CompoundButton compoundButton,
                                    boolean isEnabled) {
        testModeSettings.setDevLogEnabled(isEnabled);
    }

    private void onObstructionLogToggled(CompoundButton compoundButton,
                                    boolean isEnabled) {
        testModeSettings.setObstructionLogEnabled(isEnabled);
    }

    private void onMockSettingsToggled(CompoundButton compoundButton,
                                   boolean isMockSettingsEnabled) {
        // Turning the switch on only opens the dialog; nothing is stored until Save succeeds.
        // Cancel unchecks the switch, which lands back in the else branch here.
        if (isMockSettingsEnabled) {
            showMockSettingsDialog();
        } else {
            testModeSettings.resetMockSettings();
            updateBuildInfoLabel();
        }
    }

    /**
     * Reads DeviceSettingsCache, not testModeSettings, so the label shows whatever mock state that
     * cache holds. For values 123, AB and TST the label reads "123 / AB / TST". When mock is off,
     * the text is cleared and the label hidden.
     */
    private void updateBuildInfoLabel() {
        DeviceSettingsCache mockSettings = DeviceSettingsCache.getInstance(this);

        if (!mockSettings.isMockEnabled()) {
            binding.mockSettingsInfo.setVisibility(View.GONE);
            binding.mockSettingsInfo.setText(null);
            return;
        }

        String buildInfo = String.format("%s / %s / %s",
                mockSettings.getMccMnc(),
                mockSettings.getCountryCode(),
                mockSettings.getCsc());
        binding.mockSettingsInfo.setText(buildInfo);
        binding.mockSettingsInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Clears in-memory and shared preferences that maintain AdConfig and
     * consent information
     */
    private void onClearConfigClicked(View view) {
        testModeSettings.clearConfigAndConsents();
        showToast("AdConfigInfo and Consent values Cleared!");
    }

    /**
     * Registered in onCreate as the manager's clear callback; all it does is clear CmpPrefs for
     * this activity's context.
     */
    private void openCmpScreen() {
        CmpPrefs.clearPrefs(this);
    }

    /**
     * clears SDK cache and in-memory objects. Hence, restart the host app process.
     * @param v view
     */
    private void onKillProcessClicked(View v) {
        Logger.logDebug("DevSettingsPage", "App process is killed due to AppData cleared!");
        clearAppData();
    }
    private void clearAppData() {
        // clearApplicationUserData wipes all of this app's data and ends its process, so nothing
        // runs after it once it succeeds.
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        am.clearApplicationUserData(); // note: it has a return value!
    }

    /**
     * The builder's Save and Cancel handlers do nothing. After show(), which is when getButton can
     * return the buttons, their click listeners are replaced so that Save can keep the dialog open
     * on invalid input.
     */
    private void showMockSettingsDialog() {
        MockSettingsBinding child = MockSettingsBinding.inflate(LayoutInflater.from(this), null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(child.getRootLayout());
        builder.setTitle(R.string.test_mode_dialog_title_mock_settings);

        builder.setPositiveButton(R.string.test_mode_dialog_save, (d, which) -> onMockSaveClicked(d, which));
        builder.setNegativeButton(R.string.test_mode_dialog_cancel, (d, which) -> onMockCancelClicked(d, which));
        AlertDialog dialog = builder.create();

        dialog.show();

        // Picking a country fills the four code inputs from a CountryInfo built from the selected
        // item's text. The user can still edit them before saving.
        child.countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String country = (String)child.countrySpinner.getItemAtPosition(position);
                CountryInfo countryInfo = new CountryInfo(country);
                child.mccmncInput.setText(countryInfo.mccMnc);
                child.countryCodeInput.setText(countryInfo.countryAlpha2);
                child.countryCodeAlpha3Input.setText(countryInfo.name);
                child.cscInput.setText(countryInfo.alpha3Code);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Fills in the stored device model, so saving without editing it keeps the same value.
        child.deviceModelInput.setText(testModeSettings.getDeviceModel());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener((v) -> saveMockSettings(child, dialog, v));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener((v) -> onMockSettingsCancel(dialog, v));
    }

    private static void onMockCancelClicked(DialogInterface dialog, int which) {
        // no-op
    }

    private void onCloseClicked(View v) {
        finish();
    }

    private static void onMockSaveClicked(DialogInterface dialog, int which) {
        // handled np-op. @See showMockSettingsDialog();
    }

    /**
     * setMockSettings reports whether the five inputs were accepted. When it returns false, the
     * dialog stays open and only the toast is shown.
     */
    private void saveMockSettings(MockSettingsBinding child, AlertDialog dialog, View v) {
        String message;
        if (testModeSettings.setMockSettings(
            child.mccmncInput.getText().toString(),
            child.countryCodeInput.getText().toString(),
            child.countryCodeAlpha3Input.getText().toString(),
            child.cscInput.getText().toString(),
            child.deviceModelInput.getText().toString())) {
            Editable cscText = child.cscInput.getText();
            // A saved CSC of exactly "TST" unlocks the domain alias dialog for later test-mode
            // enables in this activity instance.
            if (cscText != null && "TST".equals(cscText.toString())) {
                testModeEnabled = true;
            }
            updateBuildInfoLabel();
            dialog.dismiss();
            message = "Mock Settings Updated.";
        } else {
            message = "Invalid Inputs!";
        }
        showToast(message);
    }

    /**
     * Unchecking the switch runs onMockSettingsToggled(false), so cancelling also resets stored
     * mock settings and hides the label.
     */
    private void onMockSettingsCancel(AlertDialog dialog, View v) {
        dialog.dismiss();
        binding.switchEnableMockSettings.setChecked(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTestModeSettingsPageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootLayout());
        setTitle(R.string.test_mode_title_settings);

        // show() does not block, so onCreate carries on and builds the page underneath the
        // non-cancelable password dialog.
        showPasswordDialog();

        // This must come before refreshSettingsViews, which reads every value from it. The
        // password check also reads it, but only on a later click.
        testModeSettings = new DevSettingsManager(this);
        testModeSettings.setClearCallback(this::openCmpScreen);
        refreshSettingsViews();
    }

    /**
     * The version text is hidden on "user" builds; other builds show a fixed version string.
     */
    private void updateVersionLabel() {
        if ("user".equals(Build.TYPE)) {
            binding.sdkVersionInfo.setVisibility(View.GONE);
        } else {
            binding.sdkVersionInfo.setText("7.20.1");
        }
    }

    private void updateDomainLabel() {
        String domainUrl = testModeSettings.getTestModeUrl();
        if (domainUrl != null) {
            binding.txtEnableTestServer.setText(domainUrl);
        } else {
            binding.txtEnableTestServer.setText(R.string.use_test_server);
        }
    }

    /**
     * After show(), the OK and Cancel handlers given to the builder are replaced by view click
     * listeners. A wrong password therefore leaves the dialog open, and Cancel finishes the
     * activity through onCloseClicked.
     */
    private void showPasswordDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        final EditText passwordEditText = new EditText(this);
        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordEditText.setHint(R.string.test_mode_dialog_password_hint);
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        container.addView(passwordEditText);
        container.setPadding(42, 20, 42, 20);
        alertDialogBuilder.setView(container);
        alertDialogBuilder.setTitle(R.string.test_mode_dialog_title_password);

        alertDialogBuilder.setPositiveButton(R.string.test_mode_dialog_ok, DevSettingsPage::onPasswordOkClicked);
        alertDialogBuilder.setNegativeButton(R.string.test_mode_dialog_cancel, this::onPasswordCancelClicked);

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener((v) -> onPasswordSubmit(passwordEditText, alertDialog, v));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(this::onCloseClicked);

    }

    /**
     * Accepts only input equal to the manager's SDK version name; anything else keeps the dialog
     * open and shows a toast.
     */
    private void onPasswordSubmit(EditText passwordEditTextView, AlertDialog alertDialog, View v) {

        if (testModeSettings.getSdkVersionName().equals(passwordEditTextView.getText().toString()))
            alertDialog.dismiss();
         else
            showToast("wrong password!");

    }

    private static void onPasswordOkClicked(DialogInterface dialog, int which) {

    }

    /**
     * This is a builder-level handler; the view listener attached after show() takes over the
     * Cancel button.
     */
    private void onPasswordCancelClicked(DialogInterface dialog, int which) {
        DevSettingsPage.this.finish();
    }

    private void showToast(String message) {
        Toast.makeText(DevSettingsPage.this, message, Toast.LENGTH_SHORT).show();
    }
}
