/*
 * Lazy initializer that supplies RecyclerViewItemLayout's translate id list as a new empty
 * ArrayList, which the constructor fills from the layout attribute.
 */
package com.samsung.android.app.spage.ui.common.widget;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

final class TranslateIdsInitializer extends Lambda<ArrayList<Integer>> implements Function0<ArrayList<Integer>> {
   public static final TranslateIdsInitializer INSTANCE = new TranslateIdsInitializer();

   TranslateIdsInitializer() {
      super(0);
   }

   @Override
   public final ArrayList<Integer> invoke() {
      return new ArrayList<>();
   }
}
