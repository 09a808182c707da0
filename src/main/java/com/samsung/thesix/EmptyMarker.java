/*
 * Declares no fields or methods; only the implicit default constructor exists.
 */
package com.samsung.thesix;

public final class EmptyMarker {
}
