/*
 * Sends a user's property set to the server and fetches it back. Each call builds one request
 * through the RequestFactory, aimed at the user-properties URL under the "properties" API name.
 * Both public methods check their arguments first and throw before any request exists. They then
 * hand the listener to the request's callbacks, so results arrive asynchronously and the returned
 * ICancellable belongs to that request. SaveUserPropertyOptions carries the non-null properties
 * in, and UserPropertyException supplies the code for null properties.
 */
package com.jalteren.sdk;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.f;
import com.jalteren.sdk.model.JsonRestEntityBase;
import com.jalteren.sdk.model.UserProperties;
import com.jalteren.sdk.model.response.UserPropertiesResponse;
import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;
import com.jalteren.sdk.transport.RequestFactory;
import com.jalteren.sdk.transport.ServerEndpoints;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages saving and retrieving user properties.
 */
@KeepName
@KeepPublicMembers
@SuppressWarnings({"UnusedDeclaration"})
public class UserPropertyManager
{
    private final static Logger logger = LoggerFactory.getLogger(UserPropertyManager.class);
    private final RequestFactory requestFactory;
    
    UserPropertyManager()
    {
        this(new RequestFactory());
    }

    // Set once at construction. This constructor takes the factory as given, while the no-argument
    // one creates a new RequestFactory.
    UserPropertyManager(RequestFactory requestFactory)
    {
        this.requestFactory = requestFactory;
    }    

    public ICancellable saveUserProperties(final SaveUserPropertyOptions options,
                                           final ISaveUserPropertiesListener listener)
    {
        // Argument checks run before any network work: null options give code 1001 and a null
        // listener gives 1002. Both are thrown to the caller rather than passed to the listener.
        if (options == null)
        {
            throw new UserPropertyException(1001);
        }
        if (listener == null)
        {
            throw new UserPropertyException(1002);
        }

        new StringBuilder("Saving user properties: ").append(new f().a().e().b(options.getUserProperties()));

        // The properties are taken from the options at call time and become the UTF-8 byte body
        // below; response compression is turned off for this request.
        final UserProperties userProperties = options.getUserProperties();

        return requestFactory.newRequest(JsonRestEntityBase.class, new Response.Listener<JsonRestEntityBase>()
        {
            @Override
            public void onResponse(JsonRestEntityBase response)
            {
                // Success is reported as true whenever the request completes without error; the
                // response body itself is not inspected.
                listener.onResult(true);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                // Failures from the request are wrapped in an Error and passed to onError, so the
                // caller sees them only through the listener.
                listener.onError(new Error(volleyError));
            }
        })
                .setApiName("properties")
                .setEndpoint(ServerEndpoints.getInstance().getUserPropertiesUrl())
                .setPayload(1, "application/json", new f().a().e().b(userProperties).getBytes(Charsets.UTF_8))
                .setCompressResponse(false)
                .build().execute();
    }

    public ICancellable getUserProperties(final IGetUserPropertiesListener listener)
    {
        // Only the listener is required here since no options are sent; the same code 1002 is used
        // as in saveUserProperties.
        if (listener == null)
        {
            throw new UserPropertyException(1002);
        }

        return requestFactory
                .newRequest(UserPropertiesResponse.class, new Response.Listener<UserPropertiesResponse>()
                {
                    @Override
                    public void onResponse(final UserPropertiesResponse response)
                    {
                        // The listener receives whatever getResult holds on the parsed
                        // UserPropertiesResponse.
                        listener.onResult(response.getResult());
                    }
                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(final VolleyError volleyError)
                    {
                        listener.onError(new Error(volleyError));
                    }
                })
                .setApiName("properties")
                .setEndpoint(ServerEndpoints.getInstance().getUserPropertiesUrl())
                .setHttpMethod(0)
                .setCompressResponse(false)
                .build().execute();
    }

    @Keep
    public static interface ISaveUserPropertiesListener extends IDataResponseListener<Boolean>
    {
    }
    
    @Keep
    public static interface IGetUserPropertiesListener extends IDataResponseListener<UserProperties>
    {
    }       

    @KeepName
    @KeepPublicMembers
    public final static class SaveUserPropertyOptions
    {
        private final UserProperties userProperties;

        /**
         * Rejects null up front with USER_PROPERTIES_NULL, so saveUserProperties can rely on
         * getUserProperties returning a value.
         */
        public SaveUserPropertyOptions(final UserProperties userProperties)
        {
            if (userProperties == null)
            {
                throw new UserPropertyException(UserPropertyException.USER_PROPERTIES_NULL);
            }
            this.userProperties = userProperties;
        }

        final UserProperties getUserProperties()
        {
            return userProperties;
        }
    }
    
    @KeepName
    @KeepPublicMembers
    public final static class UserPropertyException extends JalterenException
    {
    	public static final int USER_PROPERTIES_NULL = 24000;
    	
        /**
         * Registers the message for code 24000 in the shared errorMap when this class is first
         * initialised.
         */
        static
        {
            errorMap.put(USER_PROPERTIES_NULL, "UserProperties are null.");
        }

        @Keep
        UserPropertyException(int code)
        {
            super(code);
        }

        @Keep
        UserPropertyException(String message, int code)
        {
            super(message, code);
        }
    }
}
