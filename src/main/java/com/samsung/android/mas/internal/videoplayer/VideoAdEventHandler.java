/*
 * Turns player events and periodic position polls into numeric ad tracking events for a
 * VideoAdListener. A HandlerThread runs ProgressHandler, which polls every 500 ms while the player
 * plays, computes percent progress, fires each quartile event once until event 6 or 20 clears
 * them, and fires one EVENT_UPDATED per configured offset once reached. onPlayerEvent starts,
 * restarts or stops the polls for some event codes, then forwards every code itself.
 * firedThresholds is shared between the caller thread and the poll thread and guarded by locking
 * on it; the background thread ends only in release().
 */
package com.samsung.android.mas.internal.videoplayer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.LongSparseArray;
import android.util.SparseBooleanArray;

import com.samsung.android.mas.ads.VideoPlayer;
import com.samsung.android.mas.utils.Logger;

import java.util.List;

public class VideoAdEventHandler {

    private static final String TAG = "VideoAdEventHandler";

    private static final int CHECK_PROGRESS = 1001;
    /**
     * Poll period in milliseconds.
     */
    private static final int CHECK_PROGRESS_DELAY = 500;

    /**
     * Keys in firedThresholds; only their distinctness matters.
     */
    private static final int FIRST_QUARTILE = 16;
    private static final int SECOND_QUARTILE = 32;
    private static final int THIRD_QUARTILE = 64;

    /**
     * Percent boundaries: [25, 50) is the first quartile, [50, 75) the midpoint, 75 and above the
     * third quartile.
     */
    private static final float MID_FACTOR = 50.0f;
    private static final float FIRST_QUARTILE_FACTOR = 25.0f;
    private static final float THIRD_QUARTILE_FACTOR = 75.0f;

    private static final int EVENT_FIRST_QUARTILE = 7;
    private static final int EVENT_MIDPOINT = 8;
    private static final int EVENT_THIRD_QUARTILE = 9;
    private static final int EVENT_MUTE = 10;
    private static final int EVENT_UNMUTE = 11;
    private static final int EVENT_UPDATED = 19;
    private static final int EVENT_START = -1000;
    private static final int EVENT_STOP = -1001;

    private VideoAdListener listener;
    private Handler handler;
    private VideoPlayer player;
    private HandlerThread thread;
    /**
     * Keyed by offset list index and never cleared, so each offset fires at most once for the
     * handler's lifetime.
     */
    private LongSparseArray<Boolean> firedOffsets;
    private SparseBooleanArray firedThresholds;
    /**
     * Index of the last offset found reached; sent as the argument of EVENT_UPDATED.
     */
    private int state;

    public VideoAdEventHandler(VideoPlayer player) {
        this.player = player;
        firedThresholds = new SparseBooleanArray();
        firedOffsets = new LongSparseArray<>();
        thread = new HandlerThread("VideoAdEventHandlerThread");
        thread.start();
        handler = new ProgressHandler(thread.getLooper());
    }

    private boolean isThresholdFired(int tracker) {
        return firedThresholds.get(tracker, false);
    }

    /**
     * Check and mark happen under one lock so that only one caller fires a given quartile; the
     * event itself is sent outside the lock.
     */
    private void fireThreshold(int vastEvent, int threshold) {
        boolean fire;
        synchronized (firedThresholds) {
            fire = !isThresholdFired(threshold);
            if (fire) {
                firedThresholds.put(threshold, true);
            }
        }
        if (fire) {
            sendEvent(vastEvent);
        }
    }

