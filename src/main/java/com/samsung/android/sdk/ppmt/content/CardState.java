package com.samsung.android.sdk.ppmt.content;

import java.util.EnumSet;

/**
 * Card state.
 */
public enum CardState {

    INCOMP_CANCEL_API, // card state is not changed correctly. cancel is called for disabled channel or non-exist id
    INCOMP_RESOURCE,   // card is disposed as download is failed
    INCOMP_DISPLAY,    // card is disposed because display is failed
    DISPLAYED,         // displayed
    GONE,              // card is not availiable because of expired or deleted
    FAILED,            // card download or display is fail
    CANCELED,          // card is canceled
    INCOMP_API;        // card state is not changed correctly. cancel is not called.

    /**
     * Returns null, rather than throwing like valueOf, when the name is null or matches no
     * constant; the match is case-sensitive.
     */
    public static CardState fromName(String name) {
        EnumSet<CardState> types = EnumSet.allOf(CardState.class);
        for (CardState type : types) {
            if(type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
    
}
