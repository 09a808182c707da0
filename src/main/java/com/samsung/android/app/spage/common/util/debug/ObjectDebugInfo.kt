/*
 * Builds a short debug label from the runtime class's simple name and the hex hash code.
 */
package com.samsung.android.app.spage.common.util.debug

fun Any.toDebugString(): String = "${this.javaClass.simpleName}@${Integer.toHexString(hashCode())}"
