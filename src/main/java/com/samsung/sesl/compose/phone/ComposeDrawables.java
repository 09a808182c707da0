/*
 * Exposes light and dark variants of one app bar back icon as drawable resource IDs.
 */
package com.samsung.sesl.compose.phone;

public abstract class ComposeDrawables {
    public static int sesl_compose_ic_ab_back_light = R.drawable.sesl_compose_ic_ab_back_light;
    public static int sesl_compose_ic_ab_back_dark = R.drawable.sesl_compose_ic_ab_back_dark;
}
