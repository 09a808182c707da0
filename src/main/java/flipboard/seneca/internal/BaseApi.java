/*
 * Retrofit interface for the content endpoints: categories and locales by GET, and items by
 * form-encoded POST, where the category list, locale, page key and optional count go in the query
 * string while excluded URLs go in the body.
 */
package flipboard.seneca.internal;

import java.util.Collection;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.c_2;

interface BaseApi {
    @GET("categories?deviceType=android")
    c_2<CategoryResponse> getCategories(@Query("locale") String locale);

    /**
     * Retrofit sends categories as one query parameter per element and excludedUrl as one form
     * field per URL.
     */
    @FormUrlEncoded
    @POST("items?deviceType=android")
    c_2<ItemsResponse> getItems(@Query("categories") List<String> categories, @Query("locale") String locale, @Query("count") int count, @Query("pageKey") String pageKey, @Field("excludedUrl") Collection<String> excludedUrls);

    /**
     * Identical to the overload above except that no count parameter is sent at all.
     */
    @FormUrlEncoded
    @POST("items?deviceType=android")
    c_2<ItemsResponse> getItems(@Query("categories") List<String> categories, @Query("locale") String locale, @Query("pageKey") String pageKey, @Field("excludedUrl") Collection<String> excludedUrls);

    @GET("locales?deviceType=android")
    c_2<LocaleResponse> getLocales();
}
