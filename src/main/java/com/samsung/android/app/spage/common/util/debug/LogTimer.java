/*
 * Declares a timer that is started and then measures an activity, with lambdas that build the
 * start and end log text.
 */
package com.samsung.android.app.spage.common.util.debug;

import kotlin.jvm.functions.Function0;

public interface LogTimer {

    void start();

    void measure(String activityName, Function0<String> logStart, Function0<String> logEnd);
}
