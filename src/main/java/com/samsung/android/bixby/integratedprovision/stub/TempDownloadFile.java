package com.samsung.android.bixby.integratedprovision.stub;

import android.content.Context;

import java.io.File;

/**
 * A package's download in the app's files directory (where openFileOutput appends to it), kept
 * between runs so that a download can resume.
 */
public class TempDownloadFile {
    private final Context context;
    private final String fileName;
    private File file;

    public TempDownloadFile(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    public void prepare() {
        file = context.getFileStreamPath(fileName);
    }

    /** Forgets the file, so the next download starts from its beginning. */
    public void reset() {
        file = null;
    }

    public boolean exists() {
        return file != null && file.exists();
    }

    public boolean delete() {
        return file != null && file.delete();
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return context.getFileStreamPath(fileName).getPath();
    }
}
