/*
 * Single-argument predicate, shared through INSTANCE, that is true only for AppBarLayout views;
 * RecyclerViewItemLayout passes it to findMatchingView to find an app bar near its list.
 */
package com.samsung.android.app.spage.ui.common.widget;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class AppBarPredicate extends Lambda<Boolean> implements Function1<View, Boolean> {
   public static final AppBarPredicate INSTANCE = new AppBarPredicate();

   AppBarPredicate() {
      // Arity 1 matches the Function1 interface it implements.
      super(1);
   }

   public final boolean isAppBarLayout(View view) {
      return view instanceof AppBarLayout;
   }

   @Override
   public Boolean invoke(View view) {
      return isAppBarLayout(view);
   }
}
