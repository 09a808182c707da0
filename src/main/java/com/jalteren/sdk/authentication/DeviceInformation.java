/*
 * Describes one device and its app as a Gson payload, with each field mapped to a JSON key by
 * @SerializedName. Setters are package-private and return the same object, so builders in this
 * package fill it in one chain while code outside the package can only read it. Push fields are
 * filled together from one IPushChannel.
 */
package com.jalteren.sdk.authentication;

import com.google.gson.annotations.SerializedName;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;
import com.jalteren.sdk.push.IPushChannel;

@KeepName @KeepPublicMembers
public final class DeviceInformation {

    /**
     * A unique device id
     */
    @SerializedName("uniqueDeviceId")
    private String udid;

    /**
     * the platform
     */
    @SerializedName("platform")
    private String platform;

    /**
     * the version of the platform
     */
    @SerializedName("osVersion")
    private String osVersion;

    /**
     * the model of the device
     */
    @SerializedName("model")
    private String model;

    /**
     * the locale as a language tag
     */
    @SerializedName("locale")
    private String locale;

    /**
     * the connection method
     */
    @SerializedName("connectionType")
    private String connectionType;

    /**
     * the device token
     */
    @SerializedName("deviceToken")
    private String deviceToken;

    /**
     * The three push fields are written only together, by setPushChannel.
     */
    @SerializedName("pushTokenChannel")
    private String pushTokenChannel;

    @SerializedName("pushToken")
    private String pushToken;

    @SerializedName("pushTokenType")
    private String pushTokenType;

    /**
     * Holds the app id, app version and SDK version set by the builders, sent under the key
     * "application".
     */
    @SerializedName("application")
    private ApplicationInfo2 appInfo;

    public final String getUniqueDeviceId() {
        return udid;
    }

    final DeviceInformation setUniqueDeviceId(String udid) {
        this.udid = udid;
        return this;
    }

    public final String getPlatform() {
        return platform;
    }

    final DeviceInformation setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    public final String getOsVersion() {
        return osVersion;
    }

    final DeviceInformation setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    public final String getModel() {
        return model;
    }

    final DeviceInformation setModel(String model) {
        this.model = model;
        return this;
    }

    public final String getLocale() {
        return locale;
    }

    final DeviceInformation setLocale(String locale) {
        this.locale = locale;
        return this;
    }

    public final String getConnectionType() {
        return connectionType;
    }

    public final String getDeviceToken() {
        return deviceToken;
    }

    /**
     * Copies name, token and type from the channel at call time, so a later change inside the
     * channel is not reflected here until this is called again.
     */
    final DeviceInformation setPushChannel(final IPushChannel pushChannel) {
        this.pushTokenChannel = pushChannel.getName();
        this.pushToken = pushChannel.getToken();
        this.pushTokenType = pushChannel.getType();

        return this;
    }

    public final ApplicationInfo2 getApplicationInformation() {
        return appInfo;
    }

    final DeviceInformation setApplicationInformation(ApplicationInfo2 appInfo) {
        this.appInfo = appInfo;
        return this;
    }

    /**
     * Prints every field including the push token, and renders appInfo with its own toString.
     */
    @Override
    public final String toString() {
        return this.getClass().getSimpleName() + " = {" + "udid='" + udid + '\'' + ", platform='" + platform
                + '\'' + ", osVersion='" + osVersion + '\'' + ", model='" + model + '\'' + ", locale='"
                + locale + '\'' + ", connectionType='" + connectionType + '\'' + ", deviceToken='" + deviceToken
                + '\'' + ", pushTokenChannel='" + pushTokenChannel + '\'' + ", pushToken='" + pushToken
                + '\'' + ", pushTokenType='" + pushTokenType + '\'' + ", appInfo=" + appInfo + '}';
    }
}
