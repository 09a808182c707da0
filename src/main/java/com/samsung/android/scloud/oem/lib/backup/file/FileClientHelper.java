/*
 * Streams backup file metadata as a JSON array through the given JsonWriter. open() begins the
 * array, and each addFileMetaAndRecord or addFilePath call appends one object holding an id, a
 * timestamp, an optional record and a per-file path, size and SHA-256 hash. release() ends the
 * array and closes the writer, so calls must run in the order open, additions, release. isCanceled
 * asks BackupMetaManager whether backup for this helper's source key has been canceled.
 */
package com.samsung.android.scloud.oem.lib.backup.file;

import android.content.Context;
import android.text.TextUtils;
import android.util.JsonWriter;

import com.samsung.android.scloud.oem.lib.LOG;
import com.samsung.android.scloud.oem.lib.backup.BackupMetaManager;
import com.samsung.android.scloud.oem.lib.utils.HashUtil;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class FileClientHelper {
    private static String TAG = "FileClientHelper_";
    private JsonWriter jsonWriter;
    private String mTAG;
    private String sourceKey = null;
    private Context context = null;

    /**
     * The tag appends sourceKey to TAG, so log lines from several helpers can be told apart.
     */
    public FileClientHelper(Context context, String sourceKey, JsonWriter jsonWriter) {
        this.jsonWriter = jsonWriter;
        mTAG = TAG + sourceKey;
        this.sourceKey = sourceKey;
        this.context = context;
    }

    /**
     * Must run before any addition, because every appended object goes inside the array begun
     * here; an IOException is only printed.
     */
    protected void open() {
        LOG.d(mTAG, "open() called~!!");
        if (jsonWriter != null) {
            try {
                jsonWriter.beginArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Call this once after the last addition: it writes the closing bracket and then closes the
     * writer, so nothing can be added afterwards.
     */
    protected void release() {
        LOG.d(mTAG, "release() called~!!");
        try {
            if (jsonWriter != null) {
                jsonWriter.endArray();
                jsonWriter.flush();
                jsonWriter.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void addFileMetaAndRecord(String id, String timestamp, JSONObject record, List<File> fileList) {
        String recordStr = (record == null ? "" : record.toString());

        LOG.f(mTAG, String.format(Locale.US, "%s++ id[%s] ts[%s] fileSize[%d] rec[%s]", "addFileMetaAndRecord", id, timestamp, (fileList == null ? 0 : fileList.size()), recordStr));
        try {
            // A null or empty fileList throws here. The exception is only logged, before
            // anything has been written.
            File file = fileList.get(0);
            // All hashes are computed before beginObject, so an exception thrown while hashing is
            // caught before any part of this entry is written.
            String[] hashes = new String[fileList.size()];
            for (int n = 0; n < hashes.length; n++) {
                hashes[n] = HashUtil.getFileSHA256(fileList.get(n));
            }
            jsonWriter.beginObject();
            // Without an id, the first file's path hash and modification time are used instead
            jsonWriter.name("id").value(!TextUtils.isEmpty(id) ? id : "" + file.getAbsolutePath().hashCode());
            // The test is on id, not timestamp: with an empty id the first file's lastModified is
            // written, and otherwise the caller's timestamp is written even if it is empty.
            jsonWriter.name("timestamp").value(TextUtils.isEmpty(id) ? "" + file.lastModified() : timestamp);
            if (!TextUtils.isEmpty(recordStr)) {
                jsonWriter.name("record").value(recordStr);
            }
            jsonWriter.name("files");
            jsonWriter.beginArray();

            int n = 0;
            for (File i : fileList) {
                jsonWriter.beginObject();
                jsonWriter.name("path").value(i.getAbsolutePath());
                jsonWriter.name("size").value(i.length());
                // n walks hashes in the same order as fileList, pairing each file with the hash
                // computed for it above.
                jsonWriter.name("hash").value(hashes[n++]);
                jsonWriter.endObject();
            }
            jsonWriter.endArray();
            jsonWriter.endObject();
            jsonWriter.flush();
        } catch (Exception e) {
            LOG.e(mTAG, "addFileMetaAndRecord" + " Exception", e);
        }
    }

    public void addFilePath(File file) {
        LOG.d(mTAG, String.format(Locale.US, "%s++ file:%s", "addFilePath", file.getAbsolutePath()));
        // Wraps one file as a record-less entry whose id is its path's hashCode and whose
        // timestamp is its modification time.
        addFileMetaAndRecord("" + file.getAbsolutePath().hashCode(), "" +  file.lastModified(), null, Arrays.asList(file));
    }

    public boolean isCanceled() {
        // The cancel state is read on every call rather than cached, so a cancel made mid-backup
        // shows up at the next check.
        BackupMetaManager backupMetaManager = BackupMetaManager.getInstance(context);
        boolean result = backupMetaManager.isCanceled(sourceKey);
        return result;
    }
}
