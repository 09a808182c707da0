package com.jalteren.sdk;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalteren.sdk.authentication.AuthenticationException;
import com.jalteren.sdk.authentication.AuthenticationProvider;
import com.jalteren.sdk.authentication.ChangePasswordPayload;
import com.jalteren.sdk.authentication.ResetPasswordPayload;
import com.jalteren.sdk.model.JsonRestEntityBase;
import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;
import com.jalteren.sdk.push.IPushChannel;
import com.jalteren.sdk.transport.RequestFactory;
import com.jalteren.sdk.transport.ServerEndpoints;
import com.jalteren.sdk.utils.LocaleUtils;
import com.jalteren.sdk.utils.StringUtils;
import com.jalteren.sdk.utils.UserPreferences;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This object provides a way for clients to create and sign in the user
 * as well as get and update user information.
 */
@KeepName
@KeepPublicMembers
@SuppressWarnings({"UnusedDeclaration"})
public class UserManager
{   
	// Loggers are never read in this class.
	private final static Logger logger = LoggerFactory.getLogger(UserManager.class);
	
    private final AuthenticationProvider authenticationProvider;
    private final RequestFactory requestFactory;

    // Reads the authenticator from JalterenCore once, at construction. The field is final, so a later
    // change in JalterenCore is not seen by this instance. The second constructor takes both
    // collaborators directly.
    UserManager()
    {
        this(JalterenCore.getAuthenticator(), new RequestFactory());
    }

    UserManager(AuthenticationProvider authenticationProvider, RequestFactory requestFactory)
    {
        this.authenticationProvider = authenticationProvider;
        this.requestFactory = requestFactory;
    }
    
    /**
     * This method is used by the application to update an existing
     * user's information.  An object that implements the
     * {@link UserUpdateListener} interface must be provided in
     * order to get the results of the call.
     * @param options the options used to update the user.
     * @param listener the listener that will receive the asynchronous
     * callback.
     */
    public ICancellable update(final UserUpdateOptions options, final UserUpdateListener listener)
    {
    	// The provider-backed calls all follow one pattern: an AuthenticationException from the
    	// provider is rethrown as UserManagerException, so callers only need to catch that type. A
    	// null options argument fails with NullPointerException on getOptions() before the
    	// provider is reached.
    	try
    	{
    		return authenticationProvider.update(options.getOptions(), listener);	
    	}
    	catch(AuthenticationException e)
    	{
    		throw new UserManagerException(e);
    	}    	
    }
    
    /**
     * This method is used by the application to create a new user.
     * An object that implements the {@link UserCreateListener} interface
     * must be provided in order to get the results of the call.  
     * @param options the options used to create the user.
     * @param listener the listener that will receive the asynchronous
     * callback.
     */
    public ICancellable create(final UserCreateOptions options, final UserCreateListener listener)
    {
    	try
    	{
    		return authenticationProvider.create(options.getOptions(), listener);	
    	}
    	catch(AuthenticationException e)
    	{
    		throw new UserManagerException(e);
    	}    	
    }
    
    /**
     * This method is used by the application to sign in an existing user.
     * An object that implements the {@link UserSignInListener} interface
     * must be provided in order to get the results of the call.
     * @param options the options used to sign in the user.
     * @param listener the listener that will receive the asynchronous
     * callback.
     */
    public ICancellable signIn(final UserSignInOptions options, final UserSignInListener listener)
    {
    	try
    	{
    		return authenticationProvider.signIn(options.getOptions(), listener);	
    	}
    	catch(AuthenticationException e)
    	{
    		throw new UserManagerException(e);
    	}    	
    }
    
