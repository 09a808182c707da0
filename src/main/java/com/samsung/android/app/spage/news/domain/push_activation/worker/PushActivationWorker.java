/*
 * Declares one synchronous doWork entry point that takes nothing and returns nothing.
 */
package com.samsung.android.app.spage.news.domain.push_activation.worker;

public interface PushActivationWorker {
    void doWork();
}
