package com.samsung.android.mas.ads;

import android.graphics.Bitmap;
import android.view.View;

import com.samsung.android.mas.internal.om.NativeOmAdSession;

import java.util.List;

/**
 * App icon ad object contains metadata for the ad.
 * Ad should be displayed based on Samsung ads policies.
 */

public abstract class AppIcon implements AdInfo {

    /**
     * Get the Bitmap of app icon.
     * @return Bitmap
     *         Bitmap of app icon
     */
    public abstract Bitmap getImage();

    /**
     * Get the URL of app icon.
     * @return String
     *         URL of app icon
     */
    public abstract String getImageURL();

    /**
     * Get the title of app icon ad.
     * @return String
     *         Title of app icon ad
     */
    public abstract String getTitle();

    /**
     * Get the developer information of app icon ad.
     * @return String
     *         Developer information of app icon ad
     */
    public abstract String getDeveloper();

    /**
     * Get the package name of app icon ad.
     *
     * @return String
     *         Package name of app icon ad
     */
    public abstract String getPackageName();

    /**
     * Get the ad landing url of app icon ad.
     *
     * @return String
     *         Ad landing url of app icon ad
     */
    public abstract String getAdLandingUrl();

    /**
     * Starts the OM session for the given ad view.
     */
    public abstract void startOmSession(View view);

    /**
     * Finishes the OM session.
     */
    public abstract void finishOmSession();

    /**
     * Sets the click event.
     */
    public abstract void setClickEvent(boolean useApplink);

    /**
     * Abstract; how the listed views are used, and whether null is accepted, is left to the
     * implementing class.
     */
    public abstract void addObstructionViews(List<View> obstructionViews);

    /**
     * The session is supplied from outside; the implementing class decides how it relates to
     * startOmSession().
     */
    public abstract void setOmSession(NativeOmAdSession session);

}
