/*
 * Public ad video view that adds nothing to BaseVideoView: constructors chain to the
 * three-argument form with null attributes and zero style, and setAutoPlayOptions only delegates.
 */
package com.samsung.android.mas.ads.view;

import android.content.Context;
import android.util.AttributeSet;

import com.samsung.android.mas.internal.ui.BaseVideoView;

public class AdVideoView extends BaseVideoView {

  public AdVideoView(Context context) {
    this(context, null);
  }

  public AdVideoView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AdVideoView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void setAutoPlayOptions(int state) {
    super.setAutoPlayOptions(state);
  }
}
