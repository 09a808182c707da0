// Stand-in for the consent-management SDK (not served by the registry). It cannot reach its
// consent server, so starting it fails, no consent is on record and it shows no screens.
package com.onetrust.otpublishers.headless.Public;

import com.onetrust.otpublishers.headless.Public.Response.OTResponse;

public interface OTCallback {
    void onSuccess(OTResponse response);

    void onFailure(OTResponse response);
}
