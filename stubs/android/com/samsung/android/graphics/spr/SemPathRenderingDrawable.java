// Stand-in for the vendor platform's path-rendering (SPR vector) drawable, which the framework jar
// lacks: here such a drawable is its rendered bitmap, a BitmapDrawable.
package com.samsung.android.graphics.spr;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class SemPathRenderingDrawable extends BitmapDrawable {
    public SemPathRenderingDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }
}