    /**
     * This method is used by the application to get the user's information.
     * An object that implements the {@link UserGetListener} interface
     * must be provided in order to get the results of the call.
     * @param options the options used to get the user.
     * @param listener the listener that will receive the asynchronous
     * callback.
     */
    public ICancellable getUserInformation(final UserGetOptions options, final UserGetListener listener)
    {
    	try
    	{
    		return authenticationProvider.get(options.getOptions(), listener);	
    	}
    	catch(AuthenticationException e)
    	{
    		throw new UserManagerException(e);
    	}    	
    }
    
    /**
     * This method is used by the application to sign out an existing user.
     * An object that implements the {@link UserSignOutListener} interface
     * must be provided in order to get the results of the call.
     * @param listener the listener that will receive the asynchronous
     * callback.
     */
    public ICancellable signOut(final UserSignOutListener listener)
    {
    	try
    	{
    		return authenticationProvider.signOut(listener);	
    	}
    	catch(AuthenticationException e)
    	{
    		throw new UserManagerException(e);
    	}    	
    }
    
    /**
     * This method is called by the application to send this device's
     * push notification information to the server.  An object
     * that implements the {@link UpdatePushNotificationInformationListener}
     * interface must be provided in order to get the results of the call.
     * @param options the options that will be used to associate the device
     * with the currently logged in user.
     * @param listener the listener that will receive the asynchronous callback.
     */
    public ICancellable updatePushNotificationInformation(final UpdatePushNotificationInformationOptions options,
                                                            final UpdatePushNotificationInformationListener listener)
    {
    	// Options go to the provider as they are, because this options type is itself the
    	// provider's DeviceInformationBuilder. Its constructor has already rejected a null push
    	// channel.
    	try
    	{
    		return authenticationProvider.updateDevice(options, listener);	
    	}
    	catch(AuthenticationException e)
    	{
    		throw new UserManagerException(e);
    	}           
    }

    /**
     * Reset a users password.
     *
     * @param options  reset password options
     * @param listener reset password result listener
     */
    public ICancellable resetPassword(final ResetPasswordOptions options, final ResetPasswordListener listener)
    {
        // Unlike the provider-backed calls, reset and change password check their arguments up
        // front. They throw synchronously, before any request is built.
        if (options == null)
        {
            throw JalterenException.getOptionsRequiredException().as(UserManagerException.class);
        }
        if (listener == null)
        {
            throw JalterenException.getCallbackRequiredException().as(UserManagerException.class);
        }

        // These values are captured on the calling thread while the request is built. Changing the
        // options object afterwards does not alter this request.
        final String appId = JalterenCore.getConfiguration().getAppId();
        final String hashToken = authenticationProvider.getHashToken(false);
        // The sign-in name is sent twice: as the email query parameter and inside the payload
        // body.
        final ResetPasswordPayload payload = new ResetPasswordPayload(options.getSignInName());
        // Falls back to the user's preferred locale when none was set on the options.
        final Locale locale = options.getLocale();

        // Any parsed response counts as success and is reported as TRUE; the body is not
        // inspected. This request is built with tokenRequired(false), unlike changePassword.
        return requestFactory.newRequest(JsonRestEntityBase.class, new Response.Listener<JsonRestEntityBase>()
        {
            @Override
            public void onResponse(JsonRestEntityBase data)
            {
                listener.onResult(Boolean.TRUE);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                listener.onError(new Error(volleyError));
            }

        })
                .setApiName("resetPassword")
                .setEndpoint(ServerEndpoints.getInstance().getAuthUrl())
                .setParameter("appId", appId)
                .setParameter("email", payload.signInName)
                .setParameter("hashToken", hashToken)
                .setParameter("locale", LocaleUtils.getLanguageTag(locale))
                .setPayload(payload)
                .tokenRequired(false)
                .build()
                .execute();
    }

