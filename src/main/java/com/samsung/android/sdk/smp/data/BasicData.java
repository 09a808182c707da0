/*
 * Collects device, locale, network, app and power-policy values through plain setters and turns
 * them into one flat JSONObject with short wire keys in toJson. Nothing is validated or derived
 * here. Each field holds whatever its setter last received, or the Java default (0, false, null)
 * if it was never set. toJson is the only method that reads the fields. Some of its keys, namely
 * initsts, confv, sdkv and appv, are the ones ClientDataRequest.normalizeForCompare strips before
 * comparing basic data with the stored copy.
 */
package com.samsung.android.sdk.smp.data;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BasicData class represents basic data.
 */
public class BasicData {

    /**
     * Written as "initsts". ClientDataRequest removes that key before its change comparison, so a
     * new value on its own never makes hasChanged report a difference.
     */
    private long initTimestamp;
    private String deviceCountryCode; // dcc
    private String languageCode; // lc
    private String osName; // os
    private int osVersion; // osv
    private String oneUiVersion; // oneuiv
    private String mobileCountryCode; // mcc
    private String networkMobileCountryCode; // nmcc
    private String mobileNetworkCode; // mnc
    private String networkMobileNetworkCode; // nmnc
    /**
     * Written under the key "isProductShip", not a lowercase short key like its neighbours.
     */
    private boolean productShip;
    private String model;
    private String csc;
    private String sdkVersion;
    private String appVersion;
    private String timezone;

    /**
     * Written as "targetsdklevel". It keeps the default 0 if setTargetSdkLevel is never called.
     */
    private int targetSdkLevel;
    /**
     * Nested as a whole object under "channel". A null channel leaves the key out, because
     * org.json removes a key when put is given null.
     */
    private JSONObject channel;
    private String packageId;
    private String productType;
    /**
     * Written as "confv", which is also stripped before the change comparison. A config version
     * bump alone therefore does not count as changed basic data.
     */
    private int configVersion;
    private String uid;
    private boolean optin;
    /**
     * Written as "optintime" next to "optin". The two are set independently, and nothing here
     * keeps them consistent.
     */
    private long optinTime;
    private boolean integratedOptin;

    private boolean powerSaver;
    private boolean dataSaver;
    /**
     * Only serialized when non-null, under "spspolicy".
     */
    private JSONObject spsPolicy;

    /**
     * This and backgroundRestricted are only written on Android P (API 28) and later. On older
     * releases the keys are absent, not sent as 0/false.
     */
    private int standbyBucket;
    private boolean backgroundRestricted;

    /**
     * Written on every release, together with "fold".
     */
    private int smallestScreenWidth;
    private boolean fold;

    public void setTargetSdkLevel(int targetSdkLevel) {
        this.targetSdkLevel = targetSdkLevel;
    }

    public void setInitTimestamp(long initTimestamp) {
        this.initTimestamp = initTimestamp;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setChannel(JSONObject channel) {
        this.channel = channel;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setConfigVersion(int configVersion) {
        this.configVersion = configVersion;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setOptin(boolean optin) {
        this.optin = optin;
    }

    public void setOptinTime(long optinTime) {
        this.optinTime = optinTime;
    }

    public void setIntegratedOptin(boolean integratedOptin) {
        this.integratedOptin = integratedOptin;
    }

    public void setPowerSaver(boolean powerSaver) {
        this.powerSaver = powerSaver;
    }

    public void setDataSaver(boolean dataSaver) {
        this.dataSaver = dataSaver;
    }

    public void setSpsPolicy(JSONObject spsPolicy) {
        this.spsPolicy = spsPolicy;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setStandbyBucket(int standbyBucket) {
        this.standbyBucket = standbyBucket;
    }

    public void setBackgroundRestricted(boolean backgroundRestricted) {
        this.backgroundRestricted = backgroundRestricted;
    }

    public void setDeviceCountryCode(String deviceCountryCode) {
        this.deviceCountryCode = deviceCountryCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setOsVersion(int osVersion) {
        this.osVersion = osVersion;
    }

    public void setOneUiVersion(String oneUiVersion) {
        this.oneUiVersion = oneUiVersion;
    }

    public void setMobileCountryCode(String mobileCountryCode) {
        this.mobileCountryCode = mobileCountryCode;
    }

    public void setNetworkMobileCountryCode(String networkMobileCountryCode) {
        this.networkMobileCountryCode = networkMobileCountryCode;
    }

    public void setMobileNetworkCode(String mobileNetworkCode) {
        this.mobileNetworkCode = mobileNetworkCode;
    }

    public void setNetworkMobileNetworkCode(String networkMobileNetworkCode) {
        this.networkMobileNetworkCode = networkMobileNetworkCode;
    }

    public void setProductShip(boolean productShip) {
        this.productShip = productShip;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setCsc(String csc) {
        this.csc = csc;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }


    public void setSmallestScreenWidth(int smallestScreenWidth) {
        this.smallestScreenWidth = smallestScreenWidth;
    }

    public void setFold(boolean fold) {
        this.fold = fold;
    }

    /**
     * Returns the json converted basic data.
     *
     * @throws JSONException if fail to convert to json
     */
    public JSONObject toJson() throws JSONException {

        // String and JSONObject fields that are null end up absent from the result, because
        // org.json's put removes the key for a null value. Numeric and boolean fields always
        // appear, falling back to 0 or false when unset.
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("initsts", initTimestamp);
        jsonObject.put("dcc", deviceCountryCode);
        jsonObject.put("lc", languageCode);
        jsonObject.put("os", osName);
        jsonObject.put("osv", osVersion);
        jsonObject.put("oneuiv", oneUiVersion);
        jsonObject.put("mcc", mobileCountryCode);
        jsonObject.put("nmcc", networkMobileCountryCode);
        jsonObject.put("mnc", mobileNetworkCode);
        jsonObject.put("nmnc", networkMobileNetworkCode);
        jsonObject.put("isProductShip", productShip);
        jsonObject.put("model", model);
        jsonObject.put("csc", csc);
        jsonObject.put("sdkv", sdkVersion);
        jsonObject.put("appv", appVersion);

        jsonObject.put("targetsdklevel", targetSdkLevel);
        jsonObject.put("channel", channel);
        jsonObject.put("pid", packageId);
        jsonObject.put("ptype", productType);
        jsonObject.put("confv", configVersion);
        jsonObject.put("uid", uid);
        jsonObject.put("optin", optin);
        jsonObject.put("optintime", optinTime);
        jsonObject.put("isIntegratedOptin", integratedOptin);
        jsonObject.put("powersaver", powerSaver);
        jsonObject.put("datasaver", dataSaver);
        jsonObject.put("timezone", timezone);

        // The key is present only when a policy object was set, so consumers must treat a missing
        // spspolicy as "none".
        if (spsPolicy != null) {
            jsonObject.put("spspolicy", spsPolicy);
        }

        // The check uses the running device's SDK_INT, not targetSdkLevel. An app targeting an
        // older level still sends these keys on a P-or-later device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            jsonObject.put("standbybucket", standbyBucket);
            jsonObject.put("backgroundRestricted", backgroundRestricted);
        }

        jsonObject.put("smallestScreenWidth", smallestScreenWidth);
        jsonObject.put("fold", fold);

        return jsonObject;
    }

}
