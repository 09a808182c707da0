/*
 * Account data mapped to and from JSON by Gson through the @SerializedName keys, some of which
 * differ from the field names (email for signInName, providerName for oauthProvider, devId for
 * devKey). Public getters expose the fields. Package-private setters return this, so code in the
 * authentication package can chain them when it builds a request.
 */
package com.jalteren.sdk.authentication;

import com.google.gson.annotations.SerializedName;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@KeepName
@KeepPublicMembers
public class Account {

    /**
     * Has no setter and is filled only by deserialization; tag and devKey likewise have no setter.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("email")
    private String signInName;

    @SerializedName("password")
    private String password;

    @SerializedName("oauthUserName")
    private String oauthUserName;

    @SerializedName("oauthUserId")
    private String oauthUserId;

    @SerializedName("oauthToken")
    private String oauthToken;

    @SerializedName("providerName")
    private String oauthProvider;

    @SerializedName("devId")
    private String devKey;

    @SerializedName("hashToken")
    private String hashToken;

    @SerializedName("givenName")
    private String givenName;

    @SerializedName("surname")
    private String surname;

    @SerializedName("gender")
    private String gender;

    @SerializedName("tag")
    private String tag;

    @SerializedName("device")
    private DeviceInformation device;

    /**
     * Either this list or the single device above may be filled; getDevices() merges the two
     * views.
     */
    @SerializedName("devices")
    private List<DeviceInformation> devices;

    /**
     * Chainable: each setter returns the same instance, for example new
     * Account().setSignInName(n).setPassword(p).
     */
    final Account setHashToken(String hashToken) {
        this.hashToken = hashToken;
        return this;
    }

    public final String getId() {
        return id;
    }

    public final String getSignInName() {
        return signInName;
    }

    final Account setSignInName(final String signInName) {
        this.signInName = signInName;
        return this;
    }

    public final String getPassword() {
        return password;
    }

    final Account setPassword(final String password) {
        this.password = password;
        return this;
    }

    public final String getOAuthUserName() {
        return oauthUserName;
    }

    final Account setOAuthUserName(final String oauthUserName) {
        this.oauthUserName = oauthUserName;
        return this;
    }

    public final String getOAuthUserId() {
        return oauthUserId;
    }

    final Account setOAuthUserId(final String oauthUserId) {
        this.oauthUserId = oauthUserId;
        return this;
    }

    public final String getOAuthToken() {
        return oauthToken;
    }

    final Account setOAuthToken(String oauthToken) {
        this.oauthToken = oauthToken;
        return this;
    }

    public final String getOAuthProvider() {
        return oauthProvider;
    }

    final Account setOAuthProvider(String oauthProvider) {
        this.oauthProvider = oauthProvider;
        return this;
    }

    public final String getGivenName() {
        return givenName;
    }

    final Account setGivenName(final String givenName){
        this.givenName = givenName;
        return this;
    }

    public final String getSurname(){
        return  surname;
    }

    final Account setSurname(final String surname){
        this.surname = surname;
        return this;
    }

    public final String getGender(){
        return  gender;
    }

    final Account setGender(final String gender){
        this.gender = gender;
        return this;
    }

    public final String getTag(){
        return  tag;
    }

    /**
     * Prefers the devices list and falls back to the single device wrapped as a one-element list.
     * It returns null when neither is set, and callers receive a read-only view either way.
     */
    public final List<DeviceInformation> getDevices() {
        if(devices == null){
            if(device == null){
                return null;
            }else{
                return Collections.unmodifiableList(Collections.singletonList(device));
            }
        }
        return Collections.unmodifiableList(devices);
    }

    final Account setDevice(final DeviceInformation device) {
        this.device = device;
        return this;
    }

    /**
     * Creates the list on first use, so getDevices() returns null until a device is added or set.
     */
    final Account addDevice(final DeviceInformation device) {
        if(devices == null){
            devices = new ArrayList<>();
        }
        devices.add(device);
        return this;
    }

    @Override
    public String toString() {
        // The password is replaced by a fixed placeholder text; every other field, the tokens
        // included, is printed as stored.
        return "Account{" +
                "id='" + id + '\'' +
                ", signInName='" + signInName + '\'' +
                ", password='(secure)'" +
                ", oauthUserName='" + oauthUserName + '\'' +
                ", oauthUserId='" + oauthUserId + '\'' +
                ", oauthToken='" + oauthToken + '\'' +
                ", oauthProvider='" + oauthProvider + '\'' +
                ", devKey='" + devKey + '\'' +
                ", hashToken='" + hashToken + '\'' +
                ", givenName='" + givenName + '\'' +
                ", surname='" + surname + '\'' +
                ", gender='" + gender + '\'' +
                ", tag='" + tag + '\'' +
                ", device=" + device +
                ", devices=" + devices +
                '}';
    }
}
