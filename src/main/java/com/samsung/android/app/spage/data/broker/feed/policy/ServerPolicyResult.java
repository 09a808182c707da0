/*
 * A plain data holder for a server policy reply: a result code and message, plus entries that each
 * pair an id with a minimum app version code.
 */
package com.samsung.android.app.spage.data.broker.feed.policy;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ServerPolicyResult {

    /**
     * Starts at -1, so a reply that never sets it keeps -1.
     */
    public int     resultCode    = -1;
    public String  resultMessage;

    public List<Cp>             cpList;

    @Keep
    public static class Cp {
        public String id;
        public int    minAppVersionCode;
    }
}
