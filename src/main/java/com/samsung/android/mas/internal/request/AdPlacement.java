/*
 * Pairs a placement id with the number of ads wanted for it, plus an optional search keyword that
 * the request builder reads when forming the impression.
 */
package com.samsung.android.mas.internal.request;

public class AdPlacement
{
    private final int placementCount;
    private final String placementId;

    // Only for search ad
    private String keyWord;

    public AdPlacement(String placementId, int placementCount)
    {
        this.placementId = placementId;
        this.placementCount = placementCount;
    }

    /*package*/ int getPlacementCount()
    {
        return placementCount;
    }

    /**
     * Stays null unless set; only ad type 1 passes it on to the native request.
     */
    public void setKeyWord(String keyWord)
    {
        this.keyWord = keyWord;
    }

    public String getPlacementId()
    {
        return placementId;
    }

    /*package*/ String getKeyWord()
    {
        return keyWord;
    }
}
