package com.samsung.android.mas.ads;

/**
 * A request that could not be made, with AdError's message.
 */
public class AdException extends Exception {
    public AdException(String message) {
        super(message);
    }
}
