package com.samsung.android.app.spage.news.ui.following.view.preference;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Every animation override below falls back to the superclass only while animationsEnabled is
 * true.
 */
public final class PreferenceItemAnimator extends androidx.recyclerview.widget.g_2 {
    // Turned off again once an add or remove animation has finished
    public boolean animationsEnabled;

    public final void setAnimationsEnabled(boolean z) {
        this.animationsEnabled = z;
    }

    @Override
    public long f0() {
        // Returns 300 while enabled and 0 while disabled.
        return this.animationsEnabled ? 300L : 0L;
    }

    @Override
    public long m() {
        // Returns 400 while enabled and 0 while disabled.
        return this.animationsEnabled ? 400L : 0L;
    }

    @Override
    public long n() {
        // Always 0, whatever animationsEnabled holds.
        return 0L;
    }

    @Override
    public boolean y(RecyclerView.r0 oldHolder, RecyclerView.r0 newHolder, int i, int i2, int i3, int i4) {
        // With animations off, this skips the superclass, hands newHolder to D and returns false.
        if (this.animationsEnabled) {
            return super.y(oldHolder, newHolder, i, i2, i3, i4);
        }
        D(newHolder, false);
        return false;
    }

    @Override
    public boolean A(RecyclerView.r0 holder) {
        if (this.animationsEnabled) {
            return super.A(holder);
        }
        H(holder);
        return false;
    }

    @Override
    public boolean x(RecyclerView.r0 holder) {
        if (this.animationsEnabled) {
            return super.x(holder);
        }
        B(holder);
        return false;
    }

    @Override
    public boolean z(RecyclerView.r0 holder, int i, int i2, int i3, int i4) {
        if (this.animationsEnabled) {
            return super.z(holder, i, i2, i3, i4);
        }
        F(holder);
        return false;
    }

    @Override
    public void J(RecyclerView.r0 holder) {
        // Sets animationsEnabled to false through p, so setAnimationsEnabled(true) must be called
        // again before the next animation.
        p(() -> this.animationsEnabled = false);
    }

    @Override
    public void P(RecyclerView.r0 holder) {
        // Same reset as J, which keeps the flag one-shot for both paths.
        p(() -> this.animationsEnabled = false);
    }
}
