/*
 * Creates a fresh android.graphics.HardwareRenderer on every call to createHardwareRenderer and
 * keeps no reference to it.
 */
package com.samsung.android.app.spage.news.ui.widget.util;

import android.graphics.HardwareRenderer;

public abstract class HardwareRendererFactory {
    public static HardwareRenderer createHardwareRenderer() {
        return new HardwareRenderer();
    }
}
