/*
 * Declares the Retrofit endpoints of the news backend; each method only returns an unexecuted
 * Call, typed as one of the imported domain responses, so the base URL and when the Call runs are
 * left to the code that builds and executes it. Many methods share the short query keys dtm, gi,
 * fc, bc, fp, bp, lr and hi, which are exactly the keys NewsCurationQueryBuilder.buildQueryMap
 * fills.
 */
package com.samsung.android.app.spage.news.data.api.news

import com.samsung.android.app.spage.news.domain.category.entity.NewsCategoriesResponse
import com.samsung.android.app.spage.news.domain.category.entity.NotificationNewsResponse
import com.samsung.android.app.spage.news.domain.common.entity.CurationData
import com.samsung.android.app.spage.news.domain.follow.entity.FollowRecommendResponse
import com.samsung.android.app.spage.news.domain.localregion.entity.LocalRegionsResponse
import com.samsung.android.app.spage.news.domain.minipage.entity.NewsSectionBGResponse
import com.samsung.android.app.spage.news.domain.minipage.entity.NewsSectionResponse
import com.samsung.android.app.spage.news.domain.newsprovider.entity.ExternalClientNewsListResponse
import com.samsung.android.app.spage.news.domain.notification.entity.NotificationHistoriesResponse
import com.samsung.android.app.spage.news.domain.poll.entity.PollHistoriesResponse
import com.samsung.android.app.spage.news.domain.poll.entity.PollResponse
import com.samsung.android.app.spage.news.domain.publisher.entity.NewsPublishersResponse
import com.samsung.android.app.spage.news.domain.specialevent.EventArticleResponse
import com.samsung.android.app.spage.news.domain.specialevent.election.entity.CandidateProfileDetailResponse
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetRemoteResponse
import com.samsung.android.app.spage.newtrofit.annotations.Cache
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Names NewsApiCache as this interface's cache factory; that factory hands out one shared 10 MiB
 * disk cache.
 */
@Cache(factory = NewsApiCache::class)
interface NewsApiService {
        // Local Regions
        @GET("v1/local-regions")
        fun getLocalRegions(): Call<LocalRegionsResponse>

        /**
         * Returns the same LocalRegionsResponse type as the full list above, from a separate
         * recommended path.
         */
        @GET("v1/local-regions/recommended")
        fun getLocalRegionsRecommended(): Call<LocalRegionsResponse>

        // News Categories
        @GET("v1/categories")
        fun getCategories(): Call<NewsCategoriesResponse>

         @GET("v1/publishers")
         fun getPublishers(): Call<NewsPublishersResponse>

         /**
          * With encoded = true, curationType is inserted without percent-encoding, directly before
          * "main" with no slash between them. A value of "local/" therefore yields
          * v1/local/main/news, and its slash stays unescaped. personalized is sent as the text
          * true or false.
          */
         @GET("v1/{curation}main/news")
        fun getCurationNews(
                @Path("curation", encoded = true) curationType: String,
                @Query("dtm") dtm: String,
                @Query("pn") pn: Int,
                @Query("fc") fc: String,
                @Query("bc") bc: String,
                @Query("fp") fp: String,
                @Query("bp") bp: String,
                @Query("lr") lr: String,
                @Query("gi") gi: String,
                @Query("hi") hi: String,
                @Query("personalized") personalized: Boolean,
        ): Call<CurationData>

        /**
         * sidx and eidx are nullable, and Retrofit leaves a null query argument out of the URL
         * entirely. The String parameters always appear.
         */
        @GET("v1/section/news")
        fun getSectionNews(
                @Query("dtm") dtm: String,
                @Query("sidx") sidx: Int?,
                @Query("eidx") eidx: Int?,
                @Query("st") st: String,
                @Query("cid") cid: String,
                @Query("pid") pid: String,
                @Query("rid") rid: String,
                @Query("tid") tid: String,
                @Query("bp") bp: String,
                @Query("gi") gi: String,
                @Query("hi") hi: String,
        ): Call<NewsSectionResponse>

        // News Follow Recommends
        @GET("v1/followings/recommended")
        fun getFollowRecommended(
                @Query("hi") hi: String,
                @Query("fc") fc: String,
                @Query("bc") bc: String,
                @Query("fp") fp: String,
                @Query("bp") bp: String,
                @Query("lr") lr: String,
        ): Call<FollowRecommendResponse>

        // Onboarding - Follow Recommended
        @GET("v1/followings/onboarding/recommended")
        fun getFollowRecommendOnboarding(
                @Query("hi") hiParam: String
        ): Call<FollowRecommendResponse>

