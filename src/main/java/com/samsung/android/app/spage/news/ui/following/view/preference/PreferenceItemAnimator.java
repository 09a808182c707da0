package com.samsung.android.app.spage.news.ui.following.view.preference;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Every animation override below falls back to the superclass only while animationsEnabled is
 * true.
 */
public final class PreferenceItemAnimator extends DefaultItemAnimator {
    // Turned off again once an add or remove animation has finished
    public boolean animationsEnabled;

    public final void setAnimationsEnabled(boolean enabled) {
        this.animationsEnabled = enabled;
    }

    @Override
    public long getMoveDuration() {
        // Returns 300 while enabled and 0 while disabled.
        return this.animationsEnabled ? 300L : 0L;
    }

    @Override
    public long getAddDuration() {
        // Returns 400 while enabled and 0 while disabled.
        return this.animationsEnabled ? 400L : 0L;
    }

    @Override
    public long getChangeDuration() {
        // Always 0, whatever animationsEnabled holds.
        return 0L;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
        // With animations off, this skips the superclass, reports both holders finished and returns false.
        if (this.animationsEnabled) {
            return super.animateChange(oldHolder, newHolder, fromX, fromY, toX, toY);
        }
        if (oldHolder != newHolder) {
            dispatchChangeFinished(oldHolder, true);
        }
        dispatchChangeFinished(newHolder, false);
        return false;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        if (this.animationsEnabled) {
            return super.animateRemove(holder);
        }
        dispatchRemoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        if (this.animationsEnabled) {
            return super.animateAdd(holder);
        }
        dispatchAddFinished(holder);
        return false;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        if (this.animationsEnabled) {
            return super.animateMove(holder, fromX, fromY, toX, toY);
        }
        dispatchMoveFinished(holder);
        return false;
    }

    @Override
    public void onAddFinished(RecyclerView.ViewHolder holder) {
        // Sets animationsEnabled to false once all animations have ended, so setAnimationsEnabled(true) must be called
        // again before the next animation.
        isRunning(() -> this.animationsEnabled = false);
    }

    @Override
    public void onRemoveFinished(RecyclerView.ViewHolder holder) {
        // Same reset as onAddFinished, which keeps the flag one-shot for both paths.
        isRunning(() -> this.animationsEnabled = false);
    }
}
