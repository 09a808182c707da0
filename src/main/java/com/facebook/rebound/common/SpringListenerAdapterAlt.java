package com.facebook.rebound.common;

import com.facebook.rebound.a.c_2;

/**
 * Adds no members either; it relies only on what it inherits.
 */
public final class SpringListenerAdapterAlt extends c_2 {
}
