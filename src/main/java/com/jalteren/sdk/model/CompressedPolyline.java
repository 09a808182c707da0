package com.jalteren.sdk.model;

import com.google.gson.a.c;

/**
 * This is a data contract used to serialize an encoded set of polyline points.
 * It is provided as a string representing the polyline.
 */
public final class CompressedPolyline {
    /** String for compressed points. */
    @c(a = "compressionPoints")
    private String compressedPoints;
    /** Mode of compression used for the string. */
    @c(a = "mode")
    private int mode;

    /**
     * Constructor used to instantiate CompressedPolyline.
     *
     * @param mode             int, representing the mode of compression.
     * @param compressedPoints String representation of the compressed string.
     */
    public CompressedPolyline(int mode, String compressedPoints) {
        // Neither argument is checked; a null or empty string, or any mode value, is stored as
        // given.
        this.mode = mode;
        this.compressedPoints = compressedPoints;
    }
}
