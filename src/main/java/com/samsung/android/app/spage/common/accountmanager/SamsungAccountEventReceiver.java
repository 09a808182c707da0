package com.samsung.android.app.spage.common.accountmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.spage.d.b_2;

public final class SamsungAccountEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        b_2.a("BH@SA@SamsungAccountEventReceiver", "onReceive", intent.getAction());
        if ("com.samsung.android.mobileservice.profile.ACTION_PROFILE_LOGIN_MERGE_COMPLETED".equals(intent.getAction())) {
            e_2.f().a();
        }
    }
}
