/*
 * Listens for broadcasts and logs each action. It reacts only to the profile login-merge-completed
 * action, by fetching the AccountRepository from Koin and calling observeAccountChange on it. The
 * repository is cast to SamsungAccountRepositoryImpl, so a different AccountRepository binding
 * would throw ClassCastException. Any other action, or a null one, is only logged.
 */
package com.samsung.android.app.spage.common.accountmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.spage.common.account.AccountRepository;
import com.samsung.android.app.spage.common.account.SamsungAccountRepositoryImpl;
import com.samsung.android.app.spage.log.Logger;

import org.koin.java.KoinJavaComponent;

public final class SamsungAccountEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("BH@SA@SamsungAccountEventReceiver", "onReceive", intent.getAction());
        if ("com.samsung.android.mobileservice.profile.ACTION_PROFILE_LOGIN_MERGE_COMPLETED".equals(intent.getAction())) {
            ((SamsungAccountRepositoryImpl) KoinJavaComponent.get(AccountRepository.class)).observeAccountChange();
        }
    }
}