    /**
     * Change a users password. This can be performed when the user
     * is authenticated.
     *
     * @param options  change password options
     * @param listener change password result listener
     */
    public ICancellable changePassword(final ChangePasswordOptions options, final ChangePasswordListener listener)
    {
        if (options == null)
        {
            throw JalterenException.getOptionsRequiredException().as(UserManagerException.class);
        }
        if (listener == null)
        {
            throw JalterenException.getCallbackRequiredException().as(UserManagerException.class);

        }

        // Already checked for empty email and password in the ChangePasswordOptions constructor.
        final ChangePasswordPayload payload = options.getPayload();

        // Built with tokenRequired(true), unlike resetPassword, and with no query parameters;
        // everything goes in the payload.
        return requestFactory.newRequest(JsonRestEntityBase.class, new Response.Listener<JsonRestEntityBase>()
        {
            @Override
            public void onResponse(JsonRestEntityBase data)
            {
                //Clear the access token after the password has been changed
                authenticationProvider.clearToken();
                // Order matters: clearToken() runs before onResult, so a listener that calls
                // isAuthenticated() sees the state after the clear.
                listener.onResult(Boolean.TRUE);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                listener.onError(new Error(volleyError));
            }

        })
                .setApiName("changePassword")
                .setEndpoint(ServerEndpoints.getInstance().getAuthUrl())
                .setPayload(payload)
                .tokenRequired(true)
                .build()
                .execute();
    }

    /**
     * This method is used to determine if a user is currently logged in.
     * 
     * @return boolean indicating if a user has signed in or not
     */
    public synchronized boolean isSignedIn()
    {
        // The three state queries are synchronized on this manager, but the provider calls above
        // are not. This lock therefore does not order them against signIn, signOut or update.
        return authenticationProvider.isSignedIn();
    }
    
    /**
     * This method is used to determine if a user is currently authenticated.
     * 
     * @return boolean indicating if a user is currently authenticated
     */
    public synchronized boolean isAuthenticated()
    {
    	// Authenticated here means only that the provider holds an access token, which is a
    	// separate check from isSignedIn().
    	return authenticationProvider.hasAccessToken();
    }

    /**
     * This method is used to retrieve the sign in name of the user that is
     * currently logged in.
     * 
     * @return String representing the sign in name or null
     */
    public synchronized String getSignInName()
    {
    	return authenticationProvider == null? null : authenticationProvider.getSignInName();
    }
    
    // These listener types are empty subinterfaces of the provider's listeners. Any implementation
    // also satisfies the provider type it is handed to.
    @Keep
    public interface UserUpdateListener extends AuthenticationProvider.UpdateUserListener {}
    
    @Keep
    public interface UserCreateListener extends AuthenticationProvider.CreateUserListener {}
    
    @Keep
    public interface UserSignInListener extends AuthenticationProvider.SignInListener {}
    
    @Keep
    public interface UserGetListener extends AuthenticationProvider.GetUserListener {}
    
    @Keep
    public interface UserSignOutListener extends AuthenticationProvider.SignOutListener {}
    
    @Keep
    public interface UpdatePushNotificationInformationListener extends AuthenticationProvider.UpdateDeviceListener {}

    /**
     * Reset password result listener
     */
    @Keep
    public interface ResetPasswordListener extends IDataResponseListener<Boolean>
    {
    }

    /**
     * Change password result listener
     */
    @Keep
    public interface ChangePasswordListener extends IDataResponseListener<Boolean>
    {

    }

    // Extends AuthenticationException, so catching that type also catches this one.
    @KeepName
    @KeepPublicMembers
    public final static class UserManagerException extends AuthenticationException
    {
    	@Keep
        UserManagerException(final int errorCode)
        {
        	super(errorCode);
        }
    	
    	@Keep
        UserManagerException(final String message, final int errorCode)
        {
        	super(message, errorCode);
        }
        
        /**
         * Only the error code is carried over. The wrapped exception's message and cause are not
         * kept.
         */
        @Keep
        UserManagerException(final AuthenticationException e)
        {
        	super(e.getErrorCode());
        }
    }
    
