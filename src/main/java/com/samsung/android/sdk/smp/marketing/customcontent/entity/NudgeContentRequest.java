/*
 * A custom-content request for the "/nudge" path that sends no extra parameters; the app id, uid
 * and token go to the base class unchanged.
 */
package com.samsung.android.sdk.smp.marketing.customcontent.entity;

import java.util.Collections;
import java.util.Map;

public class NudgeContentRequest extends CustomContentRequest {

    public NudgeContentRequest(String appId, String uid, String token) {
        super("/nudge", appId, uid, token);
    }

    @Override
    public Map<String, String> getParams() {
        return Collections.emptyMap();
    }
}
