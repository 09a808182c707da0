/*
 * Declares a Retrofit call to the OAuth authorize endpoint; the Response<Object> wrapper exposes
 * status and headers, not a parsed body.
 */
package flipboard.seneca.internal;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.c_2;

interface AuthApi {
    @GET("/oauth/authorize?response_type=code")
    c_2<Response<Object>> getAuthCode(@Query("client_id") String clientId, @Query("redirect_uri") String redirectUri, @Query("app_package_name") String appPackageName);
}
