/*
 * Holds one key string fixed by the first initialize call; getInstance returns null before that
 * call. decrypt returns HmacSha256Encoder.hmacSha256Hex of the key and the input, or null when
 * either is null.
 */
package com.samsung.android.mas.utils;

public final class StringDecryptor {

    private static StringDecryptor instance;

    private final String value;

    public static void initialize(String value) {
        if (instance == null) {
            instance = new StringDecryptor(value);
        }
    }

    public static StringDecryptor getInstance() {
        return instance;
    }

    private StringDecryptor(String value) {
        this.value = value;
    }

    public String decrypt(String encodedString) {
        if (value == null || encodedString == null) {
            return null;
        } else {
            return HmacSha256Encoder.hmacSha256Hex(value, encodedString);
        }
    }
}
