/*
 * Reads a float resource during composition by resolving the id against the Resources of the
 * LocalContext composition local with ResourcesCompat.getFloat, inside a replace group whose start
 * and end calls must stay paired.
 */
package com.samsung.android.app.spage.news.ui.compose.resource;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.core.content.res.ResourcesCompat;

public abstract class ResourcesExtKt {
    public static final float floatResource(int resId, Composer $composer, int $changed) {
        $composer.startReplaceGroup(-237533955);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-237533955, $changed, -1, "com.samsung.android.app.spage.news.ui.compose.resource.floatResource (ResourcesExt.kt:25)");
        }
        // There is no fallback here: an id that is missing or not a float fails inside
        // ResourcesCompat.getFloat.
        float value = ResourcesCompat.getFloat(((Context) $composer.consume(AndroidCompositionLocals_androidKt.getLocalContext())).getResources(), resId);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return value;
    }
}
