/*
 * Holds the parameters for one ad request in fields that cannot change after construction, and is
 * created through a Builder. The Builder constructor derives an AdPlacement from the ad type, the
 * app id and the placement index. Setters fill the optional fields. build returns null on a fold
 * device unless the check is skipped or the type is an instant game. The private constructor
 * copies each field through the static read accessors. The app id passed to the Builder
 * constructor goes only into the placement; getAppId returns what setAppId stored, or null.
 */
package com.samsung.android.mas.internal.adrequest.request;

import android.content.Context;

import com.samsung.android.mas.ads.AdTypes;
import com.samsung.android.mas.internal.model.AdPlacement;
import com.samsung.android.mas.utils.Logger;
import com.samsung.android.mas.utils.SystemUtils;

public final class AdRequestInfo
{
    public static class Builder
    {
        private final Context context;
        private int adType;
        private AdPlacement placement;
        private String appId;
        private String placementId;
        private String contentKey;
        private String extraInfo;
        private String secondaryInfo;
        private int displayCount;
        /**
         * Defaults to true when setFillEnabled is never called.
         */
        private boolean fillEnabled = true;
        /**
         * Defaults to false, so the fold-device check applies unless it is turned off.
         */
        private boolean skipLargeScreenCheck;

        public Builder(Context context, int adType, String appId, int placementIndex)
        {
            this.context = context;
            this.adType = adType;
            this.placement = new AdPlacement(adType, appId, placementIndex);
        }

        public static int readAdType(Builder builder)
        {
            return builder.adType;
        }

        public static AdPlacement readPlacement(Builder builder)
        {
            return builder.placement;
        }

        public static String readAppId(Builder builder)
        {
            return builder.appId;
        }

        public static String readPlacementId(Builder builder)
        {
            return builder.placementId;
        }

        public static int readDisplayCount(Builder builder)
        {
            return builder.displayCount;
        }

        public static String readContentKey(Builder builder)
        {
            return builder.contentKey;
        }

        public static String readSecondaryInfo(Builder builder)
        {
            return builder.secondaryInfo;
        }

        public static String readExtraInfo(Builder builder)
        {
            return builder.extraInfo;
        }

        public static boolean readFillEnabled(Builder builder)
        {
            return builder.fillEnabled;
        }

        public AdRequestInfo build()
        {
            if (this.placement == null)
            {
                Logger.logError("AdRequestInfo",
                        "AdRequestInfo.build, AdPlacement null or invalid. return null!");
                return null;
            }

            // For example, a non-instant-game type on a fold device with the check not skipped
            // returns null, while an instant-game type on the same device still builds.
            if (!this.skipLargeScreenCheck && !AdTypes.isInstantGameType(this.adType)
                    && SystemUtils.isFoldDevice(this.context))
            {
                Logger.logError("AdRequestInfo",
                        "AdRequestInfo.build, Not supported large screen device! return.");
                return null;
            }

            return new AdRequestInfo(this);
        }

        public Builder setAppId(String appId)
        {
            this.appId = appId;
            return this;
        }

        public Builder setPlacementId(String placementId)
        {
            this.placementId = placementId;
            return this;
        }

        /**
         * Unlike the other setters, this returns void, so it cannot be chained.
         */
        public void setSkipLargeScreenCheck(boolean skipLargeScreenCheck)
        {
            this.skipLargeScreenCheck = skipLargeScreenCheck;
        }

        public Builder setFillEnabled(boolean isFillEnabled)
        {
            this.fillEnabled = isFillEnabled;
            return this;
        }

        /**
         * A later setDisplayInfo call replaces this value, and so does the reverse order; the last
         * call wins.
         */
        public Builder setContentKey(String contentKey)
        {
            this.contentKey = contentKey;
            return this;
        }

        public Builder setExtraInfo(String extraInfo)
        {
            this.extraInfo = extraInfo;
            return this;
        }

        /**
         * Sets all four display fields at once, overwriting any content key or extra info set
         * earlier; this is the only setter for displayCount and secondaryInfo.
         */
        public Builder setDisplayInfo(int displayCount, String contentKey,
                String secondaryInfo, String extraInfo)
        {
            this.displayCount = displayCount;
            this.contentKey = contentKey;
            this.secondaryInfo = secondaryInfo;
            this.extraInfo = extraInfo;
            return this;
        }
    }

    private final int adType;
    private final AdPlacement placement;
    private final String appId;
    private final String placementId;
    private final String contentKey;
    private final String extraInfo;
    private final String secondaryInfo;
    private final int displayCount;
    private final boolean fillEnabled;

    /**
     * Only request data is copied; the context and the large-screen flag stay in the Builder.
     */
    private AdRequestInfo(Builder builder)
    {
        this.adType = Builder.readAdType(builder);
        this.placement = Builder.readPlacement(builder);
        this.appId = Builder.readAppId(builder);
        this.placementId = Builder.readPlacementId(builder);
        this.displayCount = Builder.readDisplayCount(builder);
        this.contentKey = Builder.readContentKey(builder);
        this.secondaryInfo = Builder.readSecondaryInfo(builder);
        this.extraInfo = Builder.readExtraInfo(builder);
        this.fillEnabled = Builder.readFillEnabled(builder);
    }

    public AdPlacement getPlacement()
    {
        return this.placement;
    }

    public int getAdType()
    {
        return this.adType;
    }

    public String getExtraInfo()
    {
        return this.extraInfo;
    }

    public String getSecondaryInfo()
    {
        return this.secondaryInfo;
    }

    public String getAppId()
    {
        return this.appId;
    }

    public String getPlacementId()
    {
        return this.placementId;
    }

    public String getContentKey()
    {
        return this.contentKey;
    }

    /**
     * Stays 0 unless setDisplayInfo was called.
     */
    public int getDisplayCount()
    {
        return this.displayCount;
    }

    public boolean isFillEnabled()
    {
        return this.fillEnabled;
    }
}
