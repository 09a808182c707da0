package com.samsung.android.bixby.integratedprovision.stub;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.bixby.integratedprovision.AppResources;

/** Tells the user that updates of the voice assistant's apps are ready; a tap opens the app. */
public class UpdateNotifier {
    private static final String CHANNEL_ID = "provision_update";
    private static final int NOTIFICATION_ID = 2;

    private final Context context;

    public UpdateNotifier(Context context) {
        this.context = context;
    }

    public void show() {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(AppResources.StringResources.update_channel_name), NotificationManager.IMPORTANCE_LOW));
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getString(AppResources.StringResources.bixby_name))
                .setContentText(context.getString(AppResources.StringResources.update_available))
                .setAutoCancel(true);
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
