package com.samsung.android.sdk.mobileservice.profile;

import android.os.RemoteException;

import com.samsung.android.sdk.mobileservice.SeMobileServiceSession;
import com.samsung.android.sdk.mobileservice.SeMobileServiceSessionImpl;
import com.samsung.android.sdk.mobileservice.common.exception.NotAuthorizedException;
import com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException;
import com.samsung.android.sdk.mobileservice.common.exception.NotSupportedApiException;
import com.samsung.android.sdk.mobileservice.common.result.ServiceResult;
import com.samsung.android.sdk.mobileservice.profile.result.ProfileResult;

/** Reads the signed-in user's profile through a session's connected profile service. */
public class ProfileApi {
    private final SeMobileServiceSessionImpl session;

    public ProfileApi(SeMobileServiceSession session)
            throws NotConnectedException, NotSupportedApiException, NotAuthorizedException {
        this.session = (SeMobileServiceSessionImpl) session;
        if (!session.isConnected("ProfileService")) {
            throw new NotConnectedException("ProfileService is not connected");
        }
        if (!session.isServiceAvailable("ProfileApi")) {
            throw new NotSupportedApiException("ProfileApi is not supported");
        }
        if (this.session.getAuthorizationState() == 0) {
            throw new NotAuthorizedException("the account is not authorized");
        }
    }

    /** The profile with result code 0, or no profile and code -1 when the service call fails. */
    public ProfileResult getProfile() {
        try {
            return new ProfileResult(new ServiceResult(0, "success"), new Profile(session.getProfileService().getProfile()));
        } catch (RemoteException e) {
            return new ProfileResult(new ServiceResult(-1, e.toString()), null);
        }
    }
}
