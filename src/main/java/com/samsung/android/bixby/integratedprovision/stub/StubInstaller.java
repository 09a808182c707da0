package com.samsung.android.bixby.integratedprovision.stub;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;

import com.samsung.android.app.spage.log.AppLog;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Installs a downloaded package through a package installer session, whose commit it calls by
 * reflection; the installer's answer comes back to the callback (1 installed, -2 failed).
 */
public class StubInstaller {
    private static final String TAG = StubInstaller.class.getSimpleName();
    private static final String ACTION_RESULT = "com.samsung.android.bixby.integratedprovision.STUB_INSTALL_RESULT";

    private final Context context;
    private final Method commit;
    private InstallCallback callback;

    public StubInstaller(Context context) throws NoSuchMethodException {
        this.context = context;
        commit = PackageInstaller.Session.class.getMethod("commit", IntentSender.class);
    }

    public void setInstallCallback(InstallCallback callback) {
        this.callback = callback;
    }

    public void install(String filePath) throws IllegalAccessException, InvocationTargetException {
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        try (InputStream in = new FileInputStream(filePath)) {
            int sessionId = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
            PackageInstaller.Session session = installer.openSession(sessionId);
            try (OutputStream out = session.openWrite("package", 0, -1)) {
                byte[] buffer = new byte[65536];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                session.fsync(out);
            }
            context.registerReceiver(resultReceiver, new IntentFilter(ACTION_RESULT), Context.RECEIVER_NOT_EXPORTED);
            Intent result = new Intent(ACTION_RESULT).setPackage(context.getPackageName());
            PendingIntent sender = PendingIntent.getBroadcast(context, sessionId, result,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            commit.invoke(session, sender.getIntentSender());
            session.close();
        } catch (IOException e) {
            AppLog.e(TAG, "install " + e.getMessage());
            report(-2);
        }
    }

    private final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
            AppLog.d(TAG, "install status " + status);
            if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                if (confirm != null) {
                    context.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                return;
            }
            context.unregisterReceiver(this);
            report(status == PackageInstaller.STATUS_SUCCESS ? 1 : -2);
        }
    };

    private void report(int returnCode) {
        if (callback != null) {
            callback.onInstallResult(returnCode);
        }
    }
}
