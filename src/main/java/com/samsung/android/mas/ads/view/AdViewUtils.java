/*
 * Sets a view's bottom or end margin given in dp, converting to pixels with the display metrics
 * and reassigning the layout params so the change is applied.
 */
package com.samsung.android.mas.ads.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

class AdViewUtils {
  public static void setMarginBottom(Context context, Button callToAction, int dp) {
    // The cast truncates, so 3 dp at density 2.75 gives 8.25, stored as 8 pixels.
    int pixel = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.getResources().getDisplayMetrics()
    );
    // The parent must supply MarginLayoutParams for this cast to succeed.
    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)callToAction.getLayoutParams();
    params.bottomMargin = pixel;
    callToAction.setLayoutParams(params);
  }

  public static void setMarginEnd(Context context, View view, int dp) {
    int pixel = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.getResources().getDisplayMetrics()
    );
    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
    // End margin follows layout direction rather than a fixed side.
    params.setMarginEnd(pixel);
    view.setLayoutParams(params);
  }
}
