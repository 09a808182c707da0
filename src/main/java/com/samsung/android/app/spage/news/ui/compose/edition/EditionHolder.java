/*
 * Provides a composition local for the current EditionItem, which defaults to an en_US edition
 * created once at class load. getEdition and getDefaultEdition both return that default object,
 * never the value provided inside a composition.
 */
package com.samsung.android.app.spage.news.ui.compose.edition;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotStateKt;

import com.samsung.android.app.spage.common.util.LocaleParser;

public abstract class EditionHolder {

  /**
   * Under structuralEqualityPolicy, a newly provided edition that equals the current one does not
   * count as a change. The default factory runs only when the local is read without a provider,
   * after class initialization, so defaultEdition is already set even though it is declared below.
   */
  public static final ProvidableCompositionLocal<EditionItem> editionState =
      CompositionLocalKt.compositionLocalOf(SnapshotStateKt.structuralEqualityPolicy(), () -> getDefaultEdition());
  public static final EditionItem defaultEdition = new EditionItem(LocaleParser.INSTANCE.toLocale("en_US"));

  public static final EditionItem getDefaultEdition() {
    return defaultEdition;
  }

  public static final EditionItem getEdition() {
    return defaultEdition;
  }

  public static final ProvidableCompositionLocal<EditionItem> getEditionState() {
    return editionState;
  }
}
