package com.samsung.android.bixby.integratedprovision.utils;

/** Whether provisioning runs in the voice assistant's default language (set from its languages). */
public class LanguageSettingsFlags {
    private static boolean languageApplied;

    public static void setLanguageApplied(boolean applied) {
        languageApplied = applied;
    }
}
