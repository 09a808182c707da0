package com.jalteren.sdk.authentication;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalteren.sdk.Configuration;
import com.jalteren.sdk.Error;
import com.jalteren.sdk.ICancellable;
import com.jalteren.sdk.IDataResponseListener;
import com.jalteren.sdk.JalterenCore;
import com.jalteren.sdk.model.JsonRestEntityBase;
import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepImplementations;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;
import com.jalteren.sdk.push.IPushChannel;
import com.jalteren.sdk.transport.RequestFactory;
import com.jalteren.sdk.transport.ServerEndpoints;
import com.jalteren.sdk.utils.LocaleUtils;
import com.jalteren.sdk.utils.Security;
import com.jalteren.sdk.utils.StringUtils;
import com.jalteren.sdk.utils.UserPreferences;

import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AuthenticationProvider manages the 'anonymous' login, the sign-in to a real
 * account and the token management that happens while the SDK is active.
 */
@KeepName
@KeepPublicMembers
public class AuthenticationProvider
{
    private static final Logger logger = LoggerFactory.getLogger(AuthenticationProvider.class);

    private final Configuration configuration;

    /**
     * Store for auth data, user id, device id, sign-in name and the password and signed-in flags;
     * every state check in this class reads from it rather than from fields.
     */
    private final AuthPreferences authPreferences;

    private final RequestFactory requestFactory;

    /**
     * The single tracked in-flight request; set by refreshToken, create, update, signIn and
     * signOut, and cleared by their response handlers (directly or through handleTokenResponse,
     * handleError and handleRefreshTokenError), while get and updateDevice never touch it.
     */
    private ICancellable pendingRequest;

    /**
     * A copy-on-write list, so the notification loops iterate a snapshot and a listener added or
     * removed during a callback raises no ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<AuthenticationListener> listeners =
            new CopyOnWriteArrayList<AuthenticationProvider.AuthenticationListener>();

    /* package */AuthenticationProvider(RequestFactory requestFactory, AuthPreferences authPreferences,
            Configuration configuration)
    {
        this.requestFactory = requestFactory;
        this.authPreferences = authPreferences;
        this.configuration = configuration;
    }

    /**
     * Builds its own RequestFactory and AuthPreferences from the context and takes the
     * configuration from JalterenCore; the package-private constructor lets all three be passed
     * in.
     */
    public AuthenticationProvider(Context context)
    {
        this(new RequestFactory(), new AuthPreferences(context), JalterenCore.getConfiguration());
    }

    public void addListener(final AuthenticationListener listener)
    {
        // A listener that registers after authentication already happened is called at once with
        // the current token, so it does not miss the event; hasAccessToken is true here, so
        // getAccessToken returns the stored value and starts no request.
        if (hasAccessToken())
        {
            listener.onAuthenticated(getAccessToken());
        }

        listeners.add(listener);
    }

