/*
 * Zero-argument Kotlin function (arity 0 passed to Lambda) that CustomSeekBar wraps in a lazy.
 * Each invoke reads R.color.progress from the stored context without a theme and boxes it as an
 * Integer.
 */
package com.samsung.android.app.spage.ui.common.widget;

import android.content.Context;

import androidx.core.content.res.ResourcesCompat;

import com.samsung.android.app.spage.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ThumbColor extends Lambda implements Function0 {
    final Context context;

    public final int getProgressColor() {
        return ResourcesCompat.getColor(this.context.getResources(), R.color.progress, null);
    }

    @Override
    public Object invoke() {
        return Integer.valueOf(getProgressColor());
    }

    ThumbColor(Context context) {
        super(0);
        this.context = context;
    }
}
