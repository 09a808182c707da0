/*
 * Runs the video player settings screen: setupPreferences fills the auto-play drop-down and
 * prepares the popup player switch, and a listener registered only between onStart and onStop
 * reacts to later changes of those two keys. For the popup player it sends the user to the system
 * overlay-permission screen when the switch is turned on without that permission, then logs the
 * final state. For auto-play it logs the chosen value, refreshes the summary and may show a toast.
 * A screen view is logged on every resume.
 */
package com.samsung.android.app.spage.ui.settings.tvplus_video;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.preference.DropDownPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceVendorMembersKt;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.preference.TwoStatePreference;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.common.analytics.ErrorPage;
import com.samsung.android.app.spage.common.analytics.ErrorReason;
import com.samsung.android.app.spage.common.analytics.LogParam;
import com.samsung.android.app.spage.common.analytics.AnalyticsTracker;
import com.samsung.android.app.spage.common.analytics.LogType;
import com.samsung.android.app.spage.common.intent.IntentLauncher;
import com.samsung.android.app.spage.ui.settings.BaseSettingsFragment;
import com.samsung.android.app.spage.ui.tvplus.player.pip.PipFeatureHelper;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class TvPlusVideoPlayerSettingsFragment extends BaseSettingsFragment {
    private HashMap cachedViews;
    /**
     * Held in a field so onStop can unregister the same instance that onStart registered.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (key != null) {
                // Dispatch on the key's hash first, then confirm with equals
                int hashCode = key.hashCode();
                // A matching hash falls to the else branch, which still needs the key to equal
                // pref.auto_play; any other hash is checked against pref.popup_player, and all
                // other keys are ignored.
                if (hashCode != -1412660807) {
                    if (hashCode == 1950132159 && key.equals("pref.popup_player")) {
                        TwoStatePreference switchPreferenceCompat = (SwitchPreferenceCompat) TvPlusVideoPlayerSettingsFragment.this.findPreference("pref.popup_player");
                        if (switchPreferenceCompat != null) {
                            // Turning the switch on without overlay permission opens the system
                            // permission screen for this app's package and flips the switch back
                            // off, so the saved value stays false until the permission exists and
                            // the user turns it on again.
                            if (switchPreferenceCompat.isChecked() && !Settings.canDrawOverlays(TvPlusVideoPlayerSettingsFragment.this.requireContext())) {
                                Context context = TvPlusVideoPlayerSettingsFragment.this.requireContext();
                                Intrinsics.checkNotNullExpressionValue(context, "this.requireContext()");
                                Context applicationContext = context.getApplicationContext();
                                Intrinsics.checkNotNullExpressionValue(applicationContext, "this.requireContext().applicationContext");
                                Uri parse = Uri.parse("package:" + applicationContext.getPackageName());
                                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", parse);
                                Context requireContext = TvPlusVideoPlayerSettingsFragment.this.requireContext();
                                Intrinsics.checkNotNullExpressionValue(requireContext, "this.requireContext()");
                                IntentLauncher.startActivitySafely(requireContext, intent);
                                switchPreferenceCompat.setChecked(false);
                            }
                            // Read after the possible reset above, so a refused switch-on is
                            // logged as 0, not 1.
                            int detail = switchPreferenceCompat.isChecked() ? 1 : 0;
                            AnalyticsTracker.INSTANCE.logEvent(ErrorPage.VIDEO_PLAYER_SETTINGS, ErrorReason.POPUP_PLAYER_OPTION, new LogParam(LogType.DETAIL, detail));
                        }
                    }
                } else if (key.equals("pref.auto_play")) {
                    ListPreference dropDownPreference = (DropDownPreference) TvPlusVideoPlayerSettingsFragment.this.findPreference("pref.auto_play");
                    if (dropDownPreference != null) {
                        Intrinsics.checkNotNullExpressionValue(dropDownPreference, "it");
                        // The index tracks the position in getEntries so the value at the same
                        // position in getEntryValues can be logged; e.g. entries [A, B] with
                        // values ["5", "7"] and current entry B log 7. Each logged entry value
                        // must parse as an int, and every entry equal to the current one is logged
                        // once.
                        int index = 0;
                        for (CharSequence entry : dropDownPreference.getEntries()) {
                            int nextIndex = index + 1;
                            if (Intrinsics.areEqual(entry, dropDownPreference.getEntry())) {
                                AnalyticsTracker.INSTANCE.logEvent(ErrorPage.VIDEO_PLAYER_SETTINGS, ErrorReason.AUTO_PLAY_OPTION, new LogParam(LogType.DETAIL, Integer.parseInt(dropDownPreference.getEntryValues()[index].toString())));
                            }
                            index = nextIndex;
                        }
                        // Keeps the summary showing the label of the newly chosen value.
                        dropDownPreference.setSummary(dropDownPreference.getEntry());
                        // Any value other than "1" shows a long toast.
                        if (!Intrinsics.areEqual(dropDownPreference.getValue(), "1")) {
                            // The message is formatted with the main_tvplus_title string as its
                            // argument.
                            Toast.makeText(TvPlusVideoPlayerSettingsFragment.this.getContext(), TvPlusVideoPlayerSettingsFragment.this.getString(R.string.player_setting_tpop_player_will_still_resume, TvPlusVideoPlayerSettingsFragment.this.getString(R.string.main_tvplus_title)), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    };

    @Override
    public String getTitle() {
        String string = getString(R.string.main_video_player_settings);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.main_video_player_settings)");
        return string;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen logs another screen view.
        AnalyticsTracker.INSTANCE.logScreenView(ErrorPage.VIDEO_PLAYER_SETTINGS);
    }

    @Override
    public void onStart() {
        super.onStart();
        Preference preferenceScreen = getPreferenceScreen();
        Intrinsics.checkNotNullExpressionValue(preferenceScreen, "preferenceScreen");
        // Listening only while started means changes made while the fragment is stopped trigger no
        // analytics, toasts or permission prompts.
        preferenceScreen.getSharedPreferences().registerOnSharedPreferenceChangeListener(this.preferenceChangeListener);
    }

    @Override
    public void onStop() {
        Preference preferenceScreen = getPreferenceScreen();
        Intrinsics.checkNotNullExpressionValue(preferenceScreen, "preferenceScreen");
        // Unregistered before super.onStop, mirroring the order in onStart, so the listener never
        // outlives the started state.
        preferenceScreen.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this.preferenceChangeListener);
        super.onStop();
    }

    @Override
    public void clearCachedViews() {
        HashMap cachedViews = this.cachedViews;
        if (cachedViews != null) {
            cachedViews.clear();
        }
    }

    @Override
    public int getPreferencesXml() {
        return R.xml.preference_video_player_settings;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCachedViews();
    }

    @Override
    public void setupPreferences() {
        DropDownPreference dropDownPreference = (DropDownPreference) findPreference("pref.auto_play");
        if (dropDownPreference != null) {
            // Entries and entry values are set together from two arrays; the listener pairs them
            // by index, so both arrays must have the same length and order.
            dropDownPreference.setEntries(getResources().getStringArray(R.array.video_player_settings_entry));
            dropDownPreference.setEntryValues(getResources().getStringArray(R.array.video_player_settings_entry_values));
            PreferenceVendorMembersKt.C0(dropDownPreference, ResourcesCompat.getColor(getResources(), R.color.basics_primary, null));
            // The summary starts as the label of the stored value; the listener keeps it current
            // afterwards.
            dropDownPreference.setSummary(dropDownPreference.getEntry());
        }
        SwitchPreferenceCompat switchPreferenceCompat = (SwitchPreferenceCompat) findPreference("pref.popup_player");
        if (switchPreferenceCompat != null) {
            Intrinsics.checkNotNullExpressionValue(switchPreferenceCompat, "pref");
            switchPreferenceCompat.setSummary(getResources().getString(R.string.popup_player_summary, getResources().getString(R.string.main_tvplus_title)));
            // Without overlay permission the switch is forced off at setup, the same rule the
            // listener enforces when the user turns it on.
            if (!Settings.canDrawOverlays(requireContext())) {
                switchPreferenceCompat.setChecked(false);
            }
        }
        // Without picture-in-picture support the popup player switch is disabled, whatever its
        // checked state above.
        if (!PipFeatureHelper.INSTANCE.isPipSupported()) {
            Preference popupPreference = findPreference("pref.popup_player");
            if (popupPreference != null) {
                popupPreference.setEnabled(false);
            }
        }
    }
}
