/*
 * Describes one terms document: description, mandatory flag, latest and agreed versions, URL,
 * language code and default URL. It implements Parcelable so it can pass between Android
 * components: writeToParcel writes the seven fields in a fixed order, and the private Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.samsung.android.bixby.integratedprovision.responsedata;

import android.os.Parcel;
import android.os.Parcelable;

public class Terms implements Parcelable{
    String description;
    boolean mandatory;
    String latestVersion;
    String agreedVersion;
    String url;
    String languageCode;
    String defaultUrl;

    public Terms() {
    }

    public void setDescription(String desc) {
        this.description = desc;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public  void setLatestVersion(String latestVersion) { this.latestVersion = latestVersion; }

    public void setAgreedVersion(String agreedVersion) {
        this.agreedVersion = agreedVersion;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setDefaultUrl(String defaultUrl) {
        this.defaultUrl = defaultUrl;
    }

    public String getDescription() {
        return description;
    }

    public boolean getisMandatory() {
        return mandatory;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getAgreedVersion() {
        return agreedVersion;
    }

    public String getUrl() {
        return url;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares no special objects such as file descriptors in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        // The flag travels as a one-element boolean array, so the reader must read an array of
        // length 1 at this position.
        dest.writeBooleanArray(new boolean[]{this.mandatory});
        dest.writeString(latestVersion);
        dest.writeString(agreedVersion);
        dest.writeString(url);
        dest.writeString(languageCode);
        dest.writeString(defaultUrl);
    }

    /**
     * Android looks up this static CREATOR field to rebuild Terms objects from a Parcel.
     */
    public static final Creator<Terms> CREATOR = new Creator<Terms>() {
        public Terms createFromParcel (Parcel in) {
            return new Terms(in);
        }
        public Terms[] newArray(int size) {
            return new Terms[size];
        }
    };

    /**
     * Reads must match writeToParcel field for field; swapping two reads would, for example, put
     * the URL into agreedVersion.
     */
    private Terms(Parcel in) {
        description = in.readString();

        boolean[] temp = new boolean[1];
        in.readBooleanArray(temp);
        mandatory = temp[0];

        latestVersion = in.readString();
        agreedVersion = in.readString();
        url = in.readString();
        languageCode = in.readString();
        defaultUrl = in.readString();
    }
}
