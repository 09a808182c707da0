/*
 * Plain data holder for a notice list result, with its code, message and count, plus Notice
 * entries carrying a title, links, description and date texts; @Keep stops shrinking from removing
 * or renaming these classes and fields.
 */
package com.samsung.android.app.spage.main.notice;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class NoticeContents {
    public int resultCode;
    public String resultMessage;
    public int noticeCount;
    public List<Notice> noticeList;

    @Keep
    public static class Notice {
        public String title;
        public String url;
        public String description;
        public String publishDateTime;
        public String convertDateText;
        public String webUrl;
        public String appUrl;
    }
}
