/*
 * An image view that loads a picture from a URL into itself through the app's ImageLoader;
 * PlayerViewEx also uses it as its preview layer.
 */
package com.samsung.android.app.spage.ui.game.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.p.d.g_2;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.ui.common.ImageLoader;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ImageLoaderView extends AppCompatImageView {
   public ImageLoaderView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public ImageLoaderView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   public final void loadImage(String url) {
      // The same error drawable goes to both a0 and k, and a g_2.m(300) transition is applied
      // before the result is placed into this view.
      ImageLoader.with(this).e().load(url).c().a0(R.drawable.game_shape_image_load_error)
            .k(R.drawable.game_shape_image_load_error).transition(g_2.m(300)).into(this);
   }

   // Applies the default arguments selected by the mask bits.
   public ImageLoaderView(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
      // Mask 2 replaces attrs with null.
      this(context, (mask & 2) != 0 ? null : attrs);
   }
}
