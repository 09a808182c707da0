/*
 * Holds fixed map-drawing parameters for each integer zoom and works out a hit tolerance from the
 * zoom. The static block fills the table once, for zooms 6 through 22. Lookups for any other zoom
 * get null from get and fallback values from the static getters: Integer.MIN_VALUE for the
 * latitude delta and the frc level, and 0 for the pen width. valid only checks the range 0 to 22,
 * so a zoom that passes, such as 3, still has no table entry.
 */
package com.jalteren.sdk.utils;

import android.util.SparseArray;

public final class ZoomLevel {

    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = 22;

    // Tolerance falls as zoom rises: zoom 0 gives MAX_TOLERANCE, never below MIN_TOLERANCE.
    public static final int MIN_TOLERANCE = 0;
    public static final int MAX_TOLERANCE = 70;

    // Tolerance lost per zoom level; MAX_TOLERANCE/MAX_VALUE is about 3.18, rounded up.
    private static final int TOLERANCE_STEP = 4;

    public static final int PEN_WIDTH_SMALL = 9;
    public static final int PEN_WIDTH_LARGE = 12;

    /**
     * Keyed by zoom; only the static block below writes to it.
     */
    private static final SparseArray<ZoomLevel> zoomLevels = new SparseArray<>();

    static {
        // An frcLevel of Integer.MIN_VALUE here is the same value getFrcLevel returns for a zoom
        // with no entry, so callers cannot tell these two cases apart.
        zoomLevels.put(6, new ZoomLevel(23000000, Integer.MIN_VALUE, 0));
        zoomLevels.put(7, new ZoomLevel(18000000, 1, ZoomLevel.PEN_WIDTH_SMALL));
        zoomLevels.put(8, new ZoomLevel(16500000, 1, ZoomLevel.PEN_WIDTH_SMALL));
        zoomLevels.put(9, new ZoomLevel(4000000, 3, ZoomLevel.PEN_WIDTH_SMALL));
        zoomLevels.put(10, new ZoomLevel(2000000, 3, ZoomLevel.PEN_WIDTH_SMALL));
        zoomLevels.put(11, new ZoomLevel(880000, 3, ZoomLevel.PEN_WIDTH_SMALL));
        zoomLevels.put(12, new ZoomLevel(440000, 7, ZoomLevel.PEN_WIDTH_SMALL));
        zoomLevels.put(13, new ZoomLevel(250000, 7, ZoomLevel.PEN_WIDTH_SMALL));
        zoomLevels.put(14, new ZoomLevel(120000, 15, ZoomLevel.PEN_WIDTH_SMALL));
        zoomLevels.put(15, new ZoomLevel(50000, 31, ZoomLevel.PEN_WIDTH_LARGE));
        zoomLevels.put(16, new ZoomLevel(20000, 31, ZoomLevel.PEN_WIDTH_LARGE));
        zoomLevels.put(17, new ZoomLevel(10000, Integer.MIN_VALUE, 0));
        zoomLevels.put(18, new ZoomLevel(5000, Integer.MIN_VALUE, 0));
        // Zooms 19 to 22 all store a latitude delta of 0.
        zoomLevels.put(19, new ZoomLevel(0, Integer.MIN_VALUE, 0));
        zoomLevels.put(20, new ZoomLevel(0, Integer.MIN_VALUE, 0));
        zoomLevels.put(21, new ZoomLevel(0, Integer.MIN_VALUE, 0));
        zoomLevels.put(22, new ZoomLevel(0, Integer.MIN_VALUE, 0));

    }

    public static ZoomLevel get(int zoom) {
        return zoomLevels.get(zoom);
    }

    public static boolean valid(int zoom) {
        return zoom >= MIN_VALUE && zoom <= MAX_VALUE;
    }

    /**
     * Negative zooms are clamped to 0, and the max call puts a floor on large zooms. Zoom 5 gives
     * 70 - 20 = 50, zoom 17 gives 2, zoom 18 gives -2 which becomes 0, and zoom -3 gives 70.
     */
    public static int getTolerance(int zoom) {
        zoom = (zoom < MIN_VALUE ? MIN_VALUE : zoom);
        return Math.max(MIN_TOLERANCE, MAX_TOLERANCE - zoom * TOLERANCE_STEP);
    }

    private final int latitudeDeltaE6;

    public final int getLatitudeDeltaE6() {
        return latitudeDeltaE6;
    }

    /**
     * Returns Integer.MIN_VALUE when the zoom has no table entry.
     */
    public static int getLatitudeDeltaE6(int zoom) {
        ZoomLevel level = get(zoom);
        return (level == null) ? Integer.MIN_VALUE : level.getLatitudeDeltaE6();
    }

    private final int penWidth;

    public final int getPenWidth() {
        return penWidth;
    }

    public static int getPenWidth(int zoom) {
        ZoomLevel level = get(zoom);
        return (level == null) ? 0 : level.getPenWidth();
    }

    private final int frcLevel;

    public final int getFrcLevel() {
        return frcLevel;
    }

    public static int getFrcLevel(int zoom) {
        ZoomLevel level = get(zoom);
        return (level == null) ? Integer.MIN_VALUE : level.getFrcLevel();
    }

    /**
     * The arguments come in the order delta, frc level, pen width; the static block calls follow
     * this order.
     */
    ZoomLevel(int latitudeDeltaE6, int frcLevel, int penWidth) {
        this.latitudeDeltaE6 = latitudeDeltaE6;
        this.frcLevel = frcLevel;
        this.penWidth = penWidth;
    }
}
