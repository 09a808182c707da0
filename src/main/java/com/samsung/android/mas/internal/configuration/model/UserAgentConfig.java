/*
 * Mutable holder for one user-agent string, which is null until setUserAgent is called.
 */
package com.samsung.android.mas.internal.configuration.model;

public class UserAgentConfig {

    private String userAgent;

    public String getUserAgent() {
        return userAgent;
    }
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

}
