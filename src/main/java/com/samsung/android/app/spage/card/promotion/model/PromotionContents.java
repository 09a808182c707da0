/*
 * Plain data holder for the promotion payload: a notice count, the notice list, a result code
 * starting at -1 and a message. The androidx @Keep annotation keeps these classes and members from
 * being removed when the code is shrunk. Notice can copy itself, including its extras list.
 */
package com.samsung.android.app.spage.card.promotion.model;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class PromotionContents {
    /**
     * The card model bounds navigation by this count, not by the list's size.
     */
    public int noticeCount;

    public List<Notice> noticeList;

    public int resultCode = -1;

    public String resultMessage;

    @Keep
    public static class Notice implements Cloneable {
        public String id;

        public String createDateTime;

        public String startDateTime;

        public String endDateTime;

        public String noticeType;

        public String title;

        public String description;

        public String dateString;

        public String imgUrl;

        public String packageName;

        public int minVersion;

        public String action;

        public String clazzName;

        public String appUrl;

        public String webUrl;

        public String actionType;

        public String priority;

        public List<Extra> extra;

        @Override
        public Object clone() throws CloneNotSupportedException {
            Notice notice = (Notice) super.clone();
            if (extra != null) {
                notice.extra = cloneList(this);
            }
            return notice;
        }

        /**
         * Reads media.extra, so it needs a non-null list. clone only calls it in that case.
         */
        private List<Extra> cloneList(Notice media) throws CloneNotSupportedException {
            List<Extra> copy = new ArrayList<>(media.extra.size());
            for (Extra origin : media.extra) {
                copy.add((Extra) origin.clone());
            }
            return copy;
        }
    }

    @Keep
    public static class Extra implements Cloneable {
        public String extraKey;

        public String extraValue;

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }
}
