/*
 * Holds up to three video news items parsed from a JSON response fetched by the shared
 * NewsFetcher, and reports changes to a weakly referenced listener. onLoad takes the fetcher
 * singleton and registers a callback: on success the response text is parsed, the stored list is
 * replaced under a lock, then the listener and the framework are notified; on failure the card
 * hides itself. Readers get a copy from getNewsItems, so a later parse can swap the contents while
 * they iterate. Scoring is inherited, and the superclass calls hasNewsData and stopLoading from
 * here.
 */
package com.samsung.android.app.spage.card.region.china.toutiaovideo.model;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ToutiaoVideoCardModel extends ToutiaoVideoScoreModel {
    /**
     * Guarded by synchronizing on the list itself and replaced as a whole by parseNews.
     */
    private final List<NewsItem> newsItems = new ArrayList<>();
    private NewsFetcher fetcher;
    /**
     * Starts with a null referent, so notifyListener does nothing until setListener; the weak
     * reference lets the listener be collected while this model lives on.
     */
    private Reference<Listener> listenerRef = new WeakReference<>(null);

    public ToutiaoVideoCardModel(int locationId) {
        super(locationId, R.string.card_name_toutiao_video, 1);
        initialize();
    }

    /**
     * Returns a snapshot taken under the lock; changes to the returned list do not affect the
     * model.
     */
    public List<NewsItem> getNewsItems() {
        List<NewsItem> copy = new ArrayList<>();
        synchronized (this.newsItems) {
            copy.addAll(this.newsItems);
        }
        return copy;
    }

    @Override
    public String getTargetPackage() {
        return "com.ss.android.article.news";
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // fetcher is assigned only here, so stopLoading and the callback rely on onLoad having run
        // first.
        this.fetcher = NewsFetcher.getInstance();
        requestNews();
    }

    private void requestNews() {
        this.fetcher.setCallback(new NewsFetcher.Callback() {
            @Override
            public void onFailure() {
                AppLog2.warn("ToutiaoVideoCard.Model", "couldn't fetch ToutiaoVideo content, so disappear itself");
                ToutiaoVideoCardModel.this.hideCard();
            }

            @Override
            public void onSuccess() {
                String uri = ToutiaoVideoCardModel.this.fetcher.getResponse();
                AppLog2.debug("ToutiaoVideoCard.Model", "uri: " + uri);
                // Parsing comes before both notifications so the listener and framework read the
                // new items.
                ToutiaoVideoCardModel.this.parseNews(uri);
                ToutiaoVideoCardModel.this.notifyListener();
                ToutiaoVideoCardModel.this.notifyDataUpdated();
            }
        });
    }

    @Override
    protected int[] getRequiredIds() {
        return new int[]{};
    }

    @Override
    protected boolean isLocationAware() {
        return false;
    }

    private void parseNews(String newsUri) {
        if (newsUri != null) {
            try {
                // Expects an object with a "newsList" array whose entries carry all seven string
                // keys; a missing key throws JSONException, caught below before the swap, so the
                // previous items stay.
                JSONArray list = new JSONObject(newsUri).getJSONArray("newsList");
                int itemCount = list.length();
                AppLog2.debug("ToutiaoVideoCard.Model", "mListSize" + itemCount);
                List<NewsItem> newsItems = new ArrayList<>();
                if (itemCount > 0) {
                    // Only the first three entries are kept: five entries in the response give
                    // three items.
                    itemCount = Math.min(itemCount, 3);
                    for (int i = 0; i < itemCount; i++) {
                        JSONObject jsonObject = list.getJSONObject(i);

                        newsItems.add(new NewsItem(
                                jsonObject.getString("newsId"),
                                jsonObject.getString("headline"),
                                jsonObject.getString("dateTime"),
                                jsonObject.getString("videoDuration"),
                                jsonObject.getString("defaultImageUrl"),
                                jsonObject.getString("h5Url"),
                                jsonObject.getString("largeImageUrl")));
                    }
                }
                // An empty "newsList" reaches here with an empty list and clears the stored items.
                synchronized (this.newsItems) {
                    this.newsItems.clear();
                    this.newsItems.addAll(newsItems);
                }
            } catch (JSONException e) {
                AppLog2.error("ToutiaoVideoCard.Model", e, "message");
            }
        }
    }

    public void setListener(Listener listener) {
        this.listenerRef = new WeakReference(listener);
    }

    private void notifyListener() {
        Listener listener = this.listenerRef.get();
        if (listener != null) {
            listener.onNewsChanged();
        }
    }

    @Override
    public boolean hasNewsData() {
        // Reads the size without taking the list's lock.
        return this.newsItems.size() != 0;
    }

    @Override
    public void stopLoading() {
        // Called by the superclass on every evaluation after the first, to ask the fetcher for
        // fresh content.
        this.fetcher.update();
    }

    /**
     * Immutable record of one entry; imageUrl is filled from the JSON key "defaultImageUrl" and
     * the other fields from keys of the same name.
     */
    public static final class NewsItem {
        public final String imageUrl;
        public final String dateTime;
        public final String headline;
        public final String h5Url;
        public final String newsId;
        public final String videoDuration;
        public final String largeImageUrl;

        NewsItem(String newsId, String headline, String dateTime, String videoDuration, String imageUrl, String h5Url, String largeImageUrl) {
            this.newsId = newsId;
            this.headline = headline;
            this.dateTime = dateTime;
            this.videoDuration = videoDuration;
            this.imageUrl = imageUrl;
            this.h5Url = h5Url;
            this.largeImageUrl = largeImageUrl;
        }
    }

    public interface Listener {
        void onNewsChanged();
    }
}
