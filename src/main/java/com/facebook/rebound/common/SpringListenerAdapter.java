/*
 * Subclass of SimpleSpringListener that adds and overrides nothing, inheriting all its callbacks.
 */
package com.facebook.rebound.common;

import com.facebook.rebound.SimpleSpringListener;

public final class SpringListenerAdapter extends SimpleSpringListener {
}
