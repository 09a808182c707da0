/*
 * Wraps a decoded animated Movie as a Drawable that loops the animation by elapsed uptime and
 * stretches it to its bounds. decode refuses data without a positive size and duration.
 * onBoundsChange sets the scale factors that draw applies. draw picks the frame from elapsed time
 * modulo the duration and then invalidates itself, so the animation keeps redrawing.
 */
package com.samsung.android.mas.internal.imagedownloader;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class GifDrawable extends Drawable {
    private Movie movie;
    private float scaleX, scaleY;
    private long startTime;

    private GifDrawable(Movie movie) {
        this.movie = movie;
    }

    public static GifDrawable decode(byte[] data, int offset, int length) {
        Movie movie = Movie.decodeByteArray(data, offset, length);
        // A positive duration matters because draw takes the elapsed time modulo it, and a zero
        // duration would divide by zero there.
        if (movie == null || movie.width() <= 0 || movie.height() <= 0 || movie.duration() <= 0) {
            return null;
        }
        return new GifDrawable(movie);
    }

    @Override
    public void draw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.scale(scaleX, scaleY);
        // The clock starts at the first draw, not at decoding, so playback begins at frame zero
        // when the drawable is first shown.
        if (startTime == 0) {
            startTime = SystemClock.uptimeMillis();
        }

        long currentTime = SystemClock.uptimeMillis();
        // For example, with a 1000 ms duration and 2350 ms elapsed, the movie is set to 350 ms.
        int relativeMilis = (int) ((currentTime - startTime) % movie.duration());

        movie.setTime(relativeMilis);
        movie.draw(canvas, 0, 0);
        canvas.restoreToCount(saveCount);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicHeight() {
        return movie.height();
    }

    @Override
    public int getIntrinsicWidth() {
        return movie.width();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        // Until bounds are set, both scales stay 0 and nothing visible is drawn. For example, 200
        // px bounds over a 100 px movie gives a scale of 2.0.
        scaleX = (float) bounds.width() / getIntrinsicWidth();
        scaleY = (float) bounds.height() / getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int arg0) {
        //do nothing
    }

    @Override
    public void setColorFilter(ColorFilter arg0) {
        //do nothing
    }
}