    // Each setter writes straight into the provider request and returns this for chaining. An
    // AuthenticationException from the provider surfaces at the setter call as
    // UserManagerException, not later at update().
    @KeepName
    @KeepPublicMembers
    public static class UserUpdateOptions
    {
    	private final AuthenticationProvider.UpdateUserRequest options;
    	
    	public UserUpdateOptions()
    	{
    		try
    		{
    			options = new AuthenticationProvider.UpdateUserRequest();
    		}
    		catch(AuthenticationException e)
    		{
    			throw new UserManagerException(e);
    		}
    	}
    	
    	public UserUpdateOptions setSignInName(final String signInName)
    	{
    		try
    		{
    			options.signInName(signInName);
    			return this;
    		}
    		catch(AuthenticationException e)
    		{
    			throw new UserManagerException(e);
    		}
    	}
    	
    	public UserUpdateOptions setPassword(final String password)
    	{
    		try
    		{
    			options.password(password);
    			return this;
    		}
    		catch(AuthenticationException e)
    		{
    			throw new UserManagerException(e);
    		}
    	}
    	
		public UserUpdateOptions setGivenName(final String givenName)
		{
			try
			{
				options.givenName(givenName);
				return this;
			}
    		catch(AuthenticationException e)
    		{
    			throw new UserManagerException(e);
    		}			
		}

		public UserUpdateOptions setSurname(final String surname)
		{
			try
			{
				options.surname(surname);
				return this;
			}
    		catch(AuthenticationException e)
    		{
    			throw new UserManagerException(e);
    		}	
		}
		
		public UserUpdateOptions setGender(final String gender)
		{
			try
			{
				options.gender(gender);
				return this;
			}
    		catch(AuthenticationException e)
    		{
    			throw new UserManagerException(e);
    		}	
		}		
		
		/**
		 * Returns the held request itself, not a copy. Setter calls made afterwards change that
		 * same object.
		 */
		AuthenticationProvider.UpdateUserRequest getOptions() 
		{
	        return options;
	    }
    }
    
    @KeepName
    @KeepPublicMembers
    public static class UserCreateOptions
    {
    	private final AuthenticationProvider.CreateUserRequest options;
    	
    	/**
    	 * Given name and surname are required at construction; the setters below can replace them
    	 * later.
    	 */
    	public UserCreateOptions(final String givenName, final String surname)
    	{
    		try
    		{
    			options = new AuthenticationProvider.CreateUserRequest(givenName, surname);
    		}
    		catch(AuthenticationException e)
    		{
    			throw new UserManagerException(e);
    		}
    	}
  
    	public UserCreateOptions setGivenName(final String givenName)
    	{
    		try
    		{
    			options.givenName(givenName);
    			return this;
    		}
    		catch(AuthenticationException e)
    		{
    			throw new UserManagerException(e);
    		}    		
    	}
    	
    	public UserCreateOptions setSurname(final String surname)
    	{
    		try
    		{
    			options.surname(surname);
    			return this;
    		}
    		catch(AuthenticationException e)
    		{
    			throw new UserManagerException(e);
    		}			
    	}
    	
    	public UserCreateOptions setGender(final String gender)
    	{
    		try
    		{
    			options.gender(gender);
    			return this;
    		}
    		catch(AuthenticationException e)
    		{
    			throw new UserManagerException(e);
    		}			
    	}    	
		
		AuthenticationProvider.CreateUserRequest getOptions() 
		{
	        return options;
	    }
    }
    
    @KeepName
    @KeepPublicMembers
    public static class UserSignInOptions
    {
    	private final AuthenticationProvider.SignInRequest options;
    	
    	public UserSignInOptions(final String signInName, final String password)
    	{
    		try
    		{
    			options = new AuthenticationProvider.SignInRequest(signInName, password);
    		}
    		catch(AuthenticationException e)
    		{
    			throw new UserManagerException(e);
    		}
    	}

