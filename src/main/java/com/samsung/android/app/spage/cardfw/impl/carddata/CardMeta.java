/*
 * Immutable per-card record of an expire time, a changed time and a hash string, all set once in
 * the constructor.
 */
package com.samsung.android.app.spage.cardfw.impl.carddata;

import androidx.annotation.Keep;

@Keep
public class CardMeta {

    private String cardId;

    private long expireTime;


    private long changedTime;

    private String hash;

    /**
     * Package-private, so only classes in this package can create these records, and no setter
     * changes them afterwards.
     */
    CardMeta(String cardId, long expireTime, long changedTime, String hash) {
        this.cardId = cardId;
        this.expireTime = expireTime;
        this.changedTime = changedTime;
        this.hash = hash;
    }

    public String getCardId() {
        return cardId;
    }

    public long getChangedTime() {
        return changedTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getHash() {
        return hash;
    }
}
