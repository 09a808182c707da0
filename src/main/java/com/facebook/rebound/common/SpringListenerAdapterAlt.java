/*
 * A final SimpleSpringListener subclass with no members of its own.
 */
package com.facebook.rebound.common;

import com.facebook.rebound.SimpleSpringListener;

public final class SpringListenerAdapterAlt extends SimpleSpringListener {
}
