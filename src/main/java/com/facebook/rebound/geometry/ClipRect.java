/*
 * Axis-aligned rectangle with an origin and a size. It classifies a point by the sides it lies
 * beyond, in the style of Cohen–Sutherland outcodes.
 */
package com.facebook.rebound.geometry;

public final class ClipRect {
    public final double x;
    public final double y;
    public final double width;
    public final double height;

    public ClipRect(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    // Bit mask of the sides the point lies beyond: 1 left, 2 top, 4 right, 8 bottom.
    public final int computeOutCode(double x2, double y2) {
        int code = 0;
        // A width of zero or less sets both 1 and 4, so every x counts as outside. The edges are
        // inclusive: for x 0 and width 10, x2 = 10 gives 0 and x2 = 12 gives 4.
        if (this.width <= 0.0) {
            code |= 1 | 4;
        } else if (x2 < this.x) {
            code |= 1;
        } else if (x2 > this.x + this.width) {
            code |= 4;
        }

        if (this.height <= 0.0) {
            code |= 2 | 8;
        } else if (y2 < this.y) {
            code |= 2;
        } else if (y2 > this.y + this.height) {
            code |= 8;
        }
        return code;
    }
}
