package com.samsung.android.app.spage.news.ui.overlay.view;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Model side of a lifecycle pair. LifecycleManager calls these methods on the main looper, after
 * the matching ViewComponent callback; each does nothing unless overridden.
 */
public abstract class BaseViewModel {
    public void onCreate2() {
    }

    public void onStart() {
    }

    public void onResume3() {
    }

    public void onResumeSwipe(boolean swipeIn) {
    }

    public void onPause3() {
    }

    public void onStop() {
    }

    public void onDestroy2() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onWindowVisibilityChanged(int toVisibility) {
    }

    public void onTrimMemory(int level) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
