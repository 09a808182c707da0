/*
 * Supplies five fixed OnBoardingDimens sets named phone, phone_landscape, fold, tablet and
 * tablet_landscape. Each set is built by its own create method, passed as a factory to l_2.c, and
 * read back by a getter that calls getValue() and casts. dimensLocal is made by w.f from
 * createDefaultDimens, which returns the phone set. OnBoardingTheme.getDimens reads dimensLocal
 * through the Composer.
 */
package com.samsung.android.app.spage.news.ui.onboarding.view.compose.theme;

import androidx.compose.runtime.c2;
import androidx.compose.runtime.w;
import androidx.compose.ui.unit.h_2;

import kotlin.k_2;
import kotlin.l_2;

public abstract class OnBoardingDimensions {
    public static final k_2 phoneDimens = l_2.c(() -> createPhoneDimens());

    public static final k_2 phoneLandscapeDimens = l_2.c(() -> createPhoneLandscapeDimens());

    public static final k_2 foldDimens = l_2.c(() -> createFoldDimens());

    public static final k_2 tabletDimens = l_2.c(() -> createTabletDimens());

    public static final k_2 tabletLandscapeDimens = l_2.c(() -> createTabletLandscapeDimens());

    /**
     * Declared below phoneDimens because static fields are assigned in declaration order, so
     * createDefaultDimens reads an assigned field whenever w.f runs the factory.
     */
    public static final c2 dimensLocal = w.f(() -> createDefaultDimens());

    public static c2 getDimensLocal() {
        return dimensLocal;
    }

    /**
     * Falls back to the phone set.
     */
    public static OnBoardingDimens createDefaultDimens() {
        return getPhoneDimens();
    }

    public static OnBoardingDimens getFoldDimens() {
        return (OnBoardingDimens) foldDimens.getValue();
    }

    public static OnBoardingDimens getPhoneDimens() {
        return (OnBoardingDimens) phoneDimens.getValue();
    }

    public static OnBoardingDimens getTabletDimens() {
        return (OnBoardingDimens) tabletDimens.getValue();
    }

    public static OnBoardingDimens getTabletLandscapeDimens() {
        return (OnBoardingDimens) tabletLandscapeDimens.getValue();
    }

    public static OnBoardingDimens getPhoneLandscapeDimens() {
        return (OnBoardingDimens) phoneLandscapeDimens.getValue();
    }

    /**
     * Fold set: 120 first, 158 in the seventh slot, 24 in the tenth, int 440; all the fraction
     * slots are 0.0f.
     */
    public static OnBoardingDimens createFoldDimens() {
        return new OnBoardingDimens(
                "fold",
                h_2.l(120),
                0.0f,
                0.0f,
                0.0f,
                0.0f,
                h_2.l(158),
                0.0f,
                0.0f,
                h_2.l(24),
                440,
                null);
    }

    /**
     * The only set with nonzero sixth (14) and ninth (105) values, a first value of 0, and the
     * smallest int, 128.
     */
    public static OnBoardingDimens createPhoneLandscapeDimens() {
        return new OnBoardingDimens(
                "phone_landscape",
                h_2.l(0),
                0.14f,
                0.1f,
                0.0f,
                h_2.l(14),
                h_2.l(240),
                0.0f,
                h_2.l(105),
                h_2.l(24),
                128,
                null);
    }

    /**
     * Zero in every slot between the first (35) and the tenth (8), with the largest int, 504.
     */
    public static OnBoardingDimens createPhoneDimens() {
        return new OnBoardingDimens(
                "phone",
                h_2.l(35),
                0.0f,
                0.0f,
                0.0f,
                0.0f,
                0.0f,
                0.0f,
                0.0f,
                h_2.l(8),
                504,
                null);
    }

    /**
     * Shares 260, 24 and 416 with the tablet set; it differs only in the first value (80 versus
     * 108) and the three fractions (0.25, 0.135, 0.065 versus 0.1, 0.21, 0.095).
     */
    public static OnBoardingDimens createTabletLandscapeDimens() {
        return new OnBoardingDimens(
                "tablet_landscape",
                h_2.l(80),
                0.25f,
                0.135f,
                0.065f,
                0.0f,
                h_2.l(260),
                0.0f,
                0.0f,
                h_2.l(24),
                416,
                null);
    }

    public static OnBoardingDimens createTabletDimens() {
        return new OnBoardingDimens(
                "tablet",
                h_2.l(108),
                0.1f,
                0.21f,
                0.095f,
                0.0f,
                h_2.l(260),
                0.0f,
                0.0f,
                h_2.l(24),
                416,
                null);
    }
}
