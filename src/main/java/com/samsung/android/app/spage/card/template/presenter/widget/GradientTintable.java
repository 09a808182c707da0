package com.samsung.android.app.spage.card.template.presenter.widget;

/** A view whose look takes a gradient of colours (its start and end colour). */
public interface GradientTintable {
    int[] getGradientTint();

    void setGradientTint(int... colors);
}
