package com.samsung.android.app.spage;

/** The card views' resources as the card framework names them: their styleable arrays. */
public final class AppResources {

    private AppResources() {
    }

    public static final class StyleableAttrs {
        public static final int[] CtaButton = R.styleable.CtaButton;
        public static final int[] CtaSimpleButton = R.styleable.CtaSimpleButton;

        private StyleableAttrs() {
        }
    }
}
