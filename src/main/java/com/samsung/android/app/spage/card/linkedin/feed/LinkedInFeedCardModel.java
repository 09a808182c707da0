/*
 * Card model for the LinkedIn news feed: it scores the card for the framework and picks the feed
 * items the presenter shows. onRefresh() first gates on app version and network through
 * canRefresh(), then adds score events that depend on pinning, cache age, sign-in, app usage and
 * commute-time context. Feed fetches go through the shared account manager. Its callback,
 * onFeedResult(), selects the next window of three cached items, advancing a stored index, and
 * notifies the presenter. getFeedItems() returns null until a fetch succeeds and again after a
 * failed one.
 */
package com.samsung.android.app.spage.card.linkedin.feed;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.linkedin.LinkedInBaseCardModel;
import com.samsung.android.app.spage.card.linkedin.data.LinkedInAccountManager;
import com.samsung.android.app.spage.card.linkedin.data.LinkedInAccountManager.LinkedInFeedListener;
import com.samsung.android.app.spage.card.linkedin.data.LinkedInDataStore;
import com.samsung.android.app.spage.card.linkedin.data.LinkedInFeedFetcher.FetchResult;
import com.samsung.android.app.spage.card.linkedin.data.cache.LinkedInFeedCache;
import com.samsung.android.app.spage.card.linkedin.data.cache.LinkedInFeedCache.LinkedInFeedItem;
import com.samsung.android.app.spage.cardfw.cpi.app.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.context.AppUsageManager;
import com.samsung.android.app.spage.cardfw.cpi.context.ContextManager;
import com.samsung.android.app.spage.cardfw.cpi.context.ContextState;
import com.samsung.android.app.spage.cardfw.cpi.context.PlaceType;
import com.samsung.android.app.spage.cardfw.cpi.model.AccountState.SignInState;
import com.samsung.android.app.spage.cardfw.cpi.util.MathUtils2;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.util.NetworkUtils;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.main.oobe.OobeUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class LinkedInFeedCardModel extends LinkedInBaseCardModel implements LinkedInFeedListener {
    private static final String TAG = "LinkedInFeedCardModel";
    /**
     * Static, so every instance shares it, and each initialize() replaces it; the refresh and
     * selection methods read it and need initialize() to have run.
     */
    private static LinkedInAccountManager accountManager;
    private static LinkedInDataStore dataStore;
    /**
     * Window of up to three items picked by selectCachedItems(); the presenter reads this same
     * list object.
     */
    private ArrayList<LinkedInFeedItem> feedItems;

    public LinkedInFeedCardModel(int cardId) {
        super(cardId, R.string.linkedin_newsfeed_card_title_setting, 1, true, false);
        setBaseScore(5.0f);
    }

    @Override
    public void initialize() {
        AppLog2.log(TAG, "initialize()");
        super.initialize();
        LinkedInAccountManager.getInstance().addFeedListener(this);
        dataStore = new LinkedInDataStore(AppContextProvider.getContext());
        accountManager = LinkedInAccountManager.getInstance();
    }

    @Override
    protected int[] getDependencies() {
        return new int[0];
    }

    @Override
    protected boolean hasDependencies() {
        return false;
    }

    /**
     * Offline refresh is allowed only for a pinned card with more than three cached items: a
     * pinned card with 4 items passes, while a pinned card with 3 items, or any unpinned card,
     * fails. Each failure records a zero score with its reason.
     */
    private boolean canRefresh() {
        if (!isLinkedInAppValid()) {
            updateScore(false, 0.0f, 1.0f, 22000, "linkedin app version not valid");
            return false;
        } else if (NetworkUtils.isConnected(AppContextProvider.getContext())) {
            return true;
        } else {
            // Without a network, a pinned card may still show enough cached items
            if (!(accountManager.getFeedData().getItemCount() > 3) || !isPinned()) {
                updateScore(false, 0.0f, 1.0f, 22000, "network not connected");
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onRefresh(boolean initial) {
        AppLog2.log(TAG, "Linkedin Refresh");
        if (canRefresh()) {
            String eventTail;
            boolean isSignedIn = isSignedIn();
            if (isSignedIn) {
                eventTail = "1";
            } else {
                eventTail = "5";
            }
            // Usage is scored only when signed in; a zero score makes hasUsage false, so the usage
            // events below are passed false.
            float appUsageScore = isSignedIn ? AppUsageManager.getInstance().getUsageScore("com.linkedin.android") : 0.0f;
            boolean hasUsage = appUsageScore != 0.0f;
            if (isPinned()) {
                // A pinned card with fewer than three cached items gets a zero score and skips the
                // remaining events.
                if (accountManager.getFeedData().getItemCount() < 3) {
                    updateScore(false, 0.0f, 1.0f, 22000, "no network, no lastcontent");
                    return;
                }
                updateScore(hasUsage, appUsageScore, 1.0f, 22000, "card pinned");
            } else {
                // An unpinned card gets the 0.9 promotion score only while isCacheFresh() holds.
                // Event names start with eventTail, e.g. "101_..." when signed in and "501_..."
                // when not.
                updateScore(isCacheFresh(), 0.9f, 1.0f, 22000, eventTail + "01_news feed appear, promotion");
            }
            if (isSignedIn) {
                ContextState state = ContextManager.getInstance().getCurrentState();
                updateScore(hasUsage, MathUtils2.normalizeScore(appUsageScore), 1.0f, 22000, eventTail + "02_news feed appear, app usage");
                // Each commute-time context found in the current state adds its own 0.2 event.
                if (state.find(PlaceType.BEFORE_COMMUTING_TO_WORK_TIME) != null) {
                    updateScore(true, 0.2f, 1.0f, 22000, eventTail + "03_news feed appear, before commuting to work TPO");
                }
                if (state.find(PlaceType.BEFORE_COMMUTING_TO_HOME_TIME) != null) {
                    updateScore(true, 0.2f, 1.0f, 22000, eventTail + "04_news feed appear, before commuting to home TPO");
                }
                updateScore(true, 0.005f, 1.0f, 22000, (isSignedIn() ? eventTail + "05_" : eventTail + "03_") + "LinkedIn news feed - Always");
            }
        }
    }

    /**
     * Does nothing, so this card drops the sign-in result from checkSignIn().
     */
    @Override
    public void setSignedIn(boolean isSignedIn) {
    }

    @Override
    public void release() {
        AppLog2.log(TAG, "release()");
        super.release();
        LinkedInAccountManager.getInstance().removeFeedListener(this);
    }

    void requestFeed() {
        LinkedInAccountManager.getInstance().fetchFeed();
    }

    /**
     * Moves through the cache three items at a time, and a stored index of -1 starts at 0. Example
     * with 10 items and index 8: items 8 and 9 are taken, then item 0 from the start, and the
     * saved index is 1. If the window runs past the end and wrap-around is not allowed, the method
     * returns false and saves no index.
     */
    private boolean selectCachedItems() {
        if (this.feedItems != null) {
            // Clearing also empties the list for any caller still holding it from getFeedItems().
            this.feedItems.clear();
        }
        this.feedItems = new ArrayList<>();
        LinkedInFeedCache lcache = new LinkedInFeedCache(accountManager.getFeedData());
        int index = accountManager.getFeedIndex();
        if (index == -1) {
            index = 0;
        }
        int nextIndex = index + 3;
        int size = lcache.getCount();
        if (nextIndex > size) {
            AppLog2.log(TAG, "cached data reach to end");
            if (!accountManager.canWrapAround()) {
                return false;
            }

            // Take the remaining items, then continue from the start of the cache
            int length = size - index;
            // If index is past size, length is negative and min caps at three, so the first three
            // items are taken; with fewer than three items, the second loop stops at size.
            int sub = 3 - length;
            int min = Math.min(sub, 3);

            while (index < size) {
                this.feedItems.add(lcache.getItem(index));
                index++;
            }
            for (index = 0; index < min && index < size; index++) {
                this.feedItems.add(lcache.getItem(index));
            }
        } else {
            while (index < nextIndex) {
                this.feedItems.add(lcache.getItem(index));
                index++;
            }
        }

        // The saved index is one past the last item taken, so the next call continues from there.
        accountManager.setFeedIndex(index);
        return true;
    }

    private boolean isCacheFresh() {
        long cachedTime = accountManager.getLastUpdateTime();
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Age is counted in whole hours, then in whole days below: 14 days 23 hours counts as 14
        // and is fresh, while 15 days is not. Everything counts as fresh while
        // OobeUtils.hasDaysPassed(14) is false.
        long dataAge = ((currentTime - cachedTime) / 1000) / 3600;
        return !OobeUtils.hasDaysPassed(14) || (dataAge / 24) <= 14;
    }

    @Override
    public void onFeedResult(FetchResult result) {
        if (result == FetchResult.SUCCESS) {
            AppLog2.log(TAG, "data get success");
            if (selectCachedItems()) {
                AppLog2.log(TAG, "newsfeedupdate");
            } else {
                AppLog2.log(TAG, "data selection fail");
                // A selection failure clears the list but returns without notifying the presenter.
                this.feedItems = null;
                return;
            }
        } else {
            // Any result other than SUCCESS clears the list and then notifies.
            this.feedItems = null;
        }
        notifyDataChanged();
    }

    ArrayList<LinkedInFeedItem> getFeedItems() {
        return this.feedItems;
    }

    @Override
    public int getPrimaryColor() {
        return R.color.linkedin_primary_color;
    }

    @Override
    public String getPackageName() {
        return "com.linkedin.android";
    }

    /**
     * Overrides the base check with a fixed value, so the base lifecycle listener never sees a
     * change for this card.
     */
    @Override
    public SignInState getSignInState() {
        return SignInState.NOT_APPLICABLE;
    }
}
