/*
 * Gives composables the FollowingCoverColor and FollowingCoverDimen in effect at their place in
 * the composition by reading composition locals held in FollowingCoverTheme2. INSTANCE is the
 * single shared object through which both getters are called, and they must run during composition
 * with the caller's Composer.
 */
package com.samsung.android.app.spage.news.ui.following.cover.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.o_2;

public final class FollowingCoverTheme {
    public static final FollowingCoverTheme INSTANCE = new FollowingCoverTheme();

    public final FollowingCoverColor getColor(Composer composer, int i) {
        if (o_2.H()) {
            o_2.Q(-853497048, i, -1, "com.samsung.android.app.spage.news.ui.following.cover.compose.FollowingCoverTheme.<get-color> (FollowingCoverTheme.kt:141)");
        }
        // consume returns the value from the nearest provider above the caller, and the cast
        // assumes that value is a FollowingCoverColor; the int argument is passed only to o_2.Q.
        FollowingCoverColor followingCoverColor = (FollowingCoverColor) composer.consume(FollowingCoverTheme2.getLocalColors());
        if (o_2.H()) {
            o_2.P();
        }
        return followingCoverColor;
    }

    public final FollowingCoverDimen getDimen(Composer composer, int i) {
        if (o_2.H()) {
            o_2.Q(-1474583278, i, -1, "com.samsung.android.app.spage.news.ui.following.cover.compose.FollowingCoverTheme.<get-dimen> (FollowingCoverTheme.kt:146)");
        }
        FollowingCoverDimen followingCoverDimen = (FollowingCoverDimen) composer.consume(FollowingCoverTheme2.getLocalSpacing());
        if (o_2.H()) {
            o_2.P();
        }
        return followingCoverDimen;
    }
}