        // Section Background Images
        @GET("v1/section/bg-images")
        fun getSectionBgImages(): Call<NewsSectionBGResponse>

         /**
          * pollId fills the path segment; the same path serves reading here and voting in
          * votePoll.
          */
         @GET("v1/polls/{selectedPollId}")
         fun getPoll(
                 @Path("selectedPollId") pollId: String,
         ): Call<PollResponse>

         /**
          * POSTs to the poll's own path with the choice as the optionIndex query value rather than
          * a body, and gets back a full PollResponse just like getPoll.
          */
         @POST("v1/polls/{selectedPollId}")
         fun votePoll(
                 @Path("selectedPollId") pollId: String,
                 @Query("optionIndex") optionIndex: Int,
         ): Call<PollResponse>

         /**
          * Takes no arguments, so nothing in the URL selects which histories come back.
          */
         @GET("v1/polls/histories")
         fun getPollHistories(): Call<PollHistoriesResponse>

         /**
          * segIds is the only nullable argument and is dropped from the query when null; the other
          * four keys are always sent.
          */
         @GET("v1/push/histories")
         fun getPushHistories(
                 @Query("bp") bp: String,
                 @Query("gi") gi: String,
                 @Query("hi") hi: String,
                 @Query("ed") ed: String,
                 @Query("segIds") segIds: String?
         ): Call<NotificationHistoriesResponse>

         /**
          * Each entry of extraParams becomes one more query parameter after the fixed ones. That
          * map is the only way to pass keys such as dtm, gi or hi to this method, whereas
          * getCandidateProfileNews names them as parameters.
          */
         @GET("v1/election/section/news")
         fun getElectionSectionNews(
                 @Query("sidx") sidx: Int?,
                 @Query("eidx") eidx: Int?,
                @Query("rcuid") rcuId: String,
                @Query("st") st: String,
                @QueryMap extraParams: Map<String, String>,
        ): Call<EventArticleResponse>

         /**
          * Every key here is a named parameter; sidx and eidx may be null and are then omitted.
          */
         @GET("v1/election/section/candidate/news")
         fun getCandidateProfileNews(
                 @Query("cpid") cpid: String,
                 @Query("dtm") dtm: String,
                 @Query("sidx") sidx: Int?,
                 @Query("eidx") eidx: Int?,
                 @Query("bp") bp: String,
                 @Query("gi") gi: String,
                 @Query("hi") hi: String,
                 @Query("rcuid") rcuId: String,
         ): Call<CandidateProfileDetailResponse>

         /**
          * All four arguments are required strings and always appear in the query.
          */
         @GET("v1/notification/briefing/news")
         fun getNotificationBriefingNews(
                 @Query("dtm") dtm: String,
                 @Query("type") type: String,
                 @Query("gi") gi: String,
                 @Query("hi") hi: String
         ): Call<NotificationNewsResponse>

         // --- API for Weather App ---
         @GET("v1/external-clients/weather-app/news")
         fun getWeatherAppNews(
                 @Query("sidx") sidx: Int,
                 @Query("eidx") eidx: Int,
                 @Query("bp") bp: String
         ): Call<ExternalClientNewsListResponse>

         // --- Election News ---
         @GET("v1/election/news")
         fun getElectionNews(
                 @Query("pn") pn: Int,
                 @QueryMap extraParams: Map<String, String>
         ): Call<CurationData>

        // --- APIs for NewsWidget ---
        @GET("v2/external-clients/news-widget/news")
        fun getNewsWidgetNews(
                @Query("sidx") sidx: Int,
                @Query("eidx") eidx: Int,
                @Query("bp") bp: String
        ): Call<NewsWidgetRemoteResponse>

        /**
         * Personalized variant of getNewsWidgetNews: the same range and bp keys on a /personalized
         * path, plus hi and gi. sidx and eidx are plain Int here, so both are always sent.
         */
        @GET("v2/external-clients/news-widget/news/personalized")
        fun getNewsWidgetPersonalizedNews(
                @Query("sidx") sidx: Int,
                @Query("eidx") eidx: Int,
                @Query("bp") bp: String,
                @Query("hi") hi: String,
                @Query("gi") gi: String
        ): Call<NewsWidgetRemoteResponse>

        /**
         * Takes the same three required keys and returns the same ExternalClientNewsListResponse
         * as getWeatherAppNews, but on the v1 weather-widget path.
         */
        @GET("v1/external-clients/weather-widget/news")
        fun getWeatherWidgetNews(
                @Query("sidx") sidx: Int,
                @Query("eidx") eidx: Int,
                @Query("bp") bp: String
        ): Call<ExternalClientNewsListResponse>
}
