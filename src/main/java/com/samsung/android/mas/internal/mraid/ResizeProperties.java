/*
 * Target type that MraidJsBridge fills from the page's resize JSON before calling
 * MraidListener.resize.
 */
package com.samsung.android.mas.internal.mraid;

public class ResizeProperties {
}
