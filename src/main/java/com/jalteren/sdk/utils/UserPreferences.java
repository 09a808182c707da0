/*
 * Holds SDK settings in one private SharedPreferences file, plus an in-memory HttpStack. load must
 * run before any settings getter or setter, since they all use the static settings and shared
 * editor it creates; each settings write commits synchronously.
 */
package com.jalteren.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.toolbox.HttpStack;

import java.util.Locale;

public final class UserPreferences {
	
	private static final String SDK_PREFERENCE_NAME = "jalteren_sdk";
	private static final String INSTALLATION_ID_HASH = "installation_id_hash";
	private static final String SETTINGS_LOCALE_LANGUAGE = "sdk_preferred_locale_language";
	private static final String SETTINGS_LOCALE_COUNTRY = "sdk_preferred_locale_country";
	private static final String SETTINGS_UNITS = "unit";
	
	private static HttpStack httpStack;
	protected static SharedPreferences settings;
	protected static SharedPreferences.Editor editor;
	
	public enum Unit { MILES, METERS }
	
	private UserPreferences() throws InstantiationException {
		throw new InstantiationException("Instances of this type are forbidden.");
	}
	
	@SuppressLint("CommitPrefEdits")
	public static void load(Context context) {
		// Only the first call opens the file; later calls keep it, whatever context they pass.
		if (settings == null) {
			settings = context.getSharedPreferences(SDK_PREFERENCE_NAME, Context.MODE_PRIVATE);
			editor = settings.edit();
		}
	}
	
	public static boolean loaded() {
		return settings != null;
	}
	
	public static HttpStack getHttpStack() {
		return httpStack;
	}
	
	/**
	 * Package-private, so only code in this package can swap the stack.
	 */
	static void setHttpStack(HttpStack stack) {
		httpStack = stack;
	}
	
	public static String getInstallationIdHash() {
		return settings.getString(INSTALLATION_ID_HASH, null);
		
	}
	
	public static void setInstallationIdHash(String hash) {
		editor.putString(INSTALLATION_ID_HASH, hash);
		editor.commit();
	}
	
	public static Unit getSettingUnits() {
		// Units are stored as an enum ordinal, and -1 marks none stored, in which case the
		// preferred locale's country decides. Any stored value other than the MILES ordinal reads
		// as METERS.
		long result = settings.getLong(SETTINGS_UNITS, -1);
		return (result >= 0) ? ((result == Unit.MILES.ordinal()) ? Unit.MILES : Unit.METERS) : 
			LocaleUtils.isCountryUnitsMiles(getPreferredLocale().getCountry()) ? Unit.MILES : Unit.METERS;
	}
	
	public static void setSettingUnits(Unit unit) {
		// Null removes the stored choice, returning to the locale-based default.
		if (unit == null) { 
			editor.remove(SETTINGS_UNITS);
		} else {
			editor.putLong(SETTINGS_UNITS, unit.ordinal());
		}
		editor.commit();
	}
	
	public static Locale getPreferredLocale() {
		String language = settings.getString(SETTINGS_LOCALE_LANGUAGE, null);
		String country = settings.getString(SETTINGS_LOCALE_COUNTRY, null);
		// An empty language falls back to the device default; an empty country gives a
		// language-only Locale.
		return !TextUtils.isEmpty(language) ? (!TextUtils.isEmpty(country) ? new Locale(language, country) : new Locale(language)) : Locale.getDefault();
	}
	
	public static void setPreferredLocale(Locale locale) {
		if (locale == null) { 
			editor.remove(SETTINGS_LOCALE_LANGUAGE);
			editor.remove(SETTINGS_LOCALE_COUNTRY);
		} else {
			// getCountry may be empty, which the getter then reads as language only.
			editor.putString(SETTINGS_LOCALE_LANGUAGE, locale.getLanguage());
			editor.putString(SETTINGS_LOCALE_COUNTRY, locale.getCountry());
		}
		editor.commit();
	}
	
	/**
	 * Wipes every key in the file, including the installation id hash and any custom settings, and
	 * drops the HttpStack.
	 */
	public static void clear() {
		editor.clear();
		editor.commit();
		httpStack = null;
	}
	
	public static String getStringSetting(String key) {
		return getStringSetting(key, null);
	}
	
	public static String getStringSetting(String key, String defaultValue) {
		return settings.getString(key, defaultValue);
	}
	
	public static void setStringSetting(String key, String value) {
		// A null key writes nothing; SharedPreferences treats a null value as removing the key.
		if (key != null) {
			editor.putString(key, value);
			editor.commit();
		}
	}
	
	public static long getLongSetting(String key) {
		// Missing keys read as 0.
		return getLongSetting(key, 0);
	}
	
	public static long getLongSetting(String key, long defaultValue) {
		return settings.getLong(key, defaultValue);
	}
	
	public static void setLongSetting(String key, long value) {
		if (key != null) {
			editor.putLong(key, value);
			editor.commit();
		}
	}
	
	public static boolean getBooleanSetting(String key, boolean defaultValue) {
		return settings.getBoolean(key, defaultValue);
	}
	
	public static void setBooleanSetting(String key, boolean value) {
		if (key != null) {
			editor.putBoolean(key, value);
			editor.commit();
		}
	}
	
	public static boolean hasSetting(String key) {
		// A null key counts as absent.
		if (key != null) {
			return settings.contains(key);
		}
		return false;
	}
}
