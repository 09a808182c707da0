/*
 * FileProvider whose setup exceptions are logged as warnings instead of propagating, so provider
 * creation continues even if its configuration is rejected.
 */
package com.samsung.android.app.spage.enhanced_web;

import android.content.Context;
import android.content.pm.ProviderInfo;

import androidx.core.content.FileProvider;

import com.samsung.android.app.spage.log.AppLog;

public class WebFileProvider extends FileProvider {
    public WebFileProvider() {
    }

    public void attachInfo(Context context, ProviderInfo info) {
        try {
            super.attachInfo(context, info);
        } catch (Exception exception) {
            AppLog.warn("WebFileProvider", exception.getMessage());
        }

    }
}
