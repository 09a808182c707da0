/*
 * Drives a ViewComponent and its BaseViewModel through the created, started and resumed states on
 * the main thread. Each request method drops any queued lifecycle message and posts a new one with
 * the target state in arg1 and, for resume, a swipe flag in arg2. Only the latest request is
 * applied. handleMessage climbs or descends one state at a time. On the way up it calls the view
 * before the view model, and on the way down the view model before the view. With deferPending
 * set, requests that arrive before flushPendingMessage are held, the newest replacing older ones,
 * and replayed once it runs.
 */
package com.samsung.android.app.spage.news.ui.overlay.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.app.spage.common.util.debug.LogUtils;

public class LifecycleManager {

    private static final String TAG = "LifecycleManager";

    /**
     * The "what" code for lifecycle messages; handleMessage ignores any other code and reports it
     * as handled.
     */
    private static final int MESSAGE_LIFECYCLE = 1000;
    /**
     * States are compared as plain numbers. Value 1 has no constant, but flushPendingMessage sets
     * it to mean "ready but not yet created".
     */
    private static final int INVALID_STATE = 0;
    private static final int CREATED = 2;
    private static final int STARTED = 3;
    private static final int RESUMED = 4;

    public ViewComponent view;
    public BaseViewModel viewModel;

    public Handler mHandler;
    public int mState = INVALID_STATE;
    public boolean deferPending;
    /**
     * A copy of the newest request received while deferring; only one is kept.
     */
    public Message pendingMessage;

    public LifecycleManager(ViewComponent view, BaseViewModel viewModel, boolean deferPending) {
        // Bound to the main looper, so every lifecycle transition runs on the main thread whatever
        // thread called a request method.
        mHandler = new Handler(Looper.getMainLooper(), this::handleMessage);
        this.view = view;
        this.viewModel = viewModel;
        this.deferPending = deferPending;
    }

    public final boolean handleMessage(Message msg) {
        if (msg.what != MESSAGE_LIFECYCLE) {
            return true;
        }

        // Until flushPendingMessage() runs, keep the latest request for later delivery
        if (mState == INVALID_STATE && deferPending) {
            // The copy is required because the looper recycles msg once handleMessage returns;
            // Message.obtain(msg) keeps the target, so sendToTarget later reaches this handler.
            pendingMessage = Message.obtain(msg);
            return true;
        }

        int toState = msg.arg1;
        int swipeMode = msg.arg2; // 0: normal, 1: swipe resume

        LogUtils.info(TAG, "mState : " + mState + ", toState : " + toState);

        // Example: from CREATED (2) to RESUMED (4), the create block is skipped, the start block
        // calls onStart, then the resume block calls onResume. Each block returns early once
        // mState equals toState.
        if (mState < toState) { // state move up
            if (mState < CREATED && CREATED <= toState) {
                mState = CREATED;
                LogUtils.info(TAG, "CREATED_STATE");
                view.onCreate();
                viewModel.onCreate2();
                if (mState == toState) {
                    return true;
                }
            }

            if (mState < STARTED && STARTED <= toState) {
                mState = STARTED;
                LogUtils.info(TAG, "STARTED_STATE");
                view.onStart();
                viewModel.onStart();
                if (mState == toState) {
                    return true;
                }
            }

            if (mState < RESUMED && RESUMED <= toState) {
                mState = RESUMED;
                LogUtils.info(TAG, "RESUMED_STATE");
                // Swipe resumes call onResumeSwipe(true) on both objects instead of
                // onResume/onResume3.
                if (swipeMode == 1) {
                    view.onResumeSwipe(true);
                    viewModel.onResumeSwipe(true);
                } else {
                    view.onResume();
                    viewModel.onResume3();
                }
            }
        } else if (toState < mState) { // state move down
            // Example: from RESUMED (4) to INVALID_STATE (0), the pause, stop and destroy blocks
            // run in turn.
            if (STARTED < mState && toState <= STARTED) {
                LogUtils.info(TAG, "STARTED_STATE (pause)");
                mState = STARTED;
                viewModel.onPause3();
                view.onPause();
                if (mState == toState) {
                    return true;
                }
            }

            if (CREATED < mState && toState <= CREATED) {
                LogUtils.info(TAG, "CREATED_STATE (stop)");
                mState = CREATED;
                viewModel.onStop();
                view.onStop();
                if (mState == toState) {
                    return true;
                }
            }

            // Destroy needs mState of at least CREATED. From state 1 (flushed but never created),
            // a destroy request changes nothing.
            if (CREATED <= mState && toState <= INVALID_STATE) {
                LogUtils.info(TAG, "INVALID_STATE");
                mState = INVALID_STATE;
                viewModel.onDestroy2();
                view.onDestroy();
            }
        }
        return true;
    }

    /**
     * These dispatchers call the view, then the view model, directly. They bypass the handler and
     * ignore deferral and the current state.
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        view.onActivityResult(requestCode, resultCode, data);
        viewModel.onActivityResult(requestCode, resultCode, data);
    }

    public void dispatchWindowVisibility(int windowState) {
        view.onWindowVisibilityChanged(windowState);
        viewModel.onWindowVisibilityChanged(windowState);
    }

    public void dispatchTrimMemory(int level) {
        view.onTrimMemory(level);
        viewModel.onTrimMemory(level);
    }

    public void dispatchConfigurationChanged(Configuration newConfig) {
        view.onConfigurationChanged(newConfig);
        viewModel.onConfigurationChanged(newConfig);
    }

    public void requestCreate() {
        // Removing the unhandled message first means rapid calls collapse to the last request.
        mHandler.removeMessages(MESSAGE_LIFECYCLE);
        Message.obtain(mHandler, MESSAGE_LIFECYCLE, CREATED, 0).sendToTarget();
    }

    public void requestDestroy() {
        mHandler.removeMessages(MESSAGE_LIFECYCLE);
        Message.obtain(mHandler, MESSAGE_LIFECYCLE, INVALID_STATE, 0).sendToTarget();
    }

    /**
     * Same target as requestStart. The callbacks that run depend only on the current state, so
     * from RESUMED either call pauses and from CREATED either call starts.
     */
    public void requestPause() {
        mHandler.removeMessages(MESSAGE_LIFECYCLE);
        Message.obtain(mHandler, MESSAGE_LIFECYCLE, STARTED, 0).sendToTarget();
    }

    public void requestResume(boolean swipeMode) {
        mHandler.removeMessages(MESSAGE_LIFECYCLE);
        Message.obtain(mHandler, MESSAGE_LIFECYCLE, RESUMED, swipeMode ? 1 : 0).sendToTarget();
    }

    public void requestStart() {
        mHandler.removeMessages(MESSAGE_LIFECYCLE);
        Message.obtain(mHandler, MESSAGE_LIFECYCLE, STARTED, 0).sendToTarget();
    }

    public void requestStop() {
        mHandler.removeMessages(MESSAGE_LIFECYCLE);
        Message.obtain(mHandler, MESSAGE_LIFECYCLE, CREATED, 0).sendToTarget();
    }

    public void flushPendingMessage() {
        // Leaving INVALID_STATE ends deferral, so the replayed message takes the normal transition
        // path.
        mState = INVALID_STATE + 1;
        if (pendingMessage != null) {
            LogUtils.debug(TAG, "send pended message to target");
            pendingMessage.sendToTarget();
            pendingMessage = null;
        }
    }
}
