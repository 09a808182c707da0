/*
 * Creates the paired ViewComponent for a root ViewGroup and the BaseViewModel for a Context.
 */
package com.samsung.android.app.spage.news.ui.overlay.view;

import android.content.Context;
import android.view.ViewGroup;

public interface ViewFactory {
    BaseViewModel createViewModel(Context context);
    ViewComponent createView(ViewGroup root);
}