    public void setListener(VideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Code 6 clears quartiles and starts polling, 12 stops polling, 14 starts polling, 20 clears
     * quartiles and stops polling; every code, these included, is then forwarded unchanged.
     */
    public void onPlayerEvent(int event) {
        switch (event) {
            case 6:
                // restart quartile tracking and progress checks
                synchronized (firedThresholds) {
                    firedThresholds.clear();
                }
                // One immediate poll is enough, because each poll schedules the next while the
                // player is playing.
                handler.sendEmptyMessage(CHECK_PROGRESS);
                break;
            case 12:
                stopProgressChecks();
                break;
            case 14:
                handler.sendEmptyMessage(CHECK_PROGRESS);
                break;
            case 20:
                synchronized (firedThresholds) {
                    firedThresholds.clear();
                }
                stopProgressChecks();
                break;
        }
        sendEvent(event);
    }

    private void sendEvent(int event) {
        if (listener == null) {
            Logger.logError(TAG, "Listener Null,Can not send Ad Event Callback");
            return;
        }

        // EVENT_UPDATED carries getState(), the offset index set just before it is sent.
        if (event == EVENT_UPDATED) {
            listener.onAdEventWithArg(event, getState());
        } else {
            listener.onAdEvent(event);
        }
    }

    private boolean hasFiredOffset(int offset) {
        // The int index widens to the long key; an unseen index defaults to FALSE.
        return firedOffsets.get(offset, Boolean.FALSE);
    }

    private void fireOffset(int index, int state) {
        if (!hasFiredOffset(index)) {
            firedOffsets.put(index, Boolean.TRUE);
            sendEvent(state);
        }
    }

    private void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void checkOffsets() {
        List<Long> offsets = player.getOffsetList();
        if (offsets != null) {
            triggerOffsets(offsets);
        }
    }

    /**
     * An offset matches once the position has reached it, so a poll landing past the offset still
     * fires it once. Example: offset 5000 matches at any position from 5000 on.
     */
    private void triggerOffsets(List<Long> offsets) {
        // Every reached offset is visited on each poll. Example: offsets 1000, 5000, 9000 at
        // position 6000 set state 0 then 1, and UPDATED fires with 0 and with 1 only the first
        // time each is reached.
        for (int idx = 0; idx < offsets.size(); idx++) {
            long offset = offsets.get(idx);
            if (offset <= player.getCurrentPosition()) {
                setState(idx);
                fireOffset(idx, EVENT_UPDATED);
            }
        }
    }

    public void onMuteChanged(boolean mute) {
        sendEvent(mute ? EVENT_MUTE : EVENT_UNMUTE);
    }

    public void stopProgressChecks() {
        if (handler.hasMessages(CHECK_PROGRESS)) {
            handler.removeMessages(CHECK_PROGRESS);
        }
    }

    /**
     * Each call fires at most one band, chosen by the current value, so a skipped band stays
     * unfired; polls at 20 then 55 fire the midpoint but not the first quartile. NaN passes the
     * first check and ends in the final else.
     */
    public void onProgress(float progress) {
        if (progress < FIRST_QUARTILE_FACTOR) {
            return;
        }

        int EVENT;
        int TRACKER;

        if (progress >= FIRST_QUARTILE_FACTOR && progress < MID_FACTOR) {
            EVENT = EVENT_FIRST_QUARTILE;
            TRACKER = FIRST_QUARTILE;
        } else if (progress >= MID_FACTOR && progress < THIRD_QUARTILE_FACTOR) {
            EVENT = EVENT_MIDPOINT;
            TRACKER = SECOND_QUARTILE;
        } else if (progress >= THIRD_QUARTILE_FACTOR) {
            EVENT = EVENT_THIRD_QUARTILE;
            TRACKER = THIRD_QUARTILE;
        } else {
            return;
        }
        fireThreshold(EVENT, TRACKER);
    }

    public void notifyVideoStart() {
        sendEvent(EVENT_START);
    }

    public void notifyVideoStop() {
        sendEvent(EVENT_STOP);
    }

    /**
     * Quitting the looper thread means the handler processes no further messages.
     */
    public void release() {
        stopProgressChecks();
        thread.quit();
    }

    public class ProgressHandler extends Handler {

        public ProgressHandler(Looper looper) {
            super(looper);
        }

        /**
         * The next poll is queued before computing, so polling continues while playing and stops
         * once the player is not playing, until event 6 or 14 starts it again.
         */
        private void checkPlayProgress() {
            if (null == player || !player.isUsable()) {
                Logger.logDebug(TAG, "checkPlayProgress: VideoPlayer is null. return!");
                return;
            }

            try {
                if (player.isPlaying()) {
                    handler.sendEmptyMessageDelayed(CHECK_PROGRESS, CHECK_PROGRESS_DELAY);
                }

                // Percent of duration played; for example 7500 of 30000 ms gives 25.0 and fires
                // the first quartile.
                float progress = ((float) player.getCurrentPosition() / (float) player.getDuration()) * 100f;

                onProgress(progress);

                checkOffsets();
            } catch (IllegalStateException e) {
                Logger.logDebugWithThrowable(TAG, e);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CHECK_PROGRESS) {
                checkPlayProgress();
            }
        }

    }
}
