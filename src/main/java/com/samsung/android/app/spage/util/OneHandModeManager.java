package com.samsung.android.app.spage.util;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Tells the listener about changes to the "any_screen_running" system setting while the lifecycle
 * owner lives. The observer is registered in onCreate and removed in onDestroy.
 */
public final class OneHandModeManager implements DefaultLifecycleObserver {
    private Function1<? super Boolean, Unit> listener;
    private ContentObserver observer;

    public OneHandModeManager(Function1<? super Boolean, Unit> listener) {
        this.listener = listener;
    }

    private final ContentObserver registerObserver(ContentResolver contentResolver, Uri uri, Function1<? super Boolean, Unit> listener) {
        // The handler on the main looper makes the listener run on the main thread. Passing true
        // also reports changes to descendant URIs.
        SettingObserver settingObserver = new SettingObserver(listener, new Handler(Looper.getMainLooper()));
        contentResolver.registerContentObserver(uri, true, settingObserver);
        return settingObserver;
    }

    private final void unregisterObserver() {
        ContentObserver contentObserver = this.observer;
        if (contentObserver != null) {
            AppContext.holder.getContentResolver().unregisterContentObserver(contentObserver);
        }
        // After onDestroy the listener is gone. A later onCreate registers an observer with a null
        // listener, which SettingObserver ignores.
        this.listener = null;
        this.observer = null;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
        // Skips registration when an observer already exists, so repeated onCreate calls don't
        // register twice.
        if (this.observer == null) {
            ContentResolver contentResolver = AppContext.holder.getContentResolver();
            Uri uriFor = Settings.System.getUriFor("any_screen_running");
            this.observer = registerObserver(contentResolver, uriFor, this.listener);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        unregisterObserver();
        DefaultLifecycleObserver.super.onDestroy(owner);
    }
}
