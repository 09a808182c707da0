/*
 * Retrofit interface for the two OAuth token grants, both form-encoded POSTs sending client id,
 * redirect URI and device udid. One trades an authorization code for a token, the other renews it
 * with a refresh token. Both parse into FlipboardToken, whose init must run before expiresAt is
 * meaningful.
 */
package flipboard.seneca.internal;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.c_2;

interface TokenApi {
    @FormUrlEncoded
    @POST("/oauth/token?grant_type=refresh_token")
    c_2<FlipboardToken> getAccessTokenByRefreshToken(@Field("client_id") String clientId, @Field("redirect_uri") String redirectUri, @Field("refresh_token") String refreshToken, @Field("flipboard_udid") String udid);

    @FormUrlEncoded
    @POST("/oauth/token?grant_type=authorization_code")
    c_2<FlipboardToken> getRefreshTokenByAuthCode(@Field("client_id") String clientId, @Field("redirect_uri") String redirectUri, @Field("code") String code, @Field("flipboard_udid") String udid);
}
