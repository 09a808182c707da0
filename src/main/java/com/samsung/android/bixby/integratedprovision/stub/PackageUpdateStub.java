package com.samsung.android.bixby.integratedprovision.stub;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.text.format.Formatter;

import com.samsung.android.bixby.integratedprovision.AppResources;
import com.samsung.android.bixby.integratedprovision.utils.ProvisioningUtils;

import java.util.HashMap;

/**
 * The notification of an update of the store's packages (the download service's foreground
 * notification), by DownloadService's states: 0 and 1 start a download, 15 its progress, 2 and 3
 * the install, 4 installed, 5 up to date, 16 all done, the others failed. A silent update keeps
 * its notification quiet and shows no states.
 */
public class PackageUpdateStub {
    private static final String CHANNEL_ID = "provision_update";
    private static final int NOTIFICATION_ID = 1;

    private final Context context;
    private final int packageCount;
    private final boolean silent;
    private final NotificationManager notificationManager;
    private final HashMap<String, Long> contentSizes = new HashMap<>();
    private Notification notification;

    public PackageUpdateStub(Context context, int packageCount, boolean silent) {
        this.context = context;
        this.packageCount = packageCount;
        this.silent = silent;
        notificationManager = context.getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(AppResources.StringResources.update_channel_name),
                silent ? NotificationManager.IMPORTANCE_MIN : NotificationManager.IMPORTANCE_LOW));
        notification = build(context.getString(AppResources.StringResources.update_preparing, packageCount), -1);
    }

    public Notification getNotification() {
        return notification;
    }

    public void setContentSize(String packageName, Long size) {
        contentSizes.put(packageName, size);
    }

    public void updateNotification(int status, String packageName, int progress) {
        if (silent) {
            return;
        }
        String appName = packageName == null ? "" : ProvisioningUtils.getAppNameFromPackageName(context, packageName);
        String text;
        switch (status) {
            case 0:
            case 1:
            case 15:
                Long size = contentSizes.get(packageName);
                text = context.getString(AppResources.StringResources.update_downloading, appName,
                        size == null ? "" : Formatter.formatShortFileSize(context, size));
                break;
            case 2:
            case 3:
                text = context.getString(AppResources.StringResources.update_installing, appName);
                break;
            case 4:
                text = context.getString(AppResources.StringResources.update_installed, appName);
                break;
            case 5:
                text = context.getString(AppResources.StringResources.update_up_to_date, appName);
                break;
            case 16:
                text = context.getString(AppResources.StringResources.update_done, packageCount);
                break;
            default:
                text = context.getString(AppResources.StringResources.update_failed, appName);
                break;
        }
        notification = build(text, status == 15 ? progress : -1);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    public void cancelNotification() {
        notificationManager.cancel(NOTIFICATION_ID);
    }

    /** Tells of a package's update that has been installed (or failed to), unless it was silent. */
    public void execute(Context context, String packageName, boolean installed, boolean silent) {
        if (!silent) {
            updateNotification(installed ? 4 : 9, packageName, -1);
        }
    }

    private Notification build(String text, int progress) {
        Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getString(AppResources.StringResources.bixby_name))
                .setContentText(text)
                .setOnlyAlertOnce(true);
        if (progress >= 0) {
            builder.setProgress(100, progress, false);
        }
        return builder.build();
    }
}
