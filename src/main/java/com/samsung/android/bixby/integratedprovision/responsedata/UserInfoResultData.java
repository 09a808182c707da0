/*
 * Stores one service id string, svcId, with a plain getter and setter.
 */
package com.samsung.android.bixby.integratedprovision.responsedata;

public class UserInfoResultData {
    String svcId;

    public void setSvcId(String svcId) {
        this.svcId = svcId;
    }

    public String getSvcId() {
        return svcId;
    }
}
