package com.samsung.android.app.spage.main;

import android.app.Activity;

import java.util.concurrent.Executor;

/**
 * The card-stream version's activity base, a platform activity (its screens use the platform
 * action bar and fragment manager). Work that comes back from other threads runs on its UI
 * executor.
 */
public class BaseActivity extends Activity {

    /** Runs tasks on this activity's main thread. */
    public Executor getUiExecutor() {
        return getMainExecutor();
    }
}
