/*
 * Object form of a validation manifest: an item with metadata strings, a list of card manifests
 * and a base template, plus a message. Both getCards and getCard read the item's card list, so
 * item must be set before either one is called.
 */
package com.samsung.android.app.spage.cardfw.internalcpi.cardvalidation;

import androidx.annotation.Keep;

import com.samsung.android.app.spage.core.util.collection.CollectionUtils;
import com.samsung.android.app.spage.common.manifest.CardManifest;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Object form of validation manifest
 */
@Keep
public class ValidationManifest {
    public Item item;
    String message;

    @Keep
    public static class Item {
        public String id;
        public String key;
        public String type;
        public String status;
        public String createDate;
        public String updateDate;
        public String endDate;

        /**
         * Copy-on-write list, so a thread iterating it while another thread adds cards sees a
         * stable snapshot without locking.
         */
        public CopyOnWriteArrayList<CardManifest.Card> cards = new CopyOnWriteArrayList<>();

        private BaseTemplate baseTemplate = new BaseTemplate();
        public BaseTemplate getBaseTemplate(){
            return baseTemplate;
        }
    }

    @Keep
    public static class BaseTemplate {
        /**
         * Starts as empty strings rather than null.
         */
        public String id = "";
        public String url = "";

        BaseTemplate() {}
    }

    CopyOnWriteArrayList<CardManifest.Card> getCards() {
        return item.cards;
    }

    /**
     * Linear search that returns the first card whose manifest cardId equals cardId. It returns
     * null when nothing matches or the list is null. Each card must have a non-null manifest and
     * cardId, because equals is called on that cardId.
     */
    CardManifest.Card getCard(String cardId) {
        for (CardManifest.Card card : CollectionUtils.nullSafe(item.cards)) {
            if (card.getManifest().cardId.equals(cardId)) {
                return card;
            }
        }
        return null;
    }
}
