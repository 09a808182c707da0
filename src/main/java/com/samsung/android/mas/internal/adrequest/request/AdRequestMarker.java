/*
 * Declares an empty abstract class with no members, usable only as a base type.
 */
package com.samsung.android.mas.internal.adrequest.request;

public abstract class AdRequestMarker
{
}
