/*
 * Mutable holder for the values that describe one news-detail page. setUrl keeps url and urlUri in
 * step by parsing the new url, while every other setter only stores its value. toString prints the
 * id, section type and category in full, reduces url, urlUri, rssUrl, imageUrl and publishedTime
 * to presence flags, and shortens the title to five characters.
 */
package com.samsung.android.app.spage.news.ui.newsdetail.viewmodel;

import android.net.Uri;

import kotlin.text.StringsKt;

public final class NewsDetailPageData {
    public String categoryId;
    public String imageUrl;
    public String newsId;
    public String publishedTime;
    public String rssUrl;
    public String sectionType;
    public String title;
    public String url;
    /**
     * Set only by setUrl from url; because both fields are public, writing either one directly
     * breaks that pairing.
     */
    public Uri urlUri;

    public final String getCategoryId() {
        return this.categoryId;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getNewsId() {
        return this.newsId;
    }

    public final String getPublishedTime() {
        return this.publishedTime;
    }

    public final String getRssUrl() {
        return this.rssUrl;
    }

    public final String getSectionType() {
        return this.sectionType;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUrl() {
        return this.url;
    }

    public final Uri getUrlUri() {
        return this.urlUri;
    }

    public final void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public final void setPublishedTime(String publishedTime) {
        this.publishedTime = publishedTime;
    }

    public final void setRssUrl(String rssUrl) {
        this.rssUrl = rssUrl;
    }

    public final void setSectionType(String sectionType) {
        this.sectionType = sectionType;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setUrl(String url) {
        this.url = url;
        // A null url also clears urlUri, so the parsed value never refers to an earlier address. A
        // non-null value goes through Uri.parse.
        if (url != null) {
            this.urlUri = Uri.parse(url);
        } else {
            this.urlUri = null;
        }
    }

    @Override
    public String toString() {
        String id = this.newsId;
        String value = this.url;
        // Only whether url is set is recorded; the address itself never appears in the output.
        boolean hasUrl = value != null;
        value = this.title;
        if (value != null) {
            // take keeps at most the first five characters: "Breaking story" becomes "Break", and
            // a title of three characters stays whole.
            value = StringsKt.take(value, 5);
        } else {
            value = null;
        }

        // A missing title prints as the word null, in the same way as the other nullable fields.
        if (value == null) {
            value = "null";
        }
        return "NewsDetailPageData(newsId=" + id + ", url=" + hasUrl + ", urlUri=" + (this.urlUri != null)
                + ", rssUrl=" + (this.rssUrl != null) + ", title=" + value + ", imageUrl="
                + (this.imageUrl != null) + ", sectionType=" + this.sectionType + ", categoryId=" + this.categoryId
                + ", publishedTime=" + (this.publishedTime != null) + ")";
    }
}
