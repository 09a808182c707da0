package com.samsung.android.app.spage.main.settings.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends a card row's expand animation: the row is no longer animating, so its next bind draws it
 * with square corners again.
 */
class ExpandAnimatorListener extends AnimatorListenerAdapter {
    private final CardsListPreference preference;

    ExpandAnimatorListener(CardsListPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        preference.expanded = false;
    }
}
