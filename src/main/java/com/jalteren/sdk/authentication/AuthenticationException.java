/*
 * Authentication error codes with their messages, registered in the inherited errorMap when the
 * class is first initialized.
 */
package com.jalteren.sdk.authentication;

import com.jalteren.sdk.JalterenException;
import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;

@KeepName
@KeepPublicMembers
public class AuthenticationException extends JalterenException{

    /**
     * The codes run 2000 to 2008 without gaps or duplicates: NOT_AUTHENTICATED is 2004,
     * INVALID_ACCOUNT_ID is 2004 + 1 = 2005, and INVALID_OAUTH_USER_ID is 2004 + 2 = 2006,
     * followed by 2007 and 2008.
     */
    public static final int INVALID_SIGN_IN_NAME_FORMAT = 2000;
    public static final int INVALID_SIGN_IN_NAME = INVALID_SIGN_IN_NAME_FORMAT + 1;
    public static final int INVALID_PASSWORD = INVALID_SIGN_IN_NAME + 1;
    public static final int INVALID_NEW_PASSWORD = INVALID_PASSWORD + 1;
    public static final int NOT_AUTHENTICATED = INVALID_NEW_PASSWORD + 1;
    public static final int INVALID_OAUTH_USER_ID = NOT_AUTHENTICATED + 2;
    public static final int INVALID_OAUTH_TOKEN = INVALID_OAUTH_USER_ID + 1;
    public static final int INVALID_OAUTH_PROVIDER  = INVALID_OAUTH_TOKEN + 1;
    public static final int INVALID_ACCOUNT_ID = NOT_AUTHENTICATED + 1;

    public AuthenticationException(final int errorCode){
        super(errorCode);
    }

    @Keep
    public AuthenticationException(final String routeDescription, final int errorCode) {
        super(routeDescription, errorCode);
    }

    static {
        // Runs once, when the class is initialized, so these messages are present before any
        // instance is built.
        errorMap.put(INVALID_SIGN_IN_NAME_FORMAT,"Format of the sign in name is invalid.");
        errorMap.put(INVALID_SIGN_IN_NAME,"Sign in name can't be null.");
        errorMap.put(INVALID_PASSWORD,"Invalid password parameter.");
        errorMap.put(INVALID_NEW_PASSWORD,"Invalid new password parameter.");
        errorMap.put(NOT_AUTHENTICATED,"Not authenticated.");
        errorMap.put(INVALID_OAUTH_USER_ID,"OAuth user ID can not be null or empty.");
        errorMap.put(INVALID_OAUTH_TOKEN,"OAuth token can not be null or empty.");
        errorMap.put(INVALID_OAUTH_PROVIDER,"OAuth provider can not be null or empty.");
        errorMap.put(INVALID_ACCOUNT_ID,"Invalid account ID.");
    }
}
