package com.samsung.android.app.spage.news.ui.widget.common;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

public final class NewsWidgetPreferenceKeys {
   /**
    * Stateless holder. The keys are static, so every caller shares the same key objects.
    */
   public static final NewsWidgetPreferenceKeys INSTANCE = new NewsWidgetPreferenceKeys();
   /**
    * These names are the strings stored on disk. Renaming a key leaves values already saved under
    * the old name unreachable.
    */
   public static final Preferences.Key cardListKey = PreferencesKeys.d("cardListKey");
   public static final Preferences.Key flipperRotationKey = PreferencesKeys.a("flipperRotation");
   public static final Preferences.Key startIndexKey = PreferencesKeys.d("startIndex");
   public static final Preferences.Key previewDataKey = PreferencesKeys.f("previewData");
   public static final Preferences.Key bgShapeKey = PreferencesKeys.d("bgShapeKey");
   public static final int stable;

   static {
      stable = 8;
   }

   public final Preferences.Key getBgShapeKey() {
      return bgShapeKey;
   }

   public final Preferences.Key getCardListKey() {
      return cardListKey;
   }

   public final Preferences.Key getFlipperRotationKey() {
      return flipperRotationKey;
   }

   public final Preferences.Key getPreviewDataKey() {
      return previewDataKey;
   }

   public final Preferences.Key getStartIndexKey() {
      return startIndexKey;
   }
}
