package com.samsung.android.app.spage.main.settings.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends a card row's collapse animation: the row is no longer animating, and the caller's listener
 * (if any) is told that the row is gone.
 */
class CollapseAnimatorListener extends AnimatorListenerAdapter {
    private final CardsListPreference preference;
    private final CardsListPreference.AnimationEndListener listener;

    CollapseAnimatorListener(CardsListPreference preference, CardsListPreference.AnimationEndListener listener) {
        this.preference = preference;
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        preference.expanded = false;
        if (listener != null) {
            listener.onAnimationEnd();
        }
    }
}
