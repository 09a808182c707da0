package com.samsung.android.app.spage.news.ui.toolbar.config;

/**
 * A single-method source of the toolbar height as a float.
 */
public interface ToolbarDimensionProvider {
   float getHeight();
}
