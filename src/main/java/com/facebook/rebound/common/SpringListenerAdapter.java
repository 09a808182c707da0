package com.facebook.rebound.common;

import com.facebook.rebound.a.c_2;

/**
 * Adds no members; every behaviour is inherited unchanged.
 */
public final class SpringListenerAdapter extends c_2 {
}
