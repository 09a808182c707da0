// Stand-in for the cloud backup service's client interface, which can't be had: the callbacks that
// the service hands its clients, with only the members that the backup helpers call.
package com.samsung.android.scloud.oem.lib.backup;

public interface IBackupClient {
    interface ResultListener {
        void onSuccess();
    }

    interface BackupProgressListener {
        void onProgress(long current, long total);
    }
}
