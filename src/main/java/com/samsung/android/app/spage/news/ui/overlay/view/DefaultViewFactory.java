package com.samsung.android.app.spage.news.ui.overlay.view;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Default pairing: a ViewGroupOverlay (the main view) for the view and a MainViewModel for its state.
 */
public class DefaultViewFactory implements ViewFactory {

    @Override
    public ViewComponent createView(ViewGroup root) {
        return new ViewGroupOverlay(root);
    }

    @Override
    public BaseViewModel createViewModel(Context context) {
        return new MainViewModel(context);
    }
}
