/*
 * Handles the alarm-alert broadcast that the presenter registers while its card view is attached,
 * and reloads the card's alarms when the ringing alarm is one the card lists. onReceive moves the
 * work to a background thread. The alert's byte-array extra is unmarshalled into a Parcel,
 * rewound, and its first int is read as the alarm id.
 */
package com.samsung.android.app.spage.card.alarm.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.samsung.android.app.spage.card.alarm.data.AlarmList;
import com.samsung.android.app.spage.cardfw.cpi.concurrent.ThreadUtils;

class AlarmCardPresenter$3 extends BroadcastReceiver {
    final AlarmCardPresenter presenter;

    AlarmCardPresenter$3(final AlarmCardPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onReceive(final Context context, final Intent data) {
        ThreadUtils.runOnBackground(() -> handleAlarmAlert(data));
    }

    // Reloads the card when the ringing alarm is one of the listed alarms.
    private void handleAlarmAlert(Intent intent) {
        byte[] alarmData = intent.getByteArrayExtra("com.samsung.sec.android.clockpackage.alarm.ALARM_DATA");
        // With no extra, alarmId stays -1 and is compared as it is against the listed ids.
        int alarmId = -1;
        if (alarmData != null) {
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(alarmData, 0, alarmData.length);
            parcel.setDataPosition(0);
            alarmId = parcel.readInt();
            parcel.recycle();
        }
        AlarmList alarmList = this.presenter.model.getAlarmList();
        int size = alarmList.size();
        for (int i = 0; i < size; i++) {
            // A match does not trigger a reload while the model reports that a refresh is already
            // running.
            if (alarmList.get(i).id == alarmId && !this.presenter.model.isRefreshing()) {
                this.presenter.model.reloadAlarms();
            }
        }
    }
}
