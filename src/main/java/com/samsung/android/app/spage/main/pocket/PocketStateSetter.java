package com.samsung.android.app.spage.main.pocket;

import android.content.Context;

import com.samsung.android.app.spage.common.preference.PreferenceHelper;
import com.samsung.android.app.spage.log.AppLog2;

/**
 * The pocket state of the older version's pocket-mode check (common/util/sensor/PocketModeHandler):
 * whether the device was found in a pocket (its sensors covered) when the app was asked to open.
 * It is kept as "pocket.state" in the app's default shared preferences; the sensor-covered dialog
 * sets it back to false when it closes.
 */
public final class PocketStateSetter {

    static final String KEY_POCKET_STATE = "pocket.state";

    private PocketStateSetter() {
    }

    public static void set(Context context, boolean inPocket) {
        AppLog2.i("PocketStateSetter", "set", inPocket, context.getClass().getSimpleName());
        PreferenceHelper.putBoolean(KEY_POCKET_STATE, inPocket);
    }
}
