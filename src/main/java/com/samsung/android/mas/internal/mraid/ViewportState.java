/*
 * Holds the ad's geometry and orientation state for MraidBridge: screen and position rectangles
 * stored after conversion with the display density, plus the auto-rotate flag and the
 * configuration orientation. Setters convert the values and overwrite the stored ones. Getters
 * hand back the stored Rect objects themselves.
 */
package com.samsung.android.mas.internal.mraid;

import android.content.res.Configuration;
import android.graphics.Rect;

import com.samsung.android.mas.internal.utils.view.ViewUtils;

public class ViewportState {
    /**
     * Both rectangles are allocated once and overwritten in place, so a Rect returned earlier
     * shows later updates.
     */
    private final Rect screenRect;
    private final Rect positionRect;
    private final float density;
    private boolean autoRotate;
    private int orientation;

    public ViewportState(float density) {
        this.density = density;
        this.screenRect = new Rect();
        this.positionRect = new Rect();
    }

    public void setPosition(int x, int y, int width, int height) {
        // Edges are built from origin and size before conversion, so right is x + width and bottom
        // is y + height.
        Rect raw = new Rect(x, y, x + width, y + height);
        scaleRect(raw, positionRect);
    }

    public void setScreenSize(int width, int height) {
        // The screen rectangle always starts at the origin.
        Rect raw = new Rect(0, 0, width, height);
        scaleRect(raw, screenRect);
    }

    public void setAutoRotate(boolean enabled) {
        this.autoRotate = enabled;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String orientationName() {
        // Any value other than ORIENTATION_LANDSCAPE, including the initial 0, is reported as
        // portrait.
        return orientation == Configuration.ORIENTATION_LANDSCAPE ?
                "landscape" :
                "portrait";
    }

    public boolean getAutoRotate() {
        return autoRotate;
    }

    public Rect getScreenRect() {
        return screenRect;
    }

    public Rect getPositionRect() {
        return positionRect;
    }

    private void scaleRect(Rect source, Rect target) {
        // Each edge is converted separately with ViewUtils.pxToDp and truncated toward zero by the
        // int cast, so width and height are differences of truncated edges.
        target.set(
                (int) ViewUtils.pxToDp(source.left, density),
                (int) ViewUtils.pxToDp(source.top, density),
                (int) ViewUtils.pxToDp(source.right, density),
                (int) ViewUtils.pxToDp(source.bottom, density));
    }
}
