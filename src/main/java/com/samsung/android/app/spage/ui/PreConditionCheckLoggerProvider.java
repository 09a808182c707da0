/*
 * A stateless singleton Function0 handed to LazyKt.lazy; every invoke builds a new AppLogger
 * tagged PreConditionCheckManager, so the manager's Lazy field is what keeps a single logger per
 * manager.
 */
package com.samsung.android.app.spage.ui;

import com.samsung.android.app.spage.log.AppLogger;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Creates the logger used by PreConditionCheckManager on first access.
final class PreConditionCheckLoggerProvider extends Lambda<AppLogger> implements Function0<AppLogger> {
    public static final PreConditionCheckLoggerProvider INSTANCE = new PreConditionCheckLoggerProvider();

    PreConditionCheckLoggerProvider() {
        // Kotlin Lambda arity: invoke takes no arguments.
        super(0);
    }

    @Override
    public final AppLogger invoke() {
        AppLogger appLogger = new AppLogger();
        appLogger.setTag("PreConditionCheckManager");
        return appLogger;
    }
}
