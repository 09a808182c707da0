package com.samsung.android.app.spage.news.domain.publisher.repository;

import com.samsung.android.app.spage.news.domain.common.entity.PublisherCategory2;
import com.samsung.android.app.spage.news.domain.publisher.entity.PublisherData;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface PublisherRepository {
    Object applyChanges(PublisherData publisherData, boolean subscribed, PublisherCategory2 publisherCategory2, Continuation continuation);

    Object clearCache(Continuation continuation);

    Object deletePublisher(String publisherId, Continuation continuation);

    Object loadArticles(String publisherId, Continuation continuation);

    Object loadPublisher(String publisherId, Continuation continuation);

    Object refreshAll(Continuation continuation);

    Object refreshFavorites(Continuation continuation);

    Object resetSubscriptions(Continuation continuation);

    Object savePublisher(String publisherId, PublisherCategory2 publisherCategory2, Continuation continuation);

    /**
     * The flag comes before publisherId here, unlike the other single-publisher calls.
     */
    Object setSubscribed(boolean subscribed, String publisherId, Continuation continuation);

    /**
     * Raw List, so the element type is not checked at compile time.
     */
    Object subscribeAll(List publisherIds, Continuation continuation);

    /**
     * Added comes first, then removed; both are raw Lists, so swapping them still compiles.
     */
    Object syncSubscriptions(List added, List removed, Continuation continuation);

    Object unsubscribe(String publisherId, Continuation continuation);

    Object updateSubscription(String publisherId, PublisherCategory2 publisherCategory2, Continuation continuation);

    Flow observeArticles(String publisherId);

    Flow observeFavorites();

    Flow observeFollowing();

    Flow observePublisher(String publisherId);

    Flow observePublishers();

    Flow observeSubscribed();

    Flow observeUnread();
}
