/*
 * Blurs a bitmap on a background thread with BlurUtil and shows the result in an ImageView held
 * only weakly, so a discarded view can be collected while the task runs.
 */
package com.samsung.android.mas.internal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.samsung.android.mas.utils.Logger;

import java.lang.ref.WeakReference;

public class BlurBgTask extends AsyncTask<Object, Void, Bitmap> {

    private final WeakReference<ImageView> imageViewRef;
    private int blurRadius;

    public BlurBgTask(ImageView imageView, int radius) {
        this.imageViewRef = new WeakReference<>(imageView);
        this.blurRadius = radius;
    }

    @Override
    public Bitmap doInBackground(Object... params) {
        // execute must receive a Context first and a Bitmap second; other types fail these casts.
        return BlurUtil.blur((Context) params[0], (Bitmap) params[1], blurRadius);
    }

    @Override
    public void onPostExecute(Bitmap result) {
        ImageView imageView = imageViewRef.get();
        if (imageView == null) {
            Logger.logDebug("BlurBgTask", "background ImageView is already destroyed");
            return;
        }
        // A null result from a failed blur is still set, which clears the image.
        imageView.setImageBitmap(result);
    }
}
