package com.samsung.android.bixby.integratedprovision.manager;

import android.content.Context;
import android.telephony.TelephonyManager;

/** The SIM operator's mobile country and network codes; empty without a SIM. */
public class CarrierInfo {
    private final String operator;

    public CarrierInfo(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = telephony == null ? null : telephony.getSimOperator();
        operator = simOperator == null ? "" : simOperator;
    }

    public String getMcc() {
        return operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    public String getMnc() {
        return operator.length() > 3 ? operator.substring(3) : "";
    }
}
