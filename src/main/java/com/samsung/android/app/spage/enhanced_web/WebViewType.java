/*
 * Six web view kinds, kept by @Keep so code shrinking leaves them intact.
 */
package com.samsung.android.app.spage.enhanced_web;

import androidx.annotation.Keep;

@Keep
public enum WebViewType {
    CARD_STREAM,
    IN_APP_BROWSER,
    CREATED_POPUP_ON_IN_APP_BROWSER,
    LOG_OUT,
    OAUTH,
    ETC
}