    	/**
    	 * Same as the two-argument form, but also passes a client token and an access token to the
    	 * provider request.
    	 */
    	public UserSignInOptions(final String signInName, final String password, final String clientToken, final String accessToken)
    	{
    		try
    		{
    			options = new AuthenticationProvider.SignInRequest(signInName, password, clientToken, accessToken);
    		}
    		catch(AuthenticationException e)
    		{
    			throw new UserManagerException(e);
    		}
    	}
    	
		AuthenticationProvider.SignInRequest getOptions() 
		{
	        return options;
	    }
    }
    
    @KeepName
    @KeepPublicMembers
    public static class UserGetOptions
    {
    	private final AuthenticationProvider.GetUserRequest options;
    	
    	public UserGetOptions()
    	{
    		try
    		{
    			options = new AuthenticationProvider.GetUserRequest();
    		}
    		catch(AuthenticationException e)
    		{
    			throw new UserManagerException(e);
    		}
    	}
    	
		AuthenticationProvider.GetUserRequest getOptions() 
		{
	        return options;
	    }
    }

    /**
     * Options for resetting a user's password.
     */
    @KeepName
    @KeepPublicMembers
    public static class ResetPasswordOptions
    {
        /**
         * The locale may stay null; getLocale() resolves it when the request is made.
         */
        private String signInName;
        private Locale locale;

        public ResetPasswordOptions(final String signInName)
        {
            // Goes through the setter, so the constructor applies the same validation.
            setSignInName(signInName);
        }

        public ResetPasswordOptions setSignInName(final String signInName)
        {
            // Emptiness is checked before format, so null or "" yields 2001 rather than 2000. On
            // either failure the previously stored name is kept.
            if (TextUtils.isEmpty(signInName))
            {
                throw new UserManagerException(2001);
            }
            if (!StringUtils.isValidEmail(signInName))
            {
                throw new UserManagerException(2000);
            }
            this.signInName = signInName;
            return this;
        }

        String getSignInName()
        {
            return signInName;
        }

        /**
         * Set the locale sent with the reset password request.
         *
         * @param locale locale definition for response
         * @return chaining instance
         */
        public ResetPasswordOptions setLocale(final Locale locale)
        {
            this.locale = locale;
            return this;
        }

        Locale getLocale()
        {
            if (locale != null)
            {
                return locale;
            }
            // Resolved on every call. Without an explicit locale, the preference in effect when
            // resetPassword runs is used, not the one at construction.
            return UserPreferences.getPreferredLocale();
        }

    }

    @KeepName
    @KeepPublicMembers
    public static class UpdatePushNotificationInformationOptions extends AuthenticationProvider.DeviceInformationBuilder
    {      
    	public UpdatePushNotificationInformationOptions(final IPushChannel pushChannel)
    	{
    		// Calls the overriding setter, so a null channel is rejected at construction too.
    		setPushChannel(pushChannel);
    	}
    	
        @Override
        public UpdatePushNotificationInformationOptions setPushChannel(final IPushChannel pushChannel)
        {
        	if (pushChannel == null)
            {
                throw new UserManagerException(1003);
            }
        	
        	super.setPushChannel(pushChannel);
        	return this;
        }
    }

    /**
     * Change password options object.
     */
    @KeepName
    @KeepPublicMembers
    public final static class ChangePasswordOptions
    {

        private ChangePasswordPayload payload;

        public ChangePasswordOptions(final String email, final String password)
        {
            // Rejects both null and "". Only emptiness is checked; unlike ResetPasswordOptions,
            // the email format is not validated here.
            if (TextUtils.isEmpty(email))
            {
                throw new UserManagerException(2002);
            }
            if (TextUtils.isEmpty(password))
            {
                throw new UserManagerException(2003);
            }
            payload = new ChangePasswordPayload(email, password);
        }

        final ChangePasswordPayload getPayload()
        {
            return payload;
        }
    }
}
