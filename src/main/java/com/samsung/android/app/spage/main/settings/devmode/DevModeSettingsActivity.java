/*
 * Runs a developer settings screen. The activity sets its layout, places a DevModeSettingsFragment
 * in the content container on first creation, and installs the toolbar. The fragment loads one of
 * two preference XMLs depending on FeatureFlags.IS_PARTNER and registers itself as the change or
 * click listener for most entries. Its handlers write chosen values into PreferenceStore and start
 * work in ServerSettings, ServerCacheManager, CardManifestManager and CardValidator, sending
 * message 1 to its handler before reloads. The listeners added in onCreate and initPreferences are
 * removed again in onDestroy and onDestroyView, and two helpers show a package's signing
 * certificates as Base64 SHA hashes or colon-separated SHA-256 hex.
 */
package com.samsung.android.app.spage.main.settings.devmode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.common.app.AppContext;
import com.samsung.android.app.spage.common.config.AppInfo;
import com.samsung.android.app.spage.common.config.FeatureFlags;
import com.samsung.android.app.spage.common.server.DomainInfo;
import com.samsung.android.app.spage.common.server.ServerCacheManager;
import com.samsung.android.app.spage.common.activity.ActivityLauncher;
import com.samsung.android.app.spage.common.settings.PreferenceStore;
import com.samsung.android.app.spage.common.settings.ServerSettings;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifestmanager.CardManifestManager;
import com.samsung.android.app.spage.cardfw.internalcpi.cardvalidation.CardValidator;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.app.spage.marketing.NewsOffersSettings;
import com.samsung.android.app.spage.main.settings.cards.CardsListSupplier;
import com.samsung.android.app.spage.main.settings.SettingsBaseActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DevModeSettingsActivity extends SettingsBaseActivity {

    /**
     * Builds the text for the front-end version preference from two stored values, the version
     * string and its update time in milliseconds. For example, a stored version "v5" gives "v5
     * (yyyy-MM-dd HH:mm:ss)" with the stored time filled in.
     */
    private static void setFrontEndVersionSummary(Preference frontEndVersionPref) {
        // Returns quietly on null, because findPreference yields null when the key is absent from
        // the loaded XML.
        if (frontEndVersionPref == null) {
            return;
        }

        // Falls back to the current time when no timestamp is stored, so a missing time shows as
        // "now" rather than the epoch.
        long lastModifiedTime = PreferenceStore.getLong("pref.current.front.end.version.update.time", System.currentTimeMillis());
        String lastUpdatedTime = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date(lastModifiedTime)).toString();
        // Falls back to "Loading failed" when no version has been stored.
        String frontEndVersion = PreferenceStore.getString("pref.current.front.end.version", "Loading failed");
        String summary = frontEndVersion + " (" + lastUpdatedTime + ")";

        frontEndVersionPref.a(summary);
    }

    /**
     * Creates a fresh fragment for the setting_list_activity_content container, tagged with the
     * fragment class's simple name.
     */
    private void showDevModeFragment() {
        DevModeSettingsFragment fragment = new DevModeSettingsFragment();
        FragmentTransaction transaction = d().a();
        transaction.a(R.id.setting_list_activity_content, fragment, DevModeSettingsFragment.class.getSimpleName());
        transaction.a();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dev_mode_activity_layout);

        // Runs only on first creation. After recreation the fragment manager restores the fragment
        // it already holds, so adding another one would stack a second copy.
        if (savedInstanceState == null) {
            showDevModeFragment();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.d(true); // to show the back button.
    }

    /**
     * Handles preference events by switching on the same key strings that initPreferences passes
     * to findPreference. Only ad_mock is handled in onPreferenceClick, while onPreferenceChange
     * handles the rest.
     */
    public static class DevModeSettingsFragment extends PreferenceFragmentCompat implements
            Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

        Preference domainInfoPref;
        /**
         * Holds a ProgressHandler that gets message 1 whenever a server, manifest or validation
         * reload starts. It is cleared and set to null in onDestroy.
         */
        Handler handler;
        /**
         * Built from dev_progress_view in initPreferences, and a touch outside it does not dismiss
         * it.
         */
        AlertDialog progressDialog;
        private PreferenceScreen preferenceScreen;
        /**
         * Built lazily on the first ad_mock click and then reused. Its text fields are filled from
         * PreferenceStore only at that first build, so later openings show whatever was last
         * typed.
         */
        private AlertDialog mockDataDialog;
        private Preference devModePref;
        private Preference serverProfilePref;
        private Preference introductionTestPref;
        private Preference adTestPref;
        private Preference adMockPref;
        /**
         * Counts taps on the devmode switch and returns to 0 each time it reaches 5.
         */
        private int devModeTapCount = 0;
        private Preference baseTemplateUriPref;
        private Preference customBaseTemplateUriPref;
        private Preference findHashPref;
        private Preference findSha256Pref;
        private Preference cardManifestPref;
        private Preference validationKeyPref;
        private Preference certificationCodePref;
        private Preference newsSpecialOffersPref;
        private Preference frontEndVersionPref;
        /**
         * Registered in onCreate and removed in onDestroy.
         */
        private CardValidator.CardValidationListener cardValidationListener = new CardValidationListenerImpl(this);
        /**
         * Registered in initPreferences and removed in onDestroyView.
         */
        private CardManifestManager.CardManifestListener cardManifestListener = new CardManifestListenerImpl(this);

        /**
         * Left empty because the preferences are loaded from onCreate through initPreferences.
         */
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        }

        /**
         * Init Preference Items.
         */
        private void initPreferences() {
            // Chooses the partner XML when IS_PARTNER is set. Later IS_PARTNER checks skip the
            // server profile, introduction test and card manifest wiring for that build.
            a(FeatureFlags.IS_PARTNER ? R.xml.settings_developer_partner : R.xml.settings_developer);
            b(1);
            // Read once here. It seeds the switch and sets the enabled state of the dependent
            // preferences at the end of this method.
            boolean devModeEnabled = ServerSettings.isDevModeEnabled();
            preferenceScreen = getPreferenceScreen();

            // The cast below requires "devmode" to be a SwitchPreferenceCompat in both XMLs, or a
            // ClassCastException is thrown.
            devModePref = findPreference((CharSequence) "devmode");
            ((SwitchPreferenceCompat) devModePref).f(devModeEnabled);

            serverProfilePref = findPreference((CharSequence) "choose_server_profile");
            // Attached only outside partner builds, and onDestroy detaches it under the same
            // condition.
            if (!FeatureFlags.IS_PARTNER) {
                serverProfilePref.setOnPreferenceChangeListener(this);
            }

            introductionTestPref = findPreference((CharSequence) "introduction_test");
            if (!FeatureFlags.IS_PARTNER) {
                introductionTestPref.setOnPreferenceChangeListener(this);
                ((SwitchPreferenceCompat) introductionTestPref).f(PreferenceStore.getBoolean("pref.dev.introduction_test_mode", false));
            }

            adTestPref = findPreference((CharSequence) "ad_test");
            adTestPref.setOnPreferenceChangeListener(this);
            ((SwitchPreferenceCompat) adTestPref).f(PreferenceStore.getBoolean("pref.dev.ad_test_mode", false));

            adMockPref = findPreference((CharSequence) "ad_mock");
            adMockPref.setOnPreferenceClickListener(this);

            baseTemplateUriPref = findPreference((CharSequence) "choose_base_template_uri");
            if (FeatureFlags.IS_PARTNER) {
                // In partner builds this preference receives the entryValues5 resource string.
                baseTemplateUriPref.c(AppContext.get().getString(R.string.choose_base_template_uri_entryValues5));
            }

            customBaseTemplateUriPref = findPreference((CharSequence) "pref_base_template_custom_uri");
            customBaseTemplateUriPref.setOnPreferenceChangeListener(this);

            cardManifestPref = findPreference((CharSequence) "choose_card_manifest");
            if (!FeatureFlags.IS_PARTNER) {
                // Uses entryValues1 as the default manifest target when none is stored. The
                // choose_server_profile branch uses the same default.
                cardManifestPref.c(PreferenceStore.getString("pref.dev.card_manifest_target", AppContext.get().getString(R.string.choose_card_manifest_entryValues1)));
            }

            validationKeyPref = findPreference((CharSequence) "validation_key");
            validationKeyPref.setOnPreferenceChangeListener(this);

            certificationCodePref = findPreference((CharSequence) "certification_code");
            // An empty stored code shows as "Code: ".
            String certificationCode = PreferenceStore.getString("pref.dev.validation_certification_code", "");
            certificationCodePref.b("Code: " + certificationCode);

            // The news preference is found and wired only when the offers feature is available.
            // Otherwise newsSpecialOffersPref stays null.
            if (NewsOffersSettings.getInstance().isAvailable()) {
                newsSpecialOffersPref = findPreference((CharSequence) "get_news_special_offers");
                newsSpecialOffersPref.e(true);
                ((SwitchPreferenceCompat) newsSpecialOffersPref).f(NewsOffersSettings.getInstance().isEnabled());
                // Writes the new boolean straight to NewsOffersSettings and accepts it. It goes
                // around onPreferenceChange, so no reload flags are set.
                newsSpecialOffersPref.setOnPreferenceChangeListener((preference, ureNewValeue) -> {
                    boolean getOffers = (boolean) ureNewValeue;
                    NewsOffersSettings.getInstance().setEnabled(getOffers);
                    return true;
                });
            }

            domainInfoPref = findPreference((CharSequence) "domaininfo");
            domainInfoPref.b(DomainInfo.getDomain());
            String key = "";
            // Leaves the build tag out when it is empty or exactly "test". For example, tag
            // "beta", version "3.1" and code 42 give "beta 3.1 42", while tag "test" gives " 3.1
            // 42" with a leading space.
            if (!TextUtils.isEmpty(AppInfo.getBuildTag()) && !TextUtils.equals("test", AppInfo.getBuildTag())) {
                key = AppInfo.getBuildTag();
            }

            String infoSummary = key + " " + AppInfo.getVersionName() + " " + AppInfo.getVersionCode();
            domainInfoPref.a(infoSummary);

            devModePref.setOnPreferenceChangeListener(this);
            // On every fifth tap this opens FeedServerMonitorActivity and resets the count.
            // Returning false leaves the click unreported as handled.
            devModePref.setOnPreferenceClickListener(preference -> {
                if (++devModeTapCount == 5) {
                    AppLog.debug("DevSettingsFragment", "Click 5 times");
                    devModeTapCount = 0;
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                    intent.setClass(getContext(), FeedServerMonitorActivity.class);
                    ActivityLauncher.startActivity(getContext(), intent);
                }

                return false;
            });

            baseTemplateUriPref.setOnPreferenceChangeListener(this);

            if (!FeatureFlags.IS_PARTNER) {
                cardManifestPref.setOnPreferenceChangeListener(this);
            }

            findHashPref = findPreference((CharSequence) "find_hash");
            findHashPref.setOnPreferenceChangeListener(this);

            findSha256Pref = findPreference((CharSequence) "find_sha256_fingerprint");
            findSha256Pref.setOnPreferenceChangeListener(this);

            frontEndVersionPref = findPreference((CharSequence) "print_front_end_version");
            // When the preference exists, its text is set now and rebuilt on each click, so the
            // stored version and time are read again.
            if (frontEndVersionPref != null) {
                setFrontEndVersionSummary(frontEndVersionPref);
                frontEndVersionPref.setOnPreferenceClickListener(pref -> {
                    setFrontEndVersionSummary(pref);
                    return true;
                });
            }

            // The progress dialog is built once per fragment, is not cancelable and ignores
            // outside touches.
            AlertDialog.Builder progressDialogBuilder = new AlertDialog.Builder(getContext());
            progressDialogBuilder.a(R.layout.dev_progress_view);
            progressDialogBuilder.a(false);
            progressDialog = progressDialogBuilder.a();
            progressDialog.setCanceledOnTouchOutside(false);

            // The manifest listener is registered here and removed in onDestroyView, a different
            // lifecycle point from the validation listener.
            CardManifestManager.addListener(cardManifestListener);
            handler = new ProgressHandler(this);

            // The enabled state of the dependent preferences follows dev mode. The devmode branch
            // of onPreferenceChange toggles the same set, so the two lists must be kept in step.
            if (!FeatureFlags.IS_PARTNER) {
                serverProfilePref.d(devModeEnabled);
                introductionTestPref.d(devModeEnabled);
                cardManifestPref.d(devModeEnabled);
            }
            baseTemplateUriPref.d(devModeEnabled);
            customBaseTemplateUriPref.d(devModeEnabled);
            validationKeyPref.d(devModeEnabled);

            String validationKey = PreferenceStore.getString("pref.dev.validation_key", "");
            // The stored validation key is shown only when one exists.
            if (!validationKey.isEmpty()) {
                validationKeyPref.a(PreferenceStore.getString("pref.dev.validation_key", ""));
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Preferences and the handler exist before the validation listener is added, so
            // validation callbacks can reach them.
            initPreferences();
            CardValidator.addListener(cardValidationListener);
        }

        @Override
        public void onDestroy() {

            // Detaches listeners under the same IS_PARTNER conditions used to attach them.
            if (!FeatureFlags.IS_PARTNER) {
                introductionTestPref.setOnPreferenceChangeListener(null);
            }

            validationKeyPref.setOnPreferenceChangeListener(null);
            devModePref.setOnPreferenceChangeListener(null);
            baseTemplateUriPref.setOnPreferenceChangeListener(null);
            customBaseTemplateUriPref.setOnPreferenceChangeListener(null);
            findHashPref.setOnPreferenceChangeListener(null);
            findSha256Pref.setOnPreferenceChangeListener(null);
            adTestPref.setOnPreferenceChangeListener(null);
            adMockPref.setOnPreferenceClickListener(null);

            if (!FeatureFlags.IS_PARTNER) {
                cardManifestPref.setOnPreferenceChangeListener(null);
                serverProfilePref.setOnPreferenceChangeListener(null);
            }

            if (handler != null) {
                // The null token removes every pending message and callback, so no queued progress
                // message runs after destruction.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }

            CardValidator.removeListener(cardValidationListener);

            super.onDestroy();
        }

        @Override
        public void onDestroyView() {
            CardManifestManager.removeListener(cardManifestListener);
            super.onDestroyView();
        }

        /**
         * Does nothing when detached or when sha256Fingerprint returns an empty string. In the
         * lookup-failure case sha256Fingerprint has already shown its own toast.
         */
        private void showSha256Fingerprint(String settingPkg) {

            if (getContext() == null) {
                return;
            }

            String sha256Fingerprint = sha256Fingerprint(settingPkg);
            if (sha256Fingerprint.isEmpty()) {
                return;
            }
            Toast.makeText(getContext(), "Found SHA256 fingerprint for the package :" + "\n" + sha256Fingerprint + "\n\nPlease check logcat by" + " tag as FIND_SHA256_FINGERPRINT.", Toast.LENGTH_LONG).show();
            AppLog.info("FIND_SHA256_FINGERPRINT", "SHA256:", sha256Fingerprint);
        }

        /**
         * The ad_mock case builds or shows the device mock dialog. The return value always comes
         * from super.onPreferenceTreeClick.
         */
        @Override
        public boolean onPreferenceClick(Preference preference) {

            switch (preference.h()) {
                case "ad_mock": {
                    if (mockDataDialog == null) {
                        LayoutInflater inflater = getLayoutInflater();
                        View editLayout = inflater.inflate(R.layout.dev_mock_data_popup, null);

                        EditText mccmncEdit = (EditText) editLayout.findViewById(R.id.edit_mccmnc);
                        EditText cscEdit = (EditText) editLayout.findViewById(R.id.edit_csc);
                        EditText modelEdit = (EditText) editLayout.findViewById(R.id.edit_model);

                        mccmncEdit.setText(PreferenceStore.getString("pref.dev.ad_mock_mccmnc", ""));
                        cscEdit.setText(PreferenceStore.getString("pref.dev.ad_mock_csc", ""));
                        modelEdit.setText(PreferenceStore.getString("pref.dev.ad_mock_model", ""));

                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                        builder.setView(editLayout);

                        builder.b("Device Mock Settings");

                        builder.a(true);

                        // SAVE stores all three fields as typed, empty strings included.
                        builder.b("SAVE", (dialog, which) -> {
                            PreferenceStore.putString("pref.dev.ad_mock_mccmnc", mccmncEdit.getText().toString());
                            PreferenceStore.putString("pref.dev.ad_mock_csc", cscEdit.getText().toString());
                            PreferenceStore.putString("pref.dev.ad_mock_model", modelEdit.getText().toString());
                        });

                        builder.a("CANCEL", (dialog, which) -> {
                            AppLog.info("DevSettingsFragment", "Mock popup Negative");
                        });

                        // Logs a cancel, as opposed to a press of the CANCEL button, which logs
                        // "Negative".
                        builder.setOnCancelListener(dialog -> {
                            AppLog.info("DevSettingsFragment", "Mock popup Cancel");
                        });
                        mockDataDialog = builder.a();
                        mockDataDialog.setCanceledOnTouchOutside(false);
                    }

                    // The check keeps repeated taps from calling show on a dialog that is already
                    // visible.
                    if (!mockDataDialog.isShowing()) {
                        mockDataDialog.show();
                    }
                }
                break;
            }

            return super.onPreferenceTreeClick(preference);
        }

        /**
         * Collects one Base64 digest per signing certificate, using Java's "SHA" algorithm name,
         * and shows the list's toString, for example "[abc=]". A missing package or algorithm ends
         * with a toast instead.
         */
        private void showKeyHash(String pkgName) {

            List<String> keyHashes = new ArrayList<>();
            Context context = getContext();
            try {
                if (context == null) {
                    AppLog.debug("DevSettingsFragment", "getContext() is null");
                    return;
                }
                @SuppressLint("PackageManagerGetSignatures") Signature[] signatures = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES).signatures;
                for (Signature signature : signatures) {
                    // A new digest is created for each signature, so no hash includes the bytes of
                    // an earlier certificate.
                    MessageDigest sha = MessageDigest.getInstance("SHA");
                    sha.update(signature.toByteArray());
                    keyHashes.add(Base64.encodeToString(sha.digest(), Base64.NO_WRAP));
                }
            } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
                Toast.makeText(context, "Can't find the package.", Toast.LENGTH_LONG).show();
                return;
            }

            Toast.makeText(context, "Found your key hash :" + "\n" + keyHashes + "\n\nPlease check logcat by" + " tag as FIND_KEY_HASH.", Toast.LENGTH_LONG).show();
            AppLog.info("FIND_KEY_HASH", "Your key hash", keyHashes);
        }

        /**
         * Runs two switches on the key. The first marks the launcher and activity for reload, and
         * the second does the per-key work. Returning true accepts the new value and false rejects
         * it.
         */
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {

            switch (preference.h()) {
                case "devmode":
                case "choose_server_profile":
                case "introduction_test":
                case "ad_test":
                case "choose_base_template_uri":
                case "choose_card_manifest":
                case "validation_key":
                case "pref_base_template_custom_uri":
                    // These flags are written before any per-key handling, for all eight keys
                    // listed.
                    PreferenceStore.putBoolean("pref.dev.need_reload_launcher", true);
                    PreferenceStore.putBoolean("pref.dev.need_reload_Activity", true);
                    break;
            }

            switch (preference.h()) {
                case "devmode": {
                    boolean devMode = (boolean) newValue;
                    PreferenceStore.putBoolean("pref.dev.enable_mode", devMode);

                    // Turning dev mode off signals progress, forces a manifest update and
                    // refreshes it.
                    if (!devMode) {
                        handler.sendEmptyMessage(1);
                        CardManifestManager.setForceUpdate(true);
                        CardManifestManager.refreshManifest();
                    }

                    if (!FeatureFlags.IS_PARTNER) {
                        serverProfilePref.d(devMode);
                        introductionTestPref.d(devMode);
                        cardManifestPref.d(devMode);
                    }
                    baseTemplateUriPref.d(devMode);
                    customBaseTemplateUriPref.d(devMode);
                    validationKeyPref.d(devMode);

                    return true;
                }
                case "choose_server_profile": {
                    // "stg" selects the staging server and any other value selects the default.
                    // The default is refused, with a toast, while a stage test folder exists.
                    if (newValue.equals("stg")) {
                        ServerSettings.useStagingServer();
                    } else {
                        // When false is returned here, the reload flags have already been applied.
                        if (AppInfo.hasStageTestFolder()) {
                            Toast.makeText(AppContext.get(), "Please remove a daylite_stage.test folder.", Toast.LENGTH_LONG).show();
                            return false;
                        }

                        ServerSettings.useDefaultServer();
                    }

                    // After the server switch, the server cache is cleared and the manifest is
                    // reloaded for the stored target, using the same default as initPreferences.
                    ServerCacheManager.clear();
                    handler.sendEmptyMessage(1);
                    CardManifestManager.loadManifest(PreferenceStore.getString("pref.dev.card_manifest_target", AppContext.get().getString(R.string.choose_card_manifest_entryValues1)));

                    return true;
                }
                case "introduction_test": {
                    PreferenceStore.putBoolean("pref.dev.introduction_test_mode", (boolean) newValue);
                    return true;
                }
                case "ad_test": {
                    PreferenceStore.putBoolean("pref.dev.ad_test_mode", (boolean) newValue);
                    return true;
                }
                case "choose_base_template_uri": {
                    // Values that are not strings are rejected before anything is stored.
                    if (!(newValue instanceof String)) {
                        return false;
                    }

                    PreferenceStore.putString("pref.dev.base_template_uri", (String) newValue);

                    if (FeatureFlags.IS_PARTNER) {
                        // Partner builds also clear the stored validation key when the template
                        // changes.
                        PreferenceStore.putString("pref.dev.validation_key", "");
                    }

                    // Forces an update, reloads the base template, then marks the manifest as not
                    // loaded, in that order.
                    CardManifestManager.setForceUpdate(true);
                    CardManifestManager.reloadBaseTemplate();
                    CardManifestManager.setLoaded(false);

                    return true;
                }
                case "choose_card_manifest": {
                    String manifestTarget = (String) newValue;
                    PreferenceStore.putString("pref.dev.card_manifest_target", manifestTarget);
                    // A new manifest target clears the stored validation key. The shown key and
                    // the cards list are reset only when the preference was found.
                    PreferenceStore.putString("pref.dev.validation_key", "");

                    if (validationKeyPref != null) {
                        validationKeyPref.a("");
                        CardsListSupplier.reset();
                    }

                    handler.sendEmptyMessage(1);
                    CardManifestManager.loadManifest(manifestTarget);

                    return true;
                }
                case "validation_key": {
                    // Signals progress and clears the old certification code before validating.
                    // The new result arrives through cardValidationListener.
                    handler.sendEmptyMessage(1);
                    PreferenceStore.putString("pref.dev.validation_certification_code", "");
                    certificationCodePref.b("Code: " + "");

                    String validationKey = (String) newValue;
                    CardValidator.validate(validationKey);

                    return true;
                }
                // The custom URI is accepted with no further action beyond the reload flags set
                // above.
                case "pref_base_template_custom_uri":
                    return true;
                case "find_hash":
                    String pkgName = (String) newValue;
                    showKeyHash(pkgName);
                    return true;
                case "find_sha256_fingerprint":
                    String settingPkg = (String) newValue;
                    showSha256Fingerprint(settingPkg);
                    return true;
            }

            // Keys not handled above are rejected.
            return false;
        }

        /**
         * @param pkgName : app package name which want to get the sha256 fingerprint.
         * @return String: sha256 fingerprint for the pkgName application.
         */
        @SuppressLint("PackageManagerGetSignatures")
        String sha256Fingerprint(String pkgName) {

            // An empty string is returned both when detached and when lookup fails.
            // showSha256Fingerprint then shows and logs nothing.
            if (getContext() == null) {
                return "";
            }

            MessageDigest sha;
            Signature sig;
            Signature[] signatures;
            try {
                // Only the first signature is hashed, so any further signing certificates of the
                // package are ignored.
                sha = MessageDigest.getInstance("SHA-256");
                signatures = getContext().getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES).signatures;
                sig = signatures[0];
            } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
                Toast.makeText(getContext(), "Can't find the package.", Toast.LENGTH_LONG).show();
                return "";
            }

            byte[] result;
            byte[] sigs;
            sigs = sig.toByteArray();
            sha.update(sigs);
            result = sha.digest();
            return toHexString(result);
        }

        /**
         * Formats the bytes as colon-separated upper-case hex pairs.
         */
        String toHexString(byte[] bytes) {
            char[] HEX = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
            // Each byte takes two hex digits plus a separator, except the last, so a 32-byte
            // SHA-256 digest becomes 95 characters.
            char[] hexChars = new char[(bytes.length) * 3 - 1];
            for (int i = 0; i < bytes.length; i++) {
                // The mask turns the signed byte into 0 to 255. For example, byte -1 becomes 255,
                // or "FF", and 0x0A becomes 10, or "0A".
                int digest = bytes[i] & 0xFF;
                hexChars[i * 3] = HEX[digest / 16];
                hexChars[i * 3 + 1] = HEX[digest % 16];
                // No colon follows the last pair, so {0x1F, 0xA0} gives "1F:A0".
                if (i < bytes.length - 1) {
                    hexChars[i * 3 + 2] = ':';
                }
            }
            return new String(hexChars);
        }


    }
}
