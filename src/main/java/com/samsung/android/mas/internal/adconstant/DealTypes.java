/*
 * Maps a deal-type string from ad data to a numeric code.
 */
package com.samsung.android.mas.internal.adconstant;

public final class DealTypes {
    public static final int ROADBLOCK = 1;
    public static final int PMP = 2;

    public static boolean isRoadblock(String dealType) {
        return "roadblock".equals(dealType);
    }

    public static boolean isPmp(String dealType){
        return "pmp".equals(dealType);
    }

    /**
     * Matching is exact and case-sensitive. "roadblock" gives 1 and "pmp" gives 2, while null,
     * "PMP" or any other string gives 0.
     */
    public static int getDealTypeCode(String dealType) {
        if (isRoadblock(dealType)) {
            return DealTypes.ROADBLOCK;
        } else if (isPmp(dealType)) {
            return DealTypes.PMP;
        }else {
            return 0;
        }
    }

}
