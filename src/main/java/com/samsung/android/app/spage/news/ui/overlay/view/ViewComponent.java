package com.samsung.android.app.spage.news.ui.overlay.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

/**
 * View side of a lifecycle pair. LifecycleManager calls these methods on the main looper.
 */
public abstract class ViewComponent {
    public View view;

    public View getView() {
        return view;
    }

    public void setView(View v) {
        view = v;
    }

    public abstract void onCreate();
    public abstract void onStart();
    public abstract void onResume();

    /**
     * Called instead of {@link #onResume()} when the resume comes with a swipe flag.
     *
     * @param swipeMode true if resume while swiping
     */
    public abstract void onResumeSwipe(boolean swipeMode);

    public abstract void onPause();
    public abstract void onStop();
    public abstract void onDestroy();

    public abstract void onWindowVisibilityChanged(int toVisibility);
    public abstract void onTrimMemory(int level);
    public abstract void onConfigurationChanged(Configuration newConfig);

    /**
     * Defaults to doing nothing. It is the only lifecycle callback here that does not have to be
     * overridden.
     */
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
    }
}
