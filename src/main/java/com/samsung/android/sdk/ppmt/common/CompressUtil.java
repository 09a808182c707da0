package com.samsung.android.sdk.ppmt.common;

import com.samsung.android.sdk.ppmt.exception.PpmtInternalException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

public class CompressUtil {
    /** The body's UTF-8 bytes, gzipped. */
    public static byte[] compress(String body) throws PpmtInternalException.InvalidDataException {
        if (body == null) {
            throw new PpmtInternalException.InvalidDataException();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(body.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new PpmtInternalException.InvalidDataException();
        }
        return out.toByteArray();
    }
}
