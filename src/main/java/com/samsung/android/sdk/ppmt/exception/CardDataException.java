package com.samsung.android.sdk.ppmt.exception;

/** The ways that handling a pushed card fails; each is answered with its own result code. */
public class CardDataException {
    public static class DbException extends Exception {
    }

    public static class InternalException extends Exception {
    }

    public static class UnsupportedCardTypeException extends Exception {
    }

    public static class InvalidCardDataException extends Exception {
    }

    public static class ImageDecodeException extends Exception {
    }
}
