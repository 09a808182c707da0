package de.caldetix.yana.internal.providers.interfaces;

import android.graphics.drawable.Drawable;
import android.support.annotation.BoolRes;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.StringRes;
import android.util.DisplayMetrics;

import de.caldetix.yana.internal.models.units.Dip;
import de.caldetix.yana.internal.models.units.Pixel;

/**
 * This interface provides access to resources.
 */
public interface IResourceProvider {

    /**
     * Returns the string in the current language using the resource id.
     * @param resourceId The resource id.
     * @return The string.
     */
    String getString(@StringRes int resourceId);

    /**
     * The formatArgs fill the placeholders of the string resource in order.
     */
    String getString(@StringRes int resourceId, Object... formatArgs);

    /**
     * Returns the dimension rounded to whole pixels.
     */
    Pixel getDimensionInPixel(@DimenRes int resourceId);

    @ColorInt
    int getColor(@ColorRes int resourceId);

    DisplayMetrics getDisplayMetrics();

    /**
     * Returns the dimension converted to density-independent pixels.
     */
    Dip getDimensionInDip (@DimenRes int resourceId);

    int getInteger(@IntegerRes int resourceId);

    /**
     * Reads a float stored as a resource value, resolving references first.
     */
    float getFloat(@DimenRes int resourceId);

    boolean getBoolean(@BoolRes int resourceId);

    Drawable getDrawable(@DrawableRes int resourceId);
}
