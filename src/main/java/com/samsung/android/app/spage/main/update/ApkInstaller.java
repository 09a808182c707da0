package com.samsung.android.app.spage.main.update;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.Uri;

import com.samsung.android.app.spage.util.AppLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs a downloaded package through the platform's package installer: the package is written
 * into an installer session, and the session's result is sent to PackageInstallerListener with the
 * given intent (the screen to go back to) under Intent.EXTRA_INTENT.
 */
public class ApkInstaller {

    private static final String TAG = "ApkInstaller";

    private final Context context;
    private final Uri packageUri;
    private final Intent resultIntent;

    public ApkInstaller(Context context, Uri packageUri, Intent resultIntent) {
        this.context = context;
        this.packageUri = packageUri;
        this.resultIntent = resultIntent;
    }

    /** Writes the package into a new session and commits it; false where that failed. */
    public boolean install() {
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        params.setAppPackageName(context.getPackageName());
        int sessionId = -1;
        try (InputStream in = context.getContentResolver().openInputStream(packageUri)) {
            if (in == null) {
                AppLog.e(TAG, "cannot read", packageUri);
                return false;
            }
            sessionId = installer.createSession(params);
            try (PackageInstaller.Session session = installer.openSession(sessionId)) {
                try (OutputStream out = session.openWrite("package", 0, -1)) {
                    byte[] buffer = new byte[65536];
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                    session.fsync(out);
                }
                Intent result = new Intent(context, PackageInstallerListener.class);
                result.putExtra(Intent.EXTRA_INTENT, resultIntent);
                PendingIntent sender = PendingIntent.getBroadcast(context, sessionId, result,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                session.commit(sender.getIntentSender());
            }
            AppLog.d(TAG, "install committed", sessionId);
            return true;
        } catch (IOException | SecurityException e) {
            AppLog.e(TAG, e, "install failed");
            if (sessionId != -1) {
                installer.abandonSession(sessionId);
            }
            return false;
        }
    }
}
