/*
 * Reads banner texts, preference center texts and the purpose groups from the headless SDK when it
 * is constructed, and serves them as strings. Each string getter falls back to an empty string
 * when the data, the Groups array, the index or the key is missing. JSON failures are logged, so
 * views get text rather than an exception.
 */
package com.samsung.android.mas.internal.cmpui;

import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK;
import com.samsung.android.mas.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmpUiModel {
    final JSONObject bannerData;
    final JSONObject preferenceCenterData;
    final JSONArray groups;

    /**
     * Converts 1-based purpose numbers to array indexes: 1 gives 0 and 2 gives 1, while 0 or any
     * negative number also gives 0.
     */
    private int toPurposeIndex(int gdprIndex) {
        return gdprIndex > 0 ? gdprIndex - 1 : 0;
    }

    public String getCookieSettingButtonText() {
        return getBannerValue("CookieSettingButtonText");
    }

    public String getAlertNoticeText() {
        return getBannerValue("AlertNoticeText");
    }

    private String getPreferenceCenterValue(String otKey) {
        return readString(preferenceCenterData, otKey);
    }

    public String getAlertAllowCookiesText() {
        return getBannerValue("AlertAllowCookiesText");
    }

    public String getGroupName(int purpose) {
        return getPurposeValue(purpose, "GroupName");
    }

    private String getBannerValue(String otKey) {
        return readString(bannerData, otKey);
    }

    public String getGroupDescription(int purpose) {
        return getPurposeValue(purpose, "GroupDescription");
    }

    /**
     * Returns "" for null data. A missing key throws JSONException, which is logged and also
     * yields "".
     */
    private String readString(JSONObject data, String otKey) {
        if (data == null)
            return "";

        try {
            return data.getString(otKey);
        } catch (JSONException e) {
            Logger.logError("CmpUiModel", "can't get ot data " + otKey);
        }

        return "";
    }

    /**
     * Example: with one group, getGroupName(1) reads index 0, while getGroupName(2) maps to index
     * 1, fails the count check and returns "".
     */
    private String getPurposeValue(int purposeNumber, String otKey) {
        if (groups == null)
            return "";

        int index = toPurposeIndex(purposeNumber);
        if (index >= getGroupCount())
            return "";

        try {
            // An entry that is not an object, or a missing key, lands in the catch.
            JSONObject object = groups.getJSONObject(index);
            return object.getString(otKey);
        } catch (JSONException e) {
            Logger.logError("CmpUiModel", "can't get ot purpose data");
        }

        return "";
    }

    /**
     * The SDK is queried only here; later getters use the stored objects.
     */
    public CmpUiModel(OTPublishersHeadlessSDK sdk) {
        bannerData = sdk.getBannerData();
        preferenceCenterData = sdk.getPreferenceCenterData();
        groups = parseGroups();
    }

    /**
     * Null when the preference center data is absent or has no Groups array; getGroupCount treats
     * that as zero groups.
     */
    private JSONArray parseGroups() {
        if (preferenceCenterData == null) {
            return null;
        }

        try {
            return preferenceCenterData.getJSONArray("Groups");
        } catch (JSONException e) {
            Logger.logError("CmpUiModel", "can't get ot data Groups");
        }

        return null;
    }

    public String getBannerLinkUrl() {
        return getBannerValue("BannerLink");
    }

    public String getBannerLinkLabel() {
        return getBannerValue("BannerLinkText");
    }

    public String getBannerTitle() {
        return getBannerValue("BannerTitle");
    }

    public int getGroupCount() {
        return groups != null ? groups.length() : 0;
    }

    public String getMainInfoText() {
        return getPreferenceCenterValue("MainInfoText");
    }

    public String getAboutLinkUrl() {
        return getPreferenceCenterValue("AboutLink");
    }

    public String getAboutTextValue() {
        return getPreferenceCenterValue("AboutText");
    }

    public String getMainText() {
        return getPreferenceCenterValue("MainText");
    }
}
