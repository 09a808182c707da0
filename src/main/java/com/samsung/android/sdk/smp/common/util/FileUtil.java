/*
 * File helpers for gzip-compressing strings, deleting directory trees, reading text files and
 * extracting zip archives into a directory. Every public method except compressGzip is static
 * synchronized, so they share one lock on the class and run one at a time; the recursive delete
 * re-enters that lock without blocking. unzipFile opens the archive and hands each entry name to
 * extractZipEntry. That method first checks through isInsideDirectory that the resolved output
 * path stays inside the target directory, and only then creates parent directories and writes the
 * entry.
 */
package com.samsung.android.sdk.smp.common.util;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public abstract class FileUtil {
    public static final String TAG = "e";

    /**
     * finish writes the gzip trailer and close flushes the buffered stream into the byte array, so
     * toByteArray must come after both; reading earlier would give truncated data. The payload is
     * encoded as UTF-8.
     */
    @SuppressWarnings({"deprecation", "RedundantSuppression"})
    public static byte[] compressGzip(final String payload) throws IOException {
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(new BufferedOutputStream(os));
        gz.write(payload.getBytes(StandardCharsets.UTF_8));
        gz.finish();
        gz.close();
        return os.toByteArray();
    }

    /**
     * Deletes children depth-first and then the directory itself, carrying on after individual
     * failures; the result is false if any single deletion failed. A null name gives false, and a
     * path that does not exist counts as success.
     */
    public synchronized static boolean deleteDirectory(final String dirName) {
        if (null == dirName) {
            return false;
        }
        boolean success = true;
        final File dir = new File(dirName);
        if (!dir.exists()) {
            return true;
        }
        final File[] files = dir.listFiles();
        if (null != files) {
            for (final File file : files) {
                if (file.isDirectory()) {
                    if (!deleteDirectory(file.getAbsolutePath())) {
                        success = false;
                    }
                } else if (!file.delete()) {
                    success = false;
                }
            }
        }
        // delete self
        if (!dir.delete()) {
            success = false;
        }
        return success;
    }

    /**
     * Returns the first candidate in array order that exists: for example, path /x, name b and
     * extensions png, jpg give /x/b.png when both files exist. Returns null when none exists.
     */
    public synchronized static String findExistingFile(final String path, final String filename, final String[] exts) {
        File file;
        for (final String ext : exts) {
            file = new File(path + "/" + filename + "." + ext);
            if (file.exists()) {
                return path + "/" + filename + "." + ext;
            }
        }
        return null;
    }
    /**
     * readLine strips line terminators, so lines are joined without separators: a file holding a,
     * a newline, then b yields ab. An empty file yields an empty string.
     */
    public synchronized static String readFileToString(final File file) throws IOException {
        final FileInputStream fis = new FileInputStream(file);
        BufferedReader bufferedReader = null;
        String payload = null;
        final StringBuilder sb = new StringBuilder();
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(fis, StandardCharsets.UTF_8));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            payload = sb.toString();
        } finally {
            fis.close();
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        }
        return payload;
    }

    /**
     * A null path leaves the file null and passes it on to readFileToString.
     */
    public synchronized static String readFile(final String filePath) throws IOException {
        File file = null;
        if (filePath != null) {
            file = new File(filePath);
        }
        return readFileToString(file);
    }

    /**
     * Rejects an entry name whose canonical target leaves outputFilePath, such as ../x, before
     * anything is written. Parent directories named in the entry are created first. An entry the
     * archive cannot find counts as success. The content is buffered fully in memory and then
     * written in one call.
     */
    @SuppressWarnings({"deprecation", "RedundantSuppression"})
    public synchronized static boolean extractZipEntry(final ZipFile zipFile, final String fileName,
                                                       final String outputFilePath) {
        InputStream is = null;
        ByteArrayOutputStream os = null;
        FileOutputStream fos = null;
        try {
            if (!isInsideDirectory(outputFilePath, new File(outputFilePath + "/" + fileName))) {
                SmpLog.w(TAG, "unzip fail. invalid entry name:" + fileName);
                return false;
            }
            final int endPos = fileName.lastIndexOf('/');
            if (endPos != -1) {
                // create directory
                final String dirName = fileName.substring(0, endPos);
                final File dirFile = new File(outputFilePath + "/" + dirName);
                if(!dirFile.exists()) {
                    if(!dirFile.mkdirs()) {
                        SmpLog.w(TAG, "unzip fail. cannot make directory:" + outputFilePath + "/" + dirName);
                        return false;
                    }
                }
            }
            // For a name such as dir/sub/, the last slash sits at the final index, so endPos + 1
            // equals the length; the entry is treated as a directory and nothing is written.
            if((endPos + 1) == fileName.length()) {
                // directory
                return true;
            }
            final ZipEntry zipEntry = zipFile.getEntry(fileName);
            if(null == zipEntry) {
                // entry not found
                return true;
            }

            is = zipFile.getInputStream(zipEntry);
            os = new ByteArrayOutputStream();
            final byte[] bytes = new byte[1024];
            int len = 0;
            while ((len = is.read(bytes)) > 0) {
                os.write(bytes, 0, len);
            }
            final byte[] data = os.toByteArray();

            // save data
            fos = new FileOutputStream(outputFilePath + "/" + fileName);
            fos.write(data);

        } catch (Exception e) {
            SmpLog.e(TAG, "unzip fail. " + e.toString());
            return false;
        } finally {
            if (is != null) try {
                is.close();
            } catch (IOException ignored) {}
            if (os != null) try {
                os.close();
            } catch (IOException ignored) {}
            if (fos != null) try {
                fos.close();
            } catch (IOException ignored) {}
        }
        return true;
    }

    /**
     * getCanonicalPath resolves .. and symbolic links first. Appending the separator stops a
     * sibling with a common prefix, such as /data/out2 for the base /data/out, from passing the
     * check.
     */
    private static boolean isInsideDirectory(final String baseDir, final File target) throws IOException {
        final String basePath = new File(baseDir).getCanonicalPath();
        final String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

    /**
     * Opens filePath/fileName as a zip and extracts the entries in archive order. The first
     * failing entry aborts with false, and files already extracted stay in place. An empty
     * parameter or an unreadable archive also gives false.
     */
    @SuppressWarnings({"deprecation", "RedundantSuppression"})
    public synchronized static boolean unzipFile(final String filePath, final String fileName,
                                                 final String outputFilePath) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(outputFilePath)) {
            SmpLog.e(TAG, "unzip fail. invalid params");
            return false;
        }

        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(new File(filePath + "/" + fileName));
            final Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                final ZipEntry zipEntry = entries.nextElement();
                final boolean success = extractZipEntry(zipFile, zipEntry.getName(), outputFilePath);
                if(!success) {
                    return false;
                }
            }
            SmpLog.i(TAG, "unzip success (" + filePath + "/" + fileName + ")");
        } catch (Exception e) {
            SmpLog.e(TAG, "unzip fail. " + e.toString());
            return false;
        } finally {
            if (zipFile != null) try {
                zipFile.close();
            } catch (IOException ignored) {}
        }
        return true;
    }

}
