package com.samsung.android.sdk.ppmt.exception;

public class PpmtInternalException {
    /** A request body that can't be built or sent. */
    public static class InvalidDataException extends Exception {
    }
}