    public void removeListener(final AuthenticationListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Joins the app id, the install unique id (only when useEmail is true) and the app key with
     * '|' and hashes the result; for app id "a", install id "i" and key "k" the hashed input is
     * "a|i|k", or "a|k" without the install id. Both callers in this class pass true.
     */
    public String getHashToken(boolean useEmail)
    {
        String str;

        if (useEmail)
        {
            str =
                    String.format("%s|%s|%s", configuration.getAppId(), configuration.getInstallUniqueId(),
                            configuration.getAppKey());
        }
        else
        {
            str = String.format("%s|%s", configuration.getAppId(), configuration.getAppKey());
        }

        return Security.getHash(str);
    }

    /**
     * Returns the stored token only while hasAccessToken holds; otherwise it returns null and
     * starts a renewal or anonymous sign-up, whose outcome reaches callers through
     * AuthenticationListener callbacks rather than this return value.
     */
    public synchronized String getAccessToken()
    {
        String res = null;

        if (!hasAccessToken())
        {
            refreshToken();
        }
        else
        {
            res = this.authPreferences.getAuthData().accessToken.value;
        }

        return res;
    }

    public synchronized boolean hasAccessToken()
    {
        boolean res = false;

        final AuthData authData = this.authPreferences.getAuthData();
        // The token counts as valid only if the expiration date is strictly after now, so a
        // missing date, or one equal to or before the current time, makes the token count as
        // absent.
        if (authData != null
                && (authData.accessToken != null && authData.accessToken.getExpirationDate() != null
                        && authData.accessToken.getExpirationDate().after(new Date())))
        {
            res = true;
        }

        return res;
    }

    /**
     * Calls clearAccessToken on the store, whereas clearToken and signOut set the whole auth data
     * to null.
     */
    public synchronized void resetAccessToken()
    {
        this.authPreferences.clearAccessToken();
    }

    protected void refreshToken()
    {
        // When a request is already in flight no second one starts, so repeated getAccessToken
        // calls while a token is missing send only one renewal.
        if (pendingRequest == null)
        {
            final AuthData authData = this.authPreferences.getAuthData();
            if (authData != null && !TextUtils.isEmpty(authData.refreshToken))
            {
                // The renewal uses tokenRequired(false) because no valid access token exists at
                // this point; the stored refresh token is sent as a parameter.
                this.pendingRequest =
                        this.requestFactory.createRequest(TokenResponse.class,
                                new Response.Listener<TokenResponse>()
                                {
                                    @Override
                                    public final void onResponse(final TokenResponse response)
                                    {
                                        // A successful renewal stores the new auth data and
                                        // notifies listeners through handleTokenResponse.
                                        handleTokenResponse(response);
                                    }
                                }, new Response.ErrorListener()
                                {
                                    @Override
                                    public final void onErrorResponse(final VolleyError volleyError)
                                    {
                                        // Failures go to handleRefreshTokenError, which decides
                                        // from the error type whether the stored auth data
                                        // survives.
                                        handleRefreshTokenError(new Error(volleyError));

                                    }
                                }).setApiName("renewToken").setEndpoint(ServerEndpoints.getInstance().getAuthenticationEndpoint())
                                .setParameter("refreshToken", authData.refreshToken).tokenRequired(false).build()
                                .execute();
            }
            else
            {
                // With no refresh token stored, the fallback is a new anonymous account, whose
                // token response then arrives through create's handler.
                createAnonymousUser();
            }
        }
    }

    /**
     * Internal method that creates an anonymous user.
     * This method will called when authentication data doesn't exist
     */
    private void createAnonymousUser()
    {
        // The no-op listener is required because create throws AuthenticationException 1002 on a
        // null listener; the outcome still reaches AuthenticationListeners, since create's
        // handlers call handleTokenResponse and handleError.
        this.pendingRequest =
                create(new CreateUserRequest(), new CreateUserListener()
                {
                    @Override
                    public void onResult(Account account)
                    {

                    }


                    @Override
                    public void onError(Error error)
                    {
                    }
                });
    }

    /**
     * Perform user account update
     *
     * @param request the request that contains account information.
     * @param listener the callback to be executed when response got back from the server and parsed.
     * @return the ICancellable instance, that represents request cancellation API.
     * @throws AuthenticationException if the request or the listener is null.
     */
    public ICancellable update(final UpdateUserRequest request, final UpdateUserListener listener)
    {
        // do initial request validation
        if (request == null)
        {
            // 1001 marks a null request and 1002 a null listener, the same codes used by create,
            // signIn, get and updateDevice.
            throw new AuthenticationException(1001);
        }
        if (listener == null)
        {
            throw new AuthenticationException(1002);
        }

        // Cancels whatever request is tracked, including a token renewal, so the new call replaces
        // it as the single pending request.
        if (this.pendingRequest != null)
        {
            this.pendingRequest.cancel();
            this.pendingRequest = null;
        }

        // The user id is read once now and fixed in the "Users/<id>" path, so a later change to
        // the stored id does not affect this call.
        final String userId = authPreferences.getUserId();
        final Account account1 = request.getAccount();

        this.pendingRequest =
                requestFactory
                .createRequest(JsonRestEntityBase.class, new Response.Listener<JsonRestEntityBase>()
                {

                    @Override
                    public final void onResponse(final JsonRestEntityBase empty)
                    {
                        // The flags are derived from this request plus stored values: sending a
                        // password marks the password set, and a sign-in name that is sent
                        // replaces the stored one, while an empty one falls back to the stored
                        // name.
                        pendingRequest = null;
                        String signInName = request.getAccount().getSignInName();
                        final boolean setPassword =
                                !TextUtils.isEmpty(request.getAccount().getPassword());
                        final boolean signInNameIsntEmpty = !TextUtils.isEmpty(signInName);
                        boolean isSignedIn;

                        // check if signInName was provided during account update request
                        if (signInNameIsntEmpty)
                        {
                            // save new signInName
                            authPreferences.setSignInName(signInName);
                        }
                        else
                        {
                            // get old signInName if signInName wasn't provided
                            signInName = authPreferences.getSignInName();
                        }

                        // check if password was provided during account update request
                        if (setPassword)
                        {
                            // set/overwrite password flag
                            authPreferences.markPasswordSet();

                            // we just set or change the password, so we're signed in
                            isSignedIn = true;
                        }
                        else
                        {
                            // we're not changing the password, so check if we had it before
                            isSignedIn = authPreferences.isPasswordSet();
                        }



                        if (!TextUtils.isEmpty(signInName) && isSignedIn)
                        {
                            // mark that we're signed in if we have both signInName and password
                            authPreferences.setSignedIn(true);
                        }
                        listener.onResult(true);

                    }
                }, new Response.ErrorListener()
                {
                    @Override
                    public final void onErrorResponse(final VolleyError volleyError)
                    {

                        final Error error = new Error(volleyError);
                        // A failed update also resets the stored access token and reports the
                        // failure to every AuthenticationListener before the caller's listener
                        // hears of it.
                        handleError(error);
                        listener.onError(error);
                    }
                }).setApiName(String.format("Users/%s", userId)).setEndpoint(ServerEndpoints.getInstance().getAuthenticationEndpoint())
                .setPayload(account1).setHttpMethod(Request.Method.PUT).tokenRequired(true).build()
                .execute();

        return this.pendingRequest;
    }

    /**
     * Creates a user account.
     *
     * @param request the request that contains account information.
     * @param listener the callback to be executed when response got back from the server and parsed.
     * @return the ICancellable instance, that represents request cancellation API.
     * @throws AuthenticationException if the request or the listener is null.
     */
    public ICancellable create(final CreateUserRequest request,
            final CreateUserListener listener)
    {
        // do initial request validation
        if (request == null)
        {
            throw new AuthenticationException(1001);
        }
        if (listener == null)
        {
            throw new AuthenticationException(1002);
        }

        if (this.pendingRequest != null)
        {
            this.pendingRequest.cancel();
            this.pendingRequest = null;
        }

        // The hash includes the install unique id; it is stored on the account payload and also
        // sent as a query parameter together with the app id.
        final String hashToken = getHashToken(true);
        request.getAccount().setHashToken(hashToken);
        final String appId = configuration.getAppId();
        final Account account1 = request.getAccount();

        this.pendingRequest = this.requestFactory
                .createRequest(CreateUserResponse.class, new Response.Listener<CreateUserResponse>()
                        {
                            @Override
                            public final void onResponse(final CreateUserResponse response)
                            {

                                // This state is stored before handleTokenResponse, so
                                // AuthenticationListeners see it when onAuthenticated fires. The
                                // password flag and the signed-in flag both depend on anonymous.
                                authPreferences.setSignInName(request.getAccount().getSignInName());
                                // For the anonymous request built by createAnonymousUser the
                                // password flag stays untouched and signed-in is set to false; a
                                // request built with name and password marks both.
                                if (!request.anonymous)
                                {
                                    authPreferences.markPasswordSet();
                                }
                                authPreferences.setSignedIn(!request.anonymous);

                                // CreateUserResponse is handed to handleTokenResponse, so a new
                                // account also yields the stored auth data and the onAuthenticated
                                // or onAuthenticationFailed notifications.
                                handleTokenResponse(response);

                                // The caller's listener runs only after the token has been stored
                                // and the AuthenticationListeners have been notified.
                                listener.onResult(response.getAccount());
                            }
                        }, new Response.ErrorListener()
                {
                    @Override
                    public final void onErrorResponse(final VolleyError volleyError)
                    {
                        final Error error = new Error(volleyError);
                        handleError(error);
                        listener.onError(error);
                    }
                })
                .setApiName("Users").setEndpoint(ServerEndpoints.getInstance().getAuthenticationEndpoint())
                .setParameter("appId", appId).setParameter("hashToken", hashToken)
                .setPayload(account1).tokenRequired(false).build().execute();

        return this.pendingRequest;
    }

    /**
     * Signs in with either a sign-in name and password or an OAuth account.
     *
     * @param request the request that contains account information.
     * @param listener the callback to be executed when response got back from the server and parsed.
     * @return the ICancellable instance, that represents request cancellation API.
     * @throws AuthenticationException if the request or the listener is null.
     */
    public ICancellable signIn(final SignInRequest request, final SignInListener listener)
    {
        // do initial request validation
        if (request == null)
        {
            throw new AuthenticationException(1001);
        }
        if (listener == null)
        {
            throw new AuthenticationException(1002);
        }

        if (this.pendingRequest != null)
        {
            this.pendingRequest.cancel();
            this.pendingRequest = null;
        }

        // One success listener and one error listener serve both the OAuth and the
        // name-and-password branches.
        final Response.Listener<TokenResponse> successListener =
                new Response.Listener<TokenResponse>()
        {
            @Override
            public final void onResponse(final TokenResponse response)
            {
                // Both kinds of sign-in mark the password set and the user signed in, and the
                // flags are stored before handleTokenResponse so AuthenticationListeners see them.
                authPreferences.setSignInName(request.getAccount().getSignInName());
                authPreferences.markPasswordSet();
                authPreferences.setSignedIn(true);
                handleTokenResponse(response);

                listener.onResult(true);
            }
        };

        final Response.ErrorListener errorListener = new Response.ErrorListener()
        {
            @Override
            public final void onErrorResponse(final VolleyError volleyError)
            {
                final Error error = new Error(volleyError);
                handleError(error);
                listener.onError(error);
            }
        };

        // The hash token goes into the account payload as well as the query parameters.
        final Account account1 = request.getAccount();
        final String hashToken = getHashToken(true);
        account1.setHashToken(hashToken);

        // The oauth flag set by the chosen SignInRequest constructor picks the API name,
        // "SocialSignin" or "signin"; parameters, payload and listeners are otherwise identical.
        if (request.oauth)
        {
            final String appId = configuration.getAppId();

            this.pendingRequest =
                    this.requestFactory
                    .createRequest(TokenResponse.class, successListener, errorListener).setApiName("SocialSignin")
                    .setEndpoint(ServerEndpoints.getInstance().getAuthenticationEndpoint()).setParameter("appId", appId)
                    .setParameter("hashToken", hashToken).setPayload(account1).tokenRequired(false).build()
                    .execute();
        }
        else
        {
            final String appId = configuration.getAppId();

            this.pendingRequest =
                    this.requestFactory
                    .createRequest(TokenResponse.class, successListener, errorListener).setApiName("signin")
                    .setEndpoint(ServerEndpoints.getInstance().getAuthenticationEndpoint()).setParameter("appId", appId)
                    .setParameter("hashToken", hashToken).setPayload(account1).tokenRequired(false).build()
                    .execute();
        }

        return this.pendingRequest;
    }

    public ICancellable signOut(final SignOutListener listener)
    {
        // do initial request validation
        if (listener == null)
        {
            throw new AuthenticationException(1002);
        }

        // A pending renewal or sign-in is cancelled so its late response cannot store a token
        // after sign-out.
        if (this.pendingRequest != null)
        {
            this.pendingRequest.cancel();
            this.pendingRequest = null;
        }

        this.pendingRequest =
                this.requestFactory
                .createRequest(JsonRestEntityBase.class, new Response.Listener<JsonRestEntityBase>()
                {
                    @Override
                    public final void onResponse(final JsonRestEntityBase empty)
                    {
                        pendingRequest = null;

                        // Local auth data is cleared only after the server accepts the sign-out;
                        // on failure the stored tokens and flags stay as they were.
                        authPreferences.setAuthData(null);

                        listener.onResult(true);
                    }

                }, new Response.ErrorListener()
                {
                    @Override
                    public final void onErrorResponse(final VolleyError volleyError)
                    {
                        // Unlike the other failure paths, this one neither resets the access token
                        // nor notifies AuthenticationListeners; only the caller's listener hears
                        // of it.
                        pendingRequest = null;
                        listener.onError(new Error(volleyError));
                    }

                }).setApiName("signout").setEndpoint(ServerEndpoints.getInstance().getAuthenticationEndpoint()).tokenRequired(true)
                .build().execute();

        return this.pendingRequest;
    }

    /**
     * Clear saved access token.
     */
    public void clearToken()
    {
        // Drops the whole auth data without a server call, so the next getAccessToken finds no
        // refresh token and creates an anonymous account.
        authPreferences.setAuthData(null);
    }

    public ICancellable get(final GetUserRequest request, final GetUserListener listener)
    {
        // do initial request validation
        if (request == null)
        {
            throw new AuthenticationException(1001);
        }
        if (listener == null)
        {
            throw new AuthenticationException(1002);
        }

        // The request object carries no data and is only checked for null; the user comes from the
        // stored user id, and the call is not tracked in pendingRequest, so it neither cancels nor
        // is cancelled by other calls.
        final String userId = this.getUserId();
        return this.requestFactory
                .createRequest(GetUserResponse.class, new Response.Listener<GetUserResponse>()
                {
                    @Override
                    public final void onResponse(final GetUserResponse userResponse)
                    {
                        listener.onResult(userResponse.getAccount());
                    }

                }, new Response.ErrorListener()
                {
                    @Override
                    public final void onErrorResponse(final VolleyError volleyError)
                    {
                        listener.onError(new Error(volleyError));
                    }
                }).setApiName(String.format("Users/%s", userId)).setEndpoint(ServerEndpoints.getInstance().getAuthenticationEndpoint())
                .tokenRequired(true).build().execute();
    }

    /**
     * Updates the information stored for this device.
     *
     * @param dib the builder that holds the device information.
     * @param listener the callback to be executed when response got back from the server.
     * @return the ICancellable instance, that represents request cancellation API.
     * @throws AuthenticationException if the builder or the listener is null.
     */
    public ICancellable updateDevice(final DeviceInformationBuilder dib,
            final UpdateDeviceListener listener)
    {
        // do initial request validation
        if (dib == null)
        {
            throw new AuthenticationException(1001);
        }
        if (listener == null)
        {
            throw new AuthenticationException(1002);
        }

        // The device id is read from the store and placed in the "devices/<id>" path; the
        // builder's DeviceInformation is sent as the PUT body, and this call is not tracked in
        // pendingRequest.
        final String deviceId = authPreferences.getDeviceId();
        final DeviceInformation deviceInformation0 = dib.getDeviceInformation();

        return this.requestFactory
                .createRequest(JsonRestEntityBase.class, new Response.Listener<JsonRestEntityBase>()
                {
                    @Override
                    public final void onResponse(final JsonRestEntityBase empty)
                    {
                        listener.onResult(true);
                    }

                }, new Response.ErrorListener()
                {
                    @Override
                    public final void onErrorResponse(final VolleyError volleyError)
                    {
                        listener.onError(new Error(volleyError));
                    }

                }).setApiName(String.format("devices/%s", deviceId)).setEndpoint(ServerEndpoints.getInstance().getAuthenticationEndpoint())
                .tokenRequired(true).setPayload(deviceInformation0).setHttpMethod(Request.Method.PUT)
                .build().execute();
    }

    /**
     * These getters share the provider's lock with getAccessToken and hasAccessToken.
     */
    public synchronized String getUserId()
    {
        return this.authPreferences.getUserId();
    }

    public synchronized String getDeviceId()
    {
        return this.authPreferences.getDeviceId();
    }

    public synchronized boolean isSignedIn()
    {
        return authPreferences.isSignedIn();
    }

    public String getSignInName()
    {
        return this.authPreferences.getSignInName();
    }

    /**
     * Shared by token renewal, create and signIn; it clears the pending request first so a later
     * refreshToken is not blocked.
     */
    protected void handleTokenResponse(final TokenResult tokenResult)
    {
        this.pendingRequest = null;
        final AuthData authData = tokenResult.getAuthData();

        // The data is stored even if it has no valid token, and validity is then re-checked with
        // hasAccessToken, so a response with a missing or already expired token is reported as
        // onAuthenticationFailed with "No access token.".
        authPreferences.setAuthData(authData);

        if (!hasAccessToken())
        {
            for (final AuthenticationListener listener : listeners)
            {
                listener.onAuthenticationFailed(new Error(new VolleyError("No access token.")));
            }
        }
        else
        {
            for (final AuthenticationListener listener : listeners)
            {
                listener.onAuthenticated(tokenResult.getAuthData().accessToken.value);
            }
        }
    }

    /**
     * Used by the update, create and signIn failure paths; besides clearing the pending request it
     * resets the stored access token and notifies every AuthenticationListener.
     */
    protected void handleError(final Error error)
    {
        this.pendingRequest = null;

        resetAccessToken();

        for (final AuthenticationListener listener : listeners)
        {
            listener.onAuthenticationFailed(error);
        }
    }


    protected void handleRefreshTokenError(final Error error)
    {
        this.pendingRequest = null;
        // A network error leaves the stored auth data intact, so a later getAccessToken retries
        // the renewal with the same refresh token.
        if (error.getErrorType() != Error.Type.NETWORK_ERROR)
        {
            // Any other error drops all auth data, so the next getAccessToken falls back to
            // creating an anonymous account; listeners learn of it through onRefreshTokenFailed.
            authPreferences.setAuthData(null);

            for (final AuthenticationListener listener : listeners)
            {
                listener.onRefreshTokenFailed();
            }
        }
    }

    /**
     * Cancels the tracked request and removes all listeners; listeners must register again if the
     * provider is used afterwards.
     */
    public void shutdown()
    {
        if (this.pendingRequest != null)
        {
            this.pendingRequest.cancel();
            this.pendingRequest = null;
        }

        this.listeners.clear();
    }

    /**
     * A DeviceInformationBuilder for building DeviceInformation object. Methods of the builder can be
     * called in chained fashion. For example:
     *
     * <pre>
     * <code>
     * final DeviceInformationBuilder builder =
     *    new DeviceInformationBuilder()
     *       .setPushChannel(pushChannel);
     * </code>
     * </pre>
     */
    public static class DeviceInformationBuilder
    {
        /**
         * Built once in the constructor and changed in place by setPushChannel, so
         * getDeviceInformation returns that same instance.
         */
        private DeviceInformation deviceInformation;

        public DeviceInformationBuilder()
        {
            this(JalterenCore.getConfiguration());
        }

        /**
         * Fills the same fields as BaseRequestBuilder(Configuration): install id, platform, OS
         * version, model, the language tag of the preferred locale, and the app id, app version
         * and SDK version in the application block.
         */
        DeviceInformationBuilder(final Configuration configuration)
        {
            final DeviceInformation deviceInfo1 =
                    new DeviceInformation().setUniqueDeviceId(configuration.getInstallUniqueId())
                    .setPlatform(configuration.getDevicePlatform())
                    .setOsVersion(configuration.getDevicePlatformVersion())
                    .setLocale(LocaleUtils.getLanguageTag(UserPreferences.getPreferredLocale()))
                    .setModel(configuration.getDeviceModel());
            final ApplicationInfo2 appInfo = new ApplicationInfo2();
            appInfo.appId = configuration.getAppId();
            appInfo.appVersion = configuration.getAppVersion();
            appInfo.sdkVersion = configuration.getSdkVersion();
            this.deviceInformation = deviceInfo1.setApplicationInformation(appInfo);
        }

        /**
         * Copies the channel's values into the held DeviceInformation at call time and returns the
         * builder for chaining.
         */
        public DeviceInformationBuilder setPushChannel(final IPushChannel channel)
        {
            this.deviceInformation.setPushChannel(channel);
            return this;
        }

        final DeviceInformation getDeviceInformation()
        {
            return this.deviceInformation;
        }
    }

    public static final class SignInRequest extends BaseRequestBuilder<SignInRequest>
    {
        /**
         * Fixed by the constructor, true for OAuth and false for name and password; signIn uses it
         * to choose the endpoint.
         */
        final boolean oauth;

        /**
         * Creates an instance of {@link SignInRequest} for OAuth based sign-in.
         *
         * @param userName the OAuth user name.
         * @param userId the string that represents unique user id from specified provider.
         * @param oauthToken the OAuth token.
         * @param oauthProvider the OAuth provider.
         * @throws AuthenticationException if either {@code userId} or {@code oauthToken} or {@code oauthProvider} are empty or {@code null}.
         */
        public SignInRequest(final String userName, final String userId, final String oauthToken,
                final String oauthProvider)
        {
            // The base constructor throws 2006, 2007 or 2008 for an empty user id, OAuth token or
            // provider; the user name is not checked.
            super(userName, userId, oauthToken, oauthProvider);

            this.oauth = true;

            // Both sign-in forms attach the device with setDevice, whereas CreateUserRequest uses
            // addDevice.
            this.account.setDevice(this.deviceInformation);
        }

        public SignInRequest(final String signInName, final String password)
        {
            super(signInName, password);

            this.oauth = false;

            this.account.setDevice(this.deviceInformation);
        }
    }

    /**
     * The anonymous flag keeps the Java default false for the public constructor and is set to
     * true only by the package-private one.
     */
    public static final class CreateUserRequest extends BaseRequestBuilder<CreateUserRequest>
    {
        /**
         * Whether or not we want to use the anonymous account
         */
        boolean anonymous;

        /**
         * The base constructor validates the name as a non-empty email and the password as
         * non-empty before the device is attached.
         */
        public CreateUserRequest(final String signInName, final String password)
        {
            super(signInName, password);

            this.account.addDevice(this.deviceInformation);
        }

        /**
         * Used by createAnonymousUser; the configuration-only base constructor sets no name or
         * password, so no input validation runs.
         */
        CreateUserRequest()
        {
            super(JalterenCore.getConfiguration());

            // everything else is blank
            this.account.addDevice(this.deviceInformation);

            // Makes create's response handler set signed-in to false and leave the password flag
            // untouched.
            this.anonymous = true;
        }

        public final CreateUserRequest givenName(final String givenName)
        {
            this.account.setGivenName(givenName);
            return this;
        }

        public final CreateUserRequest surname(final String surname)
        {
            this.account.setSurname(surname);
            return this;
        }

        public final CreateUserRequest gender(final String gender)
        {
            this.account.setGender(gender);
            return this;
        }
    }


    /**
     * Uses the no-argument base constructor, so no DeviceInformation is built, and only the fields
     * set through its methods are sent in the update.
     */
    public static final class UpdateUserRequest extends BaseRequestBuilder<UpdateUserRequest>
    {
        /**
         * An empty name throws 2001 before the email check, which throws 2000, so for "" the
         * caller sees 2001.
         */
        public final UpdateUserRequest signInName(final String signInName)
        {
            // Sign in name cannot be empty string in this case
            if (TextUtils.isEmpty(signInName))
            {
                throw new AuthenticationException(2001);
            }

            // signInName must be valid email value
            if (!StringUtils.isValidEmail(signInName))
            {
                throw new AuthenticationException(2000);
            }

            this.account.setSignInName(signInName);
            return this;
        }

        /**
         * An empty password throws 2002; any non-empty value is accepted, and update then marks
         * the password set.
         */
        public final UpdateUserRequest password(final String password)
        {
            if (TextUtils.isEmpty(password))
            {
                throw new AuthenticationException(2002);
            }

            this.account.setPassword(password);
            return this;
        }

        public final UpdateUserRequest givenName(final String givenName)
        {
            this.account.setGivenName(givenName);
            return this;
        }

        public final UpdateUserRequest surname(final String surname)
        {
            this.account.setSurname(surname);
            return this;
        }

        public final UpdateUserRequest gender(final String gender)
        {
            this.account.setGender(gender);
            return this;
        }
    }

    /**
     * Carries no data; get only checks it against null.
     */
    public static final class GetUserRequest {
    }

    /**
     * The type parameter names the concrete builder; each subclass declares its own chained
     * methods returning itself.
     */
    protected static abstract class BaseRequestBuilder<T extends BaseRequestBuilder<T>>
    {
        /**
         * Information about this device, attached to the account of the request.
         */
        protected DeviceInformation deviceInformation;

        /**
         * A fresh Account per builder, returned by getAccount and sent as the request payload.
         */
        protected Account account = new Account();

        /**
         * Leaves deviceInformation null, so subclasses using this constructor carry no device
         * data.
         */
        public BaseRequestBuilder()
        {
        }

        public BaseRequestBuilder(final String userName, final String userId,
                final String oauthToken, final String oauthProvider) {
            this(JalterenCore.getConfiguration());

            // Checks run in order 2006, 2007, 2008, so the first empty field decides the code.
            if (TextUtils.isEmpty(userId))
            {
                throw new AuthenticationException(2006);
            }
            if (TextUtils.isEmpty(oauthToken))
            {
                throw new AuthenticationException(2007);
            }
            if (TextUtils.isEmpty(oauthProvider))
            {
                throw new AuthenticationException(2008);
            }

            this.account.setOAuthUserName(userName).setOAuthUserId(userId).setOAuthToken(oauthToken)
                    .setOAuthProvider(oauthProvider);
        }

        public BaseRequestBuilder(final String signInName, final String password)
        {
            this(JalterenCore.getConfiguration());

            // Order of checks: empty name 2001, then invalid email 2000, then empty password 2002.
            if (TextUtils.isEmpty(signInName))
            {
                throw new AuthenticationException(2001);
            }
            if (!StringUtils.isValidEmail(signInName))
            {
                throw new AuthenticationException(2000);
            }
            if (TextUtils.isEmpty(password))
            {
                throw new AuthenticationException(2002);
            }

            this.account.setSignInName(signInName).setPassword(password);
        }

        /**
         * Builds the device description from the configuration and the preferred locale, with the
         * app id, app version and SDK version in the application block.
         */
        public BaseRequestBuilder(final Configuration config)
        {
            DeviceInformation _deviceInformation =
                    new DeviceInformation()
                            .setUniqueDeviceId(config.getInstallUniqueId())
                            .setPlatform(config.getDevicePlatform())
                            .setOsVersion(config.getDevicePlatformVersion())
                            .setLocale(LocaleUtils.getLanguageTag(UserPreferences.getPreferredLocale()))
                            .setModel(config.getDeviceModel());

            ApplicationInfo2 appInfo = new ApplicationInfo2();
            appInfo.appId = config.getAppId();
            appInfo.appVersion = config.getAppVersion();
            appInfo.sdkVersion = config.getSdkVersion();

            this.deviceInformation =
                    _deviceInformation.setApplicationInformation(appInfo);
        }

        final Account getAccount()
        {
            return this.account;
        }
    }

    /**
     * onAuthenticated fires from addListener and handleTokenResponse, onAuthenticationFailed from
     * handleTokenResponse and handleError, and onRefreshTokenFailed only from
     * handleRefreshTokenError for non-network errors.
     */
    @Keep
    @KeepImplementations
    public interface AuthenticationListener
    {
        void onAuthenticated(String accessToken);

        void onAuthenticationFailed(final Error error);

        void onRefreshTokenFailed();
    }

    /**
     * The listeners for update, updateDevice, signIn and signOut receive true on success, and
     * those for create and get receive the returned Account.
     */
    public interface UpdateDeviceListener extends IDataResponseListener<Boolean> {}
    public interface SignOutListener extends IDataResponseListener<Boolean> {}
    public interface GetUserListener extends IDataResponseListener<Account> {}
    public interface SignInListener extends IDataResponseListener<Boolean> {}
    public interface CreateUserListener extends IDataResponseListener<Account> {}
    public interface UpdateUserListener extends IDataResponseListener<Boolean> {}
}
