/*
 * Holds up to three news items for a news card and fills them from a shared NewsLoader. onLoadData
 * fetches the loader singleton and installs a callback. requestNews or reloadData then ask the
 * loader for news; on success the callback parses the loader's JSON, calls notifyDataChanged and
 * notifies a weakly held NewsListener. Scoring is left to the parent class, which reads hasNews
 * and calls reloadData.
 */
package com.samsung.android.app.spage.card.region.china.ifengnews.model;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * IFengNewsCardModel
 * 1. Load data and notify the listener to refresh
 * 2. Listen to data changed
 */
public final class IFengNewsCardModel extends IFengNewsScoreModel {
    /**
     * Set in onLoadData and cleared in onDestroy; requestNews and reloadData dereference it, so
     * they work only between those two calls.
     */
    private NewsLoader newsLoader;
    /**
     * getNewsItems returns this list itself, not a copy, so callers see it change in place when a
     * parse succeeds.
     */
    private final List<NewsItem> newsItems = new ArrayList<>();
    /**
     * Starts as an empty weak reference, so notifyListener does nothing until setListener; the
     * model does not keep its listener alive.
     */
    private Reference<NewsListener> listenerRef = new WeakReference<>(null);

    public IFengNewsCardModel(final int cardId) {
        super(cardId, R.string.card_name_ifeng, 1);
    }

    public List<NewsItem> getNewsItems() {
        return newsItems;
    }

    public int getNewsCount() {
        return newsItems.size();
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        newsLoader = NewsLoader.getInstance();
        registerLoadCallback();
    }

    private void registerLoadCallback() {
        newsLoader.setCallback(new NewsLoader.LoadCallback() {
            @Override
            public void onFailure() {
                // A failure leaves the current items in place and is reported through the base
                // model's onLoadFailed.
                onLoadFailed();
            }

            @Override
            public void onSuccess() {
                String str = newsLoader.getNewsJson();
                parseNews(str);
                // Both notifications run even when the JSON was null or failed to parse; the
                // unchanged old items are then reported again.
                notifyDataChanged();
                notifyListener();
            }
        });
    }

    public void requestNews() {
        newsLoader.requestNews();
    }

    @Override
    public String getAppPackage() {
        return "com.ifeng.news2";
    }

    @Override
    protected int[] getScoreIds() {
        return new int[0];
    }

    @Override
    protected boolean isScoreEnabled() {
        return false;
    }

    @Override
    public boolean hasNews() {
        return newsItems.size() != 0;
    }

    @Override
    public void reloadData() {
        newsLoader.requestNews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        newsLoader.release();
        newsLoader = null;
    }

    /**
     * Builds a new list and swaps it in only after every item has parsed, so a JSONException, e.g.
     * from an item without "appQueryLink", keeps the previous items.
     */
    private void parseNews(final String result) {
        if (result == null) {
            return;
        }

        try {
            JSONObject rawJson = new JSONObject(result);
            JSONArray news = rawJson.getJSONArray("ifengNewsList");

            final int listSize = news.length();
            AppLog2.debug("IFengNewsCard.Model", "mListSize" + listSize);
            List<NewsItem> itemList = new ArrayList<>();

            // Only the first item may use the large picture
            for (int i = 0; i < listSize && i < 3; ++i) {
                JSONObject item = news.getJSONObject(i);
                // Example: item 0 with picLargeUrl uses that value; item 0 without it, and items 1
                // and 2, use picUrl, and a missing picUrl throws and aborts the whole parse.
                String picUrl = (i == 0 && item.has("picLargeUrl"))
                        ? item.getString("picLargeUrl") : item.getString("picUrl");

                NewsItem newsItem = new NewsItem(item.getString("id"), item.getString("title"),
                        item.getString("publishTime"), item.getString("cpName"),
                        picUrl, item.getString("h5QueryLink"), item.getString("appQueryLink"));
                itemList.add(newsItem);
            }

            newsItems.clear();
            newsItems.addAll(itemList);
        } catch (JSONException e) {
            AppLog2.error("IFengNewsCard.Model", e, "message");
        }
    }

    public void setListener(NewsListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    private void notifyListener() {
        NewsListener listener = listenerRef.get();
        if (listener != null) {
            listener.onNewsUpdated();
        }
    }

    public static final class NewsItem {
        public final String newsId;
        public final String title;
        public final String publishTime;
        public final String sourceName;
        public final String picUrl;
        public final String h5Link;
        public final String appLink;

        NewsItem(String newsId,
                String title,
                String publishTime,
                String sourceName,
                String picUrl,
                String h5Link,
                String appLink) {
            this.newsId = newsId;
            this.title = title;
            this.publishTime = publishTime;
            this.sourceName = sourceName;
            this.picUrl = picUrl;
            this.h5Link = h5Link;
            this.appLink = appLink;
        }
    }

    public interface NewsListener {
        void onNewsUpdated();
    }
}
