/*
 * Shared singleton PreviewSource that does not override getItems, so it always yields an empty
 * sequence.
 */
package com.samsung.android.app.spage.news.ui.common.preview;

public final class EmptyPreviewSource extends PreviewSource {

  public static final EmptyPreviewSource INSTANCE = new EmptyPreviewSource();
}
