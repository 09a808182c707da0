/*
 * Declares an abstract class with no fields, methods or other members.
 */
package com.samsung.android.app.spage.common.util.trace;

public abstract class TraceTag {
}
