/*
 * Answers resource lookups by id through the wrapped Context and its Resources. Dimension results
 * come back as Pixel or Dip values instead of raw numbers. The constructor passes the context to
 * Preconditions.checkNotNull before storing it, and every getter reads from that one Context, so
 * results follow its current configuration and display metrics.
 */
package de.caldetix.yana.internal.providers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.BoolRes;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import de.caldetix.yana.internal.models.units.Dip;
import de.caldetix.yana.internal.models.units.Pixel;
import de.caldetix.yana.internal.providers.interfaces.IResourceProvider;
import de.caldetix.yana.internal.utils.Preconditions;

public class ResourceProvider implements IResourceProvider {

    private final Context mContext;

    public ResourceProvider(@NonNull Context context) {
        Preconditions.checkNotNull(context, "Context cannot be null.");
        mContext = context;
    }

    @Override
    public String getString(@StringRes int resourceId) {
        return mContext.getString(resourceId);
    }

    @Override
    public String getString(@StringRes int resourceId, Object... formatArgs) {
        return mContext.getString(resourceId, formatArgs);
    }

    @Override
    public Pixel getDimensionInPixel(@DimenRes int resourceId) {
        // getDimensionPixelSize converts to pixels and rounds to a whole size, with any nonzero
        // dimension giving at least one pixel.
        return Pixel.create(mContext.getResources().getDimensionPixelSize(resourceId));
    }

    @Override
    @ColorInt
    public int getColor(@ColorRes int resourceId) {
        return mContext.getResources().getColor(resourceId);
    }

    @Override
    public DisplayMetrics getDisplayMetrics() {
        return mContext.getResources().getDisplayMetrics();
    }

    @Override
    public Dip getDimensionInDip(@DimenRes int resourceId) {
        // getDimension gives unrounded float pixels, which pixelsToDip divides by density; for
        // example 24dp at density 2.0 is 48.0 px and comes back as 24 dip. An sp value also
        // carries the font scale, so it does not come back as its original sp.
        return pixelsToDip(mContext.getResources().getDimension(resourceId));
    }

    @Override
    public int getInteger(@IntegerRes int resourceId) {
        return mContext.getResources().getInteger(resourceId);
    }

    @Override
    public float getFloat(@DimenRes int resourceId) {
        final TypedValue typedValue = new TypedValue();
        // Passing true follows resource references to the final value. TypedValue.getFloat reads
        // the raw data as a float, so the resource should be declared with a float format rather
        // than as a unit dimension.
        mContext.getResources().getValue(resourceId, typedValue, true);
        return typedValue.getFloat();
    }

    @Override
    public boolean getBoolean(@BoolRes int resourceId) {
        return mContext.getResources().getBoolean(resourceId);
    }

    @Override
    public Drawable getDrawable(@DrawableRes int resourceId) {
        return Preconditions.get(mContext.getResources().getDrawable(resourceId));
    }

    private Dip pixelsToDip(float px) {
        // Uses density, not scaledDensity, so font scaling is not undone here.
        final float density = mContext.getResources().getDisplayMetrics().density;
        return Dip.create(px / density);
    }
}
