/*
 * Holds two mutable integer identifiers for condensed Roboto fonts.
 */
package com.samsung.android.app.spage;

@SuppressWarnings("unused")
public abstract class FontResources {
	public static int roboto_condensed_bold = 2131296256;
	public static int roboto_condensed_regular = 2131296257;
}
