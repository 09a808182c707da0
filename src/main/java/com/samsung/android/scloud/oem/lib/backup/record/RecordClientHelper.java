/*
 * Streams one source's backup entries as a single JSON array through a caller-supplied JsonWriter.
 * open starts the array, each add method appends one element and flushes at once, and release ends
 * the array, flushes and closes the writer, so the calls must run in that order. When a listener
 * is set, record and key additions each report one unit of progress against the stored total,
 * while key-with-date additions report none. Cancellation is looked up by source key rather than
 * kept in this object.
 */
package com.samsung.android.scloud.oem.lib.backup.record;

import android.content.Context;
import android.util.JsonWriter;

import com.samsung.android.scloud.oem.lib.LOG;
import com.samsung.android.scloud.oem.lib.backup.BackupMetaManager;
import com.samsung.android.scloud.oem.lib.backup.IBackupClient;

import java.io.IOException;

public class RecordClientHelper {

    /**
     * Prefix that is joined with the source key to make each instance's log tag.
     */
    private static String TAG = RecordClientHelper.class.getSimpleName() + "_";
    private JsonWriter jsonWriter = null;
    private IBackupClient.BackupProgressListener listener = null;

    private String sourceKey = null;
    private String mTAG;
    private Context context = null;
    private long totalCount;

    /**
     * Without a listener, no progress is reported and totalCount stays 0.
     */
    public RecordClientHelper(Context context, String sourceKey, JsonWriter writer) {
        this.jsonWriter = writer;
        this.mTAG = TAG + sourceKey;
        this.sourceKey = sourceKey;
        this.context = context;
    }

    public RecordClientHelper(Context context, String sourceKey, JsonWriter writer, long totalCount, IBackupClient.BackupProgressListener listener) {
        this.jsonWriter = writer;
        this.mTAG = TAG + sourceKey;
        this.listener = listener;
        this.totalCount = totalCount;
        this.sourceKey = sourceKey;
        this.context = context;
    }

    /**
     * Asked afresh on each call, so a cancel recorded for this source key shows up during a
     * running backup.
     */
    public boolean isCanceled() {
        return BackupMetaManager.getInstance(context).isCanceled(sourceKey);
    }

    /**
     * A missing writer makes this a no-op, and a write error is only printed, not thrown.
     */
    protected void open() {
        LOG.d(mTAG, "open() called~!!");
        if (jsonWriter != null) {
            try {
                this.jsonWriter.beginArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ends the array begun by open, and once the writer is closed it takes no further elements.
     */
    protected void release() {
        LOG.d(mTAG, "release() called~!!");
        try {
            if (jsonWriter != null) {
                this.jsonWriter.endArray();
                this.jsonWriter.flush();
                this.jsonWriter.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void addKeyAndDate(String key, long date) {
        LOG.d(mTAG, "addKeyAndDate() called~!!, key : " + key + ", date : " + date);
        try {
            // pad timestamps with fewer than 13 digits up to millisecond scale
            int diff = 13 - ("" + date).length();
            if (diff > 0) {
                date = (long) (date * Math.pow(10, diff));
            }
            jsonWriter.beginObject();
            jsonWriter.name("key").value(key);
            jsonWriter.name("timestamp").value(date);
            jsonWriter.endObject();
            this.jsonWriter.flush();
        } catch (IOException e) {
            LOG.e(mTAG, "IOException err", e);
        }
    }

    public void addRecord(String key, String value, long date) {
        LOG.d(mTAG, "addRecord() called~!!, key : " + key + ", date : " + date);
        try {
            // pad timestamps with fewer than 13 digits up to millisecond scale
            int diff = 13 - ("" + date).length();
            if (diff > 0) {
                date = (long) (date * Math.pow(10, diff));
            }

            jsonWriter.beginObject();
            jsonWriter.name("key").value(key);
            jsonWriter.name("value").value(value);
            jsonWriter.name("timestamp").value(date);
            jsonWriter.endObject();
            this.jsonWriter.flush();

            if (listener != null) {
                LOG.d(mTAG, "send progress, 1, " + totalCount);
                // Always reports 1, one step per record, rather than a running count.
                listener.onProgress(1, totalCount);
            }
        } catch (IOException e) {
            LOG.e(mTAG, "IOException err", e);
        }
    }

    public void addKey(String key) {
        LOG.d(mTAG, "addKey() called~!!, key : " + key);
        try {
            // Writes a bare string element instead of an object, so these entries are plain keys.
            jsonWriter.value(key);
            this.jsonWriter.flush();
            if (listener != null) {
                LOG.d(mTAG, "send progress, 1, " + totalCount);
                listener.onProgress(1, totalCount);
            }
        } catch (IOException e) {
            LOG.e(mTAG, "IOException err", e);
        }
    }
}
