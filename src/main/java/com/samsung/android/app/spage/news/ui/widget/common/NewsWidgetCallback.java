package com.samsung.android.app.spage.news.ui.widget.common;

public interface NewsWidgetCallback {
   void onDismiss();

   void onRefresh();

   void onSizeChanged(int width, int height);

   /**
    * Gives onSizeChanged an empty default body, so implementers can ignore size changes.
    */
   abstract class DefaultImpls {
      public static void onSizeChanged(NewsWidgetCallback $this, int width, int height) {
      }
   }
}
