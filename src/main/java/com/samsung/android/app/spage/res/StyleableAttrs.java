package com.samsung.android.app.spage.res;

import com.samsung.android.app.spage.R;

/** The card views' styleable attribute arrays (the app's R.styleable). */
public final class StyleableAttrs {
    public static final int[] DialogCard = R.styleable.DialogCard;
    public static final int[] ProfileImageView = R.styleable.ProfileImageView;
    public static final int[] RoundRectCornerImageView = R.styleable.RoundRectCornerImageView;

    private StyleableAttrs() {
    }
}
