package com.samsung.android.app.spage.ui.base;

import androidx.fragment.app.Fragment;

import com.samsung.android.app.spage.log.Logger;

/**
 * The tabbed version's fragment base, written from its screens: a logger tagged with the screen's
 * class name, and the view cache that each screen clears as its view goes.
 */
public abstract class BaseFragment extends Fragment {
    private final Logger logger = new Logger();

    public BaseFragment() {
        logger.setTag(getClass().getSimpleName());
    }

    public Logger getLogger() {
        return logger;
    }

    public abstract void clearViewCache();
}
