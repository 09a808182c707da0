/*
 * Sliding panel for the podcast player that holds two offsets set from outside and turns the
 * player offset into an expanded or collapsed state. changePanelStateForAnchored applies that
 * state, delayed when the panel sits anchored, and only when the offset changed since the last
 * call. Touch dispatch collapses an anchored panel on finger-up. It also replays a finger-up that
 * the panel's own touch handling missed while dragging, using a flag set in onTouchEvent. Log
 * lines go through a lazily built logger.
 */
package com.samsung.android.app.spage.ui.podcast.player;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.samsung.android.app.spage.log.AppLogger;
import com.samsung.android.app.spage.log.LogConfig;
import com.samsung.android.app.spage.log.LogFormatter;

public final class CustomSlidingUpPanelLayout extends SlidingUpPanelLayout {
    /**
     * Offset last acted on by changePanelStateForAnchored. It stays -1 from the constructor until
     * the first call records the player offset.
     */
    private float anchoredOffset;

    private float playerOffset;

    public final void setAnchoredOffset(float anchoredOffset) {
        this.anchoredOffset = anchoredOffset;
    }

    public final void setPlayerOffset(float playerOffset) {
        this.playerOffset = playerOffset;
    }

    public final float getAnchoredOffset() {
        return this.anchoredOffset;
    }

    public final float getPlayerOffset() {
        return this.playerOffset;
    }

    private final void setPanelStateByOffset(boolean forceClose) {
        // The threshold is half: 0.5 or above expands unless forced closed, and below that, or
        // when forced, the panel collapses. Example: 0.7 expands and 0.3 collapses.
        if (!(this.getPlayerOffset() < 0.5F) && !forceClose) {
            this.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        } else {
            this.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }

    }

    public final void changePanelStateForAnchored(final boolean forceClose) {
        if (this.getAnchoredOffset() != this.getPlayerOffset()) {
            // An anchored panel waits 100 ms before the change. Other states apply on the next
            // pass of the message queue.
            long delay = this.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED ? 100L : 0L;
            this.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    AppLogger logger = CustomSlidingUpPanelLayout.access$getLogger(CustomSlidingUpPanelLayout.this);
                    boolean loggable = logger.isLoggable();
                    if (LogConfig.isDebug() || logger.getLevel() <= Log.INFO || loggable) {
                        Log.i(logger.getTag(), logger.getPrefix() +
                                LogFormatter.format("changePanelStateForAnchored "
                                        + CustomSlidingUpPanelLayout.this.getAnchoredOffset() + " -> "
                                        + CustomSlidingUpPanelLayout.this.getPlayerOffset() + ", panel : "
                                        + CustomSlidingUpPanelLayout.this.getPanelState() + ", isForceClose : "
                                        + forceClose, 0));
                    }
                    // The player offset is read when the runnable runs, not when it was posted.
                    CustomSlidingUpPanelLayout.applyPanelStateForced(CustomSlidingUpPanelLayout.this, forceClose);
                }
            }, delay);
            // Recorded right away, so a second call with the same offset before the delay ends
            // schedules nothing.
            this.setAnchoredOffset(this.getPlayerOffset());
        }
    }

    public static void changePanelStateForAnchored$default(CustomSlidingUpPanelLayout layout, boolean forceClose, int mask, Object unused) {
        // Bit 0 of the mask selects the default forceClose of false. Other bits and the last
        // argument are ignored.
        layout.changePanelStateForAnchored((mask & 1) != 0 ? false : forceClose);
    }

    /**
     * Set by onTouchEvent on finger-up and reset on finger-down, so dispatchTouchEvent can tell
     * whether this gesture's up reached the panel.
     */
    private boolean touchUpReceived;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Dispatch runs first so onTouchEvent has had its chance to set the flag before the flag
        // is checked.
        boolean handled = super.dispatchTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.touchUpReceived = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            if (this.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
                AppLogger logger = this.getLogger();
                boolean loggable = logger.isLoggable();
                // Logs when debug is on, when the logger's level is at most INFO, or when the
                // logger reports itself loggable.
                if (LogConfig.isDebug() || logger.getLevel() <= Log.INFO || loggable) {
                    Log.i(logger.getTag(), logger.getPrefix() +
                            LogFormatter.format("refresh panel state. ANCHORED -> COLLAPSED", 0));
                }
                this.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else if (this.getPanelState() == SlidingUpPanelLayout.PanelState.DRAGGING && !this.touchUpReceived) {
                AppLogger logger = this.getLogger();
                boolean loggable = logger.isLoggable();
                if (LogConfig.isDebug() || logger.getLevel() <= Log.INFO || loggable) {
                    Log.i(logger.getTag(), logger.getPrefix() +
                            LogFormatter.format("touch up was NOT called in panel. playerOffset : "
                                    + this.playerOffset, 0));
                }
                // The panel missed the up event, so deliver it directly
                this.onTouchEvent(ev);
            }
        }

        return handled;
    }

    /**
     * Built once per layout, on first use, from the shared LoggerProvider function.
     */
    private final Lazy loggerLazy = LazyKt.lazy(LoggerProvider.INSTANCE);

    private final AppLogger getLogger() {
        return (AppLogger)this.loggerLazy.getValue();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
            this.touchUpReceived = true;
        }

        return super.onTouchEvent(event);
    }
    
    public static final void applyPanelStateForced(CustomSlidingUpPanelLayout layout, boolean forceClose) {
        layout.setPanelStateByOffset(forceClose);
    }

    public CustomSlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.anchoredOffset = -1.0F;
    }
    
    public static final AppLogger access$getLogger(CustomSlidingUpPanelLayout layout) {
        return layout.getLogger();
    }
}
