/*
 * Callback for each touch on the overlay root; true makes the root cancel it for children.
 */
package com.samsung.android.app.spage.news.ui.overlay.layout;

import android.view.MotionEvent;

public interface PageOverlayTouchListener {
    boolean onTouch(MotionEvent event);
}
