/*
 * Data holder for notice card contents, with public fields and @Keep so code shrinking keeps the
 * classes and their members. The nested types form a tree: notice cards hold a notice info, which
 * lists additional cards, and a card info, which holds a color. Each type overrides clone.
 * Object.clone copies the fields, and each level then replaces nested objects and lists with fresh
 * clones. Strings and primitives stay shared through the field copy.
 */
package com.samsung.android.app.spage.card.notice.model;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class NoticeCardContents {
    public int noticeCardCount;
    public int resultCode;
    public String resultMessage;
    public List<NoticeCard> noticeCardList;

    @Keep
    public static class NoticeCard implements Cloneable {
        public String noticeCardId;
        public NoticeCardContents.NoticeCardInfo noticeCardInfo;
        public int groupId;
        public String groupTitle;
        public boolean isMultiCard;
        public String packageName;
        public CardInfo cardInfo;

        /**
         * Deep copy: after the field copy, both nested objects are swapped for their own clones,
         * so edits to the copy do not reach the original; both must be non-null.
         */
        public Object clone() throws CloneNotSupportedException {
            NoticeCardContents.NoticeCard card = (NoticeCardContents.NoticeCard) super.clone();
            card.noticeCardInfo = (NoticeCardContents.NoticeCardInfo) this.noticeCardInfo.clone();
            card.cardInfo = (NoticeCardContents.CardInfo) this.cardInfo.clone();
            return card;
        }
    }

    @Keep
    public static class NoticeCardInfo implements Cloneable {
        public String type;
        public String imgUrl;
        public String brandName;
        public String downloadLink;
        public int additionalCardCount;
        public int durationHour;
        public boolean isMotherAppNeedInstallOrUpdate;
        public boolean isMultiDownload;
        public String description;
        public List<AdditionalCard> additionalCard;
        public List<AdditionalCard> allCard;

        public Object clone() throws CloneNotSupportedException {
            NoticeCardContents.NoticeCardInfo info = (NoticeCardContents.NoticeCardInfo) super.clone();
            // additionalCard goes through the outer helper, which needs a non-null list, while
            // allCard uses the local helper, which passes null through.
            info.additionalCard = NoticeCardContents.cloneAdditionalCard(this);
            info.allCard = cloneCardList(this.allCard);
            return info;
        }

        /**
         * Null stays null; otherwise each element is cloned into a new list with the same order
         * and size.
         */
        private static List<AdditionalCard> cloneCardList(List<AdditionalCard> list) throws CloneNotSupportedException {
            if (list == null) {
                return null;
            }
            List<AdditionalCard> cloneList = new ArrayList<>(list.size());
            for (AdditionalCard i : list) {
                cloneList.add((AdditionalCard) i.clone());
            }
            return cloneList;
        }
    }

    /**
     * Clones each additional card of the given info in order; the list's size is read directly, so
     * a null list throws NullPointerException.
     */
    public static List<AdditionalCard> cloneAdditionalCard(NoticeCardInfo info) throws CloneNotSupportedException {
        List<AdditionalCard> cloneList = new ArrayList<>(info.additionalCard.size());
        for (AdditionalCard i : info.additionalCard) {
            cloneList.add((AdditionalCard) i.clone());
        }
        return cloneList;
    }

    @Keep
    public static class CardInfo implements Cloneable {
        public int cardIdNo;
        public String cardType;
        /**
         * Starts non-null, which clone relies on when it copies the color.
         */
        public NoticeCardContents.Color color = new NoticeCardContents.Color();

        public Object clone() throws CloneNotSupportedException {
            NoticeCardContents.CardInfo info = (NoticeCardContents.CardInfo) super.clone();
            info.color = (NoticeCardContents.Color) this.color.clone();
            return info;
        }
    }

    @Keep
    public static class Color implements Cloneable {
        public String beginGrad;
        public String endGrad;
        public String primary;

        /**
         * A shallow copy is enough here because every field is an immutable String.
         */
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    @Keep
    public static class AdditionalCard implements Cloneable {
        public int cardIdNo;
        public String cardTitle;
        public int groupId;
        public boolean isMultiCard;

        public AdditionalCard(int cardIdNo, String cardTitle, int groupId, boolean isMultiCard) {
            this.cardIdNo = cardIdNo;
            this.cardTitle = cardTitle;
            this.groupId = groupId;
            this.isMultiCard = isMultiCard;
        }

        /**
         * A shallow copy is enough because the fields are primitives and an immutable String.
         */
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }
}
