/*
 * Keeps one lazily created instance that passes request arguments to SendRequestTask and runs them
 * on the shared pool from ThreadPoolHolder instead of a default executor. The four run methods
 * have the same body: each builds a new task and executes it with the given objects, so no task is
 * reused. getInstance is synchronized, so concurrent first calls create a single instance.
 */
package com.samsung.android.mas.ssp;

import com.samsung.android.mas.utils.ThreadPoolHolder;

import java.util.concurrent.ThreadPoolExecutor;

public final class TaskExecutor {

    private static TaskExecutor instance = null;
    /**
     * Captured once in the constructor, so every task started by this instance shares that
     * processor-count pool.
     */
    private ThreadPoolExecutor threadPoolExecutor = null;

    private TaskExecutor() {
        threadPoolExecutor = ThreadPoolHolder.getInstance().getExecutor();
    }

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public void runAsyncTask(Object... requestObjects) {
        SendRequestTask<Object> task = new SendRequestTask<Object>();
        task.executeOnExecutor(threadPoolExecutor, requestObjects);
    }

    public void runAsyncWork(Object... requestObjects) {
        SendRequestTask<Object> task = new SendRequestTask<Object>();
        task.executeOnExecutor(threadPoolExecutor, requestObjects);
    }

    public void runAsyncJob(Object... requestObjects) {
        SendRequestTask<Object> task = new SendRequestTask<Object>();
        task.executeOnExecutor(threadPoolExecutor, requestObjects);
    }

    public void runAsyncOp(Object... requestObjects) {
        SendRequestTask<Object> task = new SendRequestTask<Object>();
        task.executeOnExecutor(threadPoolExecutor, requestObjects);
    }
}
