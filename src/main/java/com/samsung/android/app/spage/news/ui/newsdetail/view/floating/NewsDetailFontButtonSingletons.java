/*
 * Builds the font-button composable lambda once, in the static initializer, by wrapping
 * FontButtonContent.INSTANCE under key -830990223 (the key FontButtonContent itself passes), and
 * exposes it through a getter.
 */
package com.samsung.android.app.spage.news.ui.newsdetail.view.floating;

import kotlin.jvm.functions.Function2;

public final class NewsDetailFontButtonSingletons {
    public static final NewsDetailFontButtonSingletons INSTANCE;
    public static Function2 lambda$1528494831;

    static {
        NewsDetailFontButtonSingletons n = new NewsDetailFontButtonSingletons();
        INSTANCE = n;
        // Runs during class initialisation, after INSTANCE is assigned, so the lambda exists
        // before any getter call.
        lambda$1528494831 = androidx.compose.runtime.internal.c_2.c(-830990223, false, FontButtonContent.INSTANCE);
    }

    public final Function2 getLambda$1528494831() {
        return lambda$1528494831;
    }
}
