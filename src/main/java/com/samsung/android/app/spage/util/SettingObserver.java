/*
 * Passes setting-change notifications to a Boolean listener on the thread of the given Handler.
 * onChange ignores selfChange and re-reads the current state from DeviceUtil.isAnyScreenRunning,
 * and a null listener makes it do nothing.
 */
package com.samsung.android.app.spage.util;

import android.database.ContentObserver;
import android.os.Handler;

import com.samsung.android.app.spage.common.util.device.DeviceUtil;

import kotlin.jvm.functions.Function1;

public final class SettingObserver extends ContentObserver {
    final Function1 listener;

    SettingObserver(Function1 listener, Handler handler) {
        super(handler);
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        Function1 listener = this.listener;
        if (listener != null) {
            listener.invoke(DeviceUtil.INSTANCE.isAnyScreenRunning());
        }
    }
}
