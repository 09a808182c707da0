package com.samsung.android.app.spage.news.ui.setting.view.common;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.i_2;

public abstract class PreferenceSectionController implements SettingsLifecycleListener {
    public i_2 preferenceGroup;

    /**
     * getPreferenceKey is abstract and runs here, inside the base constructor, before subclass
     * fields are assigned, so it must not rely on them. A null group or a key that is not found
     * skips showPreference.
     */
    public PreferenceSectionController(i_2 preferenceGroup) {
        this.preferenceGroup = preferenceGroup;
        if (preferenceGroup != null) {
            Preference preference = preferenceGroup.m(getPreferenceKey());
            if (preference != null) {
                showPreference(preference);
            }
        }
    }

    /**
     * Lifecycle callbacks defer to the SettingsLifecycleListener defaults; subclasses override
     * only what they need.
     */
    @Override
    public void onStart() {
        SettingsLifecycleListener.DefaultImpls.onStart(this);
    }

    @Override
    public void onStop() {
        SettingsLifecycleListener.DefaultImpls.onStop(this);
    }

    public final i_2 getPreferenceGroup() {
        return this.preferenceGroup;
    }

    public abstract String getPreferenceKey();

    /**
     * Replacing the group later does not repeat the lookup done in the constructor.
     */
    public final void setPreferenceGroup(i_2 preferenceGroup) {
        this.preferenceGroup = preferenceGroup;
    }

    public final void showPreference(Preference preference) {
        preference.X0(true);
    }

    @Override
    public void onCreate(Bundle bundle) {
        SettingsLifecycleListener.DefaultImpls.onCreate(this, bundle);
    }

    @Override
    public void onDestroyView() {
        SettingsLifecycleListener.DefaultImpls.onDestroyView(this);
    }

    @Override
    public void onPause() {
        SettingsLifecycleListener.DefaultImpls.onPause(this);
    }

    @Override
    public void onResume() {
        SettingsLifecycleListener.DefaultImpls.onResume(this);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        SettingsLifecycleListener.DefaultImpls.onSaveInstanceState(this, bundle);
    }
}
