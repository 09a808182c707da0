/*
 * Extends Result with Samsung account data: user id, token, auth and API URLs, an error code and
 * an under-fourteen flag. Both constructors tag the result as REQUEST_TYPE.SAMSUNG_ACCOUNT_TOKEN,
 * and toString shows only the error code.
 */
package com.samsung.android.bixby.integratedprovision.responsedata;

import com.samsung.android.bixby.integratedprovision.manager.ConnectionManager.REQUEST_TYPE;

public class SAResult extends Result {
    protected String mUserSAId;
    protected String mUserSAToken;
    protected String mAuthUrl;
    protected String mApiUrl;
    protected String mErrorCode;
    protected boolean mIsUnderFourteen;

    public SAResult() {
        // The no-argument Result constructor sets no fields, so the request type set next is the
        // only base field filled.
        super();
        super.setRequestType(REQUEST_TYPE.SAMSUNG_ACCOUNT_TOKEN);
    }

    public SAResult(SAResult saResult) {
        // Java inserts an implicit Result() call first; then the type is set and the six account
        // fields are read from saResult, which must not be null.
        super.setRequestType(REQUEST_TYPE.SAMSUNG_ACCOUNT_TOKEN);

        this.mUserSAId = saResult.getUserSAId();
        this.mUserSAToken = saResult.getUserSAToken();
        this.mAuthUrl = saResult.getAuthUrl();
        this.mApiUrl = saResult.getApiUrl();
        this.mErrorCode = saResult.getErrorCode();
        mIsUnderFourteen = saResult.getIsUnderFourteen();

    }

    public String getUserSAId() {
        return mUserSAId;
    }

    public String getUserSAToken() {
        return mUserSAToken;
    }

    public String getAuthUrl() {
        return mAuthUrl;
    }

    public String getApiUrl() {
        return mApiUrl;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public void setUserSAId(String userSAId) {
        this.mUserSAId = userSAId;
    }

    public void setUserSAToken(String userSAToken) {
        this.mUserSAToken = userSAToken;
    }

    /**
     * Named setAuthUri but stores into mAuthUrl, which getAuthUrl reads back.
     */
    public void setAuthUri(String authUri) {
        this.mAuthUrl = authUri;
    }

    public void setApiUrl(String apiUrl) {
        this.mApiUrl = apiUrl;
    }

    public void setErrorCode(String errorCode) {
        this.mErrorCode = errorCode;
    }

    public boolean getIsUnderFourteen() { return mIsUnderFourteen; }

    public void setIsUnderFourteen(boolean isUnderFourteen) {
        this.mIsUnderFourteen = isUnderFourteen;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ERROR CODE : ").append(mErrorCode);
        return builder.toString();
    }
}
